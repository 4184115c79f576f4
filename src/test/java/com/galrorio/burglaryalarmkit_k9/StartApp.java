/*
 * Plays the launcher's role under Robolectric: it resolves the package's launch intent, builds
 * that activity, advances the main looper, then builds whichever activity the first one started
 * and renders it to a PNG.
 */
package com.galrorio.burglaryalarmkit_k9;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the launcher's part and no more. It starts the app's launcher activity as
 * Android would, lets 1.5 s pass and prints which screen came up next, with a PNG of it in
 * target/. Run by `mvn -B test -Dtest=StartApp`; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent names its activity only by class name, so Class.forName turns it into
		// a class that buildActivity can drive through setup().
		Activity first = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + first.getClass().getSimpleName());
		// The paused main looper runs delayed messages only when advanced. If the hand-off takes
		// longer than 1500 ms, next is null and the build below throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(first).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("After 1.5 s: " + screen.getClass().getSimpleName() + " " + next.getExtras());
		View window = screen.getWindow().getDecorView();
		// The width and height come from the layout that setup() performed. A zero size would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must already exist there.
		try (FileOutputStream png = new FileOutputStream("target/" + screen.getClass().getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Picture: target/" + screen.getClass().getSimpleName() + ".png");
	}
}
