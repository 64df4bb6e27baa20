package com.pkgame.sdk;

/**
 * One message of the push poll's reply. Types 1 (SDK) and 7 (other game) are APK downloads.
 */
public class PushMessage {
	public int id;
	public int type;
	public String title;
	public String content;
	public String loadViewId;
	public String loadViewData;
	public String downloadUrl;
}
