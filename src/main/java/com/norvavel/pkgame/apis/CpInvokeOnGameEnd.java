package com.norvavel.pkgame.apis;

import android.content.Context;

/**
 * Handed to the game when a match starts; the game reports its final score through it once.
 */
public interface CpInvokeOnGameEnd {
	public void submitScore(Context context, int score, String extra);
}
