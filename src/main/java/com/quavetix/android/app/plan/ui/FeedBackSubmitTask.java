/*
 * Reads a questionnaire's answers from the views of FDActivity and joins them into one
 * comma-separated string. Radio-group answers come first, then checkbox answers, then the intro
 * and contact fields. The string is posted over HTTP with ftype "2" and the app's client id. The
 * outcome goes to the given Handler as a Message whose what is 1 when the response is non-empty
 * and 0 otherwise.
 */
package com.quavetix.android.app.plan.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.common.HttpProvider;
import com.quavetix.android.app.plan.util.StringUtils;

import java.util.HashMap;

final class FeedBackSubmitTask implements Runnable {
	final FDActivity activity;
	final Handler handler;
	
	FeedBackSubmitTask(FDActivity fdactivity, Handler handler) {
		this.activity = fdactivity;
		this.handler = handler;
	}
	
	public final void run() {
		// Groups are found by resource ids named q1, q2 and so on in array order, and each found
		// group is stored back into activity.radioGroups.
		int[] answers = new int[activity.radioGroups.length];
		for (int i=0; i < activity.radioGroups.length; i++) {
			int id = activity.getResources().getIdentifier("q" + Integer.toString(i+1), "id", activity.getPackageName());
			activity.radioGroups[i] = (RadioGroup)activity.rootView.findViewById(id);
			int selectedId = activity.radioGroups[i].getCheckedRadioButtonId();
			View radio = activity.radioGroups[i].findViewById(selectedId);
			// Answers are 1-based child positions, so a checked third button gives 3. With nothing
			// checked, findViewById(-1) gives null and indexOfChild gives -1, so the answer
			// becomes 0.
			answers[i] = activity.radioGroups[i].indexOfChild(radio) + 1;
		}
		
		String[] questionAnswers = new String[activity.checkboxQuestions.length];
		for (int j=0; j < activity.checkboxQuestions.length; j++) {
			String currentAnswer = "";
			// checkboxOptionCounts[j] is how many checkboxes question checkboxQuestions[j] has,
			// with ids q<question>_op_<n>. Checked options join as "1-3-", keeping a trailing dash.
			int optionCount = activity.checkboxOptionCounts[j];
			int questionNumber = activity.checkboxQuestions[j];
			for (int i=0; i < optionCount; i++) {
				int id = activity.getResources().getIdentifier("q" + Integer.toString(questionNumber) + "_op_" + Integer.toString(i+1), "id", activity.getPackageName());
				CheckBox cbox = (CheckBox)activity.rootView.findViewById(id);
				if (cbox.isChecked()) {
					currentAnswer += Integer.toString(i+1) + "-";
				}
			}
			
			// Question 6 also appends the free text of q_input_other directly after its dashes, so
			// options 1 and 3 plus "abc" give "1-3-abc".
			if (questionNumber == 6) {
				EditText etxt = (EditText)activity.rootView.findViewById(R.id.q_input_other);
				currentAnswer += etxt.getText();
			}
			
			questionAnswers[j] = currentAnswer;
		}
		
		String content = "";
		for (int answer : answers) {
			// A comma is added only once content is non-empty, so the first answer has no leading
			// comma.
			if (!StringUtils.isEmpty(content)) {
				content += ",";
			}
			content += answer;
		}
		
		// Checkbox answers follow the radio answers, and an empty checkbox answer still adds a
		// comma. For example, radio answers 2 and 1, then "1-3-" and "", give "2,1,1-3-,".
		for (String answer : questionAnswers) {
			if (!StringUtils.isEmpty(content)) {
				content += ",";
			}
			content += answer;
		}
		
		EditText introEdit = (EditText)activity.rootView.findViewById(R.id.q_intro);
		EditText qqEdit = (EditText)activity.rootView.findViewById(R.id.q_qq);
		
		// The intro and contact texts are always added as two more comma-led fields, even when
		// they are empty.
		content += "," + introEdit.getText() + "," + qqEdit.getText();
		
		HashMap<String,Object> postData = new HashMap<String,Object>();
		postData.put("content", content);
		postData.put("ftype", "2");
		postData.put("clientid", BeautyPlanApplication.getInstance().getAppId());
		// what starts at 0, so any post that returns an empty body reports failure.
		Message msg = new Message();
		msg.what = 0;
		String response = HttpProvider.postData("https://www.plan-service.example/api/appclient.php?act=feedback", postData);
		// Success depends only on the body being non-empty; its contents are not checked.
		if (!response.equals("")) {
			msg.what = 1;
		}
		handler.sendMessage(msg);
	}
}
