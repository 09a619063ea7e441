/*
 * Shared Robolectric helpers for the tests. ready and await poll app state while draining the main
 * looper, idle moves the looper's clock forward, and next reads the started-activity queue of a
 * given activity. Tests call ready first, so PlanManager reads the plan tables only after
 * AppInitTask has filled them.
 */
package com.quavetix.android.app.plan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quavetix.android.app.plan.common.PlanManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class PlanTestSupport {

	/** Waits for AppInitTask's database writes (last_time), then rereads the plans. */
	public static void ready() {
		// last_time reads "0" until the init task has stored it. PlanManager.init runs after the
		// poll even if await gave up and returned false.
		await(() -> !BeautyPlanApplication.getInstance().getParam("last_time").equals("0"));
		PlanManager.init();
	}

	/** Polls for up to 10 s, idling the main looper between checks and once after. */
	public static boolean await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// A time-out returns false instead of throwing, so callers that ignore the result
			// carry on after 10 s.
			if (System.currentTimeMillis() > end) return false;
			// Each idle runs callbacks that background work posted to the main thread, which the
			// condition may depend on.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		// This last idle delivers whatever the final background step posted, even when the
		// condition held on the first check.
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Runs the main looper's tasks due within ms. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The class name of the next screen that from started and no check has taken, or null. */
	public static String next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
