/*
 * Shows the current plan as a pager of detail pages, with a row of progress segments above it.
 * onCreate asks PlanManager for the plan id stored under "plan_now", loads that plan and puts its
 * title in the header. It then takes the "menu" list from the plan's map_params to build the
 * progress row. The same map_params go to PlanDetailPagerAdapter, and the header's right button
 * gets a PlanDetailCloseListener. Leaving with back sets the in-memory "show_main_plan_menu" value
 * to "1".
 */
package com.quavetix.android.app.plan.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.adapter.PlanDetailPagerAdapter;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.base.BasePagerAdapter;
import com.quavetix.android.app.plan.bean.Plan;
import com.quavetix.android.app.plan.common.PlanManager;

import java.util.ArrayList;

public class PlanDetailActivity extends BaseFragmentActivity {

    private View rootView;
    private TextView titleView;

    private ImageButton nextButton;
    private ImageButton prevButton;

    private TextView stepCountView;
    private BasePagerAdapter[] pagerAdapters;

    private int selectedIndex = -1;
    private Plan plan = null;

    /**
     * onCreate replaces this list with the plan's "menu" entry, and loadProgress draws one segment
     * for each element.
     */
    private ArrayList<Object> menuItems = new ArrayList<Object>();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = View.inflate(this, R.layout.plan_detail_pager, null);
        setContentView(rootView);

        titleView = (TextView) rootView.findViewById(R.id.headline_title);

        // The plan must exist, because its title and map_params are read without a null check.
        int planId = PlanManager.getPlanState("plan_now");
        plan = PlanManager.getPlanByID(planId);
        titleView.setText(plan.title);

        menuItems = plan.map_params.get("menu");
        // This must run after menuItems is assigned and after setContentView, because loadProgress
        // reads both.
        loadProgress();

        // 使用ViewPagerAdapter方式
        pagerAdapters = new BasePagerAdapter[] {new PlanDetailPagerAdapter(rootView, getResources(), getSupportFragmentManager(), plan.map_params)};

        TextView menuButton = (TextView) rootView.findViewById(R.id.headline_right_bt2);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new PlanDetailCloseListener(this));
    }

    // add progress bar
    public void loadProgress() {
        // plan_bar must be a LinearLayout, since it is cast to one when each segment is added.
        View progressLayout = rootView.findViewById(R.id.plan_bar);
        int count = menuItems.size();

        for (int index=0; index < count; index ++){
            // With a null parent, the true attach flag has no effect, so the segment comes back
            // detached and is added by hand below.
            View progressView = getLayoutInflater().inflate(
                R.layout.detail_progress, null, true);

            // Every segment gets weight 1.0, so they split the row evenly: four menu entries give
            // four equal segments, minus the gaps.
            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

            // Each segment after the first gets a 3-pixel left margin, so N segments have N-1
            // gaps.
            if (index != 0) params.setMargins(3, 0, 0, 0);
            progressView.setLayoutParams(params);
            ((LinearLayout) progressLayout).addView(progressView);
        }
    }

    /**
     * Repeats the last steps of onCreate: it shows the header's right button and attaches the
     * close listener.
     */
    private void showMenuButton(View rootView) {
        // show menu button
        TextView menuButton = (TextView) rootView.findViewById(R.id.headline_right_bt2);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new PlanDetailCloseListener(this));
    }

    @Override
    public void onBackPressed() {
        // The value is stored before the super call finishes this activity.
        BeautyPlanApplication.getInstance().setMemCache("show_main_plan_menu", "1");
        super.onBackPressed();
    }
}
