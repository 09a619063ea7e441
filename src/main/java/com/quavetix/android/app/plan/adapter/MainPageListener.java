/*
 * Sets the main pager's title for each selected page; showButton is left empty.
 */
package com.quavetix.android.app.plan.adapter;

import android.view.View;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.base.BaseViewPagerListener;

final class MainPageListener extends BaseViewPagerListener {
    final MainPagerAdapter adapter;
    MainPageListener(MainPagerAdapter adapter,View[] views) {
        super(views);
        this.adapter=adapter;
    }

    @Override
    public final void showButton(int position, boolean show) {
    }

    @Override
    public final void onPageSelectedListener(final int position) {
        // Case 0 has no break and falls into default, so page 0 may first open the plan detail
        // screen and then shows its title. Moving to page 1 or 2 clears show_main_plan_menu, which
        // lets goToPage open the detail screen on the next return to page 0.
        switch (position) {
            case 0:
                adapter.goToPage(adapter.titleView);
            default:
                adapter.titleView.setText("美丽计划");
                break;
            case 1:
                BeautyPlanApplication.getInstance().delMemCache("show_main_plan_menu");
                adapter.titleView.setText("美丽档案");
                break;
            case 2:
                BeautyPlanApplication.getInstance().delMemCache("show_main_plan_menu");
                adapter.titleView.setText("设置");
                break;
        }
    }
}
