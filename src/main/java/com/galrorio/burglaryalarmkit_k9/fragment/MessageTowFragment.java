/*
 * Builds SMS command strings for an alarm host from wheel pickers and text fields, and sends them
 * to the host's phone number. onCreate reads the host user from the fragment arguments, and
 * setUserVisibleHint reloads the password and phone number from preferences each time the page
 * becomes visible. onViewCreated binds the views after a 500 ms delay and then wires the
 * listeners. Every button builds a command that starts with the host password and ends with '#',
 * then hands it to sendMessage2Host, which shows a wait dialog while the SMS is sent.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galrorio.burglaryalarmkit_k9.R;
import com.galrorio.burglaryalarmkit_k9.common.APPCommon;
import com.galrorio.burglaryalarmkit_k9.modle.HostUser;
import com.galrorio.burglaryalarmkit_k9.util.CallSmsUtil;
import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;
import com.galrorio.burglaryalarmkit_k9.util.ProgressDialogUtil;
import com.galrorio.burglaryalarmkit_k9.view.WheelView;
import com.galrorio.burglaryalarmkit_k9.view.adapter.ArrayWheelAdapter;
import com.galrorio.burglaryalarmkit_k9.view.adapter.NumericWheelAdapter;

public class MessageTowFragment extends Fragment{
	
	private Context context;
	
	/**
	 * Static and never changed in this code, so it stays true and showData runs on every visible
	 * hint.
	 */
	private static boolean isInit = true;

	private View functionView;
	
	private Button btnSendNumber,btnSendContent,btnSendFunction,btnDelete,
			btnZoneTypeOneNO,btnZoneTypeOneNC,btnZoneTypeTwoNO,btnZoneTypeTwoNC,btnSure;
	
	private WheelView wheelViewFunction1,wheelViewFunction2,wheelViewZoneNumber2,wheelViewZoneFunction,
			wheelViewZoneNumber1,wheelViewPosition;
	
	private EditText userNumET,zoneAlarmET;
	
	private View zoneNumberView1,zoneNumberView2,zoneFunctionView,positionView;
	
	/**
	 * Static, so it is shared by all instances of this fragment and overwritten by each onCreate.
	 */
	private static HostUser mHostUser ;
	private String mHostPwd,mHostName,mPhoneNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a HostUser under "host_user"; without it the getters below
		// throw.
		mHostUser = (HostUser)getArguments().getSerializable("host_user");
		mHostName = mHostUser.getUserName();
		mHostPwd = mHostUser.getPassWord();
		mPhoneNum = mHostUser.getPhoneNum();
		// The activity context is kept for the preference reads, toasts, adapters and the wait
		// dialog.
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_page_02, container,false);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resuming does not call setUserVisibleHint again, so showData is repeated here only when
		// the page is already visible.
		if(getUserVisibleHint()){
			showData();
		}
	}
	
	//check whether this fragment visible
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("galrorio", "onCreateView  towpage!!"+isVisibleToUser);
		if(isVisibleToUser){
			if(isInit){
				showData();
			}
			//different host need different password and phone number so when start this will get it again
			mPhoneNum = PreferrenceUtil.getPreference(context,"hostnum_pref",mHostName);
			mHostPwd = PreferrenceUtil.getPreference(context,"hostpwd_pref", mHostName);
		}
	}
	
	private void showData() {
		
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Views are looked up and listeners attached only after 500 ms, so taps within that window
		// do nothing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				positionView = view.findViewById(R.id.layout_wheel_position);
				functionView = view.findViewById(R.id.layout_wheel_function);
				zoneNumberView1 = view.findViewById(R.id.layout_wheel_zone_number1);
				zoneNumberView2 = view.findViewById(R.id.layout_wheel_zone_number2);
				zoneFunctionView = view.findViewById(R.id.layout_wheel_zone_function);
				
				userNumET = (EditText) view.findViewById(R.id.et_user_number);
				zoneAlarmET = (EditText) view.findViewById(R.id.et_zone_alarm);
				
				btnDelete = (Button) view.findViewById(R.id.btn_delete);
				btnSure =(Button) view.findViewById(R.id.btn_sure);
				btnSendNumber = (Button) view.findViewById(R.id.btn_send_number);
				btnSendContent = (Button) view.findViewById(R.id.btn_send_conten);
				btnSendFunction = (Button) view.findViewById(R.id.btn_send_function);
				btnZoneTypeOneNO = (Button) view.findViewById(R.id.btn_zone_type_one_no);
				btnZoneTypeOneNC = (Button) view.findViewById(R.id.btn_zone_type_one_nc);
				btnZoneTypeTwoNO = (Button) view.findViewById(R.id.btn_zone_type_tow_no);
				btnZoneTypeTwoNC = (Button) view.findViewById(R.id.btn_zone_type_tow_nc);
				
				// All zone and position layouts reuse the id sel, so each wheel has to be found
				// inside its own container rather than from the root view.
				wheelViewPosition = (WheelView) positionView.findViewById(R.id.sel);
				wheelViewFunction1 = (WheelView) functionView.findViewById(R.id.sel1);
				wheelViewFunction2 = (WheelView) functionView.findViewById(R.id.sel2);
				wheelViewZoneNumber1 = (WheelView) zoneNumberView1.findViewById(R.id.sel);
				wheelViewZoneNumber2 = (WheelView) zoneNumberView2.findViewById(R.id.sel);
				wheelViewZoneFunction = (WheelView) zoneFunctionView.findViewById(R.id.sel);
				
				initPageTwoListeners();
			}
		}, 500);
		
	}
	
	
	@SuppressWarnings("deprecation")
	private void initPageTwoListeners() {
		
		wheelViewFunction1.setStyle(1);
		wheelViewFunction2.setStyle(1);
		
		// Wheel indices 0–8 show 1–9, which is why the listeners add 1 to the current item.
		NumericWheelAdapter positionHAdapter = new NumericWheelAdapter(context, 1, 9);
		
		String[] function1 = context.getResources().getStringArray(R.array.function_one_array);
		String[] function2 = context.getResources().getStringArray(R.array.function_tow_array);
		String[] zoneNumber = context.getResources().getStringArray(R.array.zone_serial_number_array);
		//zone list for the function wheel, without the fifth entry
		String[] zoneNumberWithoutFive = new String[98];
		// Index 4 is skipped, so i=4 reads zoneNumber[5] and i=97 reads zoneNumber[98]. The source
		// array therefore needs at least 99 entries. This loop must stay in step with
		// number2StringWithoutZoneFive.
		for (int i = 0; i < zoneNumberWithoutFive.length; i++) {
			if(i<4){
				zoneNumberWithoutFive[i] = zoneNumber[i];
			}
			if(i>=4){
				zoneNumberWithoutFive[i] = zoneNumber[i+1];
			}
		}
		String[] zoneFunction = context.getResources().getStringArray(R.array.zone_function_array);
		
		ArrayWheelAdapter<String> function1Adapter = new ArrayWheelAdapter<String>(context, function1);
		ArrayWheelAdapter<String> function2Adapter = new ArrayWheelAdapter<String>(context, function2);
		ArrayWheelAdapter<String> zoneNumberAdapter = new ArrayWheelAdapter<String>(context, zoneNumber);
		ArrayWheelAdapter<String> zoneNumberWithoutFiveAdapter = new ArrayWheelAdapter<String>(context, zoneNumberWithoutFive);
		ArrayWheelAdapter<String> zoneFunctionAdapter = new ArrayWheelAdapter<String>(context, zoneFunction);
		
		positionHAdapter.setTextSize(10);
		wheelViewPosition.setViewAdapter(positionHAdapter);
		function1Adapter.setTextSize(8);
		wheelViewFunction1.setViewAdapter(function1Adapter);
		function2Adapter.setTextSize(8);
		wheelViewFunction2.setViewAdapter(function2Adapter);
		zoneFunctionAdapter.setTextSize(8);
		wheelViewZoneFunction.setViewAdapter(zoneFunctionAdapter);
		zoneNumberAdapter.setTextSize(10);
		zoneNumberWithoutFiveAdapter.setTextSize(10);
		wheelViewZoneNumber1.setViewAdapter(zoneNumberAdapter);
		// The second zone wheel uses the reduced list, so its positions must go through
		// number2StringWithoutZoneFive. The first wheel uses the full list and number2String.
		wheelViewZoneNumber2.setViewAdapter(zoneNumberWithoutFiveAdapter);
		
		
		
		//delete user number
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: password 1234 with the position wheel on index 2 gives "12343A#".
				String message = mHostPwd+(wheelViewPosition.getCurrentItem()+1)+"A#";
				sendMessage2Host(message);
			}
		});
		
		//set user number
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input shows a toast and sends nothing.
				if(!userNumET.getText().toString().trim().equals("")){
					// Each function value is 3 minus the wheel index, so index 0 sends 3. Example:
					// password 1234, position index 0, function indices 1 and 0, number 555 gives
					// "12341A2#3#555#".
					String message = mHostPwd+(wheelViewPosition.getCurrentItem()+1)+"A"+(3-wheelViewFunction1.getCurrentItem())+
							"#"+(3-wheelViewFunction2.getCurrentItem())+"#"+userNumET.getText().toString().trim()+"#";
					sendMessage2Host(message);
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.user_phone_number),Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//send zone number only
		btnSendNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The zone index is turned into a two-digit zone number; index 0 gives "1234B01#".
				String message = mHostPwd+"B"+number2String(wheelViewZoneNumber1.getCurrentItem()+1)+"#";
				sendMessage2Host(message);
			}
		});
		
		//send zone alarm content
		btnSendContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The alarm text is not checked, so empty input still sends, as "1234B01##".
				String message = mHostPwd+"B"+number2String(wheelViewZoneNumber1.getCurrentItem()+1)+"#"
					+ zoneAlarmET.getText().toString().trim()+"#";
				sendMessage2Host(message);
			}
		});
		
		//zone set function
		btnSendFunction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The zone index goes through the skip-five mapping, while the function index is
				// sent as-is, 0-based. Example: zone index 4 and function index 2 give
				// "1234D06#2#".
				String message = mHostPwd+"D"+
						number2StringWithoutZoneFive(wheelViewZoneNumber2.getCurrentItem()+1)+"#"+
						wheelViewZoneFunction.getCurrentItem()+"#";
				sendMessage2Host(message);
			}
		});
		
		//zone 03 type NO
		btnZoneTypeOneNO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These four buttons send fixed commands for zones 03 and 04 and read no wheels.
				String message = mHostPwd+"03"+"NO#";
				sendMessage2Host(message);
			}
		});

		//zone 03 type NC
		btnZoneTypeOneNC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = mHostPwd+"03"+"NC#";
				sendMessage2Host(message);
			}
		});
		
		//zone 04 type NO
		btnZoneTypeTwoNO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = mHostPwd+"04"+"NO#";
				sendMessage2Host(message);
			}
		});
		
		//zone 04 type NC
		btnZoneTypeTwoNC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = mHostPwd+"04"+"NC#";
				sendMessage2Host(message);
			}
		});
	}
	

	/**
	 * Shows a wait dialog, sends the SMS to mPhoneNum, then clears the dialog after
	 * APPCommon.WAIT_TIME. The delay is the only thing that ends the dialog; it does not wait for
	 * a reply.
	 */
	private void sendMessage2Host(String sendStr) {
		Log.d("galrorio", "send message =**= "+sendStr);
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
	 * Pads to two digits: 7 gives "07" and 12 gives "12". Values of 100 or more pass through
	 * unchanged.
	 */
	private String number2String(int currentItem) {
		String str;
		if(currentItem<10){
			str = "0"+currentItem;
		}else{
			str = String.valueOf(currentItem);
		}
		return str;
	}
	

	//maps a position in the reduced zone list back to the zone number, skipping zone 05
	private String number2StringWithoutZoneFive(int currentItem) {
		Log.e("galrorio", "currentItem = "+currentItem);
		String str;
		// Example: 4 gives "04", 5 gives "06", 8 gives "09", 9 gives "10" and 98 gives "99". This
		// matches how the reduced list was built in initPageTwoListeners.
		if(currentItem<=4){
			str = "0"+currentItem;
		}else if(currentItem>4 && currentItem<9){
			str = "0"+(currentItem+1);
		}else{
			str = String.valueOf(currentItem+1);
		}
		return str;
	}
	
}
