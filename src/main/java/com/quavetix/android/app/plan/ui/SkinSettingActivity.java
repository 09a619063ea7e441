/*
 * Offers five radio buttons for the skin type; each button has its own listener, and
 * updateSkinSelection enforces single choice by unchecking the others instead of relying on the
 * RadioGroup. The done button starts SkinSettingSaveTask on a new thread with this activity, then
 * opens MainActivity and finishes. selectedSkin is the only value passed between the selection
 * code and the save task.
 */
package com.quavetix.android.app.plan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * One skin type is picked from five radio buttons and saved as a one-based number.
 */
public class SkinSettingActivity extends BaseFragmentActivity{
	static final int[] radioButtonIds={R.id.skin_setting_radio1,R.id.skin_setting_radio2,R.id.skin_setting_radio3
		,R.id.skin_setting_radio4,R.id.skin_setting_radio5};
	static final int[] checkBoxIds={R.id.skin_setting_check1,R.id.skin_setting_check2,R.id.skin_setting_check3,
			R.id.skin_setting_check4,R.id.skin_setting_check5,R.id.skin_setting_check6};
	RadioButton[] radioButtons;
	CheckBox[] checkBoxes;
	RadioGroup skinGroup;
	
	View rootView;
	
	ArrayList<Integer> selectedIds;
	int selectedSkin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		rootView = View.inflate(this, R.layout.skin_setting_activity, null);
		setContentView(rootView);
		
		TextView titleView = (TextView)rootView.findViewById(R.id.beauty_plan_title);
        titleView.setText("肤质选择");
        
        skinGroup=(RadioGroup)rootView.findViewById(R.id.skin_setting_group);
        
        // Default when nothing is tapped: the first button.
        selectedSkin=1;
        radioButtons=new RadioButton[radioButtonIds.length];
        for(int i=0,len=radioButtonIds.length;i<len;i++){
        	radioButtons[i]=(RadioButton)rootView.findViewById(radioButtonIds[i]);
        	// Every button shares the same handling through a new listener holding this activity.
        	radioButtons[i].setOnCheckedChangeListener(new SkinCheckedListener(this));
        }
        Button doneButton = (Button)rootView.findViewById(R.id.beauty_plan_install_start);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(new SkinSettingClickListener(this));
	}

	/**
	 * Unchecks every button but the tapped one and records its position plus one; tapping the
	 * third sets 3. Those unchecks fire the listener with false, which is ignored, so there is no
	 * loop.
	 */
	void updateSkinSelection(CompoundButton skinButton){
		for(int i=0,len=radioButtonIds.length;i<len;i++){
			if(radioButtons[i]!=skinButton){
				radioButtons[i].setChecked(false);
			}else{
				selectedSkin=i+1;
			}
		}
	}
	
	void saveSkinAndExit(){
		// The save thread starts before finish() and keeps its own reference to this activity.
		new Thread(new SkinSettingSaveTask(this)).start();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	private final static class SkinSettingClickListener implements OnClickListener{
		private SkinSettingActivity activity;
		public SkinSettingClickListener(SkinSettingActivity activity){
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			activity.saveSkinAndExit();
		}
		
	}
	private final static class SkinCheckedListener implements CompoundButton.OnCheckedChangeListener{
		private SkinSettingActivity activity;
		public SkinCheckedListener(SkinSettingActivity activity){
			this.activity=activity;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only a check, not an uncheck, updates the selection.
			if(isChecked) activity.updateSkinSelection(buttonView);
		}
		
	}
}
