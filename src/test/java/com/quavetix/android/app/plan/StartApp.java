/*
 * Boots the app the way a launcher would. It resolves the package's MAIN/LAUNCHER activity through
 * the package manager and runs it. It then advances the main looper 2.5 s of virtual time so the
 * splash screen can hand off, builds the activity the splash started, and prints that screen's
 * visible text. The test only prints output and asserts nothing.
 */
package com.quavetix.android.app.plan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.StubServer;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric with the
 * server stand-in running, lets the splash finish and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher is resolved from the manifest rather than named here, so this follows
		// whichever activity is declared there. A null info throws on the next line.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(start, launcher).setup().get();
		// 2500 ms of looper time must cover the splash delay. If the splash has started nothing by
		// then, next is null and the class lookup below throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// The splash's own intent is reused, so the next screen receives its extras.
		Activity screen = Robolectric.buildActivity(nextClass, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder out = new StringBuilder("Screen: " + nextClass.getSimpleName() + "\n");
		texts(screen.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	/**
	 * Depth-first walk that stops at any view that is not VISIBLE, so INVISIBLE or GONE subtrees
	 * add nothing. Each TextView with non-empty text, including subclasses such as buttons, adds
	 * one indented line.
	 */
	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
