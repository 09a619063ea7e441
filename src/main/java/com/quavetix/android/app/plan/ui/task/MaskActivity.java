/*
 * Timed screen that counts down a duration set on two wheels (minutes 0 to 15, seconds 0 to 59)
 * while it plays the current music list through the bound PlayAudio service. onCreate binds the
 * service, builds the wheels, shows the current plan's title and gives every button a listener
 * class that reaches back into this activity's package-private fields. onResume reloads musicList
 * from SongsManager and plays a pending song index left in the application memory cache.
 * onServiceDo takes a code: 0 moves playback to the next song or stops it, and 1 changes the play
 * button image. onDestroy releases the player, unbinds and cancels any running countdown.
 */
package com.quavetix.android.app.plan.ui.task;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.bean.Music;
import com.quavetix.android.app.plan.bean.Plan;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.service.PlayAudio;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MaskActivity extends BaseFragmentActivity {
	
	Button timerButton;
	WheelView minuteWheel, secondWheel;
	
	private TextView planTitle;
	
	/**
	 * Null until the service connection sets it, so every use outside the connection path must
	 * expect that.
	 */
	PlayAudio audioPlayer = null;
	ImageButton playPauseButton;
	private ImageButton prevButton, nextButton;
	
	/**
	 * Records what bindService returned, so onDestroy unbinds only a connection that was really
	 * made.
	 */
	boolean serviceBound = false;
	
	private ServiceConnection serviceConnection = new MaskServiceConnection(this);
	//CountDownTimer
	CountDownTimer countDownTimer = null;
	/**
	 * Milliseconds computed from the wheels when a countdown starts; the shown ticks move the
	 * wheels but never lower this value.
	 */
	long remainingMillis;

	private int startIndex = -1;
    int currentSongIndex = 0;
    /**
     * Cleared by PlaybackCountdownTimer.onFinish, after which the end of a track stops playback
     * instead of moving to the next song.
     */
    boolean playContinuously = true;
    ArrayList<Music> musicList = null;
    /**
     * Switches NextStepClickListener from starting the countdown to closing the screen.
     */
    boolean timerFinished = false;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
		                      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Keep screen on while this page is opened
		
		View rootView = View.inflate(this, R.layout.mask_activity, null);
		setContentView(rootView);
		
		// bind audioPlayer service
		Intent audioIntent = new Intent(this, PlayAudio.class);
		// Binding with BIND_AUTO_CREATE creates the service if it is not running; audioPlayer is
		// not usable until the connection callback runs.
		serviceBound = bindService(audioIntent, serviceConnection, Context.BIND_AUTO_CREATE);		
		
		minuteWheel = (WheelView) rootView.findViewById(R.id.hour);
		// The minute adapter holds 16 values, 0 to 15, each shown with two digits, such as 07.
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this, 0, 15, "%02d");
		minuteAdapter.setTextColor(0xff838288);
		minuteAdapter.setTextSize(48);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCyclic(true);
		minuteWheel.setVisibleItems(1);	
		
		secondWheel = (WheelView) rootView.findViewById(R.id.min);
		NumericWheelAdapter secondAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
		secondAdapter.setTextColor(0xff838288);
		secondAdapter.setTextSize(48);
		secondWheel.setViewAdapter(secondAdapter);
		secondWheel.setCyclic(true);
		secondWheel.setVisibleItems(1);
		
		// The adapters start at 0, so item index equals the shown value: the default is 15:00,
		// which becomes 900000 ms when the countdown starts.
		minuteWheel.setCurrentItem(15);
		secondWheel.setCurrentItem(0);
		
		// A missing extra gives null, parseInt throws on it and toInt returns -1; a non-numeric
		// value also gives -1.
		startIndex = toInt(getIntent().getStringExtra("com.example.android.app.plan.MESSAGE"), -1);
		
	    planTitle = (TextView) rootView.findViewById(R.id.title);
        // The plan id stored under "plan_now" must resolve to a plan, since its title is read with
        // no null check.
        Plan plan = PlanManager.getPlanByID(PlanManager.getPlanState("plan_now"));
        planTitle.setText(plan.title);
        playPauseButton = (ImageButton) findViewById(R.id.playPauseButton);
    	prevButton = (ImageButton) findViewById(R.id.prevButton);
    	nextButton = (ImageButton) findViewById(R.id.nextButton);
        
        // Must run after the three buttons are found above, or setOnClickListener would be called
        // on null.
        initMusicButton();
		
		ImageButton songsListButton = (ImageButton)rootView.findViewById(R.id.songs_list);
		songsListButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MaskActivity.this.openMusicList();
			}
		});
		
		timerButton = (Button)rootView.findViewById(R.id.startButton);
		timerButton.setOnClickListener(new NextStepClickListener(this));
		
		TextView button_next = (TextView) rootView.findViewById(R.id.bt_done);
		button_next.setVisibility(View.VISIBLE);
		button_next.setOnClickListener(new MaskCloseListener(this));
		
	}
	
	/**
     * Bind skip button
     */
    private void bindSkipButton(View footer) {
        TextView button_next = (TextView) footer.findViewById(R.id.bt_done);
        button_next.setVisibility(View.VISIBLE);
        button_next.setOnClickListener(new MaskCloseListener(this));
    }
    
    @Override
    public void onBackPressed() {
        // Copies the current plan step into "plan_step_now_temp" before leaving, just as
        // NextStepClickListener does when it closes the screen after the countdown.
        Object state = BeautyPlanApplication.getInstance().getMemCache("plan_step_now");
        BeautyPlanApplication.getInstance().setMemCache("plan_step_now_temp", state);
        super.onBackPressed();
    }
	
	public void initMusicButton() {
        playPauseButton.setOnClickListener(new MaskPlayPauseClickListener(this));

        prevButton.setOnClickListener(new MaskPreviousClickListener(this));

        nextButton.setOnClickListener(new MaskNextClickListener(this));

    }
	
	/**
	 * The music list is rebuilt on every resume, so changes saved in MusicSelectActivity show
	 * here. A pending currentSongIndex in the memory cache is played once, then removed so the
	 * next resume does not replay it. Before the service connects it stays pending, and
	 * MaskServiceConnection plays it.
	 */
	public void onResume() {
    	super.onResume();
    	SongsManager songsManager = new SongsManager(getBaseContext());
        musicList = songsManager.getCurMusicList();
    		
		BeautyPlanApplication.getInstance().setCurActivity(this);
		Object curIndex = BeautyPlanApplication.getInstance().getMemCache("currentSongIndex");
		if(curIndex != null && audioPlayer != null){
			// toString lets the cache hold either an Integer or a numeric String; any other value
			// makes parseInt throw.
			currentSongIndex = Integer.parseInt(curIndex.toString());
			playSong(currentSongIndex);
			playPauseButton.setImageResource(R.drawable.ft_play);
			BeautyPlanApplication.getInstance().delMemCache("currentSongIndex");
		}
    }

    /**
     * An index at or past the end of the list is skipped without playing; a negative index throws
     * from get, and audioPlayer must already be connected.
     */
    public void playSong(int index){
    	// Play song
        if(index < musicList.size()){
            // Player errors are printed and swallowed, so a bad path leaves playback silent
            // instead of closing the screen.
            try {
            	audioPlayer.playNextSong(musicList.get(index).music_path);
            } catch (IllegalArgumentException e) {                	
            	e.printStackTrace();
            } catch (IllegalStateException e) {                	
            	e.printStackTrace();
            }
        }
    }
    
    /**
     * Codes other than 0 and 1 are ignored.
     */
    public void onServiceDo(int what) {
    	if(what == 0){
    		System.out.println("TAG===========index" + currentSongIndex);
    		// Playback wraps around: with 3 songs and currentSongIndex 2 it plays index 0 next.
    		// With an empty list size minus 1 is -1, so it takes the wrap branch and playSong(0)
    		// plays nothing.
    		if (playContinuously) {
            	if( currentSongIndex < (musicList.size() - 1))
            	{
            		playSong(currentSongIndex + 1);            		
                    currentSongIndex = currentSongIndex + 1;
            	} else {
            		playSong(0);            		
                    currentSongIndex = 0;
            	}
            } else {
            	// After the countdown ends, the service is only marked Stopped, so no further song
            	// starts.
            	audioPlayer.mState = PlayAudio.State.Stopped;
            }
    	}else if(what == 1){
    		playPauseButton.setImageResource(R.drawable.ft_stop);
    	}
    }
    
    /**
     * Any exception, including the NumberFormatException thrown for null, yields the fallback:
     * "12" gives 12 and "abc" gives the fallback.
     */
    public static int toInt(String value, int fallback) {
		int result;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			result = fallback;
		}
		return result;
	}
	
	void openMusicList() {
		Intent intent = new Intent(this, MusicListActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Same calculation as NextStepClickListener: 2 minutes and 30 seconds give 150000 ms, counted
	 * down in 500 ms ticks. A zero duration starts no timer and makes the button usable again.
	 */
	private void startCountdown() {		
			
		// Computed in int before widening to long; the largest value, 15*60000 + 59000 = 959000,
		// fits easily.
		remainingMillis = (minuteWheel.getCurrentItem() * 60 * 1000) + (secondWheel.getCurrentItem() * 1000);

		if(remainingMillis > 0){
			countDownTimer = new PlaybackCountdownTimer(this, remainingMillis, 500);
			countDownTimer.start();
		}else {
			timerButton.setClickable(true);
			timerButton.setEnabled(true);
		}
	}
	
	/**
	 * Clearing the current activity first stops the application from handing work to a screen that
	 * is going away.
	 */
	public void onDestroy() {
        BeautyPlanApplication.getInstance().setCurActivity(null);
		if(audioPlayer != null)
			audioPlayer.relaxResources(true);	
	    if (serviceBound) {
	        unbindService(serviceConnection);
			serviceBound = false;
	    }
		// Cancelling matters because the timer holds this activity and its onFinish would touch
		// views and audioPlayer after they are released.
		if(countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
    }

	/**
	 * Restarts from remainingMillis, the full duration computed when the countdown last started,
	 * with the same 500 ms tick.
	 */
	private void restartCountdown() {
		countDownTimer = new PlaybackCountdownTimer(this, remainingMillis, 500);
		countDownTimer.start();
		
	}
}
