/*
 * A control page of eight tappable rows. One row places a phone call to the host number, and the
 * others send fixed SMS commands, each starting with the current host password. The host user
 * comes from the fragment arguments in onCreate. The number and password are reloaded from the
 * shared preferences whenever the page becomes visible, so a password saved by the settings page
 * under "hostpwd_pref" is used here. Each send shows a wait dialog that is cleared after
 * WAIT_TIME.
 */
package com.galrorio.burglaryalarmkit_k9.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrorio.burglaryalarmkit_k9.R;
import com.galrorio.burglaryalarmkit_k9.common.APPCommon;
import com.galrorio.burglaryalarmkit_k9.modle.HostUser;
import com.galrorio.burglaryalarmkit_k9.util.CallSmsUtil;
import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;
import com.galrorio.burglaryalarmkit_k9.util.ProgressDialogUtil;

/**
 * 一为警报器控制
 */
public class MessageOneFragment extends Fragment{
	private LinearLayout rlCallPhone;
	private LinearLayout rlMonitor;
	private LinearLayout rlLock;
	private LinearLayout rlUnlock;
	private LinearLayout rlStatus;
	private LinearLayout rlNum;
	private LinearLayout rlQueryArm;
	private LinearLayout rlRestart;
	private Context context;
	private String mPhoneNum;
	private String mHostPwd;
	private String mHostName;
	/**
	 * Static, so it is reassigned from the arguments each time an instance runs onCreate.
	 */
	private static HostUser mHostUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Requires arguments holding a HostUser under "host_user"; mHostName from it is the key
		// for later preference lookups.
		mHostUser = (HostUser) getArguments().getSerializable("host_user");
		mHostName = mHostUser.getUserName();
		mHostPwd = mHostUser.getPassWord();
		mPhoneNum = mHostUser.getPhoneNum();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("galrorio", "onCreateView  onepage!!" + isVisibleToUser);
		// Uses the same preference keys as the settings page, so a changed password or number
		// applies from the next time this page is shown.
		if(isVisibleToUser){
			//获取用户号码密码和手机密炶
			mPhoneNum = PreferrenceUtil.getPreference(context, 
					"hostnum_pref", mHostName);
			mHostPwd = PreferrenceUtil.getPreference(context,
					"hostpwd_pref", mHostName);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_page_01, container, false);
		rlCallPhone = (LinearLayout) view.findViewById(R.id.rl_call_phone);
		rlMonitor = (LinearLayout) view.findViewById(R.id.rl_monitor);
		rlLock = (LinearLayout) view.findViewById(R.id.rl_Lock);
		rlUnlock = (LinearLayout) view.findViewById(R.id.rl_unlock);
		rlStatus = (LinearLayout) view.findViewById(R.id.rl_status);
		rlNum = (LinearLayout) view.findViewById(R.id.rl_num);
		rlQueryArm = (LinearLayout) view.findViewById(R.id.rl_query_arm);
		rlRestart = (LinearLayout) view.findViewById(R.id.rl_restart);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because the rows are looked up in onCreateView, which runs
		// before this.
		initPageOneListeners();
	}

	private void initPageOneListeners() {
		//拨打电话
		rlCallPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This row starts a phone call to the host number instead of sending an SMS.
				CallSmsUtil.sendCall(context, mPhoneNum);
			}
		});
		//监听
		rlMonitor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with password "1234" this sends "1234K#"; the other rows send "1234AA",
				// "1234BB", "1234EE", "1234A#", "1234R" and "1234RESTART".
				sendMessage2Host(mHostPwd + "K#");
			}
		});
		//上锁
		rlLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage2Host(mHostPwd + "AA");
			}
		});
		//解锁
		rlUnlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage2Host(mHostPwd + "BB");
			}
		});
		//布状态
		rlStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage2Host(mHostPwd + "EE");
			}
		});
		//绑定号码
		rlNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage2Host(mHostPwd + "A" + "#");
			}
		});
		//查询防区
		rlQueryArm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage2Host(mHostPwd + "R");
			}
		});
		
		rlRestart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage2Host(mHostPwd + "RESTART");
			}
		});
	}
	
	/**
	 * Shows the wait dialog, sends the SMS to mPhoneNum, and posts the dialog's removal after
	 * WAIT_TIME milliseconds on a Handler of the calling thread. The delay is fixed and does not
	 * depend on any send result.
	 */
	private void sendMessage2Host(String sendStr) {
		Log.d("galrorio", "send message");
		ProgressDialogUtil.waitDialogShow(context);
		CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ProgressDialogUtil.clearDialog();
			}
		}, APPCommon.WAIT_TIME);
	}
	
}
