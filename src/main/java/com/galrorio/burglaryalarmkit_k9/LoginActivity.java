/*
 * Splash screen that picks a background by language. After 1.5 seconds it opens the password entry
 * screen (input type 4) when "open_pwd" in "gsmsoscall_pref" is "true", and the host list
 * otherwise.
 */
package com.galrorio.burglaryalarmkit_k9;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.galrorio.burglaryalarmkit_k9.common.APPCommon;
import com.galrorio.burglaryalarmkit_k9.util.LanguageUtil;
import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;

public class LoginActivity extends Activity {

	private RelativeLayout mRl_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mRl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		// Any language other than Chinese switches to the English background.
		if (LanguageUtil.getLanguage()!=APPCommon.LANGUAGE_CN) {
			mRl_bg.setBackgroundResource(R.drawable.login_bg_en);
		}

		changeActivity();
	}

	private void changeActivity(){
		// The delay is posted on the background view's queue. Each branch calls finish(), so Back
		// never returns to the splash.
		mRl_bg.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (PreferrenceUtil.getPreference(LoginActivity.this, "gsmsoscall_pref", "open_pwd").equals("true")) {
					startActivity(new Intent(LoginActivity.this,PassWordInputActivity.class).putExtra("input_tyupe", 4));
					finish();
				}else {
					startActivity(new Intent(LoginActivity.this,MainActivity.class));
					finish();
				}

			}
		}, 1500);
	}

}
