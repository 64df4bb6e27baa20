package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ open SDK (not served). QQ itself is not here: a share is taken as sent and
 * the listener hears onComplete with the shared bundle.
 */
public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(params);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
