/*
 * Shows a tip for the current plan in a web view and lists that plan's documents, grouped by day,
 * in an expandable list. Each onResume rebuilds the tip, reloads every document from the database
 * ordered by id, and slices them into groups whose sizes come from the plan's "menu" counts. The
 * group titles and the title-to-documents map are kept in fields. openDocDetail later reads those
 * fields to find the tapped document and opens a detail screen with it.
 */
package com.quavetix.android.app.plan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.adapter.PlanDocListAdapter;
import com.quavetix.android.app.plan.base.BaseFragment;
import com.quavetix.android.app.plan.bean.Plan;
import com.quavetix.android.app.plan.bean.PlanDocument;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.ui.PlanDocDetailActivity;
import com.quavetix.android.app.plan.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocFragment extends BaseFragment{
	private LayoutInflater inflater;                  // 布局
	private ListView docListView = null;              // 文档数据列表
	/**
	 * Per-group item counts taken from the plan's "menu" parameter; each entry is read as a Double
	 * in loadDocs.
	 */
	private ArrayList<Object> menuCounts = new ArrayList<Object>();     // 计划当天学习列表
    private WebView webView;

	/**
	 * Indexed by group position to fill the plan's button title format, so group 0 gets the first
	 * numeral.
	 */
	private static final String[] numerals = new String[]{"一","二","三","四","五","六","七","八","九","十"};

	private ViewGroup rootView;
	
	private ExpandableListView groupListView;
	
	/**
	 * Keys are the formatted group titles, so two groups with the same title would share one
	 * entry.
	 */
	HashMap<String, List<PlanDocument>> docsByGroup;

	List<String> groupTitles;
	
	private PlanDocListAdapter docAdapter;
	
	/**
	 * Indexed by plan.plan_order when a plan is running; entry 0 is shown when none is.
	 */
	private static final String[] tips = {"亲还没有进行任何计划哦，快去开启亲的美丽之旅吧。", "白皙的肌肤在向您招手哦，现在为自己的坚持鼓个掌吧。",
			"从今以后再也不用害怕太阳公公的“摧残”啦，阳光再强，您美丽依旧。", "调理肌肤水油平衡，让您每一天都清爽无油。",
			"水润的肌肤靠保养，让我们一起遇见那个水灵灵的您吧。"
			};

	public static final DocFragment newInstance(int page) {
		DocFragment fragment = new DocFragment();
		fragment.create(page);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_doc, container, false);
		docListView = (ListView)rootView.findViewById(R.id.doc_list);
		this.inflater = inflater;
		
		// 获取webview对象
    	webView = (WebView)rootView.findViewById(R.id.webview_plan_tip);
    	// A transparent background lets the layout background show through the page.
    	webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		return rootView;
	}
	
	/**
	 * 重新刷新读取
	 */
	@Override
	public void onResume() {
		super.onResume();

		// 获取当前计划
		int planID = PlanManager.getPlanState("plan_now");
		// The running plan is read through PlanManager here, while loadDocs reads the "plan_now"
		// param and only tests for nonzero.
		if (planID > 0) {
			// 取得当前计划基本信息
			Plan plan= PlanManager.getPlanByID(planID);
			
			String tipDesc = "<html><body style='margin:0;padding:0;'><div style='line-height:160%;color:#000000;font-size:1.1em'>" + plan.title + "：</div>";
			// plan_order must lie within 0..4 to index tips.
			tipDesc += "<div style='line-height:160%;color:#000000;font-size:0.9em;text-indent:2em;'>" + tips[plan.plan_order] + "</div></body></html>";
			
	    	webView.loadDataWithBaseURL(null, tipDesc, "text/html", "utf-8", null);
		} else {
			String tipDesc = "<html><body style='margin:0;padding:0;'><div style='line-height:160%;color:#000000;font-size:0.9em;text-indent:2em;'>" + tips[0] + "</div></body></html>";
	    	webView.loadDataWithBaseURL(null, tipDesc, "text/html", "utf-8", null);
		}
		
		groupListView = (ExpandableListView)rootView.findViewById(R.id.expandable_doc_list);
		// Null indicators drop the default expand arrows, and a zero divider height removes the
		// lines between rows.
		groupListView.setGroupIndicator(null);  
		groupListView.setChildIndicator(null);
		groupListView.setDividerHeight(0); 
		
        // Must run before the adapter is built, because it fills groupTitles and docsByGroup and
        // returns the next unused order.
        int curDocOrder = loadDocs();

        docAdapter = new PlanDocListAdapter(getActivity(), groupTitles, docsByGroup, curDocOrder);
		groupListView.setAdapter(docAdapter);
		
		// Expanding uses the adapter's group count, so it has to follow setAdapter; every day's
		// group starts open.
		for (int i = 0; i < docAdapter.getGroupCount(); i++) groupListView.expandGroup(i);
		
		// add item click listener
        groupListView.setOnChildClickListener(new DocChildClickListener(this));
        groupListView.setOnGroupClickListener(new DocGroupClickListener(this));
	}
	
	/**
	 * Returns all documents sorted by ascending id; on a SQLException it prints the error and
	 * returns the empty list it started with.
	 */
	public List<PlanDocument> getCurList() {
		List<PlanDocument> list = new ArrayList<PlanDocument>();
		try {
			Dao<PlanDocument, Integer> dao = BeautyPlanApplication.getInstance().getHelper().getDao(PlanDocument.class);
			QueryBuilder<PlanDocument, Integer> qb = dao.queryBuilder();
			qb.orderBy("id", true);
			PreparedQuery<PlanDocument> pq = qb.prepare();
			list = dao.query(pq);
		} catch (SQLException e) {
			System.out.println("Database exception " + e.toString());
		}
		return list;
	}
	
	private int loadDocs() {	
		// One-based position into the document list, shared across all groups so each day
		// continues where the previous one ended.
		int order = 1;
		// group数据
    	groupTitles = new ArrayList<String>();
    	
    	
    	// 分组数据填充
    	docsByGroup = new HashMap<String, List<PlanDocument>>();
        
		// 获取当前计划
		int planID = StringUtils.toInt(BeautyPlanApplication.getInstance().getParam("plan_now"));

		if (planID != 0) {
			List<PlanDocument> list = new ArrayList<PlanDocument>();
			// 数据库获取文档列表
			list = this.getCurList();
			int curListSize = list.size();
			// 取得当前计划基本信息
			Plan plan= PlanManager.getPlanByID(planID);
			// 设置当前计划的菜单，按钮标题
			menuCounts = plan.map_params.get("menu");
			// Used as a format string that receives one numeral, which gives one title per group.
			String groupFormat = ((Object) plan.map_params.get("btn_format")).toString();
			int menuCount = menuCounts.size();
			for (int i = 0; i < menuCount; i++) {
				groupTitles.add(String.format(groupFormat, numerals[i]));

			    // A count of 2.0 becomes 2; the cast fails if an entry is not a Double.
			    int itemCount = ((Double)menuCounts.get(i)).intValue();
				
				// 每天内容清单
				List<PlanDocument> dayList = new ArrayList<PlanDocument>();
				// A zero count still yields one row, so no day group is empty.
				if (itemCount==0)itemCount=1;
				for (int j = 0; j < itemCount; j++) {
					PlanDocument doc = new PlanDocument();
					// Slots beyond the stored documents get a blank PlanDocument. Example: with 5
					// documents and menu [3,3], the second group holds documents 4 and 5 and then
					// a blank.
					if (order <= curListSize)doc = list.get(order - 1);
					dayList.add(doc);
					order++;
				}
				docsByGroup.put(groupTitles.get(i), dayList);
			}
		}
	    
	    // One past the last slot filled. With menu [2,0,3] the groups hold 2, 1 and 3 slots and
	    // this returns 7; it returns 1 when no plan is set.
	    return order;
	}


	
	/**
	 * 打开文档详细页
	 * @param groupPosition
	 * @param childPosition
	 */
	void openDocDetail(int groupPosition, int childPosition) {
       // Positions index the lists built by the latest loadDocs, so they match what the adapter
       // shows.
       String groupName = this.groupTitles.get(groupPosition);
       PlanDocument doc = this.docsByGroup.get(groupName).get(childPosition);
       
	   // 打开文档详细内容查看界面
	   this.getActivity().getIntent().putExtra("com.quavetix.android.app.plan.MESSAGE", "doc");
	   
	   // 加入activity
       final Intent intent = new Intent(getActivity(), PlanDocDetailActivity.class);   
       // The document travels as an intent extra, so PlanDocument has to be a type putExtra
       // accepts.
       intent.putExtra("DOC_ITEM", doc);
       startActivity(intent);
	}
}
