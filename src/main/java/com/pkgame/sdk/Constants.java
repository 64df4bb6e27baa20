package com.pkgame.sdk;

import java.util.HashMap;
import java.util.Map;

public class Constants {
	public static final String HOME_PAGE_ID = "p01";
	public static final String SHARE_PAGE_ID = "p14";
	/** Page id to AdConfig, as the hall settings (HallSettingsCommand) give them. */
	public static Map adConfigs = new HashMap();
}
