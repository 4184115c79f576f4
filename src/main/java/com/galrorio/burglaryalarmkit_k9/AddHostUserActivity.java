/*
 * Adds a new host, or edits one passed in a "host_user_bundle" extra, using a name, a phone number
 * and a four-character password. On confirm it checks the fields and stores the number and the
 * password under the name as key, in "hostnum_pref" and "hostpwd_pref". It then texts a setup
 * message to that number and, after APPCommon.WAIT_TIME, reopens MainActivity and closes itself.
 * In edit mode (edit_mode 1 in the bundle) the old name's entries are removed before saving, so a
 * renamed host leaves no stale key.
 */
package com.galrorio.burglaryalarmkit_k9;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galrorio.burglaryalarmkit_k9.common.APPCommon;
import com.galrorio.burglaryalarmkit_k9.modle.HostUser;
import com.galrorio.burglaryalarmkit_k9.util.CallSmsUtil;
import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;
import com.galrorio.burglaryalarmkit_k9.util.ProgressDialogUtil;

public class AddHostUserActivity extends Activity implements View.OnClickListener{
	
	

	private EditText account_et;
	private EditText num_et;
	private EditText pwd_et;
	private ImageView accountclear_iv;
	private ImageView numclear_iv;
	private ImageView pwdclear_iv;
	private Button pwd_btn;

	private Intent mIntent;
	private Bundle mBundle;
	private HostUser mHostUser;
	/**
	 * Stays -1 when adding, and mHostUser then stays null. The checks in onClick read mHostUser
	 * only after editMode has proved to be 1.
	 */
	private int editMode = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_host);
		initUI();
		initEditText();

	}

	private void initEditText() {
		mIntent = getIntent();
		mBundle = mIntent.getBundleExtra("host_user_bundle");
		
		// MainActivity sends a bundle only from its edit state, always with a HostUser and
		// edit_mode 1, so mHostUser is read here without a null check.
		if (null != mBundle) {
			editMode = mBundle.getInt("edit_mode",-1);
			mHostUser = (HostUser) mBundle.getSerializable("host_user");
			account_et.setText(mHostUser.getUserName());
			num_et.setText(String.valueOf(mHostUser.getPhoneNum()));
			pwd_et.setText(String.valueOf(mHostUser.getPassWord()));
		}
	}

	private void initUI() {
		account_et = (EditText) findViewById(R.id.account_et);
		num_et = (EditText) findViewById(R.id.num_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		accountclear_iv = (ImageView) findViewById(R.id.accountclear_iv);
		numclear_iv = (ImageView) findViewById(R.id.numclear_iv);
		pwdclear_iv = (ImageView) findViewById(R.id.pwdclear_iv);
		pwd_btn = (Button) findViewById(R.id.pwd_btn);
		
		accountclear_iv.setOnClickListener(this);
		numclear_iv.setOnClickListener(this);
		pwdclear_iv.setOnClickListener(this);
		pwd_btn.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountclear_iv:
			account_et.setText("");
			break;
		case R.id.numclear_iv:
			num_et.setText("");
			break;
		case R.id.pwdclear_iv:
			pwd_et.setText("");
			break;
		case R.id.pwd_btn:
			if (account_et.getText().toString().trim().equals("")) {
				Toast.makeText(AddHostUserActivity.this, getString(R.string.error_no_hostname), Toast.LENGTH_SHORT).show();
				break;
			}
			if (num_et.getText().toString().trim().equals("")) {
				Toast.makeText(AddHostUserActivity.this, getString(R.string.error_no_num), Toast.LENGTH_SHORT).show();
				break;
			}
			// The password must be exactly four characters after trimming; for example "12" or
			// "12345" is refused.
			if (pwd_et.getText().toString().trim().equals("")|| pwd_et.getText().toString().trim().length() != 4) {
				Toast.makeText(AddHostUserActivity.this, getString(R.string.error_no_pwd), Toast.LENGTH_SHORT).show();
				break;
			}
			// A typed name that is already stored is refused, unless it is the edited host's own,
			// so no other host is overwritten by a new or renamed one of the same name.
			if (editMode != 1 || !account_et.getText().toString().trim().equals(mHostUser.getUserName())) {
				if (!PreferrenceUtil.getPreference(this, "hostnum_pref", account_et.getText().toString().trim()).equals("")) {
					Toast.makeText(AddHostUserActivity.this, getString(R.string.hostname_exist), Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
			// Removing the old name first means a rename drops the old key. If the name is
			// unchanged, the saves below write the same key again, which amounts to an update.
			if (editMode == 1) {
				PreferrenceUtil.removePreference(this, "hostnum_pref", mHostUser.getUserName());
				PreferrenceUtil.removePreference(this, "hostpwd_pref", mHostUser.getUserName());
			}

			PreferrenceUtil.savePreference(this, "hostpwd_pref", account_et.getText().toString().trim(), pwd_et.getText().toString().trim());
			PreferrenceUtil.savePreference(this, "hostnum_pref", account_et.getText().toString().trim(), num_et.getText().toString().trim());
			ProgressDialogUtil.waitDialogShow(AddHostUserActivity.this);
            // With password 1234 and number 5550100, the message is "1234L5550100#", and it is
            // sent to that same number.
            String message= pwd_et.getText().toString().trim()+"L"+num_et.getText().toString().trim()+"#";

			CallSmsUtil.sendMessage(num_et.getText().toString().trim(),null, message, null, null);
			// The wait dialog stays up for APPCommon.WAIT_TIME milliseconds. MainActivity is then
			// started fresh, so it rebuilds its list from the preferences just saved.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ProgressDialogUtil.clearDialog();
					startActivity(new Intent(AddHostUserActivity.this,MainActivity.class));
					finish();
				}
			}, APPCommon.WAIT_TIME);
			
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * Leaves without saving anything and reopens the list, because MainActivity finished itself
	 * before opening this screen.
	 */
	public void finishActivityBtn(View view){
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
