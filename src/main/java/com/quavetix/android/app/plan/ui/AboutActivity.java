/*
 * Shows the about screen: it inflates its layout, writes the installed version name into a label,
 * sets a tap handler on the scan-code text and makes the title bar's right-hand close button
 * visible.
 */
package com.quavetix.android.app.plan.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;

public class AboutActivity extends BaseFragmentActivity
{
    private TextView labelView;
    private TextView qqCopyView;
    private int lastState = -1;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View rootView = View.inflate(this, R.layout.a_about, null);
		
		setContentView(rootView);
		
		// Looks up this app's own package; if NameNotFoundException is thrown, the stack trace is
		// printed and the version label keeps its layout text.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView version_tv = (TextView) findViewById(R.id.version_tv);
            version_tv.setText("版本："+packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        
        qqCopyView = (TextView)rootView.findViewById(R.id.scan_qr_tv);
        qqCopyView.setOnClickListener(new QqCopyClickListener(this));
        showCloseButton(rootView);
	}

    private void showCloseButton(View view)
    {
        // The right-hand title-bar view starts in whatever visibility the layout gives it and is
        // shown here before its close listener is attached.
        TextView b_right_tv = (TextView)view.findViewById(R.id.b_right_tv);
        b_right_tv.setVisibility(View.VISIBLE);
        b_right_tv.setOnClickListener(new AboutCloseListener(this));
    }

}
