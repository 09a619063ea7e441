/*
 * Exercises MainActivity's archive tab and the record screen it opens, against the real database
 * through ORMLite DAOs. setUp waits for init, keeps the main screen on its tabs and takes the
 * PlanDocument DAO. Each test inserts records and sets plan_now before opening the tab, so the tab
 * sees them when it is built. The second test rewrites plan 4's params JSON, so its menu [2,0,3]
 * decides how many records each day group takes.
 */
package com.quavetix.android.app.plan.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.PlanTestSupport;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.bean.Plan;
import com.quavetix.android.app.plan.bean.PlanDocument;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.ui.MainActivity;
import com.quavetix.android.app.plan.ui.PlanDocDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** J13: the archive tab and a record's detail; the grouping of records by the plan's menu. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
	private BeautyPlanApplication app;
	private Dao<PlanDocument, Integer> docs;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		PlanTestSupport.ready();
		app = BeautyPlanApplication.getInstance();
		// false means no update check runs when MainActivity starts.
		app.setMemCache("is_checkup", false);
		app.setMemCache("show_main_plan_menu", "1"); // stay on the tabs
		docs = app.getHelper().getDao(PlanDocument.class);
	}

	private ExpandableListView openArchive() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// rb_info selects the archive tab. The idle lets the tab's content attach before the list
		// is looked up.
		main.findViewById(R.id.rb_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ExpandableListView) main.findViewById(R.id.expandable_doc_list);
	}

	private String tip() {
		// The tip is the data of the last loadDataWithBaseURL call on the web view.
		return shadowOf((WebView) main.findViewById(R.id.webview_plan_tip)).getLastLoadDataWithBaseURL().data;
	}

	private static int icon(View row, int id) {
		// Returns the resource id the drawable was created from, so icons compare directly with
		// R.drawable ids.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void archiveListsRecordsAndOpensOne() throws Exception {
		File photo = new File(app.getFilesDir(), "day1.jpg");
		// A real image is copied from a bundled drawable, so the row and the detail screen can
		// decode a bitmap from the stored path.
		Files.copy(app.getResources().openRawResource(R.drawable.doc_img_default), photo.toPath());
		docs.create(new PlanDocument(1, 1500000000, photo.getAbsolutePath(), "皮肤变亮了", 101));
		// A record with no photo path. Its row is expected to show ic_bg_waiting.
		docs.create(new PlanDocument(1, 1500090000, null, "坚持", 102));
		app.setParam("plan_now", "1"); // 美白, menu [3,2,2,1]

		ExpandableListView list = openArchive();
		assertTrue(tip().contains("美白：") && tip().contains("白皙的肌肤在向您招手哦"));
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Group 0, child 0 is the first record, shown as the first day. A null convertView makes
		// the adapter build a fresh row.
		View first = adapter.getChildView(0, 0, false, null, list);
		assertEquals("第一天", text(first.findViewById(R.id.tv_plan_doc_date)));
		assertEquals(new SimpleDateFormat("MM.dd HH:mm").format(new Date(1500000000000L)),
				text(first.findViewById(R.id.tv_plan_doc_upload_time)));
		assertNotNull(((BitmapDrawable) ((ImageView) first.findViewById(R.id.img_doc_item)).getDrawable()).getBitmap());
		assertEquals(R.drawable.ic_bg_waiting, icon(adapter.getChildView(0, 1, false, null, list), R.id.img_doc_item));
		// The second group holds no record, and its first row shows ic_lock_open.
		assertEquals(R.drawable.ic_lock_open, icon(adapter.getChildView(1, 0, false, null, list), R.id.img_lock));

		// The click goes through the list's flat position for child (0,0), as a real tap would, so
		// the list's child-click handling starts the detail screen.
		list.performItemClick(first, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		// The captured intent is replayed into PlanDocDetailActivity, carrying whatever identifies
		// the tapped record.
		PlanDocDetailActivity record = Robolectric.buildActivity(PlanDocDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("皮肤变亮了", text(record.findViewById(R.id.doc_content)));
		assertEquals(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(1500000000000L)),
				text(record.findViewById(R.id.doc_date)));
		ImageView image = (ImageView) record.findViewById(R.id.doc_img);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		View overlay = record.findViewById(R.id.doc_overlay);
		// Tapping the image shows the overlay, and tapping the overlay hides it as GONE, not
		// INVISIBLE.
		image.performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void recordsAreDealtToDaysOfTheMenu() throws Exception {
		// With no plan_now set, the list has no groups at all.
		assertEquals(0, openArchive().getExpandableListAdapter().getGroupCount()); // no plan
		assertTrue(tip().contains("亲还没有进行任何计划哦"));

		UpdateBuilder<Plan, ?> update = app.getHelper().getDao(Plan.class).updateBuilder();
		// The update writes plan 4's params straight to the table. PlanManager.init then rereads
		// the plans, as ready does after AppInitTask.
		update.updateColumnValue("params", "{\"menu\":[2,0,3],\"btn_format\":\"阶段%s\"}").where().eq("id", 4);
		update.update();
		PlanManager.init();
		// Five plan 4 records with the same timestamp, numbered 401 to 405 in the last argument.
		for (int i = 1; i <= 5; i++) docs.create(new PlanDocument(4, 1500000000, null, "doc" + i, 400 + i));
		app.setParam("plan_now", "4");

		ExpandableListAdapter adapter = openArchive().getExpandableListAdapter();
		assertTrue(tip().contains("水润的肌肤靠保养"));
		// btn_format's %s is filled in per group, giving the third group's title.
		assertEquals("阶段三", adapter.getGroup(2));
		// Menu [2,0,3] with five records works out as follows. Day one takes doc1 and doc2. Day
		// two takes doc3 even though its entry is 0, so a 0 counts as one slot. Day three takes
		// doc4 and doc5, and its unfilled third slot appears as a null child.
		String[][] expected = {{"doc1", "doc2"}, {"doc3"}, {"doc4", "doc5", null}};
		for (int g = 0; g < 3; g++) {
			assertEquals(expected[g].length, adapter.getChildrenCount(g));
			for (int c = 0; c < expected[g].length; c++) {
				assertEquals(expected[g][c], ((PlanDocument) adapter.getChild(g, c)).content);
			}
		}
	}
}
