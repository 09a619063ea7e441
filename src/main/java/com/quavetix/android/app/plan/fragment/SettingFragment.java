/*
 * Shows the stored skin type, skin problems and reminder time, and wires each settings row and
 * button to its listener. The reminder switch gets its checked state from the stored
 * "notify_switch" param in onStart, before this fragment becomes its listener, so restoring the
 * state does not reach onCheckedChanged. Turning the switch on sets a daily alarm at today's date
 * plus the shown time and stores "1". Turning it off cancels that alarm and stores "0".
 * notifyTimeView is kept in a field because the alarm time is read from its text.
 */
package com.quavetix.android.app.plan.fragment;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragment;
import com.quavetix.android.app.plan.receiver.Alarm;
import com.quavetix.android.app.plan.ui.SkinSettingActivity;
import com.quavetix.android.app.plan.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{
	private ViewGroup rootView;
	/**
	 * Indexed by stored skin type code minus one.
	 */
	private String[] skinTypeNames;    // 肤质类型
	/**
	 * Indexed by each stored problem code minus one.
	 */
	private String[] problemNames;    // 肌肤问题
	TextView notifyTimeView;

    public static final SettingFragment newInstance(int pageNum) {
		SettingFragment f = new SettingFragment();
		f.create(pageNum);
		return f;
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the main layout for this fragment.
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_setting, container, false);
		
		// 肤质类型
		this.skinTypeNames = getResources().getStringArray(R.array.skin_types);
		// 肤质问题
		this.problemNames = getResources().getStringArray(R.array.skin_problems);

		TextView skinTypeView = (TextView)rootView.findViewById(R.id.skin_detail_text1);
		// 肤质设置
		String skinTypeCode = BeautyPlanApplication.getInstance().getParam("skin_type");
		// Codes are one-based: "3" shows index 2. A missing or zero code gives -1, which the next
		// line clamps to the first name.
		int skinTypeCodeInt = StringUtils.toInt(skinTypeCode) - 1;
		skinTypeCodeInt = skinTypeCodeInt < 0 ? 0 : skinTypeCodeInt;
		skinTypeView.setText(skinTypeNames[skinTypeCodeInt]);

		// 肌肤问题设置
		TextView proView=(TextView)rootView.findViewById(R.id.skin_detail_text2);
		String problemStr = "";
		String questStr = BeautyPlanApplication.getInstance().getParam("skin_problem");
		if (!StringUtils.isEmpty(questStr)) {
				// Problem codes are stored comma-separated and one-based: "2,4" shows names 1 and
				// 3 joined by "、".
				String questions[] = questStr.split(",");
				for (String strItem : questions) {
					int question = StringUtils.toInt(strItem);
					// The separator goes only before the second and later names.
					if (!StringUtils.isEmpty(problemStr))problemStr += "、";
					problemStr += this.problemNames[question - 1];
				}
		}
		proView.setText(problemStr);
		
		// 消息提醒
		this.notifyTimeView = (TextView)rootView.findViewById(R.id.notify_text2);
		// Shows the stored time, which the time picker saves as zero-padded hours and minutes.
		notifyTimeView.setText(BeautyPlanApplication.getInstance().getParam("notify_time"));

		LinearLayout notify1=(LinearLayout)rootView.findViewById(R.id.notify1);
		notify1.setOnClickListener(new TimePickerClickListener(this));

		LinearLayout action = (LinearLayout)rootView.findViewById(R.id.setting_item);
		action.setOnClickListener(new SettingActionListener(this));
		
		Button authButton = (Button)rootView.findViewById(R.id.setting_btn1);
		authButton.setOnClickListener(new AuthClickListener(this));
		
		Button aboutButton = (Button)rootView.findViewById(R.id.setting_btn4);
		aboutButton.setOnClickListener(new AboutClickListener(this));
		
		Button updateCheckButton = (Button)rootView.findViewById(R.id.setting_btn2);
		updateCheckButton.setOnClickListener(new UpdateCheckClickListener(this));
		
		Button feedbackButton = (Button)rootView.findViewById(R.id.setting_btn3);
		feedbackButton.setOnClickListener(new FeedBackClickListener(this));
		
		return rootView;
	}
	
    @Override
    public void onDestroy(){
		super.onDestroy();
	}
    
    @Override
    public void onStart() {
    	super.onStart();
    	
    	// 绑定事件
        CheckBox cb = (CheckBox)rootView.findViewById(R.id.notify_switch);
        String switchState = BeautyPlanApplication.getInstance().getParam("notify_switch");
        // The stored state is applied before the listener is attached, so restoring it sets no
        // alarm and shows no toast.
        cb.setChecked(switchState.equals("1"));
        if(cb!=null)
			cb.setOnCheckedChangeListener(this);	
    }

	/**
	 * 打开肤质测评
	 */
	void openSkinSettings() {	
	   final Intent intent = new Intent(getActivity(), SkinSettingActivity.class);
       startActivity(intent);
	}
	
	/**
	 * “消息提醒”开关响应
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    if (isChecked) {
	       Date now = new Date();
	       // The trailing space in the pattern separates the date from the time that is appended
	       // next.
	       String sd = new SimpleDateFormat("yyyy-MM-dd ").format(now);
	       // Example: a shown time of 07:30 gives today's date followed by " 07:30:00", which
	       // StringUtils.toDate parses into the alarm's start.
	       String settingTime = sd + notifyTimeView.getText() + ":00";
	       // The reminder repeats once a day from the chosen time.
	       BeautyPlanApplication.getInstance().setAlarm(Alarm.ALARM_NO.ALARM_1, StringUtils.toDate(settingTime).getTime(), AlarmManager.INTERVAL_DAY);     
	       BeautyPlanApplication.getInstance().setParam("notify_switch", "1");
	       Toast.makeText(getActivity(), "消息提醒打开", Toast.LENGTH_SHORT).show();
        } else {
           // Cancels the same ALARM_1 slot that the on branch sets.
           BeautyPlanApplication.getInstance().cancelAlarm(Alarm.ALARM_NO.ALARM_1);
	       BeautyPlanApplication.getInstance().setParam("notify_switch", "0");
	       Toast.makeText(getActivity(), "消息提醒关闭", Toast.LENGTH_SHORT).show();
        }
	}
}
