package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK (not served in this package layout): called members only. */
public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
