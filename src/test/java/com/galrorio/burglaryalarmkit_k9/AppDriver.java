/*
 * Wraps Robolectric so the tests read as user steps, and all of them share the application's
 * preference files, the main looper and the SMS manager shadow. Screens are built with start or
 * startWith. A started screen is followed with next, which takes the next intent from the previous
 * screen and builds the target from it. Delayed work runs only when idle advances the paused
 * looper clock. lastSms reads what the app last sent, so after each action the tests compare it
 * with the expected text.
 */
package com.galrorio.burglaryalarmkit_k9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** What the tests do as a user: start screens, tap, type, drag, and read what was sent. */
final class AppDriver {

	/**
	 * Seeds hosts the way the app keeps them: host name mapped to number in "hostnum_pref", and
	 * host name mapped to password in "hostpwd_pref".
	 */
	static void storeHost(String name, String number, String password) {
		PreferrenceUtil.savePreference(RuntimeEnvironment.getApplication(), "hostnum_pref", name, number);
		PreferrenceUtil.savePreference(RuntimeEnvironment.getApplication(), "hostpwd_pref", name, password);
	}

	static String pref(String file, String key) {
		return PreferrenceUtil.getPreference(RuntimeEnvironment.getApplication(), file, key);
	}

	static Map<String, String> prefs(String file) {
		return PreferrenceUtil.getAllPredata(RuntimeEnvironment.getApplication(), file);
	}

	static <T extends Activity> T start(Class<T> screen) {
		// setup() drives the screen through create, start and resume, so its views and listeners
		// are ready.
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T startWith(Class<T> screen, String extra, int value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that {@code from} started last, now running. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// This takes the intent out of the shadow's queue, so a second call sees the screen
		// started after it; with none queued, the getComponent call below fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from the captured intent, so extras put on by the app reach the new screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void idle(long millis) {
		// The main looper is paused under Robolectric, so posted and delayed tasks run only when
		// its clock is moved forward past their due time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static void clickText(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// The platform match is a case-insensitive containment test, and the first view found is
		// clicked; this throws if no view matches.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String rowText(ListView list, int position) {
		// Asks the adapter directly, so it needs no layout pass, and the cast assumes rows are
		// TextViews, as HostUserAdapter makes them.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	/** "number: text" of the last SMS sent, or null. */
	static String lastSms() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		return sms == null ? null : sms.getDestinationAddress() + ": " + sms.getText();
	}

	/** Host "Home" 5550100 / 1234 stored, tapped in the host list: its pages open. */
	static SendMessageActivity openHostPages() {
		storeHost("Home", "5550100", "1234");
		MainActivity main = start(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.lv_users);
		// The clicked view is passed as null, so the list's click listener must rely on the
		// position alone.
		list.performItemClick(null, 0, 0);
		return next(main, SendMessageActivity.class);
	}

	/** Shows page {@code index} and gives it the 500 ms it takes to wire its views. */
	static View showPage(SendMessageActivity pages, int index) {
		ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
		pager.setCurrentItem(index, false);
		idle(500);
		// The fragment's view is null until the pager has created that page, which is why the idle
		// above comes first.
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	/** A finger on the wheel moved up by {@code rows} and a half row heights (down when negative). */
	static void drag(View wheel, int rows) {
		// A WheelView holds three equal rows, so a third of its height is one step.
		float rowHeight = wheel.getHeight() / 3f;
		// Starting ten rows down keeps every y positive while moving.
		float y = 10 * rowHeight;
		long time = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, y, 0));
		// Moves in half-row steps, |rows| * 2 + 1 of them, for |rows| + 0.5 rows in total; for
		// rows = 1 that is three halves, so the wheel counts one step at the second half and keeps
		// the last half as leftover; for rows = 0, signum is 0 and nothing moves.
		for (int step = 1; step <= Math.abs(rows) * 2 + 1; step++) {
			y -= Math.signum(rows) * rowHeight / 2;
			wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 20, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 20, y, 0));
	}

	/** Wheel {@code wheelId} inside the included layout {@code includeId}. */
	static View wheel(View page, int includeId, int wheelId) {
		// Looked up inside the include first, because each included wheel layout reuses the same
		// inner ids.
		return page.findViewById(includeId).findViewById(wheelId);
	}
}
