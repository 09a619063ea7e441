package com.quavetix.android.app.plan.adapter;

import android.view.View;

/**
 * Jumps to the first page of its day. The grouping must match PlanDetailPageListener.
 */
final class DayClickListener implements View.OnClickListener {

    final PlanDetailPagerAdapter adapter;
    //当前位置
    private int position = 0;

    public DayClickListener(PlanDetailPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public final void onClick(View v) {
        //计算当前位置
        int position_start=0;
        // Sums the page counts of earlier days, zero counting as one only when no day has cells
        // (see getCount); counts [2,3] send day 1 to page 2.
        for (int i = 0; i < adapter.menuDayCounts.size() && i<this.position; i++) {
            int menu_count=((Double)adapter.menuDayCounts.get(i)).intValue();
            menu_count=menu_count==0&&adapter.progressImages.length==0?1:menu_count;
            position_start+=menu_count;
        }
        adapter.viewPager.setCurrentItem(position_start,true);
    }
}
