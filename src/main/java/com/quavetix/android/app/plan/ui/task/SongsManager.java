/*
 * Collects songs from three sources: a recursive scan of a fixed storage folder for audio file
 * extensions, a MediaStore query, and getCurMusicList, which takes the "music_list" memory cache,
 * then the saved Music table, then the MediaStore. The folder scan and the MediaStore query both
 * return title and path maps under the keys "songTitle" and "songPath". Both append to the same
 * instance list and return that list, so calling either twice on one instance, or calling both,
 * gives repeated entries. The callers shown create a new SongsManager for each use.
 */
package com.quavetix.android.app.plan.ui.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.j256.ormlite.dao.Dao;
import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.bean.Music;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SongsManager {
    final String sdcardPath = "/mnt/sdcard/";
    /**
     * Shared by getFolderPlayList and getPlayList; it is never cleared, so entries pile up across
     * calls on one instance.
     */
    private ArrayList<HashMap<String, String>> songs = new ArrayList<HashMap<String, String>>();
    private Context context;
    
    // Constructor
    public SongsManager(Context context){
    	this.context = context;
    }
    
    public ArrayList<HashMap<String, String>> getFolderPlayList() {
        LinkedList<File> list = getFilesInFolder(new File(sdcardPath), createAudioExtensionsList());
        // An empty scan returns the shared list unchanged.
        if (list.size() > 0) {

            for (File file : list) {
                HashMap<String, String> song = new HashMap<String, String>();

                // Drops the extension with its dot: "track.mp3" and "track.flac" give "track".
                song.put("songTitle", file.getName().substring(0, (file.getName().length() - getFileExtension(file.getName()).length())));
                song.put("songPath", file.getPath());

                songs.add(song);
            }
        }
        // return songs list array
        return songs;
    }

    /**
     * Each extension includes its dot, matching what getFileExtension returns.
     */
    public ArrayList<String> createAudioExtensionsList() {
        ArrayList<String> extensions = new ArrayList<String>();
        extensions.add(".mp3");
        extensions.add(".ogg");
        extensions.add(".flac");
        extensions.add(".wav");
        extensions.add(".3gp");
        return extensions;
    }

    /**
     * "a.b.mp3" gives ".mp3", "README" gives "", and ".hidden" gives the whole name because its
     * only dot is at index 0.
     */
    public static String getFileExtension(String name) {
        int lastExtensionIndex = name.lastIndexOf(".");
        return (lastExtensionIndex != -1) ? name.substring(lastExtensionIndex) : "";
    }

    public ArrayList<HashMap<String, String>> getPlayList() {
        String[] projection = {
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA
        };

        Cursor cursor = null;

        try {
            // Cursor to retrieve all the songs
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            // Only rows marked as music, longer than 30000 ms and not of MIME type
            // application/ogg, sorted by title ascending.
            cursor = context.getContentResolver().query(uri, projection,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0"
                            + " AND " + MediaStore.Audio.Media.DURATION + ">30000"
                            + " AND " + MediaStore.Audio.Media.MIME_TYPE + "<>'application/ogg'"
                            , null, MediaStore.Audio.Media.TITLE + "  ASC");

            if (cursor != null)
            {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false){
                HashMap<String, String> song = new HashMap<String, String>();

                // Column 0 is DISPLAY_NAME, the file name with its extension, and column 2 is
                // DATA, the file path; ARTIST at column 1 is fetched but not read.
                song.put("songTitle", cursor.getString(0));
                song.put("songPath", cursor.getString(2));

                    songs.add(song);
                    cursor.moveToNext();
                }
            }

        }
        catch (Exception e) {
            // ignored; the cursor is closed below
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // return songs list array
        return songs;
    }

    /**
     * listSource records which list to copy from: 0 is the MediaStore, 1 is the memory cache, 2 is
     * the saved table. An empty source gives an empty list.
     */
    public ArrayList<Music> getCurMusicList() {
        ArrayList<Music> result = new ArrayList<Music>();

        ArrayList<HashMap<String, String>> mediaStoreSongs = new ArrayList<HashMap<String, String>>();

        List<Music> savedMusic = null;

        // The cache entry is cast unchecked; saveSelection stores an ArrayList of Music there.
        ArrayList<Music> cachedMusic = (ArrayList<Music>)BeautyPlanApplication.getInstance().getMemCache("music_list");
        
        int listSource = -1;
        int listSize = 0;

        if (cachedMusic == null) {
            try {
                Dao<Music, ?> musicDao = BeautyPlanApplication.getInstance().getHelper()
                        .getDao(Music.class);
                savedMusic = musicDao.query(musicDao.queryBuilder().prepare());
            } catch (SQLException e) {
                System.out.println("Database exception " + e.toString());
            }
            listSize = savedMusic.size();
            // An empty saved table falls back to the MediaStore, so a first run shows every
            // qualifying song.
            if (listSize == 0) {
                listSource = 0;
                mediaStoreSongs = this.getPlayList();
                listSize = mediaStoreSongs.size();
            } else {
                listSource = 2;
            }
        } else {
            listSource = 1;
            listSize = cachedMusic.size();
        }
        
        //Initial result
        for (int i = 0; i < listSize; i++) {
            Music tmpMusic;
            switch (listSource) {
                case 0:
                    tmpMusic = new Music(mediaStoreSongs.get(i).get("songTitle"), mediaStoreSongs.get(i).get("songPath"));
                break;
                case 1:
                    tmpMusic = new Music(cachedMusic.get(i).music_name, cachedMusic.get(i).music_path);
                    break;
                case 2:
                    tmpMusic = new Music(savedMusic.get(i).music_name, savedMusic.get(i).music_path);
                    break;
                // Never reached, since every path above sets listSource to 0, 1 or 2.
                default:
                    tmpMusic = new Music(mediaStoreSongs.get(i).get("songTitle"), mediaStoreSongs.get(i).get("songPath"));
                break;
            }
            // Every entry is a new Music object, so changes to the result do not touch the cached
            // or saved objects.
            result.add(tmpMusic);
        }
        return result;
    }

    /**
     * Depth-first recursion: files in subfolders are added in the order listFiles returns them.
     */
    public LinkedList<File> getFilesInFolder(File dir, ArrayList<String> exts) {
        LinkedList<File> ret = new LinkedList<File>();
        // null when the folder cannot be listed
        File[] files = dir.listFiles();
        if (files == null)
            return ret;

        for (File file : files) {
            if (file.isDirectory()) {
                ret.addAll(this.getFilesInFolder(file, exts));
            } else {
                // Matching ignores case, so "SONG.MP3" matches ".mp3"; the extensions are
                // distinct, so a file is added at most once.
                for (String ext : exts) {
                    String fileExt = getFileExtension(file.getName());
                    System.out.println("TAG======ext" + fileExt);
                    if (ext.equalsIgnoreCase(fileExt)) {
                        ret.add(file);
                    }
                }
            }
        }
        return ret;
    }
    
   
 
}
