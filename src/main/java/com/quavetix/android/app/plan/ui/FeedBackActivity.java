/*
 * Shows a feedback form with a content field and a contact field, and posts the entry on a
 * background thread. onCreate inflates the layout and gives the send button a FeedBackPostListener
 * built with this activity. postFD checks the content, appends the contact to it, fills a
 * parameter map and starts a FeedbackPostThread with a FeedBackResultHandler for the outcome.
 * progressDialog carries over between taps: it is created on the first post and reused after that.
 */
package com.quavetix.android.app.plan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.util.StringUtils;

import java.util.HashMap;

public class FeedBackActivity extends BaseFragmentActivity {

    private TextView titleView;
    private EditText contentEdit;
    private EditText contactEdit;
    private int planId = -1;
    ProgressDialog progressDialog;
    Context context;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(this, R.layout.doc_fd_layout, null);
        setContentView(rootView);

        titleView = (TextView) rootView.findViewById(R.id.headline_title);
        titleView.setText("意见反馈");

        contentEdit = (EditText) rootView.findViewById(R.id.fd_content);
        contactEdit = (EditText) rootView.findViewById(R.id.fd_contact);
        // This is only the starting value, because postFD replaces it with the tapped view's
        // context.
        context = getBaseContext();

        Button commitButton = (Button) rootView.findViewById(R.id.fd_send);
        commitButton.setOnClickListener(new FeedBackPostListener(this));
    }

    public void postFD(View view) {
        // The tapped view's context replaces the base context from onCreate before the toast or
        // dialog is built.
        context = view.getContext();
        String msg = contentEdit.getText().toString();

        // Only the content is required. An empty contact still posts, so "hello" becomes "hello()"
        // after the join below.
        if (StringUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(context,
                "反馈信息不能为空!", Toast.LENGTH_SHORT);
            toast.show(); return;
        }

        String contact = contactEdit.getText().toString();
        // Example: content "hello" with contact "123" is sent as "hello(123)" under the "content"
        // key.
        msg = msg + "(" + contact + ")";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", msg);
        params.put("ftype", "1");
        params.put("clientid", BeautyPlanApplication.getInstance().getAppId());

        // The dialog is created once and then reused, shown again after a cancel. A repeat tap
        // while it is still showing returns early, so no second post thread starts.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context,
                null, "正在提交，请稍后...", true, true);
        } else if (progressDialog.isShowing()) {
            return;
        } else {
            progressDialog.show();
        }

        // Each post gets a new handler and a new thread, and both receive this activity.
        FeedBackResultHandler resultHandler = new FeedBackResultHandler(this);
        FeedbackPostThread feedbackThread = new FeedbackPostThread(this,
            params, resultHandler);
        feedbackThread.start();
    }

    /**
     * Sends planId as a string under MainActivity.EXTRA_MESSAGE, so the initial -1 arrives as
     * "-1".
     */
    private void startPlanDetail() {
        Intent intent = new Intent(this, PlanDetailActivity.class);
        intent.putExtra(MainActivity.EXTRA_MESSAGE, String.valueOf(planId));
        startActivity(intent);
    }
}
