/*
 * Serves the pager from a fragment list that the caller supplies and that this class holds rather
 * than copies.
 */
package com.galrorio.burglaryalarmkit_k9.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of SendMessageActivity: one page a fragment, in the list's order.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Valid positions run from 0 to getCount() - 1; any other position throws
		// IndexOutOfBoundsException.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
