/*
 * Checks the SMS commands sent from pages two to four of a host opened by openHostPages. Each test
 * sets wheels by dragging them, fills fields with setText, then presses a send button and compares
 * the last SMS. assertSends expects the text to go to 5550100, and assertRefuses expects only a
 * toast, with the last SMS unchanged. Some commands put the password in front, and the final test
 * shows the password changing so that later commands use the new one.
 */
package com.galrorio.burglaryalarmkit_k9;

import static com.galrorio.burglaryalarmkit_k9.AppDriver.click;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.drag;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.lastSms;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.openHostPages;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.showPage;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.type;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

	/** Clicks the button and checks what reached the host. */
	private static void assertSends(View page, int button, String sms) {
		click(page, button);
		assertEquals("5550100: " + sms, lastSms());
	}

	/** Clicks the button and checks that it only showed the toast. */
	private static void assertRefuses(View page, int button, int toast) {
		// Read before the click so that any send, not just a wrong one, fails the check.
		String before = lastSms();
		click(page, button);
		assertEquals(page.getResources().getString(toast), ShadowToast.getTextOfLatestToast());
		assertEquals(before, lastSms());
	}

	@Test
	public void pageTwoSendsUserNumbersAndZones() {
		View page = showPage(openHostPages(), 1);
		// Two steps put the position wheel on its third item, which goes out as 3 in "3A#".
		drag(wheel(page, R.id.layout_wheel_position, R.id.sel), 2);
		assertSends(page, R.id.btn_delete, "12343A#");
		drag(wheel(page, R.id.layout_wheel_position, R.id.sel), -1);
		drag(wheel(page, R.id.layout_wheel_function, R.id.sel2), 1);
		// Setting a user needs a phone number; without one only a toast shows.
		assertRefuses(page, R.id.btn_sure, R.string.user_phone_number);
		type(page, R.id.et_user_number, "5550123");
		assertSends(page, R.id.btn_sure, "12342A3#2#5550123#");

		drag(wheel(page, R.id.layout_wheel_zone_number1, R.id.sel), 6);
		assertSends(page, R.id.btn_send_number, "1234B07#");
		type(page, R.id.et_zone_alarm, "Door");
		assertSends(page, R.id.btn_send_conten, "1234B07#Door#");
		// Both zone-number wheels share one inner id, so each is found through its own include.
		drag(wheel(page, R.id.layout_wheel_zone_number2, R.id.sel), 4);
		drag(wheel(page, R.id.layout_wheel_zone_function, R.id.sel), 2);
		assertSends(page, R.id.btn_send_function, "1234D06#2#");

		// Each zone-type button sends a fixed text, with no wheel or field involved.
		assertSends(page, R.id.btn_zone_type_one_no, "123403NO#");
		assertSends(page, R.id.btn_zone_type_one_nc, "123403NC#");
		assertSends(page, R.id.btn_zone_type_tow_no, "123404NO#");
		assertSends(page, R.id.btn_zone_type_tow_nc, "123404NC#");
	}

	@Test
	public void pageThreeDelayTypesSendInSecondsOrTwoDigitMinutes() {
		View page = showPage(openHostPages(), 2);
		View delayWheel = wheel(page, R.id.layout_wheel_delay_type, R.id.sel);
		// The empty seconds field is refused first; then 30 seconds goes out as F30# on the first
		// delay type and as G30# on the second.
		assertRefuses(page, R.id.btn_delay_type, R.string.input_time);
		type(page, R.id.et_time_second, "30");
		assertSends(page, R.id.btn_delay_type, "1234F30#");
		drag(delayWheel, 1);
		assertSends(page, R.id.btn_delay_type, "1234G30#");
		drag(delayWheel, 1);
		// The third type switches to minutes, empties the seconds field and relabels the time
		// unit.
		assertEquals("", AppDriver.text(page, R.id.et_time_second));
		assertEquals(page.getResources().getString(R.string.time_minute), AppDriver.text(page, R.id.tv_time));
		type(page, R.id.et_time_minute, "5");
		// Minutes must be two digits: "5" is refused and "05" is sent as M05#.
		assertRefuses(page, R.id.btn_delay_type, R.string.input_tow_number_time);
		type(page, R.id.et_time_minute, "05");
		assertSends(page, R.id.btn_delay_type, "1234M05#");
	}

	@Test
	public void pageThreeSendsTimesAndSwitches() {
		View page = showPage(openHostPages(), 2);
		assertRefuses(page, R.id.btn_alarm_time, R.string.input_time);
		type(page, R.id.et_alarm_time, "3");
		assertSends(page, R.id.btn_alarm_time, "1234E3#");
		assertSends(page, R.id.btn_arm_first_user_yes, "1234H#");
		assertSends(page, R.id.btn_arm_first_user_no, "1234J#");

		// Drags of 8, 30 and 18 go out as two-digit hours and minutes, and the untouched
		// down-minute wheel sends 00.
		drag(wheel(page, R.id.layout_wheel_monito_time_up, R.id.sel1), 8);
		drag(wheel(page, R.id.layout_wheel_monito_time_up, R.id.sel2), 30);
		drag(wheel(page, R.id.layout_wheel_monito_time_down, R.id.sel1), 18);
		assertSends(page, R.id.btn_monito_time, "1234Q08:30#18:00#");

		click(page, R.id.btn_sync_time);
		String now = new SimpleDateFormat("yyyyMMdd'H'HHmm").format(new Date());
		// The send time is matched by pattern: the date, the letter H, hours and minutes from the
		// current clock, and any two digits for seconds.
		assertTrue(lastSms(), lastSms().matches("5550100: 1234Y" + now + "\\d\\d#"));

		type(page, R.id.et_door_switch_time, "10");
		// The door-switch and relay commands end without "#".
		assertSends(page, R.id.btn_door_switch, "1234GT10");
		type(page, R.id.et_alarm_relay, "5");
		assertSends(page, R.id.btn_alarm_relay, "1234RT5");
		// Both switch layouts use btn_on and btn_off, so the search is scoped to each include.
		assertSends(page.findViewById(R.id.switch_alarm_setting), R.id.btn_on, "1234ON#");
		assertSends(page.findViewById(R.id.switch_alarm_setting), R.id.btn_off, "1234OFF#");
		assertSends(page.findViewById(R.id.switch_alarm_number), R.id.btn_on, "1234CC");
		assertSends(page.findViewById(R.id.switch_alarm_number), R.id.btn_off, "1234DD");
	}

	/** Touches a password box, then types the digit into whichever box has the focus. */
	private static void typeDigit(View box, int keyCode) {
		// The touch gives focus to a box, but the digit goes to whatever view holds focus
		// afterwards, because each digit moves the focus on.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		View focused = box.getRootView().findFocus();
		focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void pageFourSendsNetworkSettingsAndANewHostPassword() {
		SendMessageActivity pages = openHostPages();
		View page = showPage(pages, 3);
		int[] ip = {R.id.et_ip_input_1, R.id.et_ip_input_2, R.id.et_ip_input_3, R.id.et_ip_input_4};
		String[] parts = {"127", "0", "0", "1"};
		for (int i = 0; i < 4; i++) {
			type(page, ip[i], parts[i]);
		}
		type(page, R.id.et_port_input, "8080");
		// The four parts are joined with dots and followed by ";port#".
		assertSends(page, R.id.btn_ip_port, "1234IP127.0.0.1;8080#");
		type(page, R.id.et_ip_input_3, "");
		// One empty part drops the whole address, leaving only ";8080#".
		assertSends(page, R.id.btn_ip_port, "1234IP;8080#");
		type(page, R.id.et_apv_input, "net");
		type(page, R.id.et_usr_input, "u");
		type(page, R.id.et_pwd_input, "p");
		assertSends(page, R.id.btn_device_internet_setting, "1234APNnet;USRu;PWDp#");

		int[] boxes = {R.id.passwordInputView, R.id.passwordInputView1, R.id.passwordInputView2, R.id.passwordInputView3};
		// Each digit shows as "*" and moves focus to the next box.
		for (int i = 0; i < 3; i++) {
			typeDigit(page.findViewById(boxes[i]), KeyEvent.KEYCODE_5 + i);
			assertEquals("*", AppDriver.text(page, boxes[i]));
			assertTrue(page.findViewById(boxes[i + 1]).isFocused());
		}
		String before = lastSms();
		// Three digits are not enough, so saving sends nothing.
		click(page, R.id.btn_save_password);
		assertEquals(before, lastSms());
		// Focus is on the fourth box, so the 8 lands there even though the first box is touched,
		// and 5678 is complete.
		typeDigit(page.findViewById(boxes[0]), KeyEvent.KEYCODE_8);
		// The change is sent as old password, P, new password, and the new password is stored for
		// the host.
		assertSends(page, R.id.btn_save_password, "1234P5678");
		assertEquals("5678", AppDriver.pref("hostpwd_pref", "Home"));
		// Delete clears the fourth box, and saving is silent again.
		typeDigit(page.findViewById(boxes[0]), KeyEvent.KEYCODE_DEL);
		assertEquals("", AppDriver.text(page, boxes[3]));
		before = lastSms();
		click(page, R.id.btn_save_password);
		assertEquals(before, lastSms());
		typeDigit(page.findViewById(boxes[0]), KeyEvent.KEYCODE_9);
		// The old password in this command is now 5678, the one saved above.
		assertSends(page, R.id.btn_save_password, "5678P5679");

		// Page one commands now use the latest password, 5679.
		assertSends(showPage(pages, 0), R.id.rl_monitor, "5679K#");
	}
}
