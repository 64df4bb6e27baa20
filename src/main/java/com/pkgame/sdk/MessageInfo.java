package com.pkgame.sdk;

import com.norvavel.pkgame.Apis;

/**
 * The receipt of a pushed message the hall was opened for (msgpushalterv06, as
 * PushInfomationActivity sends it).
 */
public class MessageInfo extends SilentRequest {
	private final String msgType;
	private final String msgId;

	public MessageInfo(String msgType, String msgId) {
		this.msgType = msgType;
		this.msgId = msgId;
	}

	public String toString() {
		return "<xml><a>msgpushalterv06</a><cmd>msgpushalterv06</cmd><uid>" + Apis.Uid + "</uid><msgtype>"
				+ msgType + "</msgtype><msgid>" + msgId + "</msgid><communityid>" + Apis.deviceId
				+ "</communityid><sdkvsn>" + Apis.PKGAME_VERSION + "</sdkvsn></xml>";
	}
}
