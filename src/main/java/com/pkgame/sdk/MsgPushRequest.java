package com.pkgame.sdk;

import java.util.HashMap;

/**
 * The push poll: the user's id and the version list ("type,version|..."). The reply gives the
 * next poll's interval (ms) and the messages, "msglist" with its count "aic" and the messages
 * "lu1".."luN".
 */
public class MsgPushRequest extends XmlCommand {
	private String uid;
	private String versions;
	public String interval;
	public PushMessage[] messages;

	public MsgPushRequest(String uid, String versions) {
		this.uid = uid;
		this.versions = versions;
	}

	protected void analyzeRetValueTree() {
		interval = ValueParser.getString(retValue.get("interval"), null);
		if (retValue.get("msglist") instanceof HashMap) {
			HashMap list = (HashMap) retValue.get("msglist");
			messages = new PushMessage[ValueParser.getInt(list.get("aic"), 0)];
			for (int i = 0; i < messages.length; i++) {
				HashMap m = (HashMap) list.get("lu" + (i + 1));
				PushMessage message = new PushMessage();
				message.id = ValueParser.getInt(m.get("msgid"), 0);
				message.type = ValueParser.getInt(m.get("msgtype"), 0);
				message.title = ValueParser.getString(m.get("title"), "");
				message.content = ValueParser.getString(m.get("content"), "");
				message.loadViewId = ValueParser.getString(m.get("load_view_id"), "");
				message.loadViewData = ValueParser.getString(m.get("load_view_data"), "");
				message.downloadUrl = ValueParser.getString(m.get("download_url"), "");
				messages[i] = message;
			}
		}
	}

	public String toString() {
		return "<xml><a>getmsgpushv04</a><cmd>getmsgpushv04</cmd><uid>" + uid + "</uid><vsn>" + versions
				+ "</vsn></xml>";
	}
}
