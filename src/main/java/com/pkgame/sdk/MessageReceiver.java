/*
 * Shows the broadcast's "msginfo" extra as a long toast over the hall. An intent without that
 * extra shows nothing.
 */
package com.pkgame.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norvavel.pkgame.PKGame;

/**
 * The hall's message broadcast ("broadcast_msg_action"): shows the message's text.
 */
public class MessageReceiver extends BroadcastReceiver {
	private final PKGame pkgame;

	public MessageReceiver(PKGame pkgame) {
		this.pkgame = pkgame;
	}

	public void onReceive(Context context, Intent intent) {
		String text = intent.getStringExtra("msginfo");
		if (text != null) {
			// The toast uses the hall's PKGame as its context, not the context the receiver is
			// given.
			Toast.makeText(pkgame, text, Toast.LENGTH_LONG).show();
		}
	}
}
