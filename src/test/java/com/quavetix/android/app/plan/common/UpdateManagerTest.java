/*
 * Drives UpdateManager's version check against StubServer, with setUp making the server report a
 * version above the app's. The first test goes from the settings button through the offer and the
 * download to the install intent, with external storage mounted. The second starts from
 * MainActivity's own check and sees the download fail without storage. It then covers the
 * same-version and server-down results, where dialogs appear only for manual checks; these are
 * counted through ShadowDialog's list of every shown dialog.
 */
package com.quavetix.android.app.plan.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.PlanTestSupport;
import com.quavetix.android.app.plan.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.setVersion(null); // 2 (version.properties); the app is 1
	}

	static MainActivity main(boolean checkAtStart, String tab) {
		// true makes the created MainActivity run the check itself. false leaves checking to the
		// test.
		BeautyPlanApplication.getInstance().setMemCache("is_checkup", checkAtStart); // as StartActivity leaves it
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_MESSAGE, tab)).setup().get();
	}

	static String latestMessage() {
		// String.valueOf turns a null message into "null", so a mismatch shows in the assertion
		// rather than as a NullPointerException.
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	static Dialog confirm() throws InterruptedException {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A condition that is already true makes await idle the main looper exactly once, enough
		// for the dialog the click opened to become the latest.
		PlanTestSupport.await(() -> true);
		return ShadowDialog.getLatestDialog();
	}

	static void check(MainActivity activity, boolean manual) throws InterruptedException {
		UpdateManager.newInstance().checkAppUpdate(activity, manual);
		// The check runs on a VersionCheckThread. Once no live thread is of that class, its result
		// has been posted, and await's final idle shows the dialog.
		PlanTestSupport.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof VersionCheckThread));
	}

	@Test
	public void settingsButtonDownloadsAndInstalls() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = main(false, "setting");
		activity.findViewById(R.id.setting_btn2).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		assertTrue(checking.isShowing());
		// A manual check first shows a checking dialog. The result dialog replaces it, and the
		// checking dialog must then be closed.
		PlanTestSupport.await(() -> ShadowDialog.getLatestDialog() != checking);
		assertFalse(checking.isShowing());
		assertEquals("发现新版本，是否立即更新？", latestMessage());

		Dialog download = confirm();
		// The download runs in the background, and the install intent appears only when it ends.
		PlanTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		// The APK file name carries the version the server reports, 2.
		File apk = new File(Environment.getExternalStorageDirectory(), "PlanApp/Update/PlanApp_2.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		// Comparing every byte with the served file proves the whole download was written.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/PlanApp.apk").toPath()), Files.readAllBytes(apk.toPath()));
		// The download dialog's first child is read as its ProgressBar. At least 99 is required,
		// not exactly 100.
		assertTrue(((ProgressBar) ((ViewGroup) shadowOf((AlertDialog) download).getView()).getChildAt(0)).getProgress() >= 99);
		assertFalse(download.isShowing());
	}

	@Test
	public void automaticCheckAndResultBranches() throws Exception {
		// at MainActivity's start: the offer; without an SD card the download ends in a toast
		MainActivity activity = main(true, null);
		PlanTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("发现新版本，是否立即更新？", latestMessage());
		Dialog download = confirm();
		PlanTestSupport.await(() -> !download.isShowing());
		// Without storage the app shows a toast and starts no install activity.
		assertEquals("无法下载安装文件，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// same version: "newest" only when manual
		StubServer.setVersion(1);
		check(activity, true);
		assertEquals("您当前已经是最新版本", latestMessage());
		check(activity, false);
		// Offer and download make two dialogs. The manual check adds its checking dialog and the
		// result, making four. The automatic check at the same version adds none, so the count
		// stays at four.
		assertEquals(4, ShadowDialog.getShownDialogs().size());

		// server down: "no version info" only when manual
		StubServer.stop();
		check(activity, true);
		assertEquals("无法获取版本更新信息", latestMessage());
		check(activity, false);
		// The manual check again adds its checking and result dialogs, making six. The automatic
		// one adds nothing.
		assertEquals(6, ShadowDialog.getShownDialogs().size());
	}
}
