package com.norvavel.pkgame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The PK platform's start screen, opened by a push message and from WeChat ("start_up",
 * "action"): it opens the PK hall and closes.
 */
public class FlashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// By name, as the SDK's entry opens the hall.
		startActivity(new Intent().setClassName(this, "com.norvavel.pkgame.activity.PKMainTabHostActivity"));
		finish();
	}
}
