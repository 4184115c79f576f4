/*
 * Drives the four-key PIN pad in each of its roles: setting a PIN twice to turn it on, entering
 * the stored PIN to turn it off, checking it at launch, and refusing wrong or mismatched entries.
 * The PIN state lives in "gsmsoscall_pref" under open_pwd and pwd_num. Tests seed it with pinOn or
 * read it back with pref. The pad's role comes from the "input_tyupe" extra that the settings
 * screen puts on the intent.
 */
package com.galrorio.burglaryalarmkit_k9;

import static com.galrorio.burglaryalarmkit_k9.AppDriver.click;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.next;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.pref;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.start;
import static com.galrorio.burglaryalarmkit_k9.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

	/**
	 * Indexed by digit, so KEYS[3] is the key for 3.
	 */
	private static final int[] KEYS = {R.id.input0_tv, R.id.input1_tv, R.id.input2_tv, R.id.input3_tv, R.id.input4_tv,
			R.id.input5_tv, R.id.input6_tv, R.id.input7_tv, R.id.input8_tv, R.id.input9_tv};

	/** Taps the pad's keys: a digit, or "<" for the delete key. */
	private static void tap(Activity pad, String keys) {
		for (char key : keys.toCharArray()) {
			// key - '0' turns a digit character into its index; any character other than a digit
			// or '<' would fall outside the array.
			click(pad.getWindow().getDecorView(), key == '<' ? R.id.inputback_tv : KEYS[key - '0']);
		}
	}

	/**
	 * Joins the four mark views; "" means the pad is cleared.
	 */
	private static String stars(Activity pad) {
		View screen = pad.getWindow().getDecorView();
		return text(screen, R.id.pwd1_tv) + text(screen, R.id.pwd2_tv) + text(screen, R.id.pwd3_tv) + text(screen, R.id.pwd4_tv);
	}

	/**
	 * Seeds the PIN as on, with 1357 as the stored value.
	 */
	private static void pinOn() {
		PreferrenceUtil.savePreference(RuntimeEnvironment.getApplication(), "gsmsoscall_pref", "open_pwd", "true");
		PreferrenceUtil.savePreference(RuntimeEnvironment.getApplication(), "gsmsoscall_pref", "pwd_num", "1357");
	}

	private static void assertMarks(Activity settings, int open, int closed) {
		assertEquals(open, settings.findViewById(R.id.open_iv).getVisibility());
		assertEquals(closed, settings.findViewById(R.id.close_iv).getVisibility());
	}

	/** Taps a row of the PIN setting and checks which kind of PIN pad it opened. */
	private static PassWordInputActivity openPad(PassWordActivity settings, int row, int inputType) {
		click(settings.getWindow().getDecorView(), row);
		PassWordInputActivity pad = next(settings, PassWordInputActivity.class);
		// -1 marks a missing extra; these tests expect 5 for turning on and 3 for turning off.
		assertEquals(inputType, pad.getIntent().getIntExtra("input_tyupe", -1));
		return pad;
	}

	@Test
	public void pinEnteredTwiceTurnsThePinOn() {
		PassWordActivity settings = start(PassWordActivity.class);
		assertMarks(settings, View.INVISIBLE, View.VISIBLE);
		PassWordInputActivity pad = openPad(settings, R.id.pwdo_rel, 5);
		// The first four digits switch the title to the repeat prompt and clear the marks.
		tap(pad, "1357");
		assertEquals(pad.getString(R.string.inputpasswordagain), text(pad.getWindow().getDecorView(), R.id.pwdtitle_tv));
		assertEquals("", stars(pad));
		// A matching second entry stores the PIN, turns it on and returns to the settings screen.
		tap(pad, "1357");
		assertEquals("true", pref("gsmsoscall_pref", "open_pwd"));
		assertEquals("1357", pref("gsmsoscall_pref", "pwd_num"));
		assertMarks(next(pad, PassWordActivity.class), View.VISIBLE, View.INVISIBLE);
	}

	@Test
	public void storedPinTurnsThePinOff() {
		pinOn();
		PassWordActivity settings = start(PassWordActivity.class);
		assertMarks(settings, View.VISIBLE, View.INVISIBLE);
		PassWordInputActivity pad = openPad(settings, R.id.pwdc_rel, 3);
		tap(pad, "1357");
		assertEquals("false", pref("gsmsoscall_pref", "open_pwd"));
		assertMarks(next(pad, PassWordActivity.class), View.INVISIBLE, View.VISIBLE);
	}

	@Test
	public void pinCheckAtStartOpensTheHostList() {
		pinOn();
		LoginActivity login = start(LoginActivity.class);
		// The launch screen opens the pad only after a delay, hence 1.5 s of looper time.
		AppDriver.idle(1500);
		PassWordInputActivity pad = next(login, PassWordInputActivity.class);
		// The back button is hidden, so the launch check cannot be skipped.
		assertEquals(View.INVISIBLE, pad.findViewById(R.id.back_btn).getVisibility());
		// Delete on an empty pad does nothing, and "13" then gives two marks.
		tap(pad, "<13");
		assertEquals("**", stars(pad));
		// 9 adds a third mark and delete takes it off again.
		tap(pad, "9<");
		assertEquals("**", stars(pad));
		tap(pad, "57");
		// 1357 is now complete and matches, so the host list opens.
		next(pad, MainActivity.class);
		tap(pad, "9");
		// After a match the pad keeps its four marks and takes no fifth digit.
		assertEquals("****", stars(pad));
	}

	@Test
	public void wrongPinsAndTwoDifferentPinsAreRefusedAndCleared() {
		PassWordInputActivity pad = start(PassWordInputActivity.class);
		// No extra is given; the first four digits are taken as the entry and the next four as the
		// repeat, and the mismatch restarts the setting with the first prompt.
		tap(pad, "13572468");
		assertEquals(pad.getString(R.string.passwordnotright), ShadowToast.getTextOfLatestToast());
		assertEquals(pad.getString(R.string.inputpassword), text(pad.getWindow().getDecorView(), R.id.pwdtitle_tv));
		tap(pad, "2468");
		// Even a single four-digit entry after the restart moves on to the repeat prompt without
		// storing anything.
		assertEquals(pad.getString(R.string.inputpasswordagain), text(pad.getWindow().getDecorView(), R.id.pwdtitle_tv));
		assertEquals("", pref("gsmsoscall_pref", "pwd_num"));

		pinOn();
		for (int type : new int[] {3, 4}) {
			// Cleared so that the toast read below comes from this round.
			ShadowToast.reset();
			pad = AppDriver.startWith(PassWordInputActivity.class, "input_tyupe", type);
			// A wrong PIN in either role shows a toast, clears the marks, opens nothing and leaves
			// the PIN on.
			tap(pad, "1358");
			assertEquals(pad.getString(R.string.passwordnotright), ShadowToast.getTextOfLatestToast());
			assertEquals("", stars(pad));
			assertNull(shadowOf(pad).getNextStartedActivity());
		}
		assertEquals("true", pref("gsmsoscall_pref", "open_pwd"));
	}
}
