package com.pkgame.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.ad.sdk.TomAdView;
import com.norvavel.ad.sdk.service.NetStateListeren;
import com.norvavel.ad.sdk.ui.TomActivity;
import com.norvavel.ad.sdk.utils.ErrorMsg;
import com.norvavel.ad.sdk.utils.HttpExecutor;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

/**
 * Loads one ad into its view. The ad server is the setting "tomadurl" of the asset
 * tompkgame.properties; the user's next ad comes as &lt;ad&gt;&lt;text/&gt;&lt;img/&gt;&lt;url/&gt;&lt;/ad&gt;.
 * The ad shows its image and text; a click downloads what it links to, under a notification whose
 * click opens TomActivity.
 */
public class AdLoader implements XmlParser {
	/** Ids of the download notifications posted whose downloads have not ended yet. */
	public static final Vector<Integer> pendingNotifications = new Vector<Integer>();
	private static int nextNotificationId = 1;

	private final Context context;
	private final ViewGroup adView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	String text;
	String image;
	String link;

	public AdLoader(Context context, ViewGroup adView) {
		this.context = context;
		this.adView = adView;
	}

	/** Who hears this ad: the in-house view's listener. */
	protected AdListener listener() {
		return TomAdView.adListener;
	}

	/** Fetches the ad in the background, then shows it (or tells the failure) on the main thread. */
	public void load(String uid) throws Exception {
		Properties settings = new Properties();
		InputStream in = context.getAssets().open("tompkgame.properties");
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		final String url = settings.getProperty("tomadurl") + "?uid=" + uid;
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				String error = null;
				try {
					HttpExecutor.getInstance().fetchXml(context, url, AdLoader.this);
					InputStream img = new URL(image).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(img);
					} finally {
						img.close();
					}
				} catch (ErrorMsg e) {
					error = e.toString();
				} catch (Exception e) {
					error = e.toString();
				}
				final Bitmap shown = bitmap;
				final String failure = error;
				handler.post(new Runnable() {
					public void run() {
						show(shown, failure);
					}
				});
			}
		}.start();
	}

	/** Takes text, img and url from the reply; a reply without text or img is no ad. */
	public void parse(DataInputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		String tag = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				tag = parser.getName();
			} else if (event == XmlPullParser.END_TAG) {
				tag = null;
			} else if (event == XmlPullParser.TEXT && tag != null) {
				if ("text".equals(tag)) {
					text = parser.getText();
				} else if ("img".equals(tag)) {
					image = parser.getText();
				} else if ("url".equals(tag)) {
					link = parser.getText();
				}
			}
		}
		if (text == null || image == null) {
			throw new Exception("no ad");
		}
	}

	private void show(Bitmap bitmap, String error) {
		AdListener listener = listener();
		if (error != null) {
			SdkLogger.log("com.pkgame.sdk.AdLoader" + error);
			if (listener != null) {
				listener.onAdFailed(error);
			}
			return;
		}
		LinearLayout ad = new LinearLayout(context);
		ad.setGravity(Gravity.CENTER_VERTICAL);
		ad.setPadding(8, 8, 8, 8);
		ImageView icon = new ImageView(context);
		icon.setImageBitmap(bitmap);
		ad.addView(icon);
		TextView label = new TextView(context);
		label.setText(text);
		label.setPadding(12, 0, 0, 0);
		ad.addView(label);
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				download();
			}
		});
		adView.addView(ad);
		if (listener != null) {
			listener.onAdShown(text);
		}
	}

	/**
	 * Downloads the ad's link into the app's files under a notification (NotificationHolder) that
	 * NetStateListeren relabels when the network goes. The end relabels it, unless TomActivity
	 * dropped it from pendingNotifications meanwhile.
	 */
	void download() {
		final int id = nextNotificationId++;
		final Context app = context.getApplicationContext();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(app, TomActivity.class);
		intent.putExtra("notification_id", id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final PendingIntent pIntent = PendingIntent.getActivity(app, id, intent, 0);
		final Notification notification = new Notification(android.R.drawable.stat_sys_download, text,
				System.currentTimeMillis());
		notification.setLatestEventInfo(app, text, "正在下载", pIntent);
		NotificationHolder.notification = notification;
		NotificationHolder.notificationId = id;
		pendingNotifications.add(id);
		nm.notify(id, notification);
		final NetStateListeren netListener = new NetStateListeren();
		app.registerReceiver(netListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		final String url = link;
		new Thread() {
			public void run() {
				String state = "下载完成";
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(new File(app.getFilesDir(), url.substring(url.lastIndexOf('/') + 1)));
					try {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
						out.close();
					}
				} catch (Exception e) {
					state = "下载失败";
				}
				final String label = state;
				handler.post(new Runnable() {
					public void run() {
						try {
							app.unregisterReceiver(netListener);
						} catch (IllegalArgumentException e) {
							// NetStateListeren unregistered itself when the network went
						}
						if (pendingNotifications.remove(Integer.valueOf(id))) {
							notification.setLatestEventInfo(app, text, label, pIntent);
							nm.notify(id, notification);
						}
					}
				});
			}
		}.start();
	}
}
