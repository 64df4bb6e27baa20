package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK (not served in this package layout): called members only. */
public interface IWXAPIEventHandler {
	public void onReq(BaseReq req);

	public void onResp(BaseResp resp);
}
