/*
 * Shows four plans, looked up by order, on buttons and starts or switches plans when one is
 * tapped. goToPlanDetail compares the tapped plan with the running one. Switching plans or
 * restarting the same plan asks for confirmation first, and with no plan running it starts at
 * once. startPlan with reset runs a reset task on a background thread, then records the new plan
 * with day and step set to zero in the memory cache, then opens the start screen; without reset it
 * opens the detail screen.
 */
package com.quavetix.android.app.plan.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragment;
import com.quavetix.android.app.plan.bean.Plan;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.ui.PlanDetailActivity;
import com.quavetix.android.app.plan.ui.PlanStartActivity;

public class PlanFragment extends BaseFragment {
	/**
	 * Position i matches the plan returned by getPlanByOrder(i), both for the title and for the
	 * index given to the click listener.
	 */
	private static final int[] buttonIds = new int[]{R.id.plan_btn_pack1,
		R.id.plan_btn_pack2,
		R.id.plan_btn_pack3,
		R.id.plan_btn_pack4};
	
	private TextView[] titleViews;
	
	public static final PlanFragment newInstance(int page) {
		PlanFragment fragment = new PlanFragment();
		fragment.create(page);
		return fragment;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_plan, container, false);
    
       int length = buttonIds.length;
       titleViews = new TextView[length];
       
	   for (int i = 0; i < length; i++) {
		   titleViews[i] = (TextView)root.findViewById(buttonIds[i]);

		   titleViews[i].setOnClickListener(new PlanDetailClickListener(this, i));
		   
		   // 绑定文字
		   titleViews[i].setText(PlanManager.getPlanByOrder(i).title);
	   }
	   
	   TextView planTip = (TextView)root.findViewById(R.id.plan_tip_text);
	   planTip.setText("　　根据亲的肤质，我们为亲定制了几个美丽计划，选择其中一个开始亲的美丽之旅吧。\nTips：一次只能进行一　　个计划哦");
       return root;
    }
    
    public void goToPlanDetail(int index) {
    	
    	int toPlanID = PlanManager.getPlanByOrder(index).id;
    	// 取得当前计划基本信息
    	int fromPlanID = PlanManager.getPlanState("plan_now");
    	// 取得目标计划基本信息
    	Plan toPlan = PlanManager.getPlanByID(toPlanID);
    	// 切换计划或者第一次开始计划：检测目标计划是否是当前计划，如果不是需要替换当前计划信息
		if (fromPlanID>0 && fromPlanID!=toPlanID) {
			showSwitchDialog(toPlanID, fromPlanID, "您正在进行"+PlanManager.getPlanByID(fromPlanID).title+"计划，是否中止并进行"+toPlan.title+"计划？");  
    	} else if (fromPlanID > 0) {
           showSwitchDialog(toPlanID, fromPlanID, "您确定重新开始"+toPlan.title+"计划吗？");
    	} else {
    		startPlan(toPlanID, true);
    	}
     }

    /**
     * 开始计划 
     */
    final void startPlan(int toPlanID, boolean reset) {
   		Intent intent = null;
        if (reset) {
   		   intent = new Intent(getActivity(), PlanStartActivity.class);
   		   // The reset runs on its own thread, so it may still be working when the cache values
   		   // below are written and the start screen opens.
   		   startPlanTask(toPlanID);
   		   BeautyPlanApplication.getInstance().setMemCache("plan_now", Integer.toString(toPlanID));
   	       // 设置当前计划进行天数
   	       BeautyPlanApplication.getInstance().setMemCache("plan_day_now", Integer.toString(0));
   	       
   	       // 设置当前计划进行步数
   	       BeautyPlanApplication.getInstance().setMemCache("plan_step_now", Integer.toString(0));
        } else {
           intent = new Intent(getActivity(), PlanDetailActivity.class);
        }
        
        startActivity(intent);
    }
 
    /**
     * 显示计划切换确认对话框
     */
    private void showSwitchDialog(int toPlanID, int fromPlanID, String message)
    {
        // 准备好了创建 AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 设置标题和按钮
        builder.setTitle("提示");
        builder.setMessage(message);
        // The confirm listener gets the target plan and the cancel listener gets the running plan.
        builder.setPositiveButton("是", new PlanConfirmDialogListener(this, toPlanID));
        builder.setNegativeButton("否", new PlanCancelDialogListener(this, fromPlanID));
        builder.create().show();
    }

    // 在后台线程中执行计划任务
    private void startPlanTask(int toPlanID) {
    	// A new untracked thread is started on every call.
    	new Thread(new PlanResetTask(this, toPlanID)).start();
    }
}
