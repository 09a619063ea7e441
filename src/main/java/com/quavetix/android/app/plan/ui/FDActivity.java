/*
 * Shows a survey screen whose submit button is handled by FdActionClickListener. submitSurvey runs
 * FeedBackSubmitTask on a new background thread and passes it a SurveyResultHandler, and goToMain
 * opens MainActivity and finishes this screen.
 */
package com.quavetix.android.app.plan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;

public class FDActivity extends BaseFragmentActivity {

	View rootView;
    RadioGroup[] radioGroups;
    int[] checkboxQuestions;
    int[] checkboxOptionCounts;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = View.inflate(this, R.layout.a_fd, null);
		
		setContentView(rootView);
		
		TextView titleView = (TextView) rootView.findViewById(R.id.b_title_label);
		titleView.setText("问卷调查");
		// checkboxQuestions and checkboxOptionCounts are parallel arrays: index 0 pairs 5 with 5,
		// and index 1 pairs 6 with 4.
		radioGroups = new RadioGroup[4];
		checkboxQuestions = new int[] { 5, 6 };
		checkboxOptionCounts = new int[] { 5, 4 };
		
		Button rightBtn  = (Button)rootView.findViewById(R.id.fd_submit_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new FdActionClickListener(this));

	}
	
	void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing after starting MainActivity takes this screen off the back stack, so Back does
		// not return to the survey.
		this.finish();
	}
	
	void submitSurvey() {
		SurveyResultHandler h = new SurveyResultHandler(this);
		Thread thread = new Thread(new FeedBackSubmitTask(this,h));
		thread.start();
	}

}
