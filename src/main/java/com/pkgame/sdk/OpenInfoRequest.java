package com.pkgame.sdk;

import android.content.Context;

import com.norvavel.pkgame.Apis;

/**
 * The push server's open call: the game's ids and the device's community id; the reply gives the
 * user's id.
 */
public class OpenInfoRequest extends XmlCommand {
	private String cpId, gameId, channelId, version;
	public String uid;

	public OpenInfoRequest(Context context, String cpId, String gameId, String channelId, String version) {
		this.cpId = cpId;
		this.gameId = gameId;
		this.channelId = channelId;
		this.version = version;
	}

	protected void analyzeRetValueTree() {
		uid = ValueParser.getString(retValue.get("uid"), null);
	}

	public String toString() {
		return "<xml><a>getopeninfov04</a><cmd>getopeninfov04</cmd><cpid>" + cpId + "</cpid><gameid>" + gameId
				+ "</gameid><channelid>" + channelId + "</channelid><version>" + version + "</version><communityid>"
				+ Apis.deviceId + "</communityid></xml>";
	}
}
