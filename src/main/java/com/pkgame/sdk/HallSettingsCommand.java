package com.pkgame.sdk;

import java.util.Iterator;
import java.util.Map;

/**
 * The hall's settings (gethallsettingv05): the ad uid, and each page's ad, which go to
 * Constants.adConfigs.
 */
public class HallSettingsCommand extends DataCommand {
	public String adUid;

	public HallSettingsCommand() {
		super("gethallsettingv05");
	}

	protected void analyzeRetValueTree() {
		adUid = text(retValue, "aduid");
		Object pages = retValue.get("adconfig");
		if (pages instanceof Map) {
			for (Iterator it = ((Map) pages).entrySet().iterator(); it.hasNext();) {
				Map.Entry page = (Map.Entry) it.next();
				Constants.adConfigs.put(page.getKey(), new AdConfig("1".equals(text(page.getValue(), "enabled")),
						text(page.getValue(), "slot")));
			}
		}
	}
}
