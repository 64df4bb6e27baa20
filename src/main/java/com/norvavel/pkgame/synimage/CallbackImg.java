/*
 * The AsyncImage callback that sets each loaded image on the view given at construction;
 * AsyncImage invokes it on the main thread.
 */
package com.norvavel.pkgame.synimage;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view.
 */
public class CallbackImg implements AsyncImage.ImageCallBack {
	private ImageView imageView;

	public CallbackImg(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void loadimageback(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
}
