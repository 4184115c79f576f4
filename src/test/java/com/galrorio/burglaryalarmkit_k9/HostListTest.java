/*
 * Walks through the host list screen, the add and edit form, and the delete confirmation as a user
 * would, and checks each step against the two preference files and the last SMS. Hosts are seeded
 * straight into preferences or added through the form, then read back through rebuilt screens.
 * Every test builds new screens from the stored state, so a result here shows what the app
 * persisted, not only what it displayed.
 */
package com.galrorio.burglaryalarmkit_k9;

import static com.galrorio.burglaryalarmkit_k9.AppDriver.click;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.lastSms;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.next;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.pref;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.rowText;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.start;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.storeHost;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.text;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HostListTest {

	private static ListView list(MainActivity main) {
		return (ListView) main.findViewById(R.id.lv_users);
	}

	/**
	 * pwd_btn is tapped as the form's submit after all three fields are set.
	 */
	private static void fill(AddHostUserActivity add, String name, String number, String password) {
		type(add.getWindow().getDecorView(), R.id.account_et, name);
		type(add.getWindow().getDecorView(), R.id.num_et, number);
		type(add.getWindow().getDecorView(), R.id.pwd_et, password);
		add.findViewById(R.id.pwd_btn).performClick();
	}

	/**
	 * Opens the form through its visible label, submits it and gives the delayed return 500 ms
	 * before taking the host list screen that the form started.
	 */
	private static MainActivity addHost(MainActivity main, String name, String number, String password) {
		AppDriver.clickText(main, "Add host");
		AddHostUserActivity add = next(main, AddHostUserActivity.class);
		fill(add, name, number, password);
		AppDriver.idle(500);
		return next(add, MainActivity.class);
	}

	@Test
	public void listShowsTheStoredHostsAndTheEditButtonOnceOneExists() {
		MainActivity main = start(MainActivity.class);
		// With no stored host, the list is empty and the edit button is hidden but still keeps its
		// place in the layout.
		assertEquals(0, list(main).getCount());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.edit_btn).getVisibility());
		storeHost("Home", "5550100", "1234");
		// The list is built when the screen is created, so the host stored above shows only on a
		// fresh start.
		main = start(MainActivity.class);
		assertEquals("Home", rowText(list(main), 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.edit_btn).getVisibility());
	}

	@Test
	public void addedHostIsStoredBoundBySmsAndListed() {
		MainActivity main = addHost(start(MainActivity.class), "Home", "5550100", "1234");
		assertEquals("5550100", pref("hostnum_pref", "Home"));
		assertEquals("1234", pref("hostpwd_pref", "Home"));
		// Binding goes to the host's own number as password, "L", number and "#": here 1234 + L +
		// 5550100 + #.
		assertEquals("5550100: 1234L5550100#", lastSms());
		assertEquals("Home", rowText(list(main), 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.edit_btn).getVisibility());

		// The second host is added from the returned screen and gets its own binding SMS, and both
		// hosts stay listed.
		main = addHost(main, "Shop", "5550111", "4321");
		assertEquals("5550111: 4321L5550111#", lastSms());
		assertEquals(2, list(main).getCount());
	}

	@Test
	public void addFormRefusesMissingFieldsBadPasswordAndStoredNameAndClearsFields() {
		storeHost("Home", "5550100", "1234");
		AddHostUserActivity add = start(AddHostUserActivity.class);
		String sent = lastSms();
		// Each form has exactly one fault, checked in order: empty name, a number made of a space,
		// a three-digit password, and a name already stored; each is paired by index with the
		// toast below.
		String[][] forms = {{"", "5550111", "4321"}, {"Cafe", " ", "4321"}, {"Cafe", "5550111", "432"}, {"Home", "5550111", "4321"}};
		int[] toasts = {R.string.error_no_hostname, R.string.error_no_num, R.string.error_no_pwd, R.string.hostname_exist};
		for (int i = 0; i < forms.length; i++) {
			fill(add, forms[i][0], forms[i][1], forms[i][2]);
			assertEquals(add.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
		// Only the seeded host remains in either file, no SMS went out, and even after 500 ms the
		// form has started no other screen.
		assertEquals("{Home=5550100}", AppDriver.prefs("hostnum_pref").toString());
		assertEquals("{Home=1234}", AppDriver.prefs("hostpwd_pref").toString());
		assertEquals(sent, lastSms());
		AppDriver.idle(500);
		assertNull(shadowOf(add).getNextStartedActivity());

		View form = add.getWindow().getDecorView();
		// Each pair is a clear icon and the field that it empties.
		int[][] clearers = {{R.id.accountclear_iv, R.id.account_et}, {R.id.numclear_iv, R.id.num_et}, {R.id.pwdclear_iv, R.id.pwd_et}};
		for (int[] clearer : clearers) {
			click(form, clearer[0]);
			assertEquals("", text(form, clearer[1]));
		}
	}

	@Test
	public void editButtonTogglesAndEditingRenamesTheHostButNotOntoAnotherStoredOne() {
		storeHost("Home", "5550100", "1234");
		MainActivity main = start(MainActivity.class);
		// Each tap flips the label, so three taps from "Edit" read OK, Edit, OK and leave edit
		// mode on for the row tap below.
		String[] labels = {"OK", "Edit", "OK"};
		for (String label : labels) {
			click(main.getWindow().getDecorView(), R.id.edit_btn);
			assertEquals(label, text(main.getWindow().getDecorView(), R.id.edit_btn));
		}
		list(main).performItemClick(null, 0, 0);
		AddHostUserActivity edit = next(main, AddHostUserActivity.class);
		View form = edit.getWindow().getDecorView();
		// In edit mode a row tap opens the form already filled with that host's stored values.
		assertEquals("Home 5550100 1234", text(form, R.id.account_et) + " " + text(form, R.id.num_et) + " " + text(form, R.id.pwd_et));
		storeHost("Cafe", "5550111", "4321");
		// Renaming onto another stored host is refused, and both entries stay as they were.
		fill(edit, "Cafe", "5550100", "1234");
		assertEquals(edit.getString(R.string.hostname_exist), ShadowToast.getTextOfLatestToast());
		// Copied into a TreeMap so the keys print in sorted order whatever the preference map's
		// order is.
		assertEquals("{Cafe=5550111, Home=5550100}", new TreeMap<>(AppDriver.prefs("hostnum_pref")).toString());
		fill(edit, "Shop", "5550100", "1234");
		// A rename moves both the number and the password to the new key and drops the old key
		// from both files.
		assertEquals("{Cafe=5550111, Shop=5550100}", new TreeMap<>(AppDriver.prefs("hostnum_pref")).toString());
		assertEquals("{Cafe=4321, Shop=1234}", new TreeMap<>(AppDriver.prefs("hostpwd_pref")).toString());
	}

	@Test
	public void longPressDeletesTheHostOnlyWhenConfirmed() {
		storeHost("Home", "5550100", "1234");
		MainActivity main = start(MainActivity.class);
		// Negative comes first: cancelling must keep the row, and only the later confirm removes
		// it.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			// Calls the long-press listener directly, because Robolectric performs no real long
			// press.
			list(main).getOnItemLongClickListener().onItemLongClick(list(main), null, 0, 0);
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(main.getString(R.string.delaccount), shadowOf(confirm).getTitle());
			confirm.getButton(button).performClick();
			// Zero millis runs the tasks already due on the looper, so the list has refreshed
			// before it is counted.
			AppDriver.idle(0);
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? 1 : 0, list(main).getCount());
		}
		assertEquals(0, list(main).getCount());
		assertEquals(0, AppDriver.prefs("hostnum_pref").size() + AppDriver.prefs("hostpwd_pref").size());
		// With the last host gone, the edit button is hidden again.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.edit_btn).getVisibility());
	}
}
