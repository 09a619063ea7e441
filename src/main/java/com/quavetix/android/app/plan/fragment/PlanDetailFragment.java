/*
 * Shows one day of the running plan, chosen by this fragment's page number, with the day's HTML
 * content, its tip text and a clock-in button. The button is disabled for days already done. It
 * shows a reminder when the page lies more than one day ahead of the recorded day, and otherwise
 * gets the timeline listener for this day.
 */
package com.quavetix.android.app.plan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragment;
import com.quavetix.android.app.plan.bean.PlanDay;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.util.StringUtils;

public class PlanDetailFragment extends BaseFragment {
	public static final PlanDetailFragment newInstance(int page) {
		PlanDetailFragment fragment = new PlanDetailFragment();
		fragment.create(page);
		return fragment;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_plan_detail, container, false);

       int planID = PlanManager.getPlanState("plan_now");
       // The returned plan is not used.
       PlanManager.getPlanByID(planID);
       
       // 设置计划天数内容
       PlanDay day = PlanManager.getPlanDayByOrder(planID, this.currentPageNum);
       
       // The recorded day's one-based day_order becomes zero-based; it stays -1 when no day is
       // recorded.
       int curDayOrder = -1;
       int curDayID = PlanManager.getPlanState("plan_day_now");
       if (curDayID > 0) {
    	   curDayOrder = PlanManager.getPlanDayByID(curDayID).day_order - 1;
       }
       

      Button bt = (Button)root.findViewById(R.id.bt_clock_in_plan);
      // Example: day_order 3 gives curDayOrder 2, so pages 0–2 show "已完成", page 3 gets the
      // timeline listener, and page 4 and later get the toast. With no recorded day, only page 0
      // is clickable.
      if (curDayOrder!=-1 && curDayOrder>=this.currentPageNum) {
    	  bt.setEnabled(false);
    	  bt.setText("已完成");
      } else if (curDayOrder+1<this.currentPageNum) {
    	  // 如果天数未达，跳转至提示
	      bt.setOnClickListener(new PreviousStepToastListener(this));
      } else {
    	  bt.setOnClickListener(new PlanTimeLineClickListener(this, day));
      }
      
      WebView webView = (WebView)root.findViewById(R.id.webview_plan_content);
      webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
      // Wraps the stored HTML in a zero-margin body so it sits flush with the layout.
      webView.loadDataWithBaseURL(null, "<html><body style='margin:0;padding:0;'>" + day.content + "</body></html>", "text/html", "utf-8", null);
      TextView textView = (TextView)root.findViewById(R.id.plan_text);
      // The tip is stored escaped and is unescaped before display.
      textView.setText(StringUtils.unescape(day.tip));

      return root;
    }
    
}
