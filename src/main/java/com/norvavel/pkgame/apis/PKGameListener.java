package com.norvavel.pkgame.apis;

/**
 * The host game's side of a PK match: the SDK calls it when a match starts.
 */
public interface PKGameListener {
	public void onStartGame(CpInvokeOnGameEnd cpInvoke);
}
