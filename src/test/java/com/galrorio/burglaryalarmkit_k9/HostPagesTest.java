/*
 * Covers the four-page host screen opened from a stored host: the page dots, the Back exits, the
 * first page's one-tap commands, and the delay wheel's drag behaviour. Each test starts from
 * openHostPages and uses showPage to give a page time to wire its views before any child is
 * touched. Wheel rows are read by child position, which rests on WheelView always laying out three
 * rows with the current item in the middle.
 */
package com.galrorio.burglaryalarmkit_k9;

import static com.galrorio.burglaryalarmkit_k9.AppDriver.click;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.drag;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.lastSms;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.openHostPages;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.showPage;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostPagesTest {

	/**
	 * One dot per page, in page order.
	 */
	private static final int[] DOTS = {R.id.img_point1, R.id.img_point2, R.id.img_point3, R.id.img_point4};

	@Test
	public void dotsFollowThePagesAndBackReturnsToTheList() {
		SendMessageActivity pages = openHostPages();
		// Ends back on page 0 to show the first dot is marked again after the others.
		for (int page : new int[] {0, 1, 2, 3, 0}) {
			showPage(pages, page);
			for (int dot = 0; dot < 4; dot++) {
				// Only the current page's dot uses point_b, and the edit button shows only on page
				// 0.
				int expected = dot == page ? R.drawable.point_b : R.drawable.point_a;
				assertEquals(expected, shadowOf(pages.findViewById(DOTS[dot]).getBackground()).getCreatedFromResId());
			}
			assertEquals(page == 0 ? View.VISIBLE : View.INVISIBLE, pages.findViewById(R.id.edit_btn).getVisibility());
		}
		// Both the Back label and the hardware back key must lead to the host list.
		AppDriver.clickText(pages, "Back");
		AppDriver.next(pages, MainActivity.class);

		pages = openHostPages();
		pages.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppDriver.next(pages, MainActivity.class);
	}

	@Test
	public void pageOneSendsEachCommandToTheHostAndCallsIt() {
		SendMessageActivity pages = openHostPages();
		View page = showPage(pages, 0);
		int[] items = {R.id.rl_monitor, R.id.rl_Lock, R.id.rl_unlock, R.id.rl_status, R.id.rl_num, R.id.rl_query_arm, R.id.rl_restart};
		// Sent texts are paired by index with the rows above; each goes to 5550100, prefixed with
		// the password, so rl_monitor sends "1234K#".
		String[] sent = {"K#", "AA", "BB", "EE", "A#", "R", "RESTART"};
		for (int i = 0; i < items.length; i++) {
			click(page, items[i]);
			assertEquals("5550100: 1234" + sent[i], lastSms());
		}
		click(page, R.id.rl_call_phone);
		// Calling uses ACTION_CALL with a tel: URI built from the host's number.
		Intent call = shadowOf(pages).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
	}

	@Test
	public void draggingTheDelayWheelMovesItsMarkedItemWithinItsEnds() {
		View page = showPage(openHostPages(), 2);
		ViewGroup delayWheel = (ViewGroup) wheel(page, R.id.layout_wheel_delay_type, R.id.sel);
		// Child 1 is the current item, between the row above and the row below.
		TextView current = (TextView) delayWheel.getChildAt(1);
		assertEquals("Alarm delay (s)", current.getText());
		// A size of 10 sp turns into pixels through scaledDensity.
		assertEquals(10 * page.getResources().getDisplayMetrics().scaledDensity, current.getTextSize(), 0.01);
		assertNotNull(current.getBackground());
		// Only the current row is marked; its neighbours have no background.
		assertNull(delayWheel.getChildAt(0).getBackground());
		drag(delayWheel, 1);
		assertEquals("Arm delay (s)", ((TextView) delayWheel.getChildAt(1)).getText());
		// After one step, the first item moves up into the row above.
		assertEquals("Alarm delay (s)", ((TextView) delayWheel.getChildAt(0)).getText());
		// Starting from item 1, five steps would reach 6; because five steps back then lands on
		// item 0, the wheel has at most six items, so this drag stops at the last one.
		drag(delayWheel, 5);
		assertEquals("AC power-loss delay (min)", ((TextView) delayWheel.getChildAt(1)).getText());
		// The minute item swaps the visible time field from seconds to minutes.
		assertEquals(View.VISIBLE, page.findViewById(R.id.et_time_minute).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.et_time_second).getVisibility());
		drag(delayWheel, -5);
		assertEquals("Alarm delay (s)", ((TextView) delayWheel.getChildAt(1)).getText());
		assertEquals(View.VISIBLE, page.findViewById(R.id.et_time_second).getVisibility());
	}
}
