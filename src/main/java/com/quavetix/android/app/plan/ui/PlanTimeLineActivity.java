/*
 * Runs the active plan day as a timed sequence of steps: the plan, day and ordered steps are
 * loaded in onCreate from ids held in plan state and the app memory cache, and the same step list
 * feeds a PlanStepListFragment. Moving on to a step saves it on a worker thread, plays its raw
 * audio through the bound PlayAudio service, restarts the countdown and highlights its row; after
 * the last row the record screen opens. The service is bound in onResume and unbound in onPause,
 * and onServiceDo walks guideState from 1 to 3 before normal playback. currentIndex, guideState,
 * soundEnabled and audioService are package-private, and the listener, task and timer objects
 * built here receive this activity.
 */
package com.quavetix.android.app.plan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.bean.Plan;
import com.quavetix.android.app.plan.bean.PlanDay;
import com.quavetix.android.app.plan.bean.PlanStep;
import com.quavetix.android.app.plan.common.AppManager;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.fragment.PlanStepListFragment;
import com.quavetix.android.app.plan.service.PlayAudio;
import com.quavetix.android.app.plan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanTimeLineActivity extends BaseFragmentActivity{
	/**
	 * Its adapter's row count, not planSteps.size(), is what playNext uses to spot the last step.
	 */
	PlanStepListFragment stepListFragment;
	private Fragment currentFragment;
	private LinearLayout soundButton;
	
	private TextView titleView;
	private String[] audioNames;
	ImageButton playButton;
	private ImageButton prevButton, nextButton;
	ImageView soundIcon;
	
	/**
	 * Stays null until it is assigned outside onCreate; playSong calls it directly, so audio can
	 * only play once the service is connected.
	 */
	PlayAudio audioService = null;
	boolean isBound = false;
	/**
	 * Index shared by planSteps and the fragment's list rows.
	 */
	int currentIndex = 0;
	boolean isPlaying = false;
	// 保存计划实例
	private Plan plan=null;
	private PlanDay planDay=null;
	List<PlanStep> planSteps = new ArrayList<PlanStep>();
	private CountDownTimer countDownTimer=null;
	/**
	 * Starts at 0; onServiceDo acts only in states 1 and 2 and ignores service events in any other
	 * state.
	 */
	int guideState=0; // 引导进度，3表示引导结束、进入正常播放
	/**
	 * While false, playSong returns without touching the service.
	 */
	boolean soundEnabled=true;
	
	/**
	 * One connection object per instance, so the unbindService in onPause matches the bindService
	 * in onResume.
	 */
	private ServiceConnection serviceConnection=new PlanTimeLineServiceConnection(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The display stays on for as long as this window is shown, even with no touch input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        
		View container = View.inflate(this, R.layout.plan_timeline_activity, null);
		setContentView(container);
		
		titleView = (TextView)container.findViewById(R.id.beauty_plan_title);
		TextView stepTipView = (TextView)container.findViewById(R.id.show_timeline_step_top_tip);
		
		int activePlan = PlanManager.getPlanState("plan_now");
		// "plan_day_now_temp" must already be in the memory cache, because toString() is called on
		// the lookup result.
		int activePlanDay = StringUtils.toInt(BeautyPlanApplication.getInstance().getMemCache("plan_day_now_temp").toString());
		
		plan = PlanManager.getPlanByID(activePlan);
		planDay = PlanManager.getPlanDayByID(activePlanDay);
		// Steps are chosen by the day's step_type in the order PlanManager returns, and the
		// fragment and playNext both index into this list.
		planSteps = PlanManager.getPlanStepByOrder(planDay.step_type);
		titleView.setText(plan.title);
		stepTipView.setText(planDay.step_top_tip);
		
		stepListFragment = PlanStepListFragment.newInstance(planSteps);
		getSupportFragmentManager().beginTransaction().add(R.id.step_list_container, stepListFragment).commit();
		
		soundIcon = (ImageView)container.findViewById(R.id.step_cover);

		
		// 控制按键
		soundButton = (LinearLayout)container.findViewById(R.id.step_music);
        initMusicButton();
        playButton = (ImageButton)container.findViewById(R.id.step_play);
        playButton.setOnClickListener(new PlanTimeLineStepClickListener(this));
        prevButton = (ImageButton)container.findViewById(R.id.step_prev);
        prevButton.setOnClickListener(new PlanPrevClickListener(this));
        nextButton = (ImageButton)container.findViewById(R.id.step_next);
        nextButton.setOnClickListener(new TimelineNextClickListener(this));
		
		// 提交按键
        TextView commitButton = (TextView)container.findViewById(R.id.show_timeline_finish);
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setOnClickListener(new TimeLineFinishClickListener(this));

		// 储存第一个动作信息
		saveStepInBackground(currentIndex);
	}
	
	/**
	 * Always opens the guide for the first step, whatever currentIndex is, so planSteps must not
	 * be empty.
	 */
	public void initGuide(){
		PlanStep stepTemp = planSteps.get(0);
		Intent intent = new Intent(this, PlanGuideActivity.class);
		intent.putExtra("STEP_ITEM", stepTemp);
		startActivity(intent);
	}
	
	private void setupRecordButton(View containter){
        // 记录
        TextView commitButton = (TextView)containter.findViewById(R.id.show_timeline_finish);
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setOnClickListener(new TimeLineFinishClickListener(this));
	}
	
	/** 
	 * 播放下一个动作；若已是最后一个，则进入记录页面。
	 */
	public void playNext(){
		// 判断是否最后一个了
		if(currentIndex==stepListFragment.getListView().getAdapter().getCount()-1){
			// Reached when currentIndex is the last row: with 5 rows, index 4 opens RecordActivity
			// and then closes every activity AppManager tracks.
			Intent intent = new Intent(this,RecordActivity.class);
	        startActivity(intent);
	        AppManager.getInstance().finishAllActivity();
		}else{
			// Keeps currentIndex at or below the last row; with 5 rows, index 2 becomes 3. The
			// next step's time_cost is in minutes, so 2 becomes 2*60*1000 = 120000 ms for the
			// timer.
			if(currentIndex<stepListFragment.getListView().getAdapter().getCount()-1){
				currentIndex++;
			}
			
			// 储存动作信息
			saveStepInBackground(currentIndex);
			// 播放音乐
			playSong(planSteps.get(currentIndex).audio_name);
			// 在界面上启动定时器
			startStepTimer(planSteps.get(currentIndex).time_cost*60*1000);
			// 选中列表中的当前动作
			stepListFragment.setItemSelected(currentIndex);
		}
	}
    
    
    /**
     * 在后台处理动作的加载
     */
    void saveStepInBackground(final int index){
    	// Each call starts its own thread, so quick successive calls may finish in any order.
    	new Thread(new PlanStepSaveTask(this, index)).start();
    }
    
    /**
     * 暂停/播放处理
     */
    public void initMusicButton(){
    	// soundButton must be looked up before this runs, which onCreate does.
    	soundButton.setOnClickListener(new SoundToggleClickListener(this));
    }
    
    private void openRecordActivity(){
        Intent intent = new Intent(this, RecordActivity.class);
        startActivity(intent);
    }
	
	
	public void switchContent(Fragment from, Fragment to) {
		// Switching to the fragment already current does nothing; otherwise `to` is added to
		// step_list_container on first use and only shown after that, while `from` is hidden.
		if (currentFragment != to) {
			currentFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			
			if(!to.isAdded()){
				transaction.hide(from).add(R.id.step_list_container, to).commit();
			}else{
				transaction.hide(from).show(to).commit();
			}
		}
	}
	/**
	 * 播放raw资源中的音频文件
	 * @param audioPath raw资源名
	 */
    public void playSong(String audioPath){
    	if(soundEnabled){
    		// getIdentifier gives 0 when no raw resource has that name, and the URI is still built
    		// with it. IllegalArgumentException and IllegalStateException from the service are
    		// printed and swallowed.
    		int resId = getResources().getIdentifier(audioPath, "raw", this.getPackageName());
    		Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + resId); 
			try {
				audioService.playNextSong(getBaseContext(), uri);
			}catch (IllegalArgumentException e) {
	            e.printStackTrace();
	        } catch (IllegalStateException e) {
	            e.printStackTrace();
	        }
    	}
    }
	
	@Override
	public void onServiceDo(int what) {
		// Only event code 0 is handled. With "plan_guide_num" below 2, state 1 replays the current
		// step and becomes 2, and state 2 becomes 3, stores the count plus one and opens the
		// guide; e.g. count 0 gives 1 → 2 → 3 with the count saved as 1. Once the count is 2 or
		// more, the first event sets state 3 and starts audio and the timer.
		if(what==0){
			if(guideState==1||guideState==2){
				int currentClickGuide=StringUtils.toInt(BeautyPlanApplication.getInstance().getParam("plan_guide_num").toString());
				if(guideState==1&&currentClickGuide<2){
					guideState=2;
					playSong(planSteps.get(currentIndex).audio_name);
				}else if(guideState==2&&currentClickGuide<2){
					guideState=3;
					BeautyPlanApplication.getInstance().setParam("plan_guide_num",Integer.toString(currentClickGuide+1));
					initGuide();
				}else{
					guideState=3;
					playSong(planSteps.get(currentIndex).audio_name);
					startStepTimer(planSteps.get(currentIndex).time_cost*60*1000);
				}
			}
		}
	}
	
    @Override
	protected void onPause() {
    	// Release the audio player
    	if(audioService!=null) audioService.relaxResources(true);
    	if(isBound){
    		unbindService(serviceConnection);
    		isBound=false;
    	}
    	BeautyPlanApplication.getInstance().setCurActivity(null);
    	
    	// Stop the timer
    	if(countDownTimer!=null) countDownTimer.cancel();
    	// Clearing the step key means onResume restores progress only if something sets it again
    	// after this point.
    	BeautyPlanApplication.getInstance().delMemCache("plan_step_now_temp");
		super.onPause();
	}


	@Override
	protected void onResume() {
		// Bind to the playback service
		Intent binding=new Intent(this,PlayAudio.class);
    	// Bound on every resume and unbound in every pause, so isBound and audioService track the
    	// visible lifetime.
    	bindService(binding,serviceConnection,Context.BIND_AUTO_CREATE);
    	BeautyPlanApplication.getInstance().setCurActivity(this);
    	
    	// 若缓存中有动作进度，恢复选中的动作
    	Object result=BeautyPlanApplication.getInstance().getMemCache("plan_step_now_temp");
    	if(result!=null&&planSteps.size()>0){
    		currentIndex=StringUtils.toInt(result.toString());
    		// A cached step whose task_id is 1 is skipped: cached "2" with task_id 1 resumes at
    		// index 3.
    		currentIndex=planSteps.get(currentIndex).task_id==1?currentIndex+1:currentIndex;
    		stepListFragment.setItemSelected(currentIndex);
    		playButton.setImageResource(R.drawable.player_start_selector);
        	// 在界面上启动定时器
    		startStepTimer(planSteps.get(currentIndex).time_cost*60*1000);
    	}
    	
		super.onResume();
	}
	
	/**
	 * 启动当前动作的倒计时
	 */
    void startStepTimer(long timeCost){
    	// Cancelling first keeps only one countdown running; the new one ticks every 500 ms.
    	if(countDownTimer!=null) countDownTimer.cancel();
    	countDownTimer=new TimelineCountDownTimer(this, timeCost,500).start();
    }
}
