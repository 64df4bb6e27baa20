package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK (not served in this package layout): called members only. */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
