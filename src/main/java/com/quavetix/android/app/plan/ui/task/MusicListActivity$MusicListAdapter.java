package com.quavetix.android.app.plan.ui.task;

import android.view.LayoutInflater;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.bean.Music;

import java.util.List;

/**
 * Read-only rows from music_item, showing only each song's name.
 */
public class MusicListActivity$MusicListAdapter extends SingleTypeAdapter<Music> {
	
	final MusicListActivity activity;

    public MusicListActivity$MusicListAdapter(MusicListActivity activity, LayoutInflater inflater, List items)
    {
        super(inflater, R.layout.music_item);
        this.activity = activity;
        setItems(items);
    }

    /**
     * The order here sets child indexes; index 0 is the title used in update.
     */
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
}
