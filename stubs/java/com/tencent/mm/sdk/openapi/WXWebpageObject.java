package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK (not served in this package layout): called members only. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
