/*
 * Tests the record screen that ends a plan day, using StubServer and a Media content provider
 * registered as the media store. Opening the screen for a day uploads the day's step, saves a day
 * log, resets the step and plays the finish sound. The tests then cover the emoji choice, the
 * camera and gallery photos, clearing, sharing, and saving a note that leads back to the main
 * screen's document tab. Photo results reach the screen through pick(), which taps the photo,
 * chooses a dialog item and hands back an OK result to the activity that was started. Other tests
 * cover photos that fail, a close before the audio service connects, and the plan's last day.
 */
package com.quavetix.android.app.plan.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.j256.ormlite.dao.Dao;
import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.bean.*;
import com.quavetix.android.app.plan.service.PlayAudio;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.time.Duration;
import java.util.*;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
	/**
	 * The application whose params and memory cache the record screen reads and updates.
	 */
	BeautyPlanApplication app;
	/**
	 * The shadow of the most recently created media player, set by the create listener in setUp.
	 */
	ShadowMediaPlayer player;

	/** The media store: scans nothing, keeps a camera photo as /sdcard/DCIM/7.jpg; knows no file of image 8. */
	public static class Media extends ContentProvider {
		/**
		 * Used by Robolectric.setupContentProvider under the authority "media". Every insert
		 * answers with the row id 7.
		 */
		public boolean onCreate() { return true; }
		public Bundle call(String m, String arg, Bundle extras) { return new Bundle(); }
		public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "7"); }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			// Any URI whose last segment isn't 8 returns one row holding the camera photo's path;
			// id 8 returns an empty cursor.
			if (!u.getLastPathSegment().equals("8")) c.addRow(new Object[] { "/sdcard/DCIM/7.jpg" });
			return c;
		}
		public String getType(Uri u) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.clearPosts();
		OnekeyShare.last = null;
		app = BeautyPlanApplication.getInstance();
		app.setParam("plan_now", "1");
		// The running plan is left on step 2, so tests can check that recording a day resets it to
		// 0.
		app.setParam("plan_step_now", "2");
		app.setMemCache("is_checkup", false);
		// The finish sound is given a 3-second length so the media player can load it.
		ShadowMediaPlayer.addMediaInfo(sound("finish_plan"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Keeps the shadow of each new media player so a test can read what it was asked to play.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
		PlayAudio svc = Robolectric.setupService(PlayAudio.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayAudio.class), svc.onBind(null));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, "media");
		// Writes to image 7 succeed into memory, so copying the camera photo into the media store
		// works; photosThatFail replaces this to make it throw.
		shadowOf(app.getContentResolver()).registerOutputStream(
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), new ByteArrayOutputStream());
	}

	DataSource sound(String name) {
		int id = app.getResources().getIdentifier(name, "raw", app.getPackageName());
		return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id));
	}

	/** Opens the record screen as the timeline's last step does for the given day. */
	RecordActivity record(String dayId) {
		// The day id goes in the memory cache, as the timeline leaves it, before the screen is
		// built.
		app.setMemCache("plan_day_now_temp", dayId);
		RecordActivity a = Robolectric.buildActivity(RecordActivity.class, new Intent(app, RecordActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static Map<String, String> post() throws InterruptedException {
		// The upload runs off the main thread: this waits up to 5 seconds for it and then demands
		// exactly one post.
		for (int i = 0; i < 50 && StubServer.posts().isEmpty(); i++) Thread.sleep(100);
		assertEquals(1, StubServer.posts().size());
		return StubServer.posts().get(0);
	}

	static File picture(String path) throws Exception {
		File f = new File(path);
		// Parent folders are made first, since the camera folder under external storage may not
		// exist yet.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	static void pick(RecordActivity a, int item, Intent result) {
		a.findViewById(R.id.record_plan_photo).performClick();
		// Item 0 is used for the camera and item 1 for the gallery; the result goes back to the
		// intent the dialog choice started.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, result);
	}

	@Test
	public void recordADay() throws Exception {
		RecordActivity a = record("101");
		// Day 101 with the plan on step 2 posts step "3".
		assertEquals("3", post().get("step"));
		assertEquals("101", app.getParam("plan_day_now"));
		assertEquals("0", app.getParam("plan_step_now"));
		assertEquals(1, app.getHelper().getDao(PlanDayLog.class).queryForAll().get(0).day_order);
		// After one second the finish sound has been given to the media player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(sound("finish_plan"), player.getDataSource());

		a.findViewById(R.id.record_plan_state_emoji2).performClick();
		a.findViewById(R.id.record_plan_state_emoji4).performClick();
		// Choosing one emoji clears the one chosen before.
		assertFalse(a.findViewById(R.id.record_plan_state_emoji2).isSelected());
		assertTrue(a.findViewById(R.id.record_plan_state_emoji4).isSelected());
		a.findViewById(R.id.record_plan_state_emoji4).performClick();
		// Tapping the chosen emoji again clears it, so no emoji is chosen.
		assertFalse(a.findViewById(R.id.record_plan_state_emoji4).isSelected());
		a.findViewById(R.id.record_plan_state_emoji1).performClick();
		ImageView photo = a.findViewById(R.id.record_plan_photo);
		// The camera writes to PlanPhotos/tmp.jpg. After the photo is taken, the screen keeps the
		// media store's path for it and deletes the temporary file.
		File camera = picture(Environment.getExternalStorageDirectory() + "/PlanPhotos/tmp.jpg");
		// The camera result carries no intent data, so the photo is read from the temporary file.
		pick(a, 0, null);
		assertTrue(photo.getDrawable() instanceof BitmapDrawable);
		assertEquals("/sdcard/DCIM/7.jpg", a.imagePath);
		assertFalse(camera.exists());

		// Entering the record clears the note, the emoji, the photo and the path, ready for
		// another entry.
		a.findViewById(R.id.beauty_plan_enter).performClick();
		assertEquals("", a.noteEdit.getText().toString());
		assertFalse(a.findViewById(R.id.record_plan_state_emoji1).isSelected());
		assertFalse(photo.getDrawable() instanceof BitmapDrawable);
		assertEquals("", a.imagePath);

		File gallery = picture(app.getCacheDir() + "/face.jpg");
		// A gallery file URI keeps the file's own path as the image path.
		pick(a, 1, new Intent().setData(Uri.fromFile(gallery)));
		assertTrue(photo.getDrawable() instanceof BitmapDrawable);
		assertEquals(gallery.getPath(), a.imagePath);
		a.noteEdit.setText("smooth");
		a.findViewById(R.id.record_plan_share_button).performClick();
		assertEquals("smooth", OnekeyShare.last.text);
		assertEquals(gallery.getPath(), OnekeyShare.last.imagePath);

		// Back finishes the screen and saves the note and photo as a document in the background,
		// which is polled for up to 5 seconds below.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		Dao<PlanDocument, Integer> docs = app.getHelper().getDao(PlanDocument.class);
		for (int i = 0; i < 50 && docs.countOf() == 0; i++) Thread.sleep(100);
		PlanDocument doc = docs.queryForAll().get(0);
		assertEquals("smooth", doc.content);
		assertEquals(gallery.getPath(), doc.img_path);
		assertEquals(101, doc.plan_day_id);
		// time_id is in seconds and must lie within 60 of now.
		assertEquals(System.currentTimeMillis() / 1000, doc.time_id, 60);
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals("doc", main.getStringExtra(MainActivity.EXTRA_MESSAGE));
		// The message "doc" opens the main screen on tab 1.
		MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals(1, ((ViewPager) m.findViewById(R.id.vp_pager)).getCurrentItem());
	}

	@Test
	public void photosThatFail() throws Exception {
		RecordActivity a = record("101");
		// Waits for the day's upload so that it doesn't run alongside the photo picks.
		post();
		ImageView photo = a.findViewById(R.id.record_plan_photo);
		// a gallery image the media store has no file for: shown, no path kept
		Uri noFile = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8");
		shadowOf(app.getContentResolver()).registerInputStream(noFile,
				new FileInputStream(picture(app.getCacheDir() + "/face.jpg")));
		// Image 8 can be read as a stream, but the media store returns no row for it, so the photo
		// is shown and imagePath is left null.
		pick(a, 1, new Intent().setData(noFile));
		assertNull(a.imagePath);
		// a gallery image that cannot be opened: the shown photo stays
		pick(a, 1, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"))));
		assertFalse(((BitmapDrawable) photo.getDrawable()).getBitmap().isRecycled());
		// the media store cannot take the camera photo: no path kept
		shadowOf(app.getContentResolver()).registerOutputStreamSupplier(
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), () -> { throw new IllegalStateException(); });
		picture(Environment.getExternalStorageDirectory() + "/PlanPhotos/tmp.jpg");
		pick(a, 0, null);
		// Opening the output stream for image 7 now throws, so the camera photo can't be stored
		// and the path falls back to "".
		assertEquals("", a.imagePath);
	}

	@Test
	public void closedBeforeTheServiceConnects() throws Exception {
		app.setMemCache("plan_day_now_temp", "101");
		// closed before the bind callback runs; the day's upload still goes out
		Robolectric.buildActivity(RecordActivity.class).create().start().resume().pause().stop().destroy();
		post();
	}

	@Test
	public void lastDayEndsThePlan() throws Exception {
		// plan 1's menu [3,2,2,1] counts 8 days: day 108 (day_order 8) is the last
		record("108");
		assertEquals("4", post().get("step"));
		assertNotEquals("0", app.getParam("plan_end"));
	}
}
