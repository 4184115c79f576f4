/*
 * Shows a four-digit keypad that collects a PIN into a buffer and acts on it once four digits are
 * entered, according to the integer mode passed in the launching intent. Modes 3 and 4 compare the
 * entry with the PIN stored under "pwd_num" in the "gsmsoscall_pref" preferences. On a match, mode
 * 3 sets "open_pwd" to "false" and returns to PassWordActivity, and mode 4 opens MainActivity. Any
 * other mode asks for the PIN twice and stores it, with "open_pwd" set to "true", only when both
 * entries agree. The key handlers keep the count mPwdNum and the buffer mPwdSb in step, and
 * setPwdDisplay both draws the masks and runs the check.
 */
package com.galrorio.burglaryalarmkit_k9;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;

public class PassWordInputActivity extends Activity {

	private Button mBackBtn;
	private TextView mPwdtitleTv;
	private TextView mNum0Tv;
	private TextView mNum1Tv;
	private TextView mNum2Tv;
	private TextView mNum3Tv;
	private TextView mNum4Tv;
	private TextView mNum5Tv;
	private TextView mNum6Tv;
	private TextView mNum7Tv;
	private TextView mNum8Tv;
	private TextView mNum9Tv;
	private TextView mNumDelTv;
	private TextView mPwd1Tv;
	private TextView mPwd2Tv;
	private TextView mPwd3Tv;
	private TextView mPwd4Tv;
	
	/**
	 * Mode read from the "input_tyupe" extra; -1 when the extra is absent, which falls into the
	 * set-new-PIN branch of setPwdDisplay.
	 */
	private int inputType = -1;
	/**
	 * In set mode, the empty string means no first entry has been taken yet, so the next complete
	 * entry is stored here instead of being compared.
	 */
	private String mFirstPwd = "";
	private String mSecondPwd = "";
	/**
	 * Number of digits currently held in mPwdSb, kept between 0 and 4; setPwdDisplay switches on
	 * this value.
	 */
	private int mPwdNum = 0;
	/**
	 * Holds the typed digits in order; it is created in initData before any key listener is
	 * attached.
	 */
	private StringBuffer mPwdSb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pass_word_input);
		// initUI must run first, because initData hides mBackBtn and attaches listeners to the
		// views that initUI looks up.
		initUI();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		inputType = intent.getIntExtra("input_tyupe", -1);
		// 4: password check on app start, no way back
		if (inputType == 4) {
			mBackBtn.setVisibility(View.INVISIBLE);
		}
		
		mPwdSb=new StringBuffer();
		
		mNum0Tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each digit key increments the count first and appends only while the count is at
				// most 4. A fifth press pushes it to 5, which is put back to 4 without appending,
				// so the buffer never exceeds four characters; keys 0 to 9 all follow this
				// pattern.
				mPwdNum ++;
				if(mPwdNum<=4){
					mPwdSb.append("0");
				}else{
					mPwdNum=4;
				}
				setPwdDisplay();
			}
		});
		mNum1Tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPwdNum ++;
				if(mPwdNum<=4){
					mPwdSb.append("1");
				}else{
					mPwdNum=4;
				}
				setPwdDisplay();
			}
		});
		mNum2Tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPwdNum ++;
				if(mPwdNum<=4){
					mPwdSb.append("2");
				}else{
					mPwdNum=4;
				}
				setPwdDisplay();
			}
		});
		mNum3Tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPwdNum ++;
				if(mPwdNum<=4){
					mPwdSb.append("3");
				}else{
					mPwdNum=4;
				}
				setPwdDisplay();
			}
		});
		mNum4Tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPwdNum ++;
				if(mPwdNum<=4){
					mPwdSb.append("4");
				}else{
					mPwdNum=4;
				}
				setPwdDisplay();
			}
		});
		mNum5Tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPwdNum ++;
				if(mPwdNum<=4){
					mPwdSb.append("5");
				}else{
					mPwdNum=4;
				}
				setPwdDisplay();
			}
		});
		mNum6Tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPwdNum ++;
				if(mPwdNum<=4){
					mPwdSb.append("6");
				}else{
					mPwdNum=4;
				}
				setPwdDisplay();
			}
		});
		mNum7Tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPwdNum ++;
				if(mPwdNum<=4){
					mPwdSb.append("7");
				}else{
					mPwdNum=4;
				}
				setPwdDisplay();
			}
		});
		mNum8Tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPwdNum ++;
				if(mPwdNum<=4){
					mPwdSb.append("8");
				}else{
					mPwdNum=4;
				}
				setPwdDisplay();
			}
		});
		mNum9Tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPwdNum ++;
				if(mPwdNum<=4){
					mPwdSb.append("9");
				}else{
					mPwdNum=4;
				}
				setPwdDisplay();
			}
		});
		mNumDelTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Delete decrements first and removes the last character only if the count is
				// still non-negative. On an empty entry the count drops to -1 and is reset to 0
				// with nothing removed; with "12" entered, the count goes from 2 to 1 and the
				// buffer becomes "1".
				mPwdNum --;
				if(mPwdNum>=0){
					mPwdSb.deleteCharAt(mPwdSb.length()-1);
				}else{
					mPwdNum=0;
				}
				setPwdDisplay();
			}
		});
	}

	//设置密码表面显示
	private void setPwdDisplay() {
		 // Counts 0 to 3 only redraw the four mask slots. Count 4 fills every slot and then
		 // evaluates the entry, so the check runs on the press that completes the fourth digit.
		 switch (mPwdNum) {
		case 0:
			mPwd1Tv.setText("");
			mPwd2Tv.setText("");
			mPwd3Tv.setText("");
			mPwd4Tv.setText("");
			
			break;			
		case 1:
			mPwd1Tv.setText("*");
			mPwd2Tv.setText("");
			mPwd3Tv.setText("");
			mPwd4Tv.setText("");
			
			break;
		case 2:
			mPwd1Tv.setText("*");
			mPwd2Tv.setText("*");
			mPwd3Tv.setText("");
			mPwd4Tv.setText("");
			
			break;
		case 3:
			mPwd1Tv.setText("*");
			mPwd2Tv.setText("*");
			mPwd3Tv.setText("*");
			mPwd4Tv.setText("");
			
			break;
		case 4:
			//设置显示
			mPwd1Tv.setText("*");
			mPwd2Tv.setText("*");
			mPwd3Tv.setText("*");
			mPwd4Tv.setText("*");
			
			//判断状态
			if(inputType==3){
				// Mode 3: a matching PIN turns the stored "open_pwd" flag to "false" before going
				// back to PassWordActivity.
				String pwdStr=PreferrenceUtil.getPreference(this, "gsmsoscall_pref", "pwd_num");
				if(pwdStr.equals(mPwdSb.toString())){
					
					PreferrenceUtil.savePreference(this,"gsmsoscall_pref", "open_pwd","false");
					
					startActivity(new Intent(this,PassWordActivity.class));
					finish();
				}else{
					Toast.makeText(this, getString(R.string.passwordnotright),Toast.LENGTH_SHORT).show();
					// On a mismatch, the masks, count and buffer are cleared together so the next
					// press starts a fresh four-digit entry.
					mPwd1Tv.setText("");
					mPwd2Tv.setText("");
					mPwd3Tv.setText("");
					mPwd4Tv.setText("");
					mPwdNum=0;
					mPwdSb.delete(0, mPwdSb.length());
				}
				
			}else if (inputType==4) {
				// Mode 4: a matching PIN proceeds to MainActivity; the back button was hidden in
				// initData for this mode.
				String pwdStr=PreferrenceUtil.getPreference(this, "gsmsoscall_pref", "pwd_num");
				if(pwdStr.equals(mPwdSb.toString())){
					
					startActivity(new Intent(this,MainActivity.class));
					finish();
				}else{
					Toast.makeText(this, getString(R.string.passwordnotright),Toast.LENGTH_SHORT).show();
					mPwd1Tv.setText("");
					mPwd2Tv.setText("");
					mPwd3Tv.setText("");
					mPwd4Tv.setText("");
					mPwdNum=0;
					mPwdSb.delete(0, mPwdSb.length());
				}
				
			}else {
				// Set mode has two stages: the first complete entry is kept in mFirstPwd and the
				// keypad is cleared with a prompt to re-enter, and the second entry is compared
				// with it.
				if(mFirstPwd.equals("")){
					//第一次输入密码
					mFirstPwd = mPwdSb.toString();
					//清空显示密码
					mPwdSb.delete(0, mPwdSb.length());
					
					mPwdtitleTv.setText(getString(R.string.inputpasswordagain));
					mPwd1Tv.setText("");
					mPwd2Tv.setText("");
					mPwd3Tv.setText("");
					mPwd4Tv.setText("");
					mPwdNum=0;
				}else {
					//第二次密码输入
					mSecondPwd = mPwdSb.toString();
					
					//判断两次密码是否一致
					if (mFirstPwd.equals(mSecondPwd)) {
						//两次密码一致，存储用户密码，退出编辑
						SharedPreferences mPrefSettings =getSharedPreferences("gsmsoscall_pref", MODE_PRIVATE);  
			            SharedPreferences.Editor editor = mPrefSettings.edit();  
			            
			            editor.putString("open_pwd", "true"); 
			            editor.putString("pwd_num", mSecondPwd); 
			            // commit writes synchronously, so both values are saved before
			            // PassWordActivity is started.
			            editor.commit(); 
						startActivity(new Intent(this,PassWordActivity.class));
						finish();
					}else {
						Toast.makeText(this, getString(R.string.passwordnotright),Toast.LENGTH_SHORT).show();
						// Clearing mFirstPwd sends the next complete entry back to the first
						// stage, so the PIN must be typed twice again.
						mFirstPwd = "";
						mSecondPwd = "";
						mPwd1Tv.setText("");
						mPwd2Tv.setText("");
						mPwd3Tv.setText("");
						mPwd4Tv.setText("");
						mPwdNum=0;
						mPwdSb.delete(0, mPwdSb.length());
						mPwdtitleTv.setText(getString(R.string.inputpassword));
					}
				}
			}
			break;

		default:
			break;
		}
		
	}

	//设置控件
	private void initUI() {
		// The four pwd views are the mask slots and inputback_tv is the delete key.
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mPwdtitleTv = (TextView) findViewById(R.id.pwdtitle_tv);
		mNum0Tv = (TextView) findViewById(R.id.input0_tv);
		mNum1Tv = (TextView) findViewById(R.id.input1_tv);
		mNum2Tv = (TextView) findViewById(R.id.input2_tv);
		mNum3Tv = (TextView) findViewById(R.id.input3_tv);
		mNum4Tv = (TextView) findViewById(R.id.input4_tv);
		mNum5Tv = (TextView) findViewById(R.id.input5_tv);
		mNum6Tv = (TextView) findViewById(R.id.input6_tv);
		mNum7Tv = (TextView) findViewById(R.id.input7_tv);
		mNum8Tv = (TextView) findViewById(R.id.input8_tv);
		mNum9Tv = (TextView) findViewById(R.id.input9_tv);
		mNumDelTv = (TextView) findViewById(R.id.inputback_tv);
		mPwd1Tv = (TextView) findViewById(R.id.pwd1_tv);
		mPwd2Tv = (TextView) findViewById(R.id.pwd2_tv);
		mPwd3Tv = (TextView) findViewById(R.id.pwd3_tv);
		mPwd4Tv = (TextView) findViewById(R.id.pwd4_tv);
	}
	
	/**
	 * Public with a single View argument, the signature Android expects for a handler named in a
	 * layout's onClick attribute; it leaves for PassWordActivity.
	 */
	public void finishActivityBtn(View view) {
		startActivity(new Intent(this,PassWordActivity.class));
		finish();
	}
}
