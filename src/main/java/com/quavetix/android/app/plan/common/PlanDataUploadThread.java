/*
 * Builds a form of device and plan data and posts it through HttpProvider on its own thread, with
 * the step value in the query string. It takes the client id and cached location from the
 * application, then loads all Params rows into a key-value lookup and all PlanDayLog rows ordered
 * by day_order. A database error in either query is printed and skipped, so the post still goes
 * out with whatever fields were collected, null values included.
 */
package com.quavetix.android.app.plan.common;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.bean.Params;
import com.quavetix.android.app.plan.bean.PlanDayLog;
import com.quavetix.android.app.plan.util.StringUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlanDataUploadThread extends Thread {
	
	final int step;
	
	PlanDataUploadThread(int step) {
		this.step = step;
	}
	
	@Override
    public final void run() {
    	String url = "https://www.planapp.example/api/appclient.php?step=" + Integer.toString(this.step);
    	Object geo = BeautyPlanApplication.getInstance().getMemCache("device_location");
    	// param is the posted form, while params below is only a lookup of the stored settings.
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("clientid", BeautyPlanApplication.getInstance().getAppId());
    	param.put("geo", geo);
    	// 读取参数配置
    	Map<String, Object> params = new HashMap<String, Object>();
		try {
			Dao<Params,String> paramsDao = BeautyPlanApplication.getInstance().getHelper().getDao(Params.class);
			QueryBuilder<Params, String> queryBuilder = paramsDao.queryBuilder();
			PreparedQuery<Params> preparedQuery = queryBuilder.prepare();
			List<Params> paramsList = paramsDao.query(preparedQuery);
			for (Params paramsObj : paramsList) {
				params.put(paramsObj.param_key, paramsObj.param_value);
			}
		}
		catch (SQLException e) {
			System.out.println("Database exception " + e.toString());
		}
		// 读取日志
		try {
			Dao<PlanDayLog, String> logDao = BeautyPlanApplication.getInstance().getHelper().getDao(PlanDayLog.class);
			QueryBuilder<PlanDayLog, String> queryBuilder = logDao.queryBuilder();
			queryBuilder.orderBy("day_order", true);
			PreparedQuery<PlanDayLog> preparedQuery = queryBuilder.prepare();
			List<PlanDayLog> dayLogs = logDao.query(preparedQuery);
			for (PlanDayLog dayLog : dayLogs) {
				// Each day becomes an indexed key, e.g. day_order 3 gives days[3] mapped to that
				// row's day_start.
				param.put("days[" + dayLog.day_order + "]", dayLog.day_start);
			}
		}
		catch (SQLException e) {
			System.out.println("Database exception " + e.toString());
		}
		param.put("gender", params.get("gender"));
		param.put("skinType", params.get("skin_type"));
		String skinProblem = (String) params.get("skin_problem");
		// A comma list is split into numbered keys, e.g. "a,b" gives skinProblem[0]=a and
		// skinProblem[1]=b; when StringUtils.isEmpty reports it empty, no such keys are added.
		if (!StringUtils.isEmpty(skinProblem)) {
			String[] problems = skinProblem.split(",");
			int i = 0;
			for (String problem : problems) {
				param.put("skinProblem[" + i + "]", problem);
				i += 1;
			}
		}
		// Stored setting keys are renamed for the request, e.g. plan_now is sent as planNo.
		param.put("planNo", params.get("plan_now"));
		param.put("planBegin", params.get("plan_begin"));
		param.put("planEnd", params.get("plan_end"));
    	HttpProvider.postData(url, param);
    }
}
