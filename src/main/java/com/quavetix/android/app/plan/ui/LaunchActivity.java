/*
 * Runs the start-up guide: a swipeable pager of guide images, followed by a jump to the next
 * screen. onCreate reads the stored start count and picks both the image set and the target
 * screen. It then sets up the pager with LaunchPagerAdapter, LaunchPageChangeListener and
 * LaunchSwipeListener, each built with this activity. The state fields are package-private, so
 * code in the same package can read them. openNextScreen and openFDActivity each start another
 * screen and then finish this one.
 */
package com.quavetix.android.app.plan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.base.BaseViewPager;
import com.quavetix.android.app.plan.util.StringUtils;

public class LaunchActivity extends BaseFragmentActivity {

    /**
     * These layout ids also serve as markers. startTarget holds one of them, and openNextScreen
     * compares it against SKIN_PAGE_ID to choose which activity to open.
     */
    private static final int SKIN_PAGE_ID = R.layout.plan_skin_layout;
    private static final int MAIN_PAGE_ID = R.layout.launch_layout;

    private static final int[] GUIDE_IMAGES_SHORT = {
        R.drawable.guide_img_099, R.drawable.guide_img_100, R.drawable.guide_img_101};

    private static final int[] GUIDE_IMAGES_LONG = {
        R.drawable.guide_img_106,
        R.drawable.guide_img_107,
        R.drawable.guide_img_108,
        R.drawable.guide_img_109
    };

    ImageView[] indicatorViews;
    ImageView splashView;

    BaseViewPager guidePager;
    int[] guideImages;
    int currentPage = 0;
    int startTarget;
    private int pageIndex;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String startTimes = BeautyPlanApplication.getInstance().getPref("start_times");

        // Only a start count of exactly 2 chooses the four long images and MainActivity. For
        // example, "2" gives GUIDE_IMAGES_LONG and MAIN_PAGE_ID, while "1" or any other toInt
        // result gives the three short images and the skin setting screen.
        if (StringUtils.toInt(startTimes) == 2) {
            guideImages = GUIDE_IMAGES_LONG;
            startTarget = MAIN_PAGE_ID;
        } else {
            guideImages = GUIDE_IMAGES_SHORT;
            startTarget = SKIN_PAGE_ID;
        }


        // This has to run before setContentView below, because the framework rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // get an instance of LayoutInflater
        LayoutInflater li = getLayoutInflater();
        // There is one indicator slot per guide image, so 3 or 4 entries, and each starts as null.
        indicatorViews = new ImageView[guideImages.length];

        // inflate the layout resource from above instance
        ViewGroup rootView = (ViewGroup) li.inflate(R.layout.plan_launch_layout, null);

        rootView.findViewById(R.id.guide_indicator);

        guidePager = (BaseViewPager) rootView.findViewById(R.id.guide_pager);
        setContentView(rootView);

        // ViewPageFragmentAdapter (ViewPage with multiple Fragment)
        guidePager.setAdapter(new LaunchPagerAdapter(this, getSupportFragmentManager()));

        guidePager.setOnPageChangeListener(new LaunchPageChangeListener(this));
        guidePager.setOnTouchListener(new LaunchSwipeListener(this, rootView.getContext()));
        guidePager.setCurrentItem(0);
        // The limit equals the image count, so every guide page stays loaded and swiping back does
        // not rebuild its fragment.
        guidePager.setOffscreenPageLimit(guideImages.length);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishing right after the start means the back key does not return to the guide.
     */
    void openFDActivity() {
        Intent intent = new Intent(this, FDActivity.class);
        startActivity(intent);
        finish();
    }

    void openNextScreen() {
        // The swipe (once per move event), the next button and the page past the end all end here:
        // only the first call of a guide that is not yet finishing opens the next screen.
        if (isFinishing()) {
            return;
        }
        Intent intent;

        // Only the skin path sets "is_first" to "0". The main path leaves that parameter
        // unchanged.
        if (startTarget == SKIN_PAGE_ID) {
            intent = new Intent(this, SkinSettingActivity.class);
            BeautyPlanApplication.getInstance().setParam("is_first", "0");
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        startActivity(intent);
        // finish drops the guide from the back stack, so back from the next screen does not show
        // it again.
        finish();
    }
}
