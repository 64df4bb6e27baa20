/*
 * Takes the hall's gestures and handles none of them: each callback either does nothing or returns
 * false, so the detector reports every event as unconsumed.
 */
package com.pkgame.sdk;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norvavel.pkgame.PKGame;

/**
 * The hall's gestures: none is handled.
 */
public class GestureListener implements GestureDetector.OnGestureListener {
	/**
	 * The PKGame argument is ignored, and the listener keeps no state.
	 */
	public GestureListener(PKGame pkgame) {
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		return false;
	}
}
