/*
 * Page-change listener for the plan detail pager. It highlights the progress cell at the selected
 * position and the day button whose cells contain that position.
 */
package com.quavetix.android.app.plan.adapter;

import android.view.View;

import com.quavetix.android.app.plan.base.BaseViewPagerListener;

final class PlanDetailPageListener extends BaseViewPagerListener {
    final PlanDetailPagerAdapter adapter;
    PlanDetailPageListener(PlanDetailPagerAdapter adapter,View[] views) {
        super(views);
        this.adapter=adapter;
    }

    @Override
    public final void showButton(int position, boolean show) {
    }

    @Override
    public final void onPageSelectedListener(final int position) {
        //拿到当前进度 显示已完成
        for (int i=0;i<adapter.progressImages.length;i++) {
            if(i==position){
                adapter.progressImages[i].setSelected(true);
            }else{
                adapter.progressImages[i].setSelected(false);
            }
        }
        //当前第几天
        int now_day_index=0;
        int nums=adapter.menuDayCounts.size();
        // The loop adds day cell counts until the running total passes the position. With counts
        // [2,3], position 3 gives totals 2 then 5, so day 1 is chosen. Page 0 skips the loop and
        // keeps day 0, and a position past every total leaves the last day.
        int from_pos=0;
        //假如选中为第2页，则按钮锁定1
        for (int i=0;i<nums && position>0;i++) {
            int menu_count=((Double)adapter.menuDayCounts.get(i)).intValue();
            // A day without cells has a page of its own only when no day has cells (see getCount).
            menu_count=menu_count==0&&adapter.progressImages.length==0?1:menu_count;
            from_pos+=menu_count;
            now_day_index=i;
            if(position<from_pos){
                break;
            }
        }
        //设置选中的天
        int total_days=adapter.dayViews.length;
        // A lone day button is never highlighted.
        for(int i=0;i<total_days && total_days>1;i++){
            if(i==now_day_index){
                adapter.dayViews[i].setSelected(true);
            }else{
                adapter.dayViews[i].setSelected(false);
            }
        }
    }
}
