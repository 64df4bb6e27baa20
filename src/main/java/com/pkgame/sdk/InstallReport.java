package com.pkgame.sdk;

import android.content.Context;

import com.norvavel.pkgame.Apis;

/**
 * Reports an install to the push server: the report type, the package, the game's ids and the
 * channel (the hall page it came from). A value not given is sent empty.
 */
public class InstallReport extends SilentRequest {
	Context context;
	private String[] values;

	public InstallReport(Context context, String reportType, String packageName, String cpId, String gameId,
			String version, String channel) {
		this.context = context;
		values = new String[] { context.getSharedPreferences("pkgame", 0).getString("uid", ""), reportType,
				packageName, cpId, gameId, version, channel, Apis.deviceId };
	}

	public String toString() {
		String[] tags = { "uid", "reporttype", "pkg", "cpid", "gameid", "version", "channel", "communityid" };
		StringBuilder body = new StringBuilder("<xml><a>installreportv04</a><cmd>installreportv04</cmd>");
		for (int i = 0; i < tags.length; i++) {
			body.append("<" + tags[i] + ">" + (values[i] == null ? "" : values[i]) + "</" + tags[i] + ">");
		}
		return body.append("</xml>").toString();
	}
}
