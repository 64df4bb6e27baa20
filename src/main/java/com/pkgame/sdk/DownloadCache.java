package com.pkgame.sdk;

import java.util.Hashtable;

/**
 * The running push downloads (PushDownloadTask), keyed by the apk name cut from their URL.
 */
public class DownloadCache {
	public static Hashtable entries = new Hashtable();
}
