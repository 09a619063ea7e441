/*
 * Tests the PlayAudio service, reached through its LocalBinder, with ShadowMediaPlayer told each
 * source's duration: 1000 ms for the bundled start_step sound and 5000 ms for the file. Screen
 * keeps what the service reports to it. Idle moves the main looper's clock so playback can reach
 * its end. The second test checks that destroying the service removes its call-state listener.
 */
package com.quavetix.android.app.plan.service;

import static com.quavetix.android.app.plan.PlanTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J22: the bound audio service plays, pauses and reports to the current screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayAudioTest {

	/** A screen that keeps what the service reports to it. */
	public static class Screen extends BaseFragmentActivity {
		/**
		 * The values the service passes to onServiceDo, in arrival order.
		 */
		final List<Integer> reports = new ArrayList<Integer>();

		@Override
		public void onServiceDo(int what) {
			reports.add(what);
		}
	}

	@Test
	public void playsPausesAndReports() {
		Application app = RuntimeEnvironment.getApplication();
		Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.start_step);
		String file = "/sdcard/Music/song.mp3";
		// MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay, so prepare
		// completes on the next idle.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new MediaInfo(5000, 0));
		PlayAudio audio = ((PlayAudio.LocalBinder) Robolectric.setupService(PlayAudio.class).onBind(null)).getService();
		// A created activity gives the service a current screen to report to.
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

		audio.playNextSong(app, sound);
		// idle(0) runs the zero-delay prepare, so playback starts.
		idle(0);
		assertEquals(PlayAudio.State.Playing, audio.mState);
		audio.processPlayPauseRequest();
		assertEquals(PlayAudio.State.Paused, audio.mState);
		// Paused time does not count. 2000 ms pass with no report, although the sound lasts only
		// 1000 ms.
		idle(2000);
		assertEquals(Arrays.asList(), screen.reports);
		audio.processPlayPauseRequest();
		assertEquals(PlayAudio.State.Playing, audio.mState);
		idle(1000);
		// After resuming, 1000 more ms reach the sound's end, and the screen receives 0.
		assertEquals(Arrays.asList(0), screen.reports);

		// a file, paused by an incoming call
		audio.playNextSong(file);
		idle(0);
		assertEquals(PlayAudio.State.Playing, audio.mState);
		// The ringing state reaches the service's phone listener without any idle: the state is
		// already Paused and 1 has been reported.
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		assertEquals(PlayAudio.State.Paused, audio.mState);
		assertEquals(Arrays.asList(0, 1), screen.reports);
		// 10000 ms is well past the file's 5000 ms. No new report arrives, so playback stayed
		// paused.
		idle(10000);
		assertEquals(Arrays.asList(0, 1), screen.reports);
	}

	@Test
	public void destroyedServiceStopsListeningToCalls() {
		Robolectric.buildService(PlayAudio.class).create().destroy();
		Object tm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
		// getListenersForFlags on the telephony shadow is called by reflection with
		// LISTEN_CALL_STATE. An empty result means no call listener stayed registered after
		// destroy.
		Iterable<?> listeners = ReflectionHelpers.callInstanceMethod(tm, "getListenersForFlags", ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
		assertFalse(listeners.iterator().hasNext());
	}
}
