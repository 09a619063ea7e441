/*
 * Walks the user through the ordered steps of a plan one guide page at a time, with narration from
 * the PlayAudio service. onCreate finds the starting step from the "STEP_ITEM" extra within the
 * list PlanManager returns for that step's step_type. It loads that step's guide into a WebView
 * and the overlay image, and connects the play, previous and next buttons to listener classes
 * built with this activity. stepIndex is the shared position: playPrev and playNext move it, save
 * it on a new thread, open MaskActivity for task_id 1 steps, reload the page and start the step's
 * audio. The service is bound in onResume and unbound in onPause.
 */
package com.quavetix.android.app.plan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.bean.PlanGuide;
import com.quavetix.android.app.plan.bean.PlanStep;
import com.quavetix.android.app.plan.common.AppManager;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.service.PlayAudio;
import com.quavetix.android.app.plan.ui.task.MaskActivity;
import com.quavetix.android.app.plan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanGuideActivity extends BaseFragmentActivity {

    private TextView titleView;
    private ScrollView scrollView;
    private WebView contentWebView;

    private ImageButton nextButton;
    private ImageButton playButton;
    private ImageButton prevButton;
    private ImageView guideImage;

    LinearLayout overlayLayout;
    private int selectedPlanId = - 1;
    /**
     * playNow and playSong use this without a null check, so it has to be set before they run.
     * Only onPause checks it for null.
     */
    PlayAudio audioPlayer = null;
    /**
     * This guards unbindService in onPause, which throws IllegalArgumentException for a connection
     * that is not bound.
     */
    boolean serviceBound = false;

    /**
     * Position in steps. It stays 0 when the extra's step id is not in the list.
     */
    int stepIndex = 0;
    private boolean isPlaying = false;
    private List<PlanStep> steps = new ArrayList<PlanStep>();
    /**
     * Created while the activity is being constructed on the main thread, so posted tasks run on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * A single shared instance, so onPause can cancel exactly the task that onResume posted.
     */
    private Runnable nextTask = new GuideNextRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while this window is visible.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View rootView = View.inflate(this, R.layout.plan_guide_layout, null);
        setContentView(rootView);

        titleView = (TextView) rootView.findViewById(R.id.headline_title);

        Intent intent = getIntent();
        PlanStep currentStep =
                (PlanStep) intent.getSerializableExtra("STEP_ITEM");

        // "STEP_ITEM" must hold a PlanStep. The loop below matches it against the returned list by
        // id.
        steps = PlanManager.getPlanStepByOrder(currentStep.step_type);

        int stepCount = steps.size();
        for (int index=0; index < stepCount; index ++){
            // The first match wins. Example: step ids [7, 9, 12] with a current id of 9 give
            // stepIndex 1.
            if (currentStep.id == steps.get(index).id) {
                stepIndex = index; break;
            }
        }

        titleView.setText(R.string.menu_plan_guide);

        contentWebView = (WebView) rootView.findViewById(R.id.guide_webview);
        contentWebView.setBackgroundColor(Color.TRANSPARENT);
        contentWebView.setOnTouchListener(new WebViewTouchListener(this));

        LayoutInflater inflater = getLayoutInflater();
        View overView = inflater.inflate(R.layout.common_overlay, null);
        FrameLayout.LayoutParams param =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);

        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        // The overlay is added to the decor view, so it covers the whole window, header included.
        root.addView(overView, param);

        overlayLayout = (LinearLayout) overView.findViewById(R.id.doc_overlay);
        guideImage = (ImageView) overView.findViewById(R.id.overlay_img);

        overView.setOnClickListener(new GuideHideClickListener(this));

        playButton = (ImageButton) rootView.findViewById(R.id.plan_play_button);
        playButton.setOnClickListener(new GuidePlayNowClickListener(this));

        prevButton = (ImageButton) rootView.findViewById(R.id.plan_play_prev);
        prevButton.setOnClickListener(new PlanGuidePrevListener(this));

        nextButton = (ImageButton) rootView.findViewById(R.id.plan_play_next);
        nextButton.setOnClickListener(new PlanGuideNextListener(this));

        loadWebData(currentStep.intro_id);

        TextView menuButton = (TextView) rootView.findViewById(R.id.headline_right_bt2);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new PlanGuideCloseListener(this));

        // First playback is posted 1000 ms later, after onResume has requested the service
        // binding. onDestroy drops it if the screen is gone by then.
        handler.postDelayed(new PlanGuidePlayTask(this), 1000);
        // Saves the starting index once on entry, before any button press.
        saveStepIndex(stepIndex);
    }

    private void saveStepIndex(int currentIndex) {
        // Each step change starts a new thread that stores the step index.
        Thread saveThread = new Thread(new SaveStepRunnable(this, currentIndex));
        saveThread.start();
    }

    /**
     * The icon is chosen from isPlaying before the flip: from false, btn_play is shown and
     * isPlaying becomes true. A player that is not Stopped then gets a play/pause request, and a
     * Stopped one starts the current step's audio_name from the beginning.
     */
    public void playNow() {
        if (!isPlaying) playButton.setImageResource(R.drawable.btn_play);
        else playButton.setImageResource(R.drawable.btn_pause);
            isPlaying = !isPlaying;

            if (audioPlayer.mState != PlayAudio.State.Stopped) {
                audioPlayer.processPlayPauseRequest();
            } else {
                String audioName = PlanManager
                        .getPlanGuideByID(steps.get(stepIndex)
                        .intro_id)
                        .audio_name;

                playSong(audioName);
            }
    }

    public void loadWebData(int introId) {
       // The WebView is hidden and cleared before the new HTML is loaded, then shown again
       // afterwards.
       contentWebView.setVisibility(View.GONE);
       contentWebView.clearView();

       PlanGuide planGuide = PlanManager.getPlanGuideByID(introId);
       String guideImageHtml = "";

       if (!StringUtils.isEmpty(planGuide.image_name)) {
           guideImageHtml = "<center><img src='file:///android_res/drawable/"
               + planGuide.image_name + ".jpg' style='width:11.25em;height:11.25em' /></center>";
       }

       String webData = "<html><body style='margin:0;padding:0;'>"
               + planGuide.content + guideImageHtml + "</body></html>";
       contentWebView.loadDataWithBaseURL(null, webData, "text/html", "utf-8", null);
       contentWebView.setVisibility(View.VISIBLE);

       // getIdentifier returns 0 when no drawable has that name, which happens for an empty
       // image_name.
       int guideImageId = getResources().getIdentifier(planGuide.image_name,
               "drawable", getPackageName());
       guideImage.setImageResource(guideImageId);
    }

    public void playPrev() {
        // Clamped at 0, so pressing previous on the first step saves and replays that same step.
        if (stepIndex > 0) stepIndex -= 1;
        saveStepIndex(stepIndex);

        if (steps.get(stepIndex).task_id == 1) {
            Intent maskIntent = new Intent(this, MaskActivity.class);
            startActivity(maskIntent);
        }

        int introId = steps.get(stepIndex).intro_id;
        loadWebData(introId);

        String audioName = PlanManager.getPlanGuideByID(introId).audio_name;
        playSong(audioName);
    }

    public void playNext() {
        // On the last step, next opens RecordActivity and calls AppManager's finishAllActivity
        // instead of advancing.
        if (stepIndex == steps.size() - 1) {
            Intent recordIntent = new Intent(this, RecordActivity.class);
            startActivity(recordIntent);
            AppManager.getInstance().finishAllActivity();
        } else {
            if (stepIndex < steps.size() - 1) stepIndex += 1;
            saveStepIndex(stepIndex);

            // A task_id 1 step also launches MaskActivity before its page and audio are loaded.
            if (steps.get(stepIndex).task_id == 1) {
                Intent maskIntent = new Intent(this, MaskActivity.class);
                startActivity(maskIntent);
            }

            int introId = steps.get(stepIndex).intro_id;
            loadWebData(introId);

            String audioName = PlanManager.getPlanGuideByID(introId).audio_name;
            playSong(audioName);
        }
    }

    @Override
    protected void onResume() {
        Intent intent = new Intent(this, PlayAudio.class);
        // BIND_AUTO_CREATE creates the service if needed. The connection callback arrives
        // asynchronously, after onResume has returned.
        bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);

        Object stepObject = BeautyPlanApplication.getInstance().getMemCache("plan_step_now_temp");
        // If a step index was cached on back and the current step is a task_id 1 step, the guide
        // advances by itself after 1000 ms, unless onPause comes first.
        if (stepObject != null && steps.get(stepIndex).task_id == 1)  {
            handler.postDelayed(nextTask, 1000);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Resources are released before the service is unbound below.
        if (audioPlayer != null) audioPlayer.relaxResources(true);

        if (serviceBound) {
            unbindService(audioConnection);
            serviceBound = false;
        }
        // Cancels a pending auto-advance, so the step does not move while the screen is paused.
        handler.removeCallbacks(nextTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, including the delayed PlanGuidePlayTask and
        // nextTask.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showMenuButton (View rootView) {
        TextView menuButton = (TextView) rootView.findViewById(R.id.headline_right_bt2);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new PlanGuideCloseListener(this));
    }

    // remember the current step when returning from the plan guide page
    @Override
    public void onBackPressed() {
        BeautyPlanApplication.getInstance().setMemCache("plan_step_now_temp", stepIndex);
        super.onBackPressed();
    }

    private void openPlanDetail() {
        Intent intent = new Intent(this, PlanDetailActivity.class);
        intent.putExtra(MainActivity.EXTRA_MESSAGE,
            String.valueOf(selectedPlanId));
        startActivity(intent);
    }

    /**
     * Initialized at construction, so it exists before onResume binds with it.
     */
    private ServiceConnection audioConnection = new GuideServiceConnection(this);

    public void playSong(String audioName) {
        isPlaying = true;
        int audioId = getResources().getIdentifier(audioName, "raw", getPackageName());
        playButton.setImageResource(R.drawable.btn_play);
        Uri audioUri = Uri.parse("android.resource://" + getPackageName() + "/" + audioId);

        // Only IllegalArgumentException and IllegalStateException from playNextSong are caught,
        // and both are just printed.
        try {
            audioPlayer.playNextSong(getBaseContext(), audioUri);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
