/*
 * Reads the skin settings form of SkinSettingActivity and stores it as params. gender is the
 * selected radio button's 1-based position and skin_type is activity.selectedSkin. skin_problem is
 * a comma list of the 1-based positions of checked boxes in checkBoxIds. Each run rebuilds
 * activity.selectedIds and activity.checkBoxes, then calls PlanManager.setData(1).
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;
import android.widget.CheckBox;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.util.StringUtils;

import java.util.ArrayList;

final class SkinSettingSaveTask implements Runnable {
	final SkinSettingActivity activity;
	
	SkinSettingSaveTask(SkinSettingActivity skinSettingActivity) {
		this.activity = skinSettingActivity;
	}
	
	public final void run() {
		int id = activity.skinGroup.getCheckedRadioButtonId();
		View rb = activity.skinGroup.findViewById(id);
		int pos = activity.skinGroup.indexOfChild(rb);

		activity.selectedIds = new ArrayList<Integer>();
		activity.checkBoxes = new CheckBox[SkinSettingActivity.checkBoxIds.length];
		int i = 0;
		for (int checkBoxId : SkinSettingActivity.checkBoxIds) {
			activity.checkBoxes[i] = (CheckBox)activity.rootView.findViewById(checkBoxId);
			if (activity.checkBoxes[i].isChecked()) {
				// Positions count from 1 in checkBoxIds order, so checking the first and third
				// boxes gives [1, 3], stored as "1,3".
				activity.selectedIds.add(i+1);
			}
			i++;
		}
		
		String skinProblem = "";
		for (int v : activity.selectedIds) {
			if (!StringUtils.isEmpty(skinProblem)) {
				skinProblem += ",";
			}
			skinProblem += v;
		}
		// gender is pos+1, so the first radio child gives "1".
		BeautyPlanApplication.getInstance().setParam("gender", Integer.toString(pos+1));
		BeautyPlanApplication.getInstance().setParam("skin_type", Integer.toString(activity.selectedSkin));
		BeautyPlanApplication.getInstance().setParam("skin_problem", skinProblem);
		PlanManager.setData(1);
	}
}
