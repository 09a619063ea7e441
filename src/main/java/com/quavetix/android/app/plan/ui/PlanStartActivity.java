/*
 * Shows the introduction of the current plan before it begins. The plan id stored under "plan_now"
 * selects a plan whose title fills the header and whose content, passed through
 * StringUtils.unescape, fills the body. The start button goes to PlanStartClickListener and the
 * header's right button to StartFinishClickListener, both built with this activity. openPlanDetail
 * starts PlanDetailActivity, and onDestroy sets the "show_main_plan_menu" value to "1".
 */
package com.quavetix.android.app.plan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.bean.Plan;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.util.StringUtils;

public class PlanStartActivity extends BaseFragmentActivity {

    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(this, R.layout.plan_start_layout, null);
        setContentView(rootView);

        titleView = (TextView) rootView.findViewById(R.id.headline_title);

        int planId = PlanManager.getPlanState("plan_now");
        Plan currentPlan = PlanManager.getPlanByID(planId);
        // The plan must exist, because its title and content are read without a null check.
        titleView.setText(currentPlan.title);

        TextView planContentView = (TextView) rootView.findViewById(R.id.start_content);
        planContentView.setText(StringUtils.unescape(currentPlan.content));

        Button startButton = (Button) rootView.findViewById(R.id.start_button);
        startButton.setOnClickListener(new PlanStartClickListener(this));

        TextView menuButton = (TextView) rootView.findViewById(R.id.headline_right_bt2);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new StartFinishClickListener(this));
    }

    /**
     * Repeats the header-button setup from the end of onCreate.
     */
    private void showMenuButton (View rootView) {
        TextView menuButton = (TextView) rootView.findViewById(R.id.headline_right_bt2);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new StartFinishClickListener(this));
    }

    void openPlanDetail() {
        Intent intent = new Intent(this, PlanDetailActivity.class);
        // No extra is passed, because PlanDetailActivity reads the plan from "plan_now" itself.
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Setting the value in onDestroy covers every way this screen can end, not only the back
        // key.
        BeautyPlanApplication
            .getInstance()
            .setMemCache("show_main_plan_menu", "1");

        super.onDestroy();
    }
}
