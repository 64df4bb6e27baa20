/*
 * A singleton that posts XML command strings over HTTP and feeds each reply back into its command.
 * Every post builds a fresh DefaultHttpClient, and its proxy depends on the preferred APN read
 * from the telephony provider. That APN is detected once and then cached in the static
 * currentApnType. sendRequest posts and parses, and on any failure it tries once more with
 * retryCount at 2, which makes client creation swap the APN between its WAP and NET variants. The
 * counters and the APN type are shared fields, so each call sees what earlier calls left behind.
 */
package com.norvavel.pkgame.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.pkgame.sdk.StrUtil;
import com.pkgame.sdk.XmlCommand;
import com.pkgame.sdk.DebugCommand;
import com.pkgame.sdk.SilentRequest;
import com.pkgame.sdk.DebugTracer;
import com.norvavel.ad.sdk.utils.ErrorMsg;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.URI;
import java.util.Collections;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpExecutor {
	/**
	 * Every client creation writes this, including the swap made on a retry, so detectApnType's
	 * cached answer can be the swapped value. For example, CMNET is detected, a retry turns it
	 * into CMWAP, and the next request starts from CMWAP.
	 */
	private static APNType currentApnType;
	private static String logTag = "HttpConnector";
	private static Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	private static HttpExecutor instance = new HttpExecutor();
	/**
	 * Holds the start time while a post runs and the elapsed milliseconds afterwards; xmlElapsedMs
	 * does the same for parsing.
	 */
	private long httpElapsedMs;
	private long xmlElapsedMs;
	/**
	 * Is 1 on a first attempt and 2 on the retry. Both client builders swap the APN type only when
	 * it is above 1.
	 */
	private int retryCount = 1;
	/**
	 * Is only ever incremented, so this singleton queries the provider once; every later call
	 * returns the cached type, even after the device changes network.
	 */
	private int apnDetectCount = 1;

	public enum APNType {
		CMWAP, CMNET, Unknow, CTWAP, CTNET, _3GNET, _3GWAP;
	}

	private HttpExecutor() {
	}

	private APNType detectApnType(Context context) {
		Log.d(logTag, "getCurrentUsedAPNType");
		if (this.apnDetectCount > 1) {
			return currentApnType;
		}
		// Is counted before the query, so a query that throws is never tried again.
		this.apnDetectCount += 1;
		try {
			Cursor cursor = context.getContentResolver().query(
					preferApnUri,
					new String[] { "_id", "name", "apn", "proxy", "port" },
					null, null, null);
			// An empty result set means there is no preferred APN, which gives Unknow.
			cursor.moveToFirst();
			if (cursor.isAfterLast()) {
				cursor.close();
				return APNType.Unknow;
			}
			String currentApn_id = cursor.getString(0);
			String currentApn_name = cursor.getString(1);
			String currentApn_apn = cursor.getString(2);
			String currentApn_PorxyIp = cursor.getString(3);
			String currentApn_PorxyPort = cursor.getString(4);

			StrUtil.isEmpty(currentApn_PorxyIp);
			StrUtil.isEmpty(currentApn_PorxyPort);
			Log.d(logTag, currentApn_id + " proxy:" + currentApn_PorxyIp
					+ " prot:" + currentApn_PorxyPort + " apn:"
					+ currentApn_apn);

			cursor.close();
			// WAP access points need a proxy, NET access points must have none
			if (("CTWAP".equals(currentApn_apn.toUpperCase()))
					|| ("CTWAP".equals(currentApn_name.toUpperCase())))
				if ((!StrUtil.isEmpty(currentApn_PorxyIp))
						&& (!StrUtil.isEmpty(currentApn_PorxyPort))) {
					return APNType.CTWAP;
				}
			if (("CTNET".equals(currentApn_apn.toUpperCase()))
					|| ("CTNET".equals(currentApn_name.toUpperCase())))
				if ((StrUtil.isEmpty(currentApn_PorxyIp))
						&& (StrUtil.isEmpty(currentApn_PorxyPort))) {
					return APNType.CTNET;
				}
			if (("CMWAP".equals(currentApn_apn.toUpperCase()))
					|| ("CMWAP".equals(currentApn_name.toUpperCase())))
				if ((!StrUtil.isEmpty(currentApn_PorxyIp))
						&& (!StrUtil.isEmpty(currentApn_PorxyPort))) {
					return APNType.CMWAP;
				}
			if (("CMNET".equals(currentApn_apn.toUpperCase()))
					|| ("CMNET".equals(currentApn_name.toUpperCase())))
				if ((StrUtil.isEmpty(currentApn_PorxyIp))
						&& (StrUtil.isEmpty(currentApn_PorxyPort))) {
					return APNType.CMNET;
				}
			if (("3GWAP".equals(currentApn_apn.toUpperCase()))
					|| ("3GWAP".equals(currentApn_name.toUpperCase())))
				if ((!StrUtil.isEmpty(currentApn_PorxyIp))
						&& (!StrUtil.isEmpty(currentApn_PorxyPort))) {
					return APNType._3GWAP;
				}
			if (("3GNET".equals(currentApn_apn.toUpperCase()))
					|| ("3GNET".equals(currentApn_name.toUpperCase())))
				if ((StrUtil.isEmpty(currentApn_PorxyIp))
						&& (StrUtil.isEmpty(currentApn_PorxyPort))) {
					return APNType._3GNET;
				}
			// UNIWAP with a proxy is treated as CMWAP, so it gets the CMWAP proxy address.
			if (("UNIWAP".equals(currentApn_apn.toUpperCase()))
					|| ("UNIWAP".equals(currentApn_name.toUpperCase())))
				if ((!StrUtil.isEmpty(currentApn_PorxyIp))
						&& (!StrUtil.isEmpty(currentApn_PorxyPort))) {
					return APNType.CMWAP;
				}

		} catch (Exception e) {
			// Any exception lands here and gives Unknow, such as a null cursor, or a null apn or
			// name column reaching toUpperCase.
			Log.e(logTag, "getCurrentUsedAPNTypeException");
		}
		// Is also reached when a name matches but the proxy fields do not; for example, CMWAP with
		// an empty proxy gives Unknow.
		return APNType.Unknow;
	}

	public static HttpExecutor getInstance() {
		return instance;
	}

	/**
	 * Posts body as a UTF-8 entity and returns the trimmed reply text. A non-200 status does not
	 * throw: the status line comes back prefixed with "Error Response: ", and sendRequest passes
	 * that text to read like any other reply. The finally block shuts down the connection manager,
	 * so each client serves one request.
	 */
	private String postXml(String url, String body,
			Context context) throws Exception {
		String reply = null;
		DefaultHttpClient client = null;
		try {
			StringEntity entity = new StringEntity(body,
					"utf-8");
			client = createHttpClient(context);
			HttpPost post = new HttpPost(new URI(url));
			post.setEntity(entity);
			this.httpElapsedMs = System.currentTimeMillis();
			HttpResponse response = client
					.execute(post);
			this.httpElapsedMs = (System.currentTimeMillis() - this.httpElapsedMs);
			if (this.httpElapsedMs > 2000L)
				Log.w("checkTime", "http=" + this.httpElapsedMs);
			else
				Log.d("checkTime", "http=" + this.httpElapsedMs);

			if (response.getStatusLine().getStatusCode() == 200) {
				reply = EntityUtils.toString(response.getEntity())
						.trim();
			} else {
				reply = "Error Response: "
						+ response.getStatusLine().toString();
			}
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return reply;
	}

	/**
	 * Returns true only when background data is enabled and the active network is Wi-Fi and
	 * connected or connecting. Any other case, including no active network, gives false.
	 */
	private static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo != null
				&& connectivityManager.getBackgroundDataSetting()) {
			int type = networkinfo.getType();
			int subType = networkinfo.getSubtype();
			Log.d(logTag, "netType:" + type + " netSubType:" + subType);
			if (ConnectivityManager.TYPE_WIFI == type) {
				Log.d(logTag, "TYPE_WIFI");
				return networkinfo.isConnectedOrConnecting();
			}
		} else {
			Log.d(logTag,
					"!mConnectivity.getBackgroundDataSetting()"
							+ connectivityManager
									.getBackgroundDataSetting());
		}
		return false;
	}

	/**
	 * Builds a client with 10-second connect and read timeouts. On a retry the APN type is
	 * swapped: for example, a detected CTNET becomes CTWAP, which selects the pkgame.proxy.ctwap
	 * property's host on port 80. An Unknow type becomes CMWAP.
	 */
	public final DefaultHttpClient createHttpClient(Context context) {
		currentApnType = detectApnType(context);
		// on a retry, switch between the WAP and NET variant of the access point
		if (this.retryCount > 1) {
			if (currentApnType == APNType.CMNET) {
				currentApnType = APNType.CMWAP;
			} else if (currentApnType == APNType.CMWAP) {
				currentApnType = APNType.CMNET;
			} else if (currentApnType == APNType._3GNET) {
				currentApnType = APNType._3GWAP;
			} else if (currentApnType == APNType._3GWAP) {
				currentApnType = APNType._3GNET;
			} else if (currentApnType == APNType.CTNET) {
				currentApnType = APNType.CTWAP;
			} else if (currentApnType == APNType.CTWAP) {
				currentApnType = APNType.CTNET;
			} else if (currentApnType == APNType.Unknow) {
				currentApnType = APNType.CMWAP;
			}
		}
		HttpHost host = null;
		if (APNType.CTWAP.equals(currentApnType))
			host = new HttpHost(System.getProperty("pkgame.proxy.ctwap", "10.0.0.200"), 80);
		else if (APNType.CMWAP.equals(currentApnType))
			host = new HttpHost(System.getProperty("pkgame.proxy.cmwap", "10.0.0.172"), 80);
		else if (APNType._3GWAP.equals(currentApnType)) {
			host = new HttpHost(System.getProperty("pkgame.proxy.cmwap", "10.0.0.172"), 80);
		}
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);

		DefaultHttpClient client = new DefaultHttpClient(
				params);
		// On Wi-Fi the proxy is skipped even for WAP types. NET and Unknow types leave host null,
		// so the client connects directly.
		if (!isWifiConnected(context)) {
			if (host != null) {
				client.getParams().setParameter(
						"http.route.default-proxy", host);
				return client;
			}
		}
		return client;
	}

	/**
	 * Uses the same APN, retry and proxy logic as createHttpClient. Its requests also carry a
	 * Range header, e.g. startpos 1024 gives "bytes=1024-".
	 */
	public final DefaultHttpClient createRangeHttpClient(Context context,
			int startpos) {
		currentApnType = detectApnType(context);
		if (this.retryCount > 1) {
			if (currentApnType == APNType.CMNET)
				currentApnType = APNType.CMWAP;
			else if (currentApnType == APNType.CMWAP)
				currentApnType = APNType.CMNET;
			else if (currentApnType == APNType._3GNET)
				currentApnType = APNType._3GWAP;
			else if (currentApnType == APNType._3GWAP)
				currentApnType = APNType._3GNET;
			else if (currentApnType == APNType.CTNET)
				currentApnType = APNType.CTWAP;
			else if (currentApnType == APNType.CTWAP)
				currentApnType = APNType.CTNET;
			else if (currentApnType == APNType.Unknow)
				currentApnType = APNType.CMWAP;
		}
		HttpHost host = null;
		if (APNType.CTWAP.equals(currentApnType))
			host = new HttpHost(System.getProperty("pkgame.proxy.ctwap", "10.0.0.200"), 80);
		else if (APNType.CMWAP.equals(currentApnType))
			host = new HttpHost(System.getProperty("pkgame.proxy.cmwap", "10.0.0.172"), 80);
		else if (APNType._3GWAP.equals(currentApnType)) {
			host = new HttpHost(System.getProperty("pkgame.proxy.cmwap", "10.0.0.172"), 80);
		}
		HttpParams params = new BasicHttpParams();
		// Default headers go on every request this client sends, so each one asks for bytes from
		// startpos to the end.
		params.setParameter(ClientPNames.DEFAULT_HEADERS,
				Collections.singletonList(new BasicHeader("Range", "bytes=" + startpos + "-")));

		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);

		DefaultHttpClient client = new DefaultHttpClient(
				params);
		if (!isWifiConnected(context) && host != null) {
			client.getParams().setParameter(
					"http.route.default-proxy", host);
		}
		return client;
	}

	/**
	 * Resets retryCount first, so each call starts from the cached APN type and gets at most two
	 * attempts. A failure while posting and a failure in request.read count the same.
	 */
	public final void sendRequest(Context context, String urls,
			XmlCommand request)
			throws ErrorMsg {
		this.retryCount = 1;
		String response;
		try {
			response = postXml(urls, request.toString(), context);

			DataInputStream in = new DataInputStream(
					new ByteArrayInputStream(response.getBytes("utf-8")));
			this.xmlElapsedMs = System.currentTimeMillis();

			request.read(in);
			this.xmlElapsedMs = (System.currentTimeMillis() - this.xmlElapsedMs);
			if (this.xmlElapsedMs > 2000L)
				Log.w("checkTime", "xml=" + this.xmlElapsedMs);
			else
				Log.d("checkTime", "xml=" + this.xmlElapsedMs);
		} catch (Exception firstFailure) {
			if (this.retryCount != 1) {
				throw new ErrorMsg("网络错误，请稍候重试...");
			}
			// Raised to 2 before the second post, so the next client is built with the swapped APN
			// type.
			this.retryCount += 1;
			try {
				response = postXml(urls, request.toString(), context);

				DataInputStream in = new DataInputStream(
						new ByteArrayInputStream(response.getBytes("utf-8")));
				this.xmlElapsedMs = System.currentTimeMillis();

				request.read(in);
				this.xmlElapsedMs = (System.currentTimeMillis() - this.xmlElapsedMs);
				if (this.xmlElapsedMs > 2000L)
					Log.w("checkTime", "xml=" + this.xmlElapsedMs);
				else
					Log.d("checkTime", "xml=" + this.xmlElapsedMs);
			} catch (Exception e) {
				// A second failure surfaces as an ErrorMsg with a fixed message.
				throw new ErrorMsg("网络错误，请稍候重试...");
			}
		}

		// Runs only after a successful read, and only for DebugCommand requests.
		if ((request instanceof DebugCommand)) {
			String debugMsg = "Response!\nThe response is " + response;
			DebugTracer.trace();
		}
	}

	/**
	 * Posts once with no retry and discards both the reply and any exception. It does not reset
	 * retryCount, so after a sendRequest that needed a retry, this client is also built with the
	 * swapped APN type.
	 */
	public final void sendRequestQuietly(String urls, SilentRequest request,
			Context context) {
		try {
			postXml(urls, request.toString(), context);
		} catch (Exception e) {
		}
	}
}
