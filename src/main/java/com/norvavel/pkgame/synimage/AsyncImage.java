package com.norvavel.pkgame.synimage;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images by URL in the background and keeps them: LoadImage answers a kept image at once,
 * else null, and the callback hears the image on the main thread once it has loaded.
 */
public class AsyncImage {
	public interface ImageCallBack {
		public void loadimageback(Drawable drawable);
	}

	private final Map<String, Drawable> cache = new HashMap<String, Drawable>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Drawable LoadImage(final String url, final ImageCallBack callBack) {
		synchronized (cache) {
			if (cache.containsKey(url)) {
				return cache.get(url);
			}
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Drawable drawable = new BitmapDrawable(BitmapFactory.decodeStream(in));
					in.close();
					synchronized (cache) {
						cache.put(url, drawable);
					}
					handler.post(new Runnable() {
						public void run() {
							callBack.loadimageback(drawable);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return null;
	}

	/** Forgets the kept avatar, so the next load fetches the new one. */
	public void removeUserIconCatch(String url) {
		synchronized (cache) {
			cache.remove(url);
		}
	}
}
