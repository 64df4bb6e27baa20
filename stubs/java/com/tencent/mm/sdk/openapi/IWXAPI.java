package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the WeChat open SDK (not served in this package layout): called members only. */
public interface IWXAPI {
	public boolean registerApp(String appId);

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	public boolean sendReq(BaseReq req);
}
