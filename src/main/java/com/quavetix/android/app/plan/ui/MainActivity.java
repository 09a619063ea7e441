/*
 * Hosts the main pager and chooses which page to show each time the activity comes to the front.
 * onCreate builds a MainPagerAdapter over the layout and runs an update check only when the
 * in-memory "is_checkup" value reads as true. It then stores false, so later creations skip the
 * check. onNewIntent keeps the newest intent, and onResume reads EXTRA_MESSAGE from it to pick the
 * page before removing the extra. onBackPressed asks for a second press within two seconds before
 * finishing.
 */
package com.quavetix.android.app.plan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.adapter.MainPagerAdapter;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.base.BasePagerAdapter;
import com.quavetix.android.app.plan.common.UpdateManager;
import com.quavetix.android.app.plan.util.StringUtils;

public class MainActivity extends BaseFragmentActivity{

    private View rootView;
    private BasePagerAdapter[] pagerAdapters;
    private MainPagerAdapter mainPagerAdapter;

    private long lastBackPressTime = 0L;
    private static final String TAG = "MainActivity";

    /**
     * The same key carries page names into this activity and plan id strings into
     * PlanDetailActivity.
     */
    public final static String EXTRA_MESSAGE = "com.quavetix.android.app.plan.MESSAGE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = View.inflate(this, R.layout.main_layout, null);

        setContentView(rootView);

        // only ViewPagerAdapter
        mainPagerAdapter = new MainPagerAdapter(rootView, getResources(), getSupportFragmentManager());
        pagerAdapters = new BasePagerAdapter[]{mainPagerAdapter};

        // The cache must hold a value for "is_checkup" at this point, because toString is called
        // on it directly.
        String ischeck = BeautyPlanApplication.getInstance().getMemCache("is_checkup").toString();

        if (StringUtils.toBool(ischeck)) {
            UpdateManager.newInstance().checkAppUpdate(this, false);
        }

         // The flag is stored after the check, so the update check runs once until something puts
         // a true value back.
         BeautyPlanApplication.getInstance().setMemCache("is_checkup", false);
    }

    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would still return the first intent, and a page
        // request from a later launch would be missed.
        setIntent(intent);
    }

    @Override
    protected  void onResume () {
        super.onResume();
        // :::::: For resume current page ::::::
        Intent intent = getIntent();

        String data = intent.getStringExtra(EXTRA_MESSAGE); // receive passing data

        // "doc" selects page 1, "setting" selects page 2, and any other value or no extra selects
        // page 0.
        if (data != null && data.equals("doc")) {
            mainPagerAdapter.setCurrentPage(1);
        } else if (data != null && data.equals("setting")) {
            mainPagerAdapter.setCurrentPage(2);
        } else mainPagerAdapter.setCurrentPage(0);

        // Once the extra is removed, a later resume with the same intent, such as coming back from
        // another screen, shows page 0 instead of repeating the jump.
        intent.removeExtra(EXTRA_MESSAGE); // remove data from intent
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms shows the toast and stores 10000. A second press at
        // 11500 is within 2000 ms and exits, while one at 12500 only shows the toast again and
        // stores 12500.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "再按一次后退键退出程序", Toast.LENGTH_SHORT);
                    toast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Clears the flag that PlanDetailActivity and PlanStartActivity set to "1".
            BeautyPlanApplication.getInstance().delMemCache("show_main_plan_menu");
            finish();
        }
    }
}
