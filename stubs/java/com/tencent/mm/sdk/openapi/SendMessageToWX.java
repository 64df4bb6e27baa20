package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK (not served in this package layout): called members only. */
public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;

		public int getType() {
			return 2;
		}
	}

	public static class Resp extends BaseResp {
	}
}
