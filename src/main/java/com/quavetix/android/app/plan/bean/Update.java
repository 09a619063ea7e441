package com.quavetix.android.app.plan.bean;

/**
 * 版本信息, as the server's app_version.php answers it: {"version":2,"url":"https://..."}.
 */
public class Update {

	// 最新版本号, compared with the installed versionCode
	public int version;

	// 安装包下载地址
	public String url;
}
