/*
 * Lets the user choose which media-store songs make up the music list. onCreate reads every song
 * from SongsManager.getPlayList and the saved Music rows from the database, then builds two lists
 * that share an index: songs, with one Music per media-store entry, and checkedStates, true where
 * that path is already saved. The adapter draws each row's checkbox from checkedStates and gives
 * it a listener holding this activity and the row index. saveSelection deletes every saved row,
 * gathers the checked songs, writes them on a background thread, puts the same list in the memory
 * cache under "music_list" and reopens MusicListActivity. SongsManager.getCurMusicList reads that
 * cache entry first, so the new list shows before the background write ends.
 */
package com.quavetix.android.app.plan.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.bean.Music;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicSelectActivity extends BaseFragmentActivity {
	
    private int selectedIndex = -1;
    
	/**
	 * Same order and length as songsList and checkedStates; position i in the adapter is entry i
	 * in all three.
	 */
	ArrayList<Music> songs;
	
	ListView listView = null;
	private MusicListAdapter adapter = null;
	
	/**
	 * Stays null when the query throws.
	 */
	private List<Music> savedMusic = null;
	
	private TextView titleView;
	
	/**
	 * checkedStates.get(i) is the selection for songs.get(i) and is read both when drawing rows
	 * and when saving.
	 */
	ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
	
	public  ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View rootView = View.inflate(this, R.layout.music_select_activity, null);
		setContentView(rootView);
		
		songs = new ArrayList<Music>();
		
		// Read music from file
        SongsManager plm = new SongsManager(getBaseContext());
        // get all songs from the media store
        this.songsList = plm.getPlayList();
        // Read saved music list from database
        try {            
            // The Dao comes from the application-wide database helper, the same source
            // saveSelection and updateListOfObjects use.
            Dao<Music, ?> musicDao = BeautyPlanApplication.getInstance().getHelper().getDao(Music.class);
            savedMusic = musicDao.query(musicDao.queryBuilder().prepare());
        } catch (SQLException e) {
            System.out.println("Database exception " + e.toString());
        }
        
        // Populate check state according database song list
        checkedStates = new ArrayList<Boolean>();
        
        // The inner loop below runs only when there are saved rows.
        int preSavedCount = savedMusic.size();
        
        int musicCount = this.songsList.size();
        // looping through all song and set checked state
        for (int i = 0; i < musicCount; i++) {
        	HashMap<String, String> song = this.songsList.get(i);
        	// Uses the "songTitle" and "songPath" keys that SongsManager.getPlayList puts in each
        	// map.
        	songs.add(new Music(song.get("songTitle"), song.get("songPath")));
        	boolean isMemberOfDb = false;
        	// music found in database
        	if (preSavedCount > 0) {
                // Paths are compared exactly with equals, one linear scan per song: 100 songs and
                // 20 saved rows need up to 2000 comparisons.
                for (int j = 0; j < savedMusic.size(); j++) {
                    if (savedMusic.get(j).music_path.equals(song.get("songPath"))) {
                        isMemberOfDb = true;
                        break;
                    }
                }
	        }
        	
        	// songs already saved start checked
            checkedStates.add(isMemberOfDb);
        }
		
		// The adapter reads checkedStates through this activity, so that list must be filled
		// before rows are drawn.
		adapter = new MusicListAdapter(this, getLayoutInflater(), songs);
		
		listView = (ListView) rootView.findViewById(R.id.songs_list);
		
		LayoutInflater inflater = this.getLayoutInflater();
      
        // Added before setAdapter, which ListView required on older platform versions; the header
        // does not shift the adapter's own positions, which still start at 0 for the first song.
        View headerView = inflater.inflate(R.layout.music_list_header, null, true);  
        // Adding Listview header     
        listView.addHeaderView(headerView); 
        listView.setAdapter(adapter);
        
        // The header reuses the row checkbox id checkBox1, but it is looked up in headerView
        // alone, so it cannot clash with a row's checkbox.
        CheckBox selectAll = (CheckBox)headerView.findViewById(R.id.checkBox1);
        
        selectAll.setOnCheckedChangeListener(selectAllListener);
        
		listView.setOnItemClickListener(new ToggleItemCheckListener(this));
		
		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(R.string.title_music_select);
		
		Button selectButton = (Button) rootView.findViewById(R.id.action_button);
		selectButton.setText(getResources().getString(R.string.save));
		selectButton.setVisibility(View.VISIBLE);
		selectButton.setOnClickListener(new MusicSelectButtonListener(this));
		
		TextView button_next = (TextView) rootView.findViewById(R.id.bt_done);
		button_next.setVisibility(View.VISIBLE);
		button_next.setOnClickListener(new MusicSelectCloseListener(this));
		
	}	
	
	/**
     * Bind skip button
     */
    private void bindSkipButton(View footer) {
        TextView button_next = (TextView) footer.findViewById(R.id.bt_done);
        button_next.setVisibility(View.VISIBLE);
        button_next.setOnClickListener(new MusicSelectCloseListener(this));
    }
	
	/**
	 * A field initializer runs when the activity is constructed, before onCreate, so the listener
	 * already exists when the header checkbox is wired.
	 */
	private CompoundButton.OnCheckedChangeListener selectAllListener = new MusicSelectCheckAllListener(this);

    // Save music list to db
    public void updateListOfObjects(final List<Object> list) {
        try {

            Dao<Music, ?> musicDao = BeautyPlanApplication.getInstance().getHelper().getDao(Music.class);
            musicDao.callBatchTasks(new MusicSaveTask(this, list));
        } catch (Exception e) {
            System.out.println("updateListOfObjects. Exception " + e.toString());
        }
    }
	
    /**
     * Each call starts a new thread running MusicListUpdater, keeping the database write off the
     * UI thread.
     */
    public void saveInBackground(List<Object> list) {
        new Thread(new MusicListUpdater(this, list)).start();
    }

	void saveSelection() {
	    try {
	        Dao<Music, ?> musicDao = BeautyPlanApplication.getInstance().getHelper().getDao(Music.class);
	        DeleteBuilder<Music, ?> deleteBuilder = musicDao.deleteBuilder();
	        // A DeleteBuilder with no where clause deletes every saved Music row; this runs before
	        // the new rows are written in the background.
	        deleteBuilder.delete();
	        
	    } catch (SQLException e) {
	        System.out.println("Database exception " + e.toString());
	    }
	    //Write the check state in a arraylist
	    List<Object> selectedList = new ArrayList<Object>();
	    // Walks checkedStates with the shared index so each checked entry picks the song at the
	    // same position.
	    int checkedCount = checkedStates.size();
	    
	    for (int i = 0; i < checkedCount; i++) {
	        if (checkedStates.get(i)) {
	            // New Music objects are made from name and path, so the saved and cached list does
	            // not share objects with the adapter.
	            selectedList.add(new Music(songs.get(i).music_name, songs.get(i).music_path));
	        }
	    }
        
	    saveInBackground(selectedList);
	    
	    // Stored as an ArrayList, which is the type SongsManager.getCurMusicList casts the cache
	    // entry to.
	    BeautyPlanApplication.getInstance().setMemCache("music_list", selectedList);
	    Intent intent = new Intent(this, MusicListActivity.class);
	    startActivity(intent);
	    // Finishing drops this screen, so Back from the new MusicListActivity does not return to
	    // the selection.
	    finish();
	}

	/**
	 * Row adapter with a checkbox per row that keeps its state in the owner's checkedStates.
	 */
	public static class MusicListAdapter extends SingleTypeAdapter<Music> {
	
		final MusicSelectActivity owner;

	    public MusicListAdapter(MusicSelectActivity activity, LayoutInflater inflater, List items)
	    {
	        super(inflater, R.layout.music_item_checked);
	        this.owner = activity;
	        setItems(items);
	    }

	    protected int[] getChildViewIds()
	    {
	        return (new int[] {
	            R.id.music_title
	        });
	    }

	    protected void update(int i, Music music)
	    {
	        setText(0, music.music_name);
	    }

	    public View getView(int i, View view, ViewGroup viewgroup)
	    {
	        view = super.getView(i, view, viewgroup);
	        if(view != null)
	        {
	            CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBox1);
	            // The state is set before this binding's listener is attached, so restoring it
	            // does not notify the new listener.
	            checkbox.setChecked(owner.checkedStates.get(i));
	            checkbox.setOnCheckedChangeListener(new MusicItemCheckListener(owner, i));
	        }
	        return view;
	    }

	    public int getViewTypeCount()
	    {
	        // ListView requires at least one view type, even when the list is empty
	        return Math.max(getCount(), 1);
	    }

	    /**
	     * Each position is its own view type, so ListView reuses a row view only for the same
	     * position: 3 songs give 3 types.
	     */
	    public int getItemViewType(int i)
	    {
	        return i;
	    }

	}
}
