/*
 * Pager adapter for a plan's day-by-day detail screen. menu_data supplies a per-day count of
 * progress cells under "menu", held as Double, and a label format for the day buttons under
 * "btn_format". initProgress builds the day buttons and one flat array of progress cells across
 * all days. getCount depends on them, so initProgress runs before the adapter is set on the pager.
 * The constructor then opens the page for the current plan day, and the package-private fields are
 * shared with the day click and page listeners.
 */
package com.quavetix.android.app.plan.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BasePagerAdapter;
import com.quavetix.android.app.plan.base.BaseViewPager;
import com.quavetix.android.app.plan.base.BaseViewPagerListener;
import com.quavetix.android.app.plan.bean.PlanDay;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.fragment.PlanDetailFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlanDetailPagerAdapter extends BasePagerAdapter {

    /** The id of our pager */
    private static final int PAGER_ID = R.id.vp_plan_detail;

    private static final String[] CHINESE_NUMERALS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

    //按钮可用状态中文文案
    private String btnFormat;

    private BaseViewPagerListener pageListener;

    BaseViewPager viewPager;

    //按天的按钮
    View[] dayViews;

    //进度
    ImageView[] progressImages;

    private final Resources resources;

    ArrayList<Object> menuDayCounts=new ArrayList<Object>();

    public PlanDetailPagerAdapter(final View root, Resources resources, FragmentManager fm,Map<String,ArrayList<Object>> menu_data) {
        super(fm);
        menuDayCounts=menu_data.get("menu");
        btnFormat=((Object) menu_data.get("btn_format")).toString();
        this.resources = resources;
        //初始化进度
        initProgress(root);
        pageListener = new PlanDetailPageListener(this,new View[0]);
        viewPager = (BaseViewPager) root.findViewById(PAGER_ID);
        viewPager.setPagingEnabled(true);
        viewPager.setAdapter(this);
        pageListener.setViewPager(viewPager);
        //查询当前进度
        Integer now_day_id=PlanManager.getPlanState("plan_day_now");
        if(now_day_id>0) {
        	//有进度 去到今天的
            PlanDay plan_day=PlanManager.getPlanDayByID(now_day_id);
            //判断最大的一天
            if(this.getCount()>plan_day.day_order){
                setCurItem(plan_day.day_order);
            }else{
                //超出最大值 滚动到最后一天
                setCurItem(plan_day.day_order-1);
            }
        }else{
        	//没有进度 显示第一天
            setCurItem(0);
        }
    }

    /**
     * 设置指定的天
     * @param position
     */
    public void setCurItem(int position) {
        viewPager.setCurrentItem(position);
        //设置对应的天为已选中
        if(position==0) {
            // Only page 0 is marked here, and day buttons are highlighted only when there are at
            // least two.
            if (dayViews.length > position && dayViews.length>1) {
                dayViews[position].setSelected(true);
            }
            //设置第一个进度元素为已选中
            if (progressImages.length > position) {
                progressImages[position].setSelected(true);
            }
        }
    }

    @Override
    public int getCount() {
        // One page per progress cell; when no cell is shown, one page per day.
        int count=progressImages.length;
        count=count==0?dayViews.length:count;
        return count;
    }

    public void initProgress(View root){
        List<View> day_items=new ArrayList<View>();
        List<View> progress_items=new ArrayList<View>();
        LinearLayout day_view=(LinearLayout) root.findViewById(R.id.ll_day_btn);
        for(int i=0;i<day_view.getChildCount();i++){
            View child_view=day_view.getChildAt(i);
            if(child_view instanceof LinearLayout){
                // Counts are read by the number of days seen so far, so menuDayCounts needs an
                // entry for every LinearLayout child of the day row.
                int menu_count=((Double)menuDayCounts.get(day_items.size())).intValue();
                TextView day_btn=(TextView) child_view.findViewById(R.id.tv_day_count);
                day_items.add(day_btn);
                //初始化进度
                LinearLayout progress_view=(LinearLayout) child_view.findViewById(R.id.ll_progress);
                for(int j=0;j<progress_view.getChildCount();j++){
                    View grid_view=progress_view.getChildAt(j);
                    // Only the first menu_count image cells of each day are shown and collected;
                    // the rest keep their layout visibility.
                    if(j<menu_count && grid_view instanceof ImageView){
                        grid_view.setVisibility(View.VISIBLE);
                        progress_items.add((ImageView) grid_view);
                    }
                }
            }
        }
        //设置天的可用状态
        dayViews=new View[day_items.size()];
        for(int i=0;i<day_items.size();i++){
            // Requires at most ten day items, the length of CHINESE_NUMERALS; btnFormat receives
            // the numeral for day i as its only argument.
            dayViews[i]=day_items.get(i);
            ((TextView)dayViews[i]).setText(String.format(btnFormat,CHINESE_NUMERALS[i]));
            dayViews[i].setOnClickListener(new DayClickListener(this,i));
        }

        //设置进度可用状态
        progressImages=new ImageView[progress_items.size()];
        //已完成的进度
        int total_done=-1;
        Integer now_day_id=PlanManager.getPlanState("plan_day_now");
        if(now_day_id>0) {
            //存在进度
            PlanDay plan_day = PlanManager.getPlanDayByID(now_day_id);
            // total_done counts cells, not days. day_order 3 gives 2, which disables cells 0 to 2
            // of the flat array; with no current day it stays -1 and no cell is disabled.
            total_done=plan_day.day_order-1;
        }
        for(int i=0;i<progress_items.size();i++){
            progressImages[i]=(ImageView) progress_items.get(i);
            if(i<=total_done) {
                progressImages[i].setEnabled(false);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return PlanDetailFragment.newInstance(position);
    }
}
