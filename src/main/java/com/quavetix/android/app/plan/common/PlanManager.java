/*
 * Static data layer over the application's ORMLite helper. The plan list lives in a static field
 * guarded by the class lock. Every other lookup queries the database on each call and turns an
 * SQLException into a printed message and a null or empty result. getPlanState merges the memory
 * cache with stored params, and setData hands uploads to PlanDataUploadThread.
 */
package com.quavetix.android.app.plan.common;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.bean.Plan;
import com.quavetix.android.app.plan.bean.PlanDay;
import com.quavetix.android.app.plan.bean.PlanDayLog;
import com.quavetix.android.app.plan.bean.PlanDocument;
import com.quavetix.android.app.plan.bean.PlanGuide;
import com.quavetix.android.app.plan.bean.PlanStep;
import com.quavetix.android.app.plan.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plan data and plan state. The plans are read once, in plan_order, with their settings parsed into
 * map_params; days, steps and guides are read from the database when asked for.
 */
public class PlanManager {

	// 按plan_order排序的计划，init之后才有
	private static List<Plan> plans = null;

	/**
	 * Reads the plans. Called by AppInitTask on its thread; a reader that comes first reads them
	 * itself. A failed read leaves them unread, so the next reader tries again.
	 */
	public static synchronized void init() {
		try {
			Dao<Plan, Integer> dao = BeautyPlanApplication.getInstance().getHelper().getDao(Plan.class);
			QueryBuilder<Plan, Integer> builder = dao.queryBuilder();
			// Ascending, so getPlanByOrder(0) is the plan with the lowest plan_order.
			builder.orderBy("plan_order", true);
			List<Plan> list = dao.query(builder.prepare());
			Gson gson = new Gson();
			for (Plan plan : list) {
				// A plain Map keeps "btn_format" a String and reads the "menu" counts as Double.
				plan.map_params = gson.fromJson(plan.params, Map.class);
			}
			// Published only after every plan's params have been parsed, so no reader sees
			// map_params half filled.
			plans = list;
		} catch (SQLException e) {
			System.out.println("Database exception " + e.toString());
		}
	}

	/**
	 * Shares the class lock with init, so a reader waits for a running read instead of starting
	 * another.
	 */
	private static synchronized List<Plan> getPlans() {
		if (plans == null) init();
		// Until a read succeeds, callers get a new empty list: getPlanByID then returns null and
		// getPlanByOrder throws IndexOutOfBoundsException.
		return plans == null ? new ArrayList<Plan>() : plans;
	}

	/**
	 * The memory-cache value under key when set (screens set it before the background write of the
	 * param lands), else the stored param; 0 when neither holds a number.
	 */
	public static Integer getPlanState(String key) {
		Object value = BeautyPlanApplication.getInstance().getMemCache(key);
		// The cache value may be any object and is read through toString; e.g. a cached 3 gives 3,
		// and no cache entry with a stored "abc" gives 0.
		String state = value == null ? BeautyPlanApplication.getInstance().getParam(key) : value.toString();
		return StringUtils.toInt(state);
	}

	// 按id取计划，没有时返回null
	public static Plan getPlanByID(int id) {
		// A linear scan over the cached plans; the first call may trigger the read.
		for (Plan plan : getPlans()) {
			if (plan.id == id) return plan;
		}
		return null;
	}

	// 按顺序取计划，index从0开始
	public static Plan getPlanByOrder(int index) {
		return getPlans().get(index);
	}

	public static PlanDay getPlanDayByID(int id) {
		return queryForId(PlanDay.class, id);
	}

	// 按id取一行，没有或出错时返回null
	private static <T> T queryForId(Class<T> type, int id) {
		try {
			Dao<T, Integer> dao = BeautyPlanApplication.getInstance().getHelper().getDao(type);
			// ORMLite returns null when no row has this id.
			return dao.queryForId(id);
		} catch (SQLException e) {
			System.out.println("Database exception " + e.toString());
		}
		return null;
	}

	/**
	 * The plan's day shown on the zero-based page index, i.e. day_order index + 1.
	 */
	public static PlanDay getPlanDayByOrder(int planId, int index) {
		try {
			Dao<PlanDay, Integer> dao = BeautyPlanApplication.getInstance().getHelper().getDao(PlanDay.class);
			QueryBuilder<PlanDay, Integer> builder = dao.queryBuilder();
			// SelectArg binds the values as arguments rather than writing them into the SQL; e.g.
			// index 0 asks for day_order 1.
			builder.where().eq("plan_id", new SelectArg(planId))
					.and().eq("day_order", new SelectArg(index + 1));
			// The first matching row, or null when the plan has no such day.
			return dao.queryForFirst(builder.prepare());
		} catch (SQLException e) {
			System.out.println("Database exception " + e.toString());
		}
		return null;
	}

	// 某类动作，按step_order排序
	public static List<PlanStep> getPlanStepByOrder(int stepType) {
		// Starts empty, so a failed query returns an empty list, never null.
		List<PlanStep> steps = new ArrayList<PlanStep>();
		try {
			Dao<PlanStep, Integer> dao = BeautyPlanApplication.getInstance().getHelper().getDao(PlanStep.class);
			QueryBuilder<PlanStep, Integer> builder = dao.queryBuilder();
			builder.orderBy("step_order", true).where().eq("step_type", new SelectArg(stepType));
			steps = dao.query(builder.prepare());
		} catch (SQLException e) {
			System.out.println("Database exception " + e.toString());
		}
		return steps;
	}

	public static PlanGuide getPlanGuideByID(int id) {
		return queryForId(PlanGuide.class, id);
	}

	// 删除所有美丽记录（只有一个计划在进行）
	public static void deletePlanDoc() {
		deleteAll(PlanDocument.class);
	}

	// 删除所有打卡日志
	public static void deletePlanDayLog() {
		deleteAll(PlanDayLog.class);
	}

	private static void deleteAll(Class<?> type) {
		try {
			// A delete builder with no where clause removes every row of the table.
			BeautyPlanApplication.getInstance().getHelper().getDao(type).deleteBuilder().delete();
		} catch (SQLException e) {
			System.out.println("Database exception " + e.toString());
		}
	}

	/**
	 * Uploads the plan data for the given step (1 skin profile, 2 plan started, 3 day done, 4 plan
	 * finished) on its own thread.
	 */
	public static void setData(int step) {
		// Returns at once; the upload's outcome is not reported back to the caller.
		new PlanDataUploadThread(step).start();
	}
}
