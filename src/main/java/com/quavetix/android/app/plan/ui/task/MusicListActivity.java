/*
 * Shows the current music list one title per row, with a button that opens MusicSelectActivity and
 * one that closes the screen. The rows are rebuilt on each resume from
 * SongsManager.getCurMusicList, so a selection saved elsewhere appears when the screen returns.
 */
package com.quavetix.android.app.plan.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.bean.Music;

import java.util.List;

public class MusicListActivity extends BaseFragmentActivity {
	
    /**
     * Holds -1 and is not changed by the shown code.
     */
    private int selectedIndex = -1;
	
	private ListView listView = null;
	private MusicListAdapter adapter = null;
	
	private TextView titleView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View rootView = View.inflate(this, R.layout.music_list_activity, null);
		setContentView(rootView);
		
		titleView = (TextView) rootView.findViewById(R.id.title);
		listView = (ListView) rootView.findViewById(R.id.songs_list);
		titleView.setText(R.string.title_music_list);
		
		ImageButton bt = (ImageButton)rootView.findViewById(R.id.bt_more);
		bt.setVisibility(View.VISIBLE);
		// Opens MusicSelectActivity, which after saving starts a new MusicListActivity and
		// finishes itself.
		bt.setOnClickListener(new AddMusicClickListener(this));
		
		TextView button_next = (TextView) rootView.findViewById(R.id.bt_done);
		button_next.setVisibility(View.VISIBLE);
		button_next.setOnClickListener(new MusicListCloseListener(this));
	}	
	
	/**
     * Bind skip button
     */
    private void bindSkipButton(View footer) {
        TextView button_next = (TextView) footer.findViewById(R.id.bt_done);
        button_next.setVisibility(View.VISIBLE);
        button_next.setOnClickListener(new MusicListCloseListener(this));
    }
	
	
    @Override
    protected void onResume() {
        super.onResume();
        
        SongsManager msgr = new SongsManager(getBaseContext());

        // getCurMusicList prefers the "music_list" memory cache, then the saved database rows,
        // then the media store, so the adapter reflects the latest saved choice.
        adapter = new MusicListAdapter(this, getLayoutInflater(), msgr.getCurMusicList());
        listView.setAdapter(adapter);
        // The listener gets this activity, so it can act on the list that was just rebuilt.
        listView.setOnItemClickListener(new MusicItemClickListener(this));
        
    }

	// Opens the music selection screen
	private void openMusicSelect() {
	    Intent intent = new Intent(this, MusicSelectActivity.class);
	    startActivity(intent);
	}

	/**
	 * Read-only row adapter: each row inflates music_item and only fills the title view.
	 */
	public static class MusicListAdapter extends SingleTypeAdapter<Music> {
	
		final MusicListActivity activity;

	    public MusicListAdapter(MusicListActivity activity, LayoutInflater inflater, List items)
	    {
	        super(inflater, R.layout.music_item);
	        this.activity = activity;
	        // The list is stored as given, so the adapter shows the Music objects in the order
	        // getCurMusicList built them.
	        setItems(items);
	    }

	    /**
	     * Update calls refer to these views by their place in this array, so index 0 means
	     * music_title.
	     */
	    protected int[] getChildViewIds()
	    {
	        return (new int[] {
	            R.id.music_title
	        });
	    }

	    protected void update(int i, Music music)
	    {
	        // Index 0 is the first id from getChildViewIds, not a list position.
	        setText(0, music.music_name);
	    }
	}
}
