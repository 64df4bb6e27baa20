package com.norvavel.pkgame.apis;

import android.content.Context;
import android.content.Intent;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.MobileEduService;

/**
 * The end of a PK match: uploads the game's score for the match the hall left in the prefs
 * ("pkgame_playgame"/from, "pkgame6.1_yingzhan"/battleid), keeps the server's verdict in
 * Apis.uploadReturnInfo and opens the hall again with from and score.
 */
public class ScoreSubmitter implements CpInvokeOnGameEnd {

	public void submitScore(Context context, int score, String extra) {
		String from = Apis.cpContext.getSharedPreferences("pkgame_playgame", 0).getString("from", "");
		String battleId = Apis.cpContext.getSharedPreferences("pkgame6.1_yingzhan", 0).getString("battleid", "");
		try {
			Apis.getInstance().uploadReturnInfo = MobileEduService.getInstance().uploadScore(context, score, from,
					battleId);
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent().setClassName(context, "com.norvavel.pkgame.activity.PKMainTabHostActivity");
		intent.putExtra("from", from);
		intent.putExtra("score", String.valueOf(score));
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
