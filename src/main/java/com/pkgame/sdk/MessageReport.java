package com.pkgame.sdk;

import com.norvavel.pkgame.Apis;

/**
 * The receipt of an opened push message (msgpushalterv06, as PushInfomationActivity sends it).
 */
public class MessageReport extends SilentRequest {
	String uid = "";
	private String msgType, msgId;

	public MessageReport(String msgType, String msgId) {
		this.msgType = msgType;
		this.msgId = msgId;
	}

	public String toString() {
		return "<xml><a>msgpushalterv06</a><cmd>msgpushalterv06</cmd><uid>" + uid + "</uid><msgtype>" + msgType
				+ "</msgtype><msgid>" + msgId + "</msgid><communityid>" + Apis.deviceId + "</communityid><sdkvsn>"
				+ Apis.PKGAME_VERSION + "</sdkvsn></xml>";
	}
}
