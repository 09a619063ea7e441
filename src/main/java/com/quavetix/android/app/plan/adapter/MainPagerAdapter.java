/*
 * Pager adapter for the main screen's three pages (plan, documents and settings), each tied by
 * index to a bottom radio button. The constructor finds the title and the buttons under the given
 * root. It hands the buttons to a MainPageListener that retitles the screen as pages change, then
 * binds itself to the pager. Selecting page 0 can jump straight to the plan detail screen when a
 * plan is in progress, gated by the show_main_plan_menu memory-cache flag.
 */
package com.quavetix.android.app.plan.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragment;
import com.quavetix.android.app.plan.base.BasePagerAdapter;
import com.quavetix.android.app.plan.base.BaseViewPager;
import com.quavetix.android.app.plan.base.BaseViewPagerListener;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.fragment.DocFragment;
import com.quavetix.android.app.plan.fragment.PlanFragment;
import com.quavetix.android.app.plan.fragment.SettingFragment;
import com.quavetix.android.app.plan.ui.PlanDetailActivity;

public class MainPagerAdapter extends BasePagerAdapter {
    /** The id of our pager */
    private static final int PAGER_ID = R.id.vp_pager;

    private View[] pageButtons;

    private BaseViewPagerListener pageListener;

    private BaseViewPager viewPager;

    /**
     * Package-private so that MainPageListener can change the title.
     */
    TextView titleView;

    //底部按钮id
    private static final int[] PAGE_BUTTON_IDS = {R.id.rb_index, R.id.rb_info, R.id.rb_setting};

    private final Resources resources;

    public MainPagerAdapter(final View root,Resources resources, FragmentManager fm) {
        super(fm);

        this.resources = resources;
        titleView = (TextView) root.findViewById(R.id.tv_title);
        titleView.setText("美丽计划");

        // Button order follows page index, and the id count is also what getCount returns.
        pageButtons = new RadioButton[PAGE_BUTTON_IDS.length];
        for (int index = 0; index < PAGE_BUTTON_IDS.length; index++) {
            pageButtons[index] = (RadioButton) root.findViewById(PAGE_BUTTON_IDS[index]);
        }
        pageListener = new MainPageListener(this, pageButtons);
        viewPager = (BaseViewPager) root.findViewById(PAGER_ID);
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(this);
        pageListener.setViewPager(viewPager);
        hideView();
    }

    //跳转到计划
    public void goToPage(View view){
        Integer planId=PlanManager.getPlanState("plan_now");
        Object showMainPlanMenu= BeautyPlanApplication.getInstance().getMemCache("show_main_plan_menu");
        // Opens the detail screen only while plan_now is positive and the flag is absent; any
        // object stored under the flag blocks the jump.
        if(planId>0 && showMainPlanMenu==null){
            Intent intent = new Intent(view.getContext(), PlanDetailActivity.class);
            view.getContext().startActivity(intent);
            //清楚显示菜单的缓存标记
            BeautyPlanApplication.getInstance().delMemCache("show_main_plan_menu");
        }
    }

    /**
     * Position must be 0 to 2, because it indexes pageButtons.
     */
    public void setCurrentPage(final int position) {
        viewPager.setCurrentItem(position);
        final RadioButton button = (RadioButton) pageButtons[position];

        button.setChecked(true);
        if(position==0){
            //美丽计划
            goToPage(titleView);
        }
    }


    @Override
    public int getCount() {
        return PAGE_BUTTON_IDS.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment with an empty argument bundle; any position past 2
        // returns null.
        BaseFragment fragment = null;
        Bundle args = new Bundle();
        switch (position) {
            case 0:
                fragment=PlanFragment.newInstance(0);
                fragment.setArguments(args);
                break;
            case 1:
                fragment=DocFragment.newInstance(0);
                fragment.setArguments(args);
                break;
            case 2:
                fragment=SettingFragment.newInstance(0);
                fragment.setArguments(args);
                break;
        }
        return fragment;
    }
}
