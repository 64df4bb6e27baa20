package com.tencent.tauth;

/** Stand-in for the QQ open SDK (not served): called members only. */
public interface IUiListener {
	public void onComplete(Object response);

	public void onError(UiError e);

	public void onCancel();
}
