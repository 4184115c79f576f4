/*
 * Shows with two images whether the start-up password is on ("open_pwd" in "gsmsoscall_pref"), and
 * passes changes to PassWordInputActivity. The on row always opens input type 5 and closes this
 * screen. The off row opens input type 3 only while the flag is "true". The flag itself is not
 * written here.
 */
package com.galrorio.burglaryalarmkit_k9;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;

public class PassWordActivity extends Activity  {

	private ImageView mOpenIv;
	private ImageView mCloseIv;

	private RelativeLayout mOpenRl;
	private RelativeLayout mCloseRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pass_word);
		initUI();
	}

	private void initUI() {

		mOpenIv = (ImageView) findViewById(R.id.open_iv);
		mCloseIv = (ImageView) findViewById(R.id.close_iv);

		mOpenRl = (RelativeLayout) findViewById(R.id.pwdo_rel);
		mCloseRl = (RelativeLayout) findViewById(R.id.pwdc_rel);

		String openPwdStr = PreferrenceUtil.getPreference(this, "gsmsoscall_pref", "open_pwd");
		// A missing value reads as empty and shows as off. Any value other than empty or "false"
		// shows as on.
		if (openPwdStr.equals("") || openPwdStr.equals("false")) {
			mCloseIv.setVisibility(View.VISIBLE);
			mOpenIv.setVisibility(View.INVISIBLE);
		} else {
			mOpenIv.setVisibility(View.VISIBLE);
			mCloseIv.setVisibility(View.INVISIBLE);
		}

		mOpenRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The images change at once, before the input screen has done anything with the
				// request.
				mOpenIv.setVisibility(View.VISIBLE);
				mCloseIv.setVisibility(View.INVISIBLE);
				startActivity(new Intent(PassWordActivity.this, PassWordInputActivity.class).putExtra("input_tyupe", 5));
				finish();

			}
		});

		mCloseRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOpenIv.setVisibility(View.INVISIBLE);
				mCloseIv.setVisibility(View.VISIBLE);
				// If the password is already off, the tap only swaps the images, and this screen
				// stays open beneath any input screen.
				if (PreferrenceUtil.getPreference(PassWordActivity.this, "gsmsoscall_pref", "open_pwd").equals("true")) {
					startActivity(new Intent(PassWordActivity.this, PassWordInputActivity.class).putExtra("input_tyupe", 3));
				}

			}
		});
	}

	
	/**
	 * Returns to MainActivity, which stayed on the stack when this screen opened.
	 */
	public void finishActivityBtn(View view){
		finish();
	}
}
