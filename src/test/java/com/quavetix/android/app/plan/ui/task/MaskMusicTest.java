/*
 * Exercises the mask step's countdown and music player under Robolectric without real media or a
 * real service bind. setUp fakes a running plan in the app's params and memory cache and registers
 * fake durations for the three songs and the end sound. It keeps the newest ShadowMediaPlayer in
 * player, hands the PlayAudio binder straight to bindService, and installs Songs as the media
 * store. Each test drives MaskActivity, MusicListActivity and MusicSelectActivity by clicks and
 * advances the clock with idle. It then reads the shadow player's data source, the activity's
 * fields and the cache. The last test checks where the song list comes from.
 */
package com.quavetix.android.app.plan.ui.task;

import static com.quavetix.android.app.plan.PlanTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.widget.*;

import com.j256.ormlite.dao.Dao;
import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.bean.Music;
import com.quavetix.android.app.plan.service.PlayAudio;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MaskMusicTest {
	BeautyPlanApplication app;
	/**
	 * Reassigned by the create listener on every new MediaPlayer, so assertions always see the
	 * latest player.
	 */
	ShadowMediaPlayer player;

	/** The media store with the songs a.mp3, b.mp3, c.mp3. */
	public static class Songs extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Selection, arguments and sort are ignored, so every query gets the same three rows.
		 * MatrixCursor requires each row to match the projection length, so p must name exactly
		 * three columns. The name goes in the first, an empty string in the second and the path in
		 * the third.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			// Since Java 8, "abc".split("") gives just "a", "b" and "c" with no leading empty
			// string.
			for (String n : "abc".split("")) c.addRow(new Object[] { n + ".mp3", "", path(n) });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	static String path(String n) { return "/sdcard/Music/" + n + ".mp3"; }

	/**
	 * The key under which setUp registers each song's media info, and the value that assertions
	 * compare the player's source against.
	 */
	static DataSource song(String n) { return DataSource.toDataSource(path(n)); }

	@Before
	public void setUp() {
		app = BeautyPlanApplication.getInstance();
		// a running plan as the app leaves it: plan 1, day 101, on its mask step (index 1)
		app.setParam("plan_now", "1");
		app.setMemCache("plan_day_now_temp", "101");
		app.setMemCache("plan_step_now", "1");
		// MediaInfo(60000, 0) gives each song a 60 s duration and no preparation delay, so
		// idle(61000) carries past the end of one song.
		for (String n : "abc".split("")) ShadowMediaPlayer.addMediaInfo(song(n), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The end sound lasts 3 s, so the idle(4000) in the first test passes its end.
		ShadowMediaPlayer.addMediaInfo(end(), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
		PlayAudio svc = Robolectric.setupService(PlayAudio.class);
		// Binding PlayAudio then returns the binder of this already set-up svc instead of starting
		// a service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayAudio.class), svc.onBind(null));
		// "media" is the media store's authority, so the app's media queries reach Songs.
		Robolectric.setupContentProvider(Songs.class, "media");
	}

	DataSource end() {
		// The raw resource id is looked up by name at run time, and the android.resource URI is
		// built from it.
		int id = app.getResources().getIdentifier("mianmosjd", "raw", app.getPackageName());
		return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id));
	}

	ActivityController<MaskActivity> mask() {
		// idle(0) runs after setup has returned the controller, and also when setup throws.
		try { return Robolectric.buildActivity(MaskActivity.class, new Intent(app, MaskActivity.class)).setup(); } finally { idle(0); }
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// followed only once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(type, i).setup().get();
		idle(0);
		return a;
	}

	/** Titles of the list rows from child "from" on, "+" when checked. */
	static String rows(ListView list, int from) {
		String s = "";
		// Only rows laid out as children are read, not the whole adapter. from skips leading
		// children that are not song rows. A row without checkBox1 never gets "+".
		for (int i = from; i < list.getChildCount(); i++) {
			CheckBox box = list.getChildAt(i).findViewById(R.id.checkBox1);
			s += ((TextView) list.getChildAt(i).findViewById(R.id.music_title)).getText() + (box != null && box.isChecked() ? "+ " : " ");
		}
		return s.trim();
	}

	@Test
	public void maskTimerCountsDownWithMusicAndHandsTheStepOn() {
		ArrayList<Music> songs = new ArrayList<Music>();
		for (String n : "abc".split("")) songs.add(new Music(n, path(n)));
		// A cached list is read ahead of saved rows and the media store (see the last test).
		app.setMemCache("music_list", songs);
		MaskActivity a = mask().get();
		assertEquals("美白", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// A fresh mask step starts the wheels at 15 min 0 s.
		assertEquals(15, a.minuteWheel.getCurrentItem());
		assertEquals(0, a.secondWheel.getCurrentItem());

		a.findViewById(R.id.playPauseButton).performClick();
		idle(0);
		assertEquals(song("a"), player.getDataSource());
		// prev from the first song wraps to the last (a to c). Two nexts then go c to a to b.
		a.findViewById(R.id.prevButton).performClick();
		assertEquals(song("c"), player.getDataSource());
		a.findViewById(R.id.nextButton).performClick();
		a.findViewById(R.id.nextButton).performClick();
		assertEquals(song("b"), player.getDataSource());

		a.timerButton.performClick();
		assertFalse(a.timerButton.isEnabled());
		// 61 s into 15:00 leaves 13:59, so the minute wheel shows 13. Song b's 60 s have ended by
		// then and c has started.
		idle(61000);
		assertEquals(13, a.minuteWheel.getCurrentItem());
		assertEquals(song("c"), player.getDataSource()); // b ended, play went on
		// Another 15 min passes the end of the countdown: the button changes its text, is enabled
		// again, and the end sound becomes the player's source.
		idle(15 * 60000);
		assertEquals("下一步", a.timerButton.getText().toString());
		assertTrue(a.timerButton.isEnabled());
		assertEquals(end(), player.getDataSource());
		// 4 s is longer than the 3 s end sound, so the service reaches Stopped.
		idle(4000);
		assertEquals(PlayAudio.State.Stopped, a.audioPlayer.mState);
		a.timerButton.performClick();
		assertTrue(a.isFinishing());
		// Finishing the step leaves "1" under plan_step_now_temp, the index setUp put in
		// plan_step_now.
		assertEquals("1", app.getMemCache("plan_step_now_temp"));

		a.findViewById(R.id.songs_list).performClick();
		next(a, MusicListActivity.class);
	}

	@Test
	public void countdownReadsMinutesAndSeconds() {
		MaskActivity a = mask().get();
		a.minuteWheel.setCurrentItem(0);
		a.secondWheel.setCurrentItem(0);
		// A 0:00 setting starts no timer: countDownTimer stays null and the button stays enabled.
		a.timerButton.performClick();
		assertNull(a.countDownTimer);
		assertTrue(a.timerButton.isEnabled());
		a.minuteWheel.setCurrentItem(2);
		a.secondWheel.setCurrentItem(30);
		a.timerButton.performClick();
		// 2 min 30 s is 2 × 60000 + 30 × 1000 = 150000 ms.
		assertEquals(150000, a.remainingMillis);
		// After 30 s, 120000 ms remain, which the wheels show as 2 and 0, and the timer has not
		// finished.
		idle(30000);
		assertEquals(2, a.minuteWheel.getCurrentItem());
		assertEquals(0, a.secondWheel.getCurrentItem());
		assertFalse(a.timerFinished);
	}

	@Test
	public void musicListSelectionAndSongChoice() throws Exception {
		Dao<Music, ?> dao = app.getHelper().getDao(Music.class);
		// Two saved rows make the list screen show a.mp3 and b.mp3 rather than the media store's
		// three.
		dao.create(new Music("a.mp3", path("a")));
		dao.create(new Music("b.mp3", path("b")));
		ActivityController<MaskActivity> mask = mask();
		mask.get().findViewById(R.id.songs_list).performClick();
		// The mask page is paused while the list is open, so the resume() below replays coming
		// back to it.
		mask.pause();
		MusicListActivity list = next(mask.get(), MusicListActivity.class);
		assertEquals("a.mp3 b.mp3", rows((ListView) list.findViewById(R.id.songs_list), 0));

		list.findViewById(R.id.bt_more).performClick();
		MusicSelectActivity select = next(list, MusicSelectActivity.class);
		// a and b start checked, and c does not. Child 0 is not a song row, yet clicking its
		// checkbox leaves all three checked.
		assertEquals("a.mp3+ b.mp3+ c.mp3", rows(select.listView, 1));
		select.listView.getChildAt(0).findViewById(R.id.checkBox1).performClick();
		assertEquals("a.mp3+ b.mp3+ c.mp3+", rows(select.listView, 1));
		select.findViewById(R.id.action_button).performClick();
		assertEquals(3, ((List<?>) app.getMemCache("music_list")).size());
		// The selection is in the cache at once, but the rows reach the database later, so countOf
		// is polled for up to 5 s.
		for (int i = 0; i < 50 && dao.countOf() < 3; i++) Thread.sleep(100);
		assertEquals(3, dao.countOf());

		list = next(select, MusicListActivity.class);
		assertEquals("a.mp3 b.mp3 c.mp3", rows(list.findViewById(R.id.songs_list), 0));
		// Clicking position 2 (c.mp3) finishes the list. Resuming the mask page then plays c.
		shadowOf((ListView) list.findViewById(R.id.songs_list)).performItemClick(2);
		assertTrue(list.isFinishing());
		mask.resume();
		idle(0);
		assertEquals(song("c"), player.getDataSource());
	}

	@Test
	public void pageOpenedOrClosedBeforeTheServiceConnects() {
		// A cached song index is used once: the page plays b (index 1) and removes the key.
		app.setMemCache("currentSongIndex", 1);
		mask();
		assertEquals(song("b"), player.getDataSource());
		assertNull(app.getMemCache("currentSongIndex"));
		// Only this second page is destroyed, so exactly one unbind is recorded.
		Robolectric.buildActivity(MaskActivity.class, new Intent(app, MaskActivity.class)).create().destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	String names() {
		// A new SongsManager is built on each call, so each call re-reads whichever source applies
		// now.
		return new SongsManager(app).getCurMusicList().stream().map(m -> m.music_name).collect(Collectors.joining(" "));
	}

	@Test
	public void musicListComesFromCacheElseSavedRowsElseMediaStore() throws Exception {
		// With nothing cached or saved, the names come from the media store. One saved row then
		// wins over the store, and a cached list wins over both.
		assertEquals("a.mp3 b.mp3 c.mp3", names());
		app.getHelper().getDao(Music.class).create(new Music("saved", path("b")));
		assertEquals("saved", names());
		app.setMemCache("music_list", new ArrayList<Music>(Arrays.asList(new Music("cached", ""))));
		assertEquals("cached", names());
	}
}
