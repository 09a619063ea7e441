package com.quavetix.android.app.plan.ui.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.bean.Music;

import java.util.List;

/**
 * Rows with a check box bound by position to owner.checkedStates.
 */
public class MusicSelectActivity$MusicListAdapter extends SingleTypeAdapter<Music> {
	
	final MusicSelectActivity owner;

    public MusicSelectActivity$MusicListAdapter(MusicSelectActivity activity, LayoutInflater inflater, List items)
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
            // Set before the new listener is attached. Since every row has its own view type, a
            // reused view only returns to its own position. Any old listener that fires therefore
            // writes to the same index.
            checkbox.setChecked(((Boolean)owner.checkedStates.get(i)).booleanValue());
            checkbox.setOnCheckedChangeListener(new MusicItemCheckListener(owner, i));
        }
        return view;
    }

    /**
     * One type per row means ListView never recycles a row's view into a different position.
     */
    public int getViewTypeCount()
    {
        // ListView requires at least one view type, even when the list is empty
        return Math.max(getCount(), 1);
    }

    public int getItemViewType(int i)
    {
        return i;
    }

}
