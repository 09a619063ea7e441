package com.quavetix.android.app.plan.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.util.StringUtils;

import java.io.IOException;

/**
 * A bound-only service: clients reach this instance through LocalBinder, and playback state is
 * kept in mState.
 */
public class PlayAudio extends Service implements OnCompletionListener,
		OnPreparedListener, OnErrorListener {
	private MediaPlayer mediaPlayer = null;
	static final String TAG = "PlayAudio";
	
	public enum State {
        Stopped, // media player is stopped and not prepared to play
        Preparing, // media player is preparing...
        Playing, // playback active (media player ready!)
        Paused // playback paused (media player ready!)
    };
    public State mState = State.Stopped;
    public final float DUCK_VOLUME = 0.1f;

    private final IBinder binder = new LocalBinder();
    private PhoneCallListener phoneCallListener;

    public class LocalBinder extends Binder {
        public PlayAudio getService() {
            return PlayAudio.this;
        }
    }

    
	/**
	 * Makes sure the media player exists and has been reset. This will create
	 * the media player if needed, or reset the existing media player if one
	 * already exists.
	 */
    public void createMediaPlayerIfNeeded() {
        if (mediaPlayer == null) {
        	mediaPlayer = new MediaPlayer();

            // Make sure the media player will acquire a wake-lock while
            // playing. If we don't do that, the CPU might go to sleep while the
            // song is playing, causing playback to stop.
        	
            mediaPlayer.setWakeMode(getBaseContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);

            // the media player will notify us when it's ready preparing, and
            // when it's done playing:
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else {
        	mediaPlayer.reset();
        }
    }
    @Override
	public void onCreate() {
        Log.i(TAG, "debug: Creating service");

        TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state events drive callIsComing and callIsDown until onDestroy unregisters the
        // listener.
        phoneCallListener = new PhoneCallListener(this);
        tmgr.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system does not recreate the service after killing it, and start intents carry no
		// work.
		return START_NOT_STICKY;
	
	}
	
	/**
	 * A request made while Stopped is ignored. relaxResources(false) never releases the player, so
	 * pause and resume reuse it.
	 */
	public void processPlayPauseRequest() {
        switch (mState) {
            case Playing:
                mState = State.Paused;
                mediaPlayer.pause();
            	relaxResources(false); // while paused, we always retain the MediaPlayer
                break;
            case Paused:
            	mState = State.Playing;
                // This precondition holds here: mediaPlayer is non-null whenever the state is
                // Paused.
                configAndStartMediaPlayer();
                break;
            case Preparing:
            	mState = State.Paused;
            	mediaPlayer.pause();
            	relaxResources(false); // while paused, we always retain the MediaPlayer
                break;
        }
	}
	
	public void setPosition(int msec) {
		if(mediaPlayer != null)
			mediaPlayer.seekTo(msec);
	}
	
	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}
	
	public int getPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}
	
	/**
	 * Releases the MediaPlayer used by the service for playback, if requested.
	 *
	 * @param releaseMediaPlayer Indicates whether the Media Player should
	 *            be released or not
	 */
	public void relaxResources(boolean releaseMediaPlayer) {
	    // stop and release the Media Player, if it's available
	    if (releaseMediaPlayer && mediaPlayer != null) {
	    	// After release the field is nulled, so the next createMediaPlayerIfNeeded builds a
	    	// fresh player with its listeners.
	    	mediaPlayer.reset();
	        mediaPlayer.release();
	        mediaPlayer = null;
	        mState = State.Stopped;
	    }

	}
	
	/**
	 * Starts playback if the Media Player is not already playing.
	 */
	public void configAndStartMediaPlayer() {
	    // This requires mediaPlayer to be non-null.
	    if (!mediaPlayer.isPlaying()) {
	    	mediaPlayer.start();
	    }
	}
	
	@SuppressLint("NewApi")
	public void playNextSong(String url) {
	    mState = State.Stopped;
	    relaxResources(false); // release everything except MediaPlayer

	    // When StringUtils.isEmpty(url) holds, nothing is loaded, the old player is released and the
	    // state stays Stopped.
	    if (!StringUtils.isEmpty(url)) {
	        try {
	            // setDataSource is legal only on an idle player, so an existing player is reset
	            // first.
	            createMediaPlayerIfNeeded();
	            mediaPlayer.setDataSource(url);
	            mState = State.Preparing;
	            mediaPlayer.prepare();
	        }
	        catch (IOException ex) {
	            Log.e("MusicService", "IOException playing next song: " + ex.getMessage());
	            ex.printStackTrace();
	            mState = State.Stopped;
	        }
	    } else {
	        relaxResources(true);
	    }
	
	}
	
	public void playNextSong(Context context, Uri uri) {
        mState = State.Stopped;
        relaxResources(false); // release everything except MediaPlayer

        try {
            createMediaPlayerIfNeeded();
            mediaPlayer.setDataSource(context, uri);
            mState = State.Preparing;
            mediaPlayer.prepare();
            
        }
        catch (IOException ex) {
            Log.e("MusicService", "IOException playing next song: " + ex.getMessage());
            ex.printStackTrace();
            mState = State.Stopped;
        }
    }
	
	@Override
	public void onCompletion(MediaPlayer player) {
		// Code 0 tells the foreground activity that playback finished. Nothing is sent when no
		// activity is current.
		if(BeautyPlanApplication.getInstance().getCurActivity() != null) {
            BeautyPlanApplication.getInstance().getCurActivity().onServiceDo(0);
		}
    }

	/** Called when media player is done preparing. */
	@Override
	public void onPrepared(MediaPlayer player) {
		mState = State.Playing;
	    configAndStartMediaPlayer();
	}
	
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		Log.e(TAG, "Error: what=" + String.valueOf(what) + ", extra=" + String.valueOf(extra));
	
	    mState = State.Stopped;
	    relaxResources(true);
	    // Returning true marks the error as handled, so onCompletion is not called after it.
	    return true;
	}
	
	/**
	 * A static class holding an explicit service reference, so it does not capture the service
	 * implicitly.
	 */
	static final class PhoneCallListener extends PhoneStateListener {
		final PlayAudio audioService;
		
	    private PhoneCallListener(PlayAudio service) {
	        audioService = service;
	    }
	    
	    @Override
	    public final void onCallStateChanged(int state, String incomingNumber) {
	      switch (state) {
	        case TelephonyManager.CALL_STATE_IDLE:
	            //when Idle                    
	        	audioService.callIsDown();
	            break;
	        case TelephonyManager.CALL_STATE_RINGING:
	            //when Ringing
	        	audioService.callIsComing();
	            break;
	            default:
	            break;
	      }
	    }
	}
	
	public void callIsComing() {
		// Pauses only audio that is actually playing. Code 1 tells the foreground activity it was
		// paused.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mState = State.Paused;
			mediaPlayer.pause();
			if(BeautyPlanApplication.getInstance().getCurActivity() != null) {
	            BeautyPlanApplication.getInstance().getCurActivity().onServiceDo(1);
			}
		}
	}
	
	public void callIsDown() {
		
	}
	
	@Override
	public void onDestroy() {
	    // Service is being killed, so make sure we release our resources
	    mState = State.Stopped;
	    // The player is always released here, whatever the current state.
	    relaxResources(true);
	    ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
