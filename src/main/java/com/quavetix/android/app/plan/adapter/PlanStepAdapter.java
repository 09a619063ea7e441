/*
 * List adapter for plan steps. Each row shows the step title, its time cost and HTML content in a
 * WebView. A badge is styled as done, current or not done by comparing the row position with
 * stepNow.
 */
package com.quavetix.android.app.plan.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.bean.PlanStep;
import com.quavetix.android.app.plan.util.StringUtils;

import java.util.List;

public class PlanStepAdapter extends SingleTypeAdapter<PlanStep> {
	/**
	 * Starts at -1, so every row shows as not done until setStepNow is called; setting it does not
	 * refresh the list.
	 */
	private int stepNow = -1;

	public PlanStepAdapter(LayoutInflater inflater, List<PlanStep> items) {
		this(inflater, items, true);
	}

	public PlanStepAdapter(LayoutInflater inflater, List<PlanStep> items,
			boolean overlapAlternate) {
		super(inflater, R.layout.item_plan_step);
		setItems(items);
	}

	@Override
	protected int[] getChildViewIds() {
		return new int[] { R.id.tv_step_no, R.id.tv_plan_name };
	}

	public void setStepNow(int stepNow) {
		this.stepNow = stepNow;
	}

	@Override
	protected void update(int position, PlanStep item) {
		updater.view.setBackgroundResource(android.R.color.transparent);
		// 状态
		TextView planText = (TextView) updater.view
				.findViewById(R.id.tv_plan_name);
		// 详细信息
		WebView contentText = (WebView) updater.view
				.findViewById(R.id.wv_plan_step);
		// 消除webview自带的click、long click事件
		contentText.setFocusable(false);
		contentText.setClickable(false);
		contentText.setLongClickable(false);

		// 根据状态 判断要显示的字图
		if (position > stepNow) {
			// 未完成
			planText.setBackgroundResource(R.drawable.ic_step_undone);
			planText.setTextColor(Color.WHITE);
		} else if (position < stepNow) {
			// 已完成
			planText.setBackgroundResource(R.drawable.ic_step_done);
			planText.setTextColor(Color.WHITE);
		} else {
			// 进行中
			planText.setBackgroundResource(R.drawable.ic_step_now);
			planText.setTextColor(Color.BLACK);
		}
		String time_cost = StringUtils.padLeft(item.time_cost + "", 2) + " min";
		// The indexes follow getChildViewIds: 0 is tv_step_no, which gets the title, and 1 is
		// tv_plan_name, which gets the time cost.
		setText(0, item.title);
		setText(1, time_cost);
		// 渲染html内容
		contentText.loadDataWithBaseURL(null, "<html><body style='margin:0;padding:0;'><div style='line-height:150%;color:black;font-size:0.9em'>"
				+ item.content + "</div></body></html>", "text/html",
				"utf-8", null);
	}

	@Override
	public int getViewTypeCount() {
		// One view type per row keeps each WebView with its own step when rows are recycled; the
		// count is at least 1 because the list needs a positive count.
		int count = getCount();
		return count > 0 ? count : 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}
}
