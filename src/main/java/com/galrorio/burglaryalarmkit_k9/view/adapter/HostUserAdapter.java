/*
 * Builds each host list row from the platform's one-line item layout and replaces the text that
 * ArrayAdapter put there with the host's name.
 */
package com.galrorio.burglaryalarmkit_k9.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galrorio.burglaryalarmkit_k9.modle.HostUser;

import java.util.ArrayList;

/**
 * Host list rows: each row shows the host's name. The list is held, not copied, so a change to it
 * shows after notifyDataSetChanged().
 */
public class HostUserAdapter extends ArrayAdapter<HostUser> {

	public HostUserAdapter(Context context, ArrayList<HostUser> hostUsers) {
		super(context, android.R.layout.simple_list_item_1, hostUsers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on the root of simple_list_item_1 being a TextView; ArrayAdapter reuses
		// convertView when it is given one.
		TextView nameTv = (TextView) super.getView(position, convertView, parent);
		nameTv.setText(getItem(position).getUserName());
		return nameTv;
	}
}
