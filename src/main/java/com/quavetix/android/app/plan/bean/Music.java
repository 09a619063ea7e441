/*
 * ORMLite mapping of the music table: a song's display name and its file path.
 */
package com.quavetix.android.app.plan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 面膜音乐列表中的歌曲. The file path is the id, so saving a song already in the table updates it.
 */
@DatabaseTable(tableName = "music")
public class Music {
	@DatabaseField
	public String music_name;
	@DatabaseField(id = true)
	public String music_path;

	/**
	 * ORMLite needs this no-argument constructor to build rows read from the table.
	 */
	public Music() {
	}

	public Music(String music_name, String music_path) {
		this.music_name = music_name;
		this.music_path = music_path;
	}
}
