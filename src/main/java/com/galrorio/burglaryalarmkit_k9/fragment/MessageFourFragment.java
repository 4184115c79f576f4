/*
 * A settings page that builds SMS command strings and sends them to the host's phone number: an IP
 * address and port, an APN with user and password, and a new 4-digit host password. Every command
 * starts with the current host password. The host user comes from the fragment arguments in
 * onCreate. The phone number and password are reloaded from preferences each time the page becomes
 * visible. Four single-digit boxes work together: the text watcher stores each typed digit in
 * passWordDigits, masks the box with "*" and moves focus on, the key listener handles delete
 * backwards, and the touch listener sends focus to the first empty box.
 */
package com.galrorio.burglaryalarmkit_k9.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galrorio.burglaryalarmkit_k9.R;
import com.galrorio.burglaryalarmkit_k9.common.APPCommon;
import com.galrorio.burglaryalarmkit_k9.modle.HostUser;
import com.galrorio.burglaryalarmkit_k9.util.CallSmsUtil;
import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;
import com.galrorio.burglaryalarmkit_k9.util.ProgressDialogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 四. 设置主机界面
 */
public class MessageFourFragment extends Fragment {
	private Context context;
	private EditText ipEdit1;
	private EditText ipEdit2;
	private EditText ipEdit3;
	private EditText ipEdit4;
	private EditText portInputEdit;
	private EditText apvEdit;
	private EditText usrEdit;
	private EditText pwdEdit;
	
	private Button ipPortBnt;
	private Button deviceInternetSettingBnt;
	private Button savePasswordBnt; 

	/**
	 * 保存密码**
	 */
	private EditText[] savePasswordView;
	/**
	 * The order of these ids fixes the digit positions 0 to 3, and savePasswordView and
	 * passWordDigits use the same indices.
	 */
	private int[] editTextIds = new int[] { R.id.passwordInputView,
			R.id.passwordInputView1, R.id.passwordInputView2,
			R.id.passwordInputView3 };
	/**
	 * Holds the real digits, because the boxes show only "*" once filled; a null or empty entry
	 * means that position is not filled.
	 */
	private String[] passWordDigits = new String[4];
	/**
	 * Set by onKeyListener and reset to false on a Timer thread by timeVoid.
	 */
	private boolean isRun = false;
	
	private static HostUser mHostUser;
	private String mHostPwd;
	private String mHostName;
	private String mPhoneNum;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments holding a HostUser under "host_user". mHostName later serves as the
		// key for the preference lookups and saves.
		mHostUser = (HostUser) getArguments().getSerializable("host_user");
		mHostName = mHostUser.getUserName();
		mHostPwd = mHostUser.getPassWord();
		mPhoneNum = mHostUser.getPhoneNum();
		context = getActivity();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("galrorio", "onCreateView  fourpage!!" + isVisibleToUser);
		// Reloading here means a password saved by savePasswordBnt, or a number changed elsewhere,
		// is used the next time the page is shown.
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
		View view = inflater.inflate(R.layout.view_page_04, container, false);
		ipEdit1 = (EditText) view.findViewById(R.id.et_ip_input_1);
		ipEdit2 = (EditText) view.findViewById(R.id.et_ip_input_2);
		ipEdit3 = (EditText) view.findViewById(R.id.et_ip_input_3);
		ipEdit4 = (EditText) view.findViewById(R.id.et_ip_input_4);
		portInputEdit = (EditText) view.findViewById(R.id.et_port_input);
		apvEdit = (EditText) view.findViewById(R.id.et_apv_input);
		usrEdit = (EditText) view.findViewById(R.id.et_usr_input);
		pwdEdit = (EditText) view.findViewById(R.id.et_pwd_input);

		ipPortBnt = (Button) view.findViewById(R.id.btn_ip_port);
		deviceInternetSettingBnt = (Button) 
				view.findViewById(R.id.btn_device_internet_setting);
		savePasswordBnt = (Button) view.findViewById(R.id.btn_save_password);
		//保存密码
		savePasswordView = new EditText[4];
		// All four boxes share the same three listeners, which tell the boxes apart by focus or by
		// view id.
		for (int i = 0; i < 4; i++) {
			savePasswordView[i] = (EditText) view.findViewById(editTextIds[i]);
			savePasswordView[i].addTextChangedListener(passwordWatcher);
			savePasswordView[i].setOnKeyListener(onKeyListener);
			savePasswordView[i].setOnTouchListener(touchListener);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because the buttons are assigned in onCreateView, which runs
		// earlier.
		initPageFourListeners();
	}

	private void initPageFourListeners() {
		ipPortBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ip = "";
				// 四段都填写时才拼接IP，否则发送空IP
				if (!ipEdit1.getText().toString().equals("")
						&& !ipEdit2.getText().toString().equals("")
						&& !ipEdit3.getText().toString().equals("")
						&& !ipEdit4.getText().toString().equals("")) {
					ip = ipEdit1.getText().toString() 
							+ "." + ipEdit2.getText().toString()
							+ "." + ipEdit3.getText().toString()
							+ "." + ipEdit4.getText().toString();
				}
				String message = mHostPwd + "IP" + ip + ";"
						+ portInputEdit.getText().toString().trim() + "#";
				sendMessage2Host(message);
			}
			
			private boolean isIp(String string) {
				return Integer.parseInt(string) <= 255;
			}
		});

		deviceInternetSettingBnt
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Example: with password "1234", APN "abc", user "u" and password "p", the
						// message is "1234APNabc;USRu;PWDp#".
						String message = mHostPwd + 
								"APN" + apvEdit.getText().toString()
								+ ";USR" + usrEdit.getText().toString()
								+ ";PWD" + pwdEdit.getText().toString() + "#";
						sendMessage2Host(message);
					}
				});

		savePasswordBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is built from passWordDigits, not from the boxes, which only show
				// "*". The method returns on the first missing digit, so nothing is sent unless
				// all four positions are filled.
				String password = "";
				for(int i =0; i<4; i++){
					password += passWordDigits[i];
					if (passWordDigits[i] == null || passWordDigits[i].equals("")) {
						return;
					}
				}
				// Example: current password "1234" and digits 5,6,7,8 send "1234P5678". The new
				// password then replaces the one in memory, in the static HostUser and in
				// preferences under the host name, so later commands start with it.
				if (password.trim().length() == 4) {
					sendMessage2Host(mHostPwd + 
							"P" + password.trim());
					//更新本地密码
					mHostPwd = password.trim();
					mHostUser.setPassWord(mHostPwd);
					PreferrenceUtil.savePreference(context, 
							"hostpwd_pref", 
							mHostName, password.trim());
				}
			}
		});
	}
	
	/**
	 * The wait dialog is cleared after a fixed WAIT_TIME delay, not on any result from the send.
	 * The Handler posts to the looper of the thread that calls this method, here the UI thread
	 * from click handlers.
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

	/**
	 * 保存密码**
	 */
	TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// The focused box identifies which digit position changed, because the watcher is shared
		// and receives only the text.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s != null) {
				// A single character other than "*" counts as a new digit. Calling setText("*")
				// below runs this watcher again with "*", which this check ignores. Example:
				// typing "7" while box 1 has focus stores passWordDigits[1] = "7", shows "*" and
				// moves focus to box 2.
				if (s.toString().trim().length() == 1
						&& !s.toString().equals("*")) {
					Log.e("yy", "--------------------");
					for (int i = 0; i < 4; i++) {
						if (savePasswordView[i].isFocused()) {
							passWordDigits[i] = s.toString();
							// The last box has no next box, so the keyboard is hidden instead, and
							// the return keeps the index from reaching 4.
							if (i == 3) {
								savePasswordView[i].clearFocus();
								InputMethodManager imm = (InputMethodManager) context
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										savePasswordView[i].getWindowToken(), 0);
								savePasswordView[i].setText("*");
								return;
							}
							savePasswordView[i].clearFocus();
							savePasswordView[i].setText("*");
							savePasswordView[i + 1].requestFocus();
							savePasswordView[i + 1]
									.setSelection(savePasswordView[i + 1]
											.getText().toString().length());
							// The break is needed because box i+1 now has focus; without it, the
							// loop would reach that box and store the same digit there too.
							break;
						}
					}
				} else if (s.length() == 0) {
					// An emptied box drops its stored digit, so a deleted digit is never sent.
					for (int i = 0; i < 4; i++) {
						// Every empty box is cleared here, not only the one that changed.
						if (savePasswordView[i].getText().length() == 0) {
							passWordDigits[i] = null;
						}
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		// The loop finds the box by view id. In box 0 it returns false, so the default delete
		// applies. A filled box clears itself. An empty box clears the box before it and moves
		// focus there. Example: delete in an empty box 2 clears box 1, and the watcher then nulls
		// passWordDigits[1].
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// isRun lets only the first DEL key event act and blocks others until timeVoid resets
			// it 300 ms later. This keeps one press from clearing two boxes.
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				Log.e("yy", "del=====");
				for (int i = 3; i >= 0; i--) {
					if (savePasswordView[i].getId() == v.getId()) {
						if (!isRun) {
							Log.e("yy", "i======" + i);
							if (i != 0) {
								isRun = true;
								if (savePasswordView[i].getText() != null
										&& !savePasswordView[i].getText()
												.toString().equals("")) {
									savePasswordView[i].setText("");
								} else {
									savePasswordView[i].clearFocus();
									savePasswordView[i - 1].setText("");
									savePasswordView[i - 1].requestFocus();
									savePasswordView[i - 1]
											.setSelection(savePasswordView[i - 1]
													.getText().toString()
													.length());
								}
							} else {
								// Returning false here does not start timeVoid, so isRun stays as
								// it was.
								return false;
							}
							timeVoid();
							return true;
						}
						// When isRun is already true the press is not handled, and the event falls
						// through to return false.
						break;
					}
				}
			}
			return false;
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On touch down, focus goes to the first empty box, or to box 3 if all are filled,
			// whichever box was touched. Example: boxes 0 and 1 filled and box 3 touched puts
			// focus in box 2. Returning true consumes the touch, so the touched box does not take
			// focus itself.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (int i = 0; i < 4; i++) {
					if (savePasswordView[i].getId() == v.getId()) {
						Log.e("yy", "touch---" + i);
					}
					if (savePasswordView[i].getText() == null
							|| savePasswordView[i].getText().toString()
									.equals("")) {
						savePasswordView[i].setFocusableInTouchMode(true);
						// 获取焦点
						savePasswordView[i].requestFocus();
						savePasswordView[i].setSelection(savePasswordView[i]
								.getText().toString().length());
						break;
					} else if (i == 3) {
						savePasswordView[3].setFocusableInTouchMode(true);
						// 获取焦点
						savePasswordView[3].requestFocus();
						savePasswordView[3].setSelection(savePasswordView[3]
								.getText().toString().length());
					}
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * KEYCODE_DEL广播时防止内容重复出现
	 */
	public void timeVoid() {
		// Each call makes a new Timer whose single task resets isRun after 300 ms and then cancels
		// the timer, which ends its thread. The reset runs on the timer thread, not the UI thread.
		final Timer timer = new Timer();
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				isRun = false;
				timer.cancel();
			}
		};
		timer.schedule(tt, 300);
	}
}
