/*
 * Builds a settings page that turns the user's choices into short text commands and sends them by
 * SMS to an alarm host's phone number. onCreate reads the host's name, password and number from
 * the "host_user" argument, and each time the page becomes visible the number and password are
 * read again from preferences keyed by the host name. onCreateView only inflates the layout and
 * finds the views; onActivityCreated then fills the wheels and attaches the click handlers, so the
 * handlers rely on those view fields already being set. Each handler builds a command that starts
 * with the host password and passes it to sendMessage2Host, which shows a wait dialog, sends the
 * SMS and clears the dialog after a fixed delay.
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
import android.widget.TextView;
import android.widget.Toast;

import com.galrorio.burglaryalarmkit_k9.R;
import com.galrorio.burglaryalarmkit_k9.common.APPCommon;
import com.galrorio.burglaryalarmkit_k9.modle.HostUser;
import com.galrorio.burglaryalarmkit_k9.util.CallSmsUtil;
import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;
import com.galrorio.burglaryalarmkit_k9.util.ProgressDialogUtil;
import com.galrorio.burglaryalarmkit_k9.view.OnWheelChangedListener;
import com.galrorio.burglaryalarmkit_k9.view.WheelView;
import com.galrorio.burglaryalarmkit_k9.view.adapter.ArrayWheelAdapter;
import com.galrorio.burglaryalarmkit_k9.view.adapter.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageThreeFragment extends Fragment 
{
	/**
	 * Static, so it is shared by every instance of this fragment, and each onCreate overwrites it.
	 */
	private static HostUser mHostUser;
	private Context context;
	
	private Button delayTypeBnt;
	private View delayTypeView;
	private WheelView wheelViewDelayType;
	/**
	 * Wheel positions of the delay-type options; they must stay in the same order as the entries
	 * of R.array.delay_type_array.
	 */
	private static final int ALARM_DELAY = 0;
	private static final int ARM_DELAY = 1;
	private static final int AC_POWER = 2;
	private EditText inputMinuteTimeET;
	private EditText inputSecondTimeET;
	private TextView timeText;
	private Button alarmTimeBnt;
	private EditText alarmTimeET;
	private Button armBnt;
	private Button disarmBnt;
	
	private View startTimeSettingView;
	private View endTimeSettingView;
	private WheelView wheelViewStartTimeHour;
	private WheelView wheelViewStartTimeMinute;
	private WheelView wheelViewEndTimeHour;
	private WheelView wheelViewEndTimeMinute;
	private Button monitorTimeBnt;
	private Button syncTimeBnt;
	private EditText doorSwitchTimeET;
	private Button doorSwitchBnt;
	private EditText alarmRelayET;
	private Button alarmRelayBnt;
	
	private View switchAlarmView;
	private View switchAlarmNumberView;
	private Button switchAlarmBtnOn;
	private Button switchAlarmBtnOff;
	private Button switchAlarmNumberBtnOff;
	private Button switchAlarmNumberBtnOn;
	
	/**
	 * Working copies of the host fields; every command reads the values they hold at click time,
	 * and setUserVisibleHint refreshes the password and number.
	 */
	private String mHostName;
	private String mHostPwd;
	private String mPhoneNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requires a HostUser stored under "host_user" in the arguments; without one, the
		// getUserName call below fails.
		mHostUser = (HostUser) getArguments().getSerializable("host_user");
		mHostName = mHostUser.getUserName();
		mHostPwd = mHostUser.getPassWord();
		mPhoneNum = mHostUser.getPhoneNum();
		// All toasts, resource lookups, preference reads and the wait dialog use this context.
		context = getActivity();
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser)
	{
        super.setUserVisibleHint(isVisibleToUser);
        
        Log.e("alarm_app", "onCreateView  threepage!!"+isVisibleToUser);
        // Values are reloaded only when the page becomes visible, so a number or password changed
        // elsewhere takes effect the next time this page is shown; keying by mHostName gives each
        // host its own stored values.
        if (isVisibleToUser)
        {
        	// 从偏好设置中重新读取主机号码和密码
        	mPhoneNum = PreferrenceUtil.getPreference(context, 
        			"hostnum_pref", mHostName);
        	mHostPwd = PreferrenceUtil.getPreference(context, 
        			"hostpwd_pref", mHostName);
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.view_page_03, container, false);
		
		// Both switch layouts use the same btn_on and btn_off ids, so each button is looked up
		// inside its own parent view rather than from the root.
		switchAlarmView = view.findViewById(R.id.switch_alarm_setting);
		switchAlarmNumberView = view.findViewById(R.id.switch_alarm_number);
		switchAlarmBtnOn = (Button) switchAlarmView.findViewById(R.id.btn_on);
		switchAlarmBtnOff = (Button) switchAlarmView.findViewById(R.id.btn_off);
		switchAlarmNumberBtnOff = (Button) switchAlarmNumberView.findViewById(R.id.btn_off);
		switchAlarmNumberBtnOn = (Button) switchAlarmNumberView.findViewById(R.id.btn_on);
		
		delayTypeView = view.findViewById(R.id.layout_wheel_delay_type);
		wheelViewDelayType = (WheelView) delayTypeView.findViewById(R.id.sel);
		wheelViewDelayType.addChangingListener(new OnWheelChangedListener() 
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				Log.e("alarm_app", "select item  =****= "+newValue);
				// Shows only the field the selected type uses: minutes for the AC power delay,
				// seconds for the other two. The hidden field is cleared, so switching back shows
				// an empty box.
				if (newValue == AC_POWER)
				{
					inputSecondTimeET.setVisibility(View.INVISIBLE);
					inputSecondTimeET.setText("");
					inputMinuteTimeET.setVisibility(View.VISIBLE);
					timeText.setText(context.getResources().getString(R.string.time_minute));
				}
				else
				{
					inputMinuteTimeET.setVisibility(View.INVISIBLE);
					inputMinuteTimeET.setText("");
					inputSecondTimeET.setVisibility(View.VISIBLE);
					timeText.setText(context.getResources().getString(R.string.time_second));
				}
			}
		}
		);
		
		// The start and end layouts reuse the child ids sel1 and sel2, so each wheel is found
		// through its own parent layout.
		startTimeSettingView = view.findViewById(R.id.layout_wheel_monito_time_up);
		wheelViewStartTimeHour = (WheelView) startTimeSettingView.findViewById(R.id.sel1);
		wheelViewStartTimeMinute = (WheelView) startTimeSettingView.findViewById(R.id.sel2);
		
		endTimeSettingView = view.findViewById(R.id.layout_wheel_monito_time_down);
		wheelViewEndTimeHour = (WheelView) endTimeSettingView.findViewById(R.id.sel1);
		wheelViewEndTimeMinute = (WheelView) endTimeSettingView.findViewById(R.id.sel2);
		
		
		
		monitorTimeBnt = (Button) view.findViewById(R.id.btn_monito_time);
		syncTimeBnt = (Button) view.findViewById(R.id.btn_sync_time);
		inputMinuteTimeET = (EditText) view.findViewById(R.id.et_time_minute);
		inputSecondTimeET = (EditText) view.findViewById(R.id.et_time_second);
		alarmTimeET = (EditText) view.findViewById(R.id.et_alarm_time);
		
		doorSwitchTimeET = (EditText) view.findViewById(R.id.et_door_switch_time);
		alarmRelayET = (EditText) view.findViewById(R.id.et_alarm_relay);
		delayTypeBnt = (Button) view.findViewById(R.id.btn_delay_type);
		alarmTimeBnt = (Button) view.findViewById(R.id.btn_alarm_time);
		armBnt = (Button) view.findViewById(R.id.btn_arm_first_user_yes);
		disarmBnt = (Button) view.findViewById(R.id.btn_arm_first_user_no);
		doorSwitchBnt = (Button) view.findViewById(R.id.btn_door_switch);
		alarmRelayBnt = (Button) view.findViewById(R.id.btn_alarm_relay);
		timeText = (TextView) view.findViewById(R.id.tv_time);
		return view;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView has set every view field and onCreate has set context, which the
		// listener setup needs.
		initPageThreeListeners();
	
	}

	private void initPageThreeListeners() 
	{
		String[] delayType = context.getResources().getStringArray(R.array.delay_type_array);
		//设置布防延迟时间、设置撤防延迟时间、交流断电延迟时间选项
		ArrayWheelAdapter<String> delayTypeAdapter = new ArrayWheelAdapter<String>(context, delayType);
		delayTypeAdapter.setTextSize(10);
		wheelViewDelayType.setViewAdapter(delayTypeAdapter);
		
		//设置监控时间段选时间控件
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context, 0, 23);
		// The ranges start at 0, so getCurrentItem() equals the hour (0–23) or minute (0–59)
		// itself; one adapter instance is shared by the start and end wheels.
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(context, 0, 59);
		hourAdapter.setTextSize(10);
		minuteAdapter.setTextSize(10);
		wheelViewStartTimeHour.setViewAdapter(hourAdapter);
		wheelViewEndTimeHour.setViewAdapter(hourAdapter);
		wheelViewStartTimeMinute.setViewAdapter(minuteAdapter);
		wheelViewEndTimeMinute.setViewAdapter(minuteAdapter);
		
		delayTypeBnt.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// ALARM_DELAY, ARM_DELAY and AC_POWER are the
				// positions in delay_type_array, which map to the command letters F, G and M.
				switch(wheelViewDelayType.getCurrentItem())
				{
				case ALARM_DELAY:
					// The trimmed text is sent as it stands, e.g. "30" with the arm delay selected
					// gives password+"G30#"; empty input shows a toast instead.
					if (!inputSecondTimeET.getText().toString().trim().equals(""))
					{
						sendMessage2Host(mHostPwd+"F"+inputSecondTimeET.getText().toString().trim()+"#");
					}
					else
					{
						Toast.makeText(context, 
		        				context.getResources().getString(R.string.input_time), 
		        				Toast.LENGTH_SHORT).show();
					}
					break;
				case ARM_DELAY:
					if (!inputSecondTimeET.getText().toString().trim().equals(""))
					{
						sendMessage2Host(mHostPwd+"G"+inputSecondTimeET.getText().toString().trim()+"#");
					}
					else
					{
						Toast.makeText(context, 
		        				context.getResources().getString(R.string.input_time), 
		        				Toast.LENGTH_SHORT).show();
					}
					break;
				case AC_POWER:
					// The AC power time must be exactly two characters, e.g. "05" sends
					// password+"M05#"; the other two types only need a non-empty value.
					if (inputMinuteTimeET.getText().toString().trim().length()==2)
					{
						sendMessage2Host(mHostPwd+"M"+inputMinuteTimeET.getText().toString().trim()+"#");
					}
					else
					{
						Toast.makeText(context, 
		        				context.getResources().getString(R.string.input_tow_number_time), 
		        				Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		});
		
		alarmTimeBnt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!alarmTimeET.getText().toString().trim().equals(""))
				{
					// E.g. an input of "3" sends password+"E3#".
					sendMessage2Host(mHostPwd+"E"+alarmTimeET.getText().toString().trim()+"#");
				}
				else
				{
					Toast.makeText(context, 
	        				context.getResources().getString(R.string.input_time), 
	        				Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		armBnt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A fixed command with no parameter; the disarm button below sends J the same way.
				sendMessage2Host(mHostPwd+"H"+"#");
			}
		});
		
		disarmBnt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendMessage2Host(mHostPwd+"J"+"#");
			}
		});
		
		monitorTimeBnt.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// With the start wheels at 8 and 5 and the end wheels at 18 and 30, the message is
				// password+"Q08:05#18:30#".
				String startTime = numberConvert2Time(wheelViewStartTimeHour.getCurrentItem(),
						                              wheelViewStartTimeMinute.getCurrentItem());
				String endTime = numberConvert2Time(wheelViewEndTimeHour.getCurrentItem(),
						                            wheelViewEndTimeMinute.getCurrentItem());
				String message = mHostPwd+"Q"+ startTime+"#" +endTime+"#";
				sendMessage2Host(message);
			}
		});
		
		doorSwitchBnt.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (!doorSwitchTimeET.getText().toString().trim().equals(""))
				{
					// The trimmed value follows GT directly, and the relay button below does the
					// same with RT; empty input is skipped without a toast.
					sendMessage2Host(mHostPwd+"GT"+doorSwitchTimeET.getText().toString().trim());
				}
			}
		});
		
		alarmRelayBnt.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (!alarmRelayET.getText().toString().trim().equals(""))
				{
					sendMessage2Host(mHostPwd+"RT"+alarmRelayET.getText().toString().trim());
				}
			}
		});
		
		syncTimeBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long currentTime = System.currentTimeMillis();
				// The pattern puts one space between the date and the time, so split(" ") gives
				// the eight-digit yyyyMMdd part and the six-digit HHmmss part, taken from the
				// device clock in its default time zone.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");
				String time = df.format(new Date(currentTime));
				Log.e("alarm_app", "time === "+time);
				// Sends password+"Y"+date+"H"+time+"#".
				sendMessage2Host(mHostPwd+"Y"+time.split(" ")[0]+"H"+time.split(" ")[1]+"#");
			}
		});
		
		switchAlarmBtnOn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// ON and OFF go to the alarm switch setting; the number switch below sends DD for
				// off and CC for on, without a trailing "#".
				sendMessage2Host(mHostPwd+"ON"+"#");
			}
		});
		
		switchAlarmBtnOff.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendMessage2Host(mHostPwd+"OFF"+"#");
			}
		});
		
		switchAlarmNumberBtnOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				sendMessage2Host(mHostPwd+"DD");
			}
		});
		
		switchAlarmNumberBtnOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				sendMessage2Host(mHostPwd+"CC");
			}
		});
		
	}
	
	/**
	 * 发送信息给主机函数
	 * @param sendStr
	 */
	private void sendMessage2Host(String sendStr)
	{
		// 短信内容包含主机密码，不写入日志
		Log.d("alarm_app", "send message =**= ");
    	// The dialog is closed only by the timer below after APPCommon.WAIT_TIME milliseconds;
    	// nothing here waits on the result of the send.
    	ProgressDialogUtil.waitDialogShow(context);
    	// The SMS goes to mPhoneNum as last loaded, i.e. the preference value read when the page
    	// last became visible.
    	CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
    	// The Handler is bound to the thread running the click handler, so the dialog is cleared
    	// on that same thread.
    	new Handler().postDelayed(new Runnable()
    	{ 
            @Override
            public void run()
            { 
            	ProgressDialogUtil.clearDialog();
            } 

        }, APPCommon.WAIT_TIME); 
	}
	
	/**
	 * 将数字时间转化为时间格式: HH:mm格式
	 * @param hour
	 * @param minute
	 * @return
	 */
	private String numberConvert2Time(int hour, int minute)
	{
		// Pads each part to two digits by adding a leading 0 below 10: (7, 5) gives "07:05" and
		// (12, 30) gives "12:30"; wheel values never exceed two digits.
		StringBuilder sb = new StringBuilder();
		
		if (hour < 10)
		{
			sb.append(0);
			sb.append(hour);
		}
		else 
		{
			sb.append(hour);
		}
		
		sb.append(":");
		
		if (minute < 10)
		{
			sb.append(0);
			sb.append(minute);
		}
		else
		{
			sb.append(minute);
		}
		
		return sb.toString();
	}

}
