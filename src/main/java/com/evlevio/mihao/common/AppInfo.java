package com.evlevio.mihao.common;

/**
 * The app's own state: the new-version offer, its download, and the intro pages. One object,
 * reached as MyApplication.appInfo and MyApplication.appState.
 */
public class AppInfo {
	public boolean hasNewVersion;
	public String updateUrl;
	public String updateLength;
	public boolean isDownloading;
	public String downloadState;
	public boolean isLocalNetwork;
	public String introImageUrl1;
	public String introImageUrl2;
	public String introImageUrl3;
}
