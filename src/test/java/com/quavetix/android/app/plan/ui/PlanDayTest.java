/*
 * Runs one plan day through its timeline and step guide with a real PlayAudio service bound in.
 * Every raw sound is given a one-second length and its resource name is logged into played, so the
 * tests can assert the sound order while they advance time with idle. setUp marks plan 1 as
 * running on day 0, step 0. openDay then opens the timeline for a given day id and waits for its
 * step list to load. The tests cover playback and countdowns, the guide's pages and overlay, the
 * bounds of the previous and next buttons, and closing screens before the service connects.
 */
package com.quavetix.android.app.plan.ui;

import static com.quavetix.android.app.plan.PlanTestSupport.idle;
import static com.quavetix.android.app.plan.PlanTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.bean.PlanStep;
import com.quavetix.android.app.plan.common.AppManager;
import com.quavetix.android.app.plan.service.PlayAudio;
import com.quavetix.android.app.plan.ui.task.MaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One plan day: the timeline (J8), the step guide (J9) and the step rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlanDayTest {
	private BeautyPlanApplication app;
	/**
	 * Names of the sources the media player asked about, in order; a source with no raw resource
	 * is logged as null.
	 */
	private final List<String> played = new ArrayList<String>();

	@Before
	public void setUp() {
		app = BeautyPlanApplication.getInstance();
		// Closes any screens tracked from earlier tests so that the ones opened here start from a
		// clean stack.
		AppManager.getInstance().finishAllActivity();
		PlayAudio service = Robolectric.setupService(PlayAudio.class);
		// Binding to PlayAudio is answered with this service's binder, so the activities talk to a
		// real service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayAudio.class), service.onBind(null));
		// every raw sound lasts one second; the sounds played are logged in order
		final Map<DataSource, String> sounds = new HashMap<DataSource, String>();
		// Every field of R.raw is mapped from the source it plays to its name, so the provider
		// below can log names.
		for (Field f : R.raw.class.getFields()) sounds.put(sound(f.getName()), f.getName());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(sounds.get(source));
			// Sources not in the map get no media info.
			return sounds.containsKey(source) ? new MediaInfo(1000, 0) : null;
		});
		// plan 1 running, as PlanFragment.startPlan and PlanResetTask leave it
		app.setParam("plan_now", "1");
		app.setMemCache("plan_now", "1");
		app.setMemCache("plan_day_now", "0");
		app.setMemCache("plan_step_now", "0");
	}

	/**
	 * Builds an android.resource URI from the raw id, giving the key that the sounds map is filled
	 * with.
	 */
	private DataSource sound(String name) {
		int id = app.getResources().getIdentifier(name, "raw", app.getPackageName());
		return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id));
	}

	private String last() {
		// Throws if nothing has played yet, so tests call it only after a sound should have
		// started.
		return played.get(played.size() - 1);
	}

	private void waitStep(String step) throws InterruptedException {
		// The step index is saved off the main thread, so this polls it for up to 5 seconds (50 x
		// 100 ms) before asserting.
		for (int i = 0; i < 50 && !step.equals(app.getParam("plan_step_now")); i++) Thread.sleep(100);
		assertEquals(step, app.getParam("plan_step_now"));
	}

	/** The day's timeline as PlanDetailFragment's clock-in button opens it, its step list loaded. */
	private ActivityController<PlanTimeLineActivity> openDay(int dayId) throws InterruptedException {
		// The day id goes in the memory cache, where the timeline reads the day to show.
		app.setMemCache("plan_day_now_temp", Integer.toString(dayId));
		ActivityController<PlanTimeLineActivity> c = Robolectric.buildActivity(PlanTimeLineActivity.class,
				new Intent(app, PlanTimeLineActivity.class)).setup();
		ListView list = c.get().stepListFragment.getListView();
		// The step list loads in the background; this polls up to 50 times, sleeping 100 ms and
		// calling idle(0) each time until rows appear.
		for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(100);
			idle(0);
		}
		idle(0);
		return c;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void dayTimeline() throws Exception {
		ActivityController<PlanTimeLineActivity> c = openDay(101);
		PlanTimeLineActivity timeline = c.get();
		ListView list = timeline.stepListFragment.getListView();
		// Day 101 has three steps, and its second row shows the mask step.
		assertEquals(3, list.getAdapter().getCount());
		TextView row = (TextView) list.getChildAt(1).findViewById(R.id.tv_step_no);
		assertEquals("美白面膜", row.getText().toString());

		// play: start_step, then the step's audio, then the guide of the first step
		click(timeline, R.id.step_play);
		assertEquals("start_step", last());
		// Each sound lasts 1000 ms, so every idle(1000) moves playback on by one sound.
		idle(1000);
		assertEquals("step_audio_cleanse", last());
		idle(1000);
		Intent guide = shadowOf(timeline).getNextStartedActivity();
		assertEquals(PlanGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(21, ((PlanStep) guide.getSerializableExtra("STEP_ITEM")).id);
		// Opening the guide counts one guided play; stepCountdown shows that after two the guide
		// is skipped.
		assertEquals("1", app.getParam("plan_guide_num"));

		// the guide is closed: the timeline counts the step's 2 minutes down, then goes on
		c.pause();
		ActivityController<PlanGuideActivity> g = Robolectric.buildActivity(PlanGuideActivity.class, guide).setup();
		idle(1000);
		click(g.get(), R.id.headline_right_bt2);
		g.pause();
		c.resume();
		g.stop().destroy();
		// The first step lasts 2 minutes (120000 ms). After that the timeline moves on to the mask
		// step and plays its audio.
		idle(120000);
		assertEquals("step_audio_mask", last());
		// The mask step index is saved off the main thread, so it is polled before the mask screen
		// is checked.
		waitStep("1"); // the step the mask screen hands back
		idle(300);
		assertEquals(MaskActivity.class.getName(), next(timeline));

		// sound off: the cover shows mute and the next step starts silently
		click(timeline, R.id.step_music);
		assertEquals(R.drawable.ic_volume_mute,
				shadowOf(((ImageView) timeline.findViewById(R.id.step_cover)).getDrawable()).getCreatedFromResId());
		int count = played.size();
		click(timeline, R.id.step_next);
		// The count doesn't change: with sound off, a step starts with no media player request at
		// all.
		assertEquals(count, played.size());

		// next on the last step: the record screen, the open screens closed
		click(timeline, R.id.step_next);
		assertEquals(RecordActivity.class.getName(), next(timeline));
		// Reaching the record screen also finishes the timeline.
		assertTrue(timeline.isFinishing());
	}

	@Test
	public void secondLoadKeepsEarlierRows() throws Exception {
		PlanTimeLineActivity timeline = openDay(101).get();
		ListView list = timeline.stepListFragment.getListView();
		List<PlanStep> more = new ArrayList<PlanStep>();
		more.add((PlanStep) list.getItemAtPosition(2));
		// A second load finished with one step is appended to the three rows shown: 3 + 1 = 4.
		timeline.stepListFragment.onLoadFinished(null, more);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void stepGuide() throws Exception {
		ActivityController<PlanTimeLineActivity> c = openDay(101);
		// Tapping the first row opens the guide for that step.
		shadowOf(c.get().stepListFragment.getListView()).performItemClick(0);
		Intent intent = shadowOf(c.get()).getNextStartedActivity();
		c.pause();
		PlanGuideActivity guide = Robolectric.buildActivity(PlanGuideActivity.class, intent).setup().get();
		WebView web = (WebView) guide.findViewById(R.id.guide_webview);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The guide page is HTML loaded into the WebView; it names the cleanse step and its image
		// file.
		assertTrue(html.contains("洁面：") && html.contains("step_img_cleanse.jpg"));
		ImageView image = (ImageView) guide.overlayLayout.findViewById(R.id.overlay_img);
		assertEquals(R.drawable.step_img_cleanse, shadowOf(image.getDrawable()).getCreatedFromResId());
		idle(1000);
		assertEquals("step_audio_guide_cleanse", last());

		// a tap on the image shows the overlay, a tap on the overlay hides it
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "img"));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.VISIBLE, guide.overlayLayout.getVisibility());
		guide.overlayLayout.performClick();
		assertEquals(View.GONE, guide.overlayLayout.getVisibility());

		// next: the mask step, with its guide and the mask screen; previous: back to the first
		click(guide, R.id.plan_play_next);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("面膜："));
		assertEquals("step_audio_guide_mask", last());
		// Moving onto the mask step in the guide also opens the mask screen.
		assertEquals(MaskActivity.class.getName(), next(guide));
		click(guide, R.id.plan_play_prev);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("洁面："));
		assertEquals("step_audio_guide_cleanse", last());

		// closed on the mask step: the timeline resumes past it, on the last step's 1 minute
		click(guide, R.id.plan_play_next);
		assertEquals(MaskActivity.class.getName(), next(guide));
		// Closing the guide on the mask step hands the step after it back to the timeline.
		click(guide, R.id.headline_right_bt2);
		assertTrue(guide.isFinishing());
		c.resume();
		// The last step of day 101 lasts 1 minute (60000 ms), after which the record screen opens.
		idle(60000);
		assertEquals(RecordActivity.class.getName(), next(c.get()));
	}

	@Test
	public void pausedBeforeTheServiceConnects() throws Exception {
		// the timeline and the guide are left before the bind callback runs
		app.setMemCache("plan_day_now_temp", "101");
		PlanTimeLineActivity timeline = Robolectric.buildActivity(PlanTimeLineActivity.class,
				new Intent(app, PlanTimeLineActivity.class)).create().start().resume().pause().get();
		// planSteps must already hold the day's steps right after create, as this reads the first
		// one.
		Intent intent = new Intent(app, PlanGuideActivity.class).putExtra("STEP_ITEM", timeline.planSteps.get(0));
		Robolectric.buildActivity(PlanGuideActivity.class, intent).create().start().resume().pause();
	}

	@Test
	public void stepNavigationBounds() throws Exception {
		// timeline: previous on the first step stays there, next on the last opens the record
		PlanTimeLineActivity timeline = openDay(102).get();
		// Previous on the first step stays there and replays its audio.
		click(timeline, R.id.step_prev);
		assertEquals("step_audio_cleanse", last());
		click(timeline, R.id.step_next);
		assertEquals("step_audio_toner", last());
		click(timeline, R.id.step_prev);
		assertEquals("step_audio_cleanse", last());
		click(timeline, R.id.step_next);
		click(timeline, R.id.step_next);
		assertEquals("step_audio_cream", last());
		// Reaching the last step opens nothing; only the next press after it opens the record
		// screen.
		assertNull(next(timeline));
		click(timeline, R.id.step_next);
		assertEquals(RecordActivity.class.getName(), next(timeline));

		// guide: the same bounds
		Intent first = new Intent(app, PlanGuideActivity.class).putExtra("STEP_ITEM", timeline.planSteps.get(0));
		PlanGuideActivity guide = Robolectric.buildActivity(PlanGuideActivity.class, first).setup().get();
		// Lets the first guide audio play before the buttons are pressed.
		idle(1000);
		click(guide, R.id.plan_play_prev);
		assertEquals("step_audio_guide_cleanse", last());
		click(guide, R.id.plan_play_next);
		click(guide, R.id.plan_play_next);
		assertEquals("step_audio_guide_cream", last());
		assertNull(next(guide));
		click(guide, R.id.plan_play_next);
		assertEquals(RecordActivity.class.getName(), next(guide));
	}

	@Test
	public void stepCountdown() throws Exception {
		// after two guided plays the guide stays shut: the step's audio and countdown start at once
		app.setParam("plan_guide_num", "2");
		PlanTimeLineActivity timeline = openDay(102).get();
		click(timeline, R.id.step_play);
		// The first second is the start sound; the step's audio follows it.
		idle(1000);
		assertEquals("step_audio_cleanse", last());
		// 2 minutes for the first step, 1 for the second
		idle(119500);
		assertEquals("step_audio_cleanse", last());
		idle(500);
		assertEquals("step_audio_toner", last());
		// The second step lasts 60000 ms, checked the same way 500 ms before and at its end.
		idle(59500);
		assertEquals("step_audio_toner", last());
		idle(500);
		assertEquals("step_audio_cream", last());
		// The countdown stops on the last step without opening the record screen, and the guide
		// count stays at 2.
		assertNull(next(timeline));
		assertEquals("2", app.getParam("plan_guide_num"));
	}
}
