package cn.sharesdk.framework;

import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for ShareSDK's per-platform account store, not the real library: the signed-in
 * account's values (e.g. "nickname") in memory.
 */
public class PlatformDb {

	private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();

	/**
	 * Returns the stored value, or null when there is none.
	 */
	public String get(String key) {
		return values.get(key);
	}

	void put(String key, String value) {
		values.put(key, value);
	}

	void clear() {
		values.clear();
	}
}
