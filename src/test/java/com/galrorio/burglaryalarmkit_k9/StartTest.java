/*
 * Checks LoginActivity's timed hand-off: nothing starts by 1400 ms and MainActivity starts by 1500
 * ms. With open_pwd set to "true", PassWordInputActivity starts instead, with input_tyupe 4.
 */
package com.galrorio.burglaryalarmkit_k9;

import static com.galrorio.burglaryalarmkit_k9.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galrorio.burglaryalarmkit_k9.util.PreferrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startOpensHostListAfterOneAndAHalfSecondsOrPinCheckWhenPinIsOn() {
		LoginActivity login = AppDriver.start(LoginActivity.class);
		assertNotNull(login.findViewById(R.id.rl_bg).getBackground());
		// Waiting 1400 ms and then 100 ms more places the hand-off between those two moments.
		idle(1400);
		assertNull(shadowOf(login).getNextStartedActivity());
		idle(100);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// The preference must be saved before the second start so that the new activity sees it.
		PreferrenceUtil.savePreference(login, "gsmsoscall_pref", "open_pwd", "true");
		login = AppDriver.start(LoginActivity.class);
		idle(1500);
		Intent pinCheck = shadowOf(login).getNextStartedActivity();
		assertEquals(PassWordInputActivity.class.getName(), pinCheck.getComponent().getClassName());
		assertEquals(4, pinCheck.getIntExtra("input_tyupe", -1));
	}
}
