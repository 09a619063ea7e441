package cn.sharesdk.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * Stand-in for ShareSDK's title bar view, not the real library: a horizontal bar with a back
 * button and a title, both created in code. Usable from an XML layout.
 */
public class TitleLayout extends LinearLayout {

	private final TextView btnBack;
	private final TextView tvTitle;

	public TitleLayout(Context context) {
		this(context, null);
	}

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		btnBack = new TextView(context);
		btnBack.setText("<");
		btnBack.setTextSize(20);
		btnBack.setGravity(Gravity.CENTER);
		btnBack.setPadding(24, 12, 24, 12);
		btnBack.setClickable(true);
		addView(btnBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		tvTitle = new TextView(context);
		tvTitle.setTextSize(18);
		tvTitle.setGravity(Gravity.CENTER);
		addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public TextView getBtnBack() {
		return btnBack;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}
}
