/*
 * Each setter stores its arguments in the public fields of the same name. show stores this very
 * object in the static last, so a later show replaces it and later setter calls stay visible
 * through last.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

/*
 * Stand-in for ShareSDK's one-key share dialog, not the real library. It posts nothing: show
 * keeps this share in OnekeyShare.last, whose public fields hold the values that were set.
 */
public class OnekeyShare {

	/**
	 * The share most recently shown, or null before the first show.
	 */
	public static OnekeyShare last;

	public int notificationIcon;
	public String notificationTitle;
	public String title;
	public String titleUrl;
	public String text;
	public String imageUrl;
	public String imagePath;
	public String url;
	public String comment;
	public String site;
	public String siteUrl;
	public boolean silent;
	public float latitude;
	public float longitude;
	/** Platform name, or null to leave the choice to the user. */
	public String platform;
	public String appName;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Records this share as OnekeyShare.last; nothing is shown or sent.
	 */
	public void show(Context context) {
		last = this;
	}
}
