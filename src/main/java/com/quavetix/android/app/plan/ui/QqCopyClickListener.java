/*
 * Copies a fixed number to the clipboard and confirms it with a short toast. The clipboard API is
 * chosen by the platform version.
 */
package com.quavetix.android.app.plan.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

final class QqCopyClickListener implements View.OnClickListener {

    final AboutActivity activity;

    QqCopyClickListener(AboutActivity activity) {
        this.activity=activity;
    }

    @SuppressLint("NewApi")
	@Override
    public final void onClick(View v) {
        // Below Honeycomb (API 11) only the older text clipboard exists. From API 11 on, the
        // content clipboard takes a ClipData, so the NewApi warning is suppressed for that branch.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
        {
            @SuppressWarnings("deprecation")
            ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText("123456789");
        }
        else
        {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);  
			// The label only describes the clip; pasting uses the text.
			ClipData clip = ClipData.newPlainText("clipname_qq","123456789");
			clipboard.setPrimaryClip(clip);
        }
        // The application context lets the toast outlive this activity.
        Toast.makeText(activity.getApplication(), "已经复制QQ号123456789到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
