/*
 * Hears the end of a payment: true when it succeeded.
 */
package com.norvavel.pkgame.apis;

public interface OnPayFinish {
	public void onPayFinish(boolean success);
}
