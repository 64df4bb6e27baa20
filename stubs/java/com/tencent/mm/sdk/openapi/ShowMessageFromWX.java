package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK (not served in this package layout): called members only. */
public class ShowMessageFromWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;

		public int getType() {
			return 4;
		}
	}
}
