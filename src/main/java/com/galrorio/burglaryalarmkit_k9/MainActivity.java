/*
 * Shows the stored hosts, rebuilt on creation from the keys of "hostnum_pref", with passwords read
 * from "hostpwd_pref". A tap opens SendMessageActivity with that host, or in edit state opens
 * AddHostUserActivity in edit mode. Outside edit state, a long press offers to delete the host's
 * entries. Screens opened by a tap or by adding finish this one, so returning to it recreates the
 * list from storage.
 */
package com.galrorio.burglaryalarmkit_k9;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.galrorio.burglaryalarmkit_k9.modle.HostUser;
import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;
import com.galrorio.burglaryalarmkit_k9.view.adapter.HostUserAdapter;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends Activity {

	private Button mEditBtn;
	private ListView mUserList;
	private ArrayList<HostUser> hostUsers;
	private HostUserAdapter hostUserAdapter;
	private boolean isEditStatus = false;// 控制编辑状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mEditBtn = (Button) findViewById(R.id.edit_btn);
		mUserList = (ListView) findViewById(R.id.lv_users);
		initListView();
		initListeners();
	}

	private void initListeners() {
		// 点击操作
		mUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The position indexes hostUsers directly, because the adapter wraps this same
				// list.
				bundle.putSerializable("host_user", hostUsers.get(position));
				if (isEditStatus) {
					bundle.putInt("edit_mode", 1);
					startActivity(new Intent(MainActivity.this, AddHostUserActivity.class).putExtra("host_user_bundle", bundle));
					finish();
				} else {
					startActivity(new Intent(MainActivity.this, SendMessageActivity.class).putExtra("host_user_bundle", bundle));
					finish();
				}
			}
		});

		// 长按操作
		mUserList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// In edit state a long press does nothing. Returning true still consumes it, so
				// the item click does not also fire.
				if (!isEditStatus) {
					new AlertDialog.Builder(MainActivity.this).setTitle(getString(R.string.delaccount))
							.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									// Both keys are read from the list item before it is removed,
									// so the removals must stay before remove(position).
									PreferrenceUtil.removePreference(MainActivity.this, "hostnum_pref", hostUsers.get(position).getUserName());
									PreferrenceUtil.removePreference(MainActivity.this, "hostpwd_pref", hostUsers.get(position).getUserName());
									hostUsers.remove(position);
									hostUserAdapter.notifyDataSetChanged();
									// With no hosts left, the edit button is hidden so edit state
									// cannot be entered on an empty list.
									if (hostUsers.size() < 1) {
										mEditBtn.setVisibility(View.INVISIBLE);
									}

								}
							}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							}).setCancelable(false).create().show();
				}
				return true;
			}
		});

	}

	private void initListView() {
		// 初始化列表
		hostUsers = new ArrayList<HostUser>();

		Map<String, String> dataMap = PreferrenceUtil.getAllPredata(MainActivity.this, "hostnum_pref");
		if (!dataMap.isEmpty()) {
			for (String key : dataMap.keySet()) {
				String phoneNum = PreferrenceUtil.getPreference(MainActivity.this, "hostnum_pref", key);
				String passWord = PreferrenceUtil.getPreference(MainActivity.this, "hostpwd_pref", key);
				HostUser hostUser = new HostUser(key, phoneNum, passWord);

				hostUsers.add(hostUser);
			}
		}

		// 绑定列表
		hostUserAdapter = new HostUserAdapter(MainActivity.this, hostUsers);
		mUserList.setAdapter(hostUserAdapter);
		// The button is only ever made visible here. With no hosts it keeps whatever visibility
		// the layout gives it.
		if (hostUsers.size() > 0) {
			mEditBtn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Toggles edit state and swaps the label between edit and ok. The state is not stored, so it
	 * starts false each time this screen is recreated.
	 */
	public void editHostBtn(View view) {
		if (isEditStatus) {
			isEditStatus = false;
			mEditBtn.setText(getResources().getString(R.string.edit));
		} else {
			isEditStatus = true;
			mEditBtn.setText(getResources().getString(R.string.ok));
		}

	}

	public void passWordBtn(View view) {
		// Unlike adding, this does not finish the list, so closing the password screen returns
		// here.
		startActivity(new Intent(this, PassWordActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public void addHostUserBtn(View view) {
		startActivity(new Intent(this, AddHostUserActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

}
