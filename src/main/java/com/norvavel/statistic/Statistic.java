package com.norvavel.statistic;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The statistics SDK: page starts, page ends and events, each sent as one record to the
 * statistics server, in order, off the main thread. Nothing is sent before init, which names the
 * server (null: the app's setting "statisticurl" in the asset tompkgame.properties).
 */
public class Statistic {
	private static Statistic instance;
	private final Context context;
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private String url;

	private Statistic(Context context) {
		this.context = context;
	}

	public static synchronized Statistic getInstance(Context context) {
		if (instance == null) {
			instance = new Statistic(context.getApplicationContext());
		}
		return instance;
	}

	public void init(String serverUrl) {
		if (serverUrl == null) {
			try {
				Properties settings = new Properties();
				InputStream in = context.getAssets().open("tompkgame.properties");
				try {
					settings.load(in);
				} finally {
					in.close();
				}
				serverUrl = settings.getProperty("statisticurl");
			} catch (Exception e) {
				return;
			}
		}
		url = serverUrl;
	}

	public void startPage(Activity activity, String appCode, String pageName, String params, String tl, String uids) {
		send(record("start", activity.getClass().getName(), appCode, pageName, params, tl, uids));
	}

	public void endPage(Activity activity) {
		send(record("end", activity.getClass().getName(), null, null, null, null, null));
	}

	public void event(String appCode, String eventName, String params, String tl, String uids) {
		send(record("event", null, appCode, eventName, params, tl, uids));
	}

	/** One record: its kind and fields, a missing one left empty, and the time it was made. */
	static String record(String kind, String activity, String appCode, String name, String params, String tl, String uids) {
		return "<xml><a>" + kind + "</a>" + element("activity", activity) + element("appcode", appCode)
				+ element("name", name) + element("params", params) + element("tl", tl) + element("uids", uids)
				+ element("time", String.valueOf(System.currentTimeMillis())) + "</xml>";
	}

	private static String element(String tag, String value) {
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + tag + ">" + text + "</" + tag + ">";
	}

	/** Posts the record; one that cannot be sent is dropped. */
	private void send(final String record) {
		final String server = url;
		if (server == null) {
			return;
		}
		sender.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(server).openConnection();
					conn.setDoOutput(true);
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					OutputStream out = conn.getOutputStream();
					out.write(record.getBytes("UTF-8"));
					out.close();
					conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					// dropped
				}
			}
		});
	}
}
