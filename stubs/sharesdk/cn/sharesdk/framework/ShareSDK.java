package cn.sharesdk.framework;

import android.content.Context;

/*
 * Stand-in for the ShareSDK sign-in/sharing service, not the real library. It holds the two
 * platforms the app names, "SinaWeibo" and "QZone", in memory; their state lasts while the app runs.
 */
public class ShareSDK {

	private static final Platform[] PLATFORMS = { new Platform("SinaWeibo"), new Platform("QZone") };

	/**
	 * Nothing to set up: the platforms exist from class load on.
	 */
	public static void initSDK(Context context) {
	}

	/**
	 * Nothing to release: platform state is kept while the app runs.
	 */
	public static void stopSDK(Context context) {
	}

	/**
	 * Returns the platform with this name, or null for any other name.
	 */
	public static Platform getPlatform(Context context, String name) {
		for (Platform platform : PLATFORMS) {
			if (platform.getName().equals(name)) {
				return platform;
			}
		}
		return null;
	}

	/**
	 * Returns a new array holding both platforms. Safe to call off the main thread.
	 */
	public static Platform[] getPlatformList(Context context) {
		return PLATFORMS.clone();
	}
}
