/*
 * A singleton that posts to a URL and hands the response body to an XmlParser. fetchXml calls
 * requestUrl, and requestUrl calls getCurrentApnType to read the preferred APN row from the
 * telephony provider. For the CTWAP and CMWAP types, requestUrl routes through a proxy on port 80
 * unless the active network is wifi. It sends the POST with 10-second connect and read timeouts
 * and returns either the trimmed body or a status-line string. fetchXml wraps that string in a
 * stream for the parser and turns any failure into an ErrorMsg. Both timing fields live on the one
 * shared instance.
 */
package com.norvavel.ad.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.pkgame.sdk.ProxyChecker;
import com.pkgame.sdk.XmlParser;
import com.pkgame.sdk.SdkLogger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpExecutor {
	private static String tag = "HttpConnector";

	/**
	 * If the query returns a null cursor, moveToFirst throws, and the catch below turns that into
	 * Unknow.
	 */
	private static Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	public static enum APNType {
		Unknow, CMWAP, CMNET, CTWAP, CTNET, _3GWAP, _3GNET
	}

	private static HttpExecutor instance = new HttpExecutor();

	private HttpExecutor() {
	};

	/**
	 * Matches the first row by apn or name, upper-cased. WAP types need ProxyChecker.check to be
	 * false for both proxy and port, and NET types need it true for both. Any other mix, no row,
	 * or an exception such as a null apn yields Unknow.
	 */
	private static APNType getCurrentApnType(Context mContext) {
		APNType apnType = APNType.Unknow;
		SdkLogger.log(tag + "getCurrentUsedAPNType");
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(preferApnUri,
					new String[] { "_id", "name", "apn", "proxy", "port" },
					null, null, null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				String id = c.getString(0);
				String name = c.getString(1);
				String apn = c.getString(2);
				String proxy = c.getString(3);
				String port = c.getString(4);
				ProxyChecker.check(proxy);
				ProxyChecker.check(port);
				SdkLogger.log(tag + id + " proxy:" + proxy + " prot:" + port
						+ " apn:" + apn);
				// Example: apn "cmwap" with both checks false passes the CT branches and yields
				// CMWAP. The same apn with both checks true matches no branch and ends in Unknow.
				if (("CTWAP".equals(apn.toUpperCase()) || "CTWAP"
						.equals(name.toUpperCase()))
						&& !ProxyChecker.check(proxy)
						&& !ProxyChecker.check(port)) {
					apnType = APNType.CTWAP;
				} else if (("CTNET".equals(apn.toUpperCase()) || "CTNET"
						.equals(name.toUpperCase()))
						&& ProxyChecker.check(proxy)
						&& ProxyChecker.check(port)) {
					apnType = APNType.CTNET;
				} else if (("CMWAP".equals(apn.toUpperCase()) || "CMWAP"
						.equals(name.toUpperCase()))
						&& !ProxyChecker.check(proxy)
						&& !ProxyChecker.check(port)) {
					apnType = APNType.CMWAP;
				} else if (("CMNET".equals(apn.toUpperCase()) || "CMNET"
						.equals(name.toUpperCase()))
						&& ProxyChecker.check(proxy)
						&& ProxyChecker.check(port)) {
					apnType = APNType.CMNET;
				} else if (("3GWAP".equals(apn.toUpperCase()) || "3GWAP"
						.equals(name.toUpperCase()))
						&& !ProxyChecker.check(proxy)
						&& !ProxyChecker.check(port)) {
					apnType = APNType._3GWAP;
				} else if (("3GNET".equals(apn.toUpperCase()) || "3GNET"
						.equals(name.toUpperCase()))
						&& ProxyChecker.check(proxy)
						&& ProxyChecker.check(port)) {
					apnType = APNType._3GNET;
				} else {
					apnType = APNType.Unknow;
				}
			} else {
				apnType = APNType.Unknow;
			}
		} catch (Exception e) {
			SdkLogger.log(tag + "getCurrentUsedAPNTypeException");
			apnType = APNType.Unknow;
		} finally {
			// The cursor is closed on every path, including after the catch.
			if (c != null) {
				c.close();
			}
		}

		return apnType;
	}

	public static HttpExecutor getInstance() {
		return instance;
	}

	private long xmlParseTime;
	private long requestTime;

	private String requestUrl(String uriAPI, String params, Context context) throws Exception {
		SdkLogger.log("uriAPI" + "---" + uriAPI);
		HttpResponse httpResponse = null;
		HttpPost httpRequest = null;
		StringEntity se = null;
		DefaultHttpClient httpclient = null;
		String strResult = "";
		try {
			se = new StringEntity(params, "utf-8");
			APNType apnType = HttpExecutor.getCurrentApnType(context);
			HttpHost hostObj = null;
			// Only CTWAP and CMWAP produce a proxy host. Its address can be overridden through the
			// named system property, and the port is fixed at 80.
			if (APNType.CTWAP.equals(apnType)) {
				hostObj = new HttpHost(System.getProperty("pkgame.proxy.ctwap", "10.0.0.200"), 80);
			} else if (APNType.CMWAP.equals(apnType)) {
				hostObj = new HttpHost(System.getProperty("pkgame.proxy.cmwap", "10.0.0.172"), 80);
			}
			HttpParams httpParams = new BasicHttpParams();
			// Both limits are 10000 ms, one for connecting and one for socket reads.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpclient = new DefaultHttpClient(httpParams);
			// optional:set proxy for cmwap
			ConnectivityManager mConnectivity;

			boolean mWifi = false;
			mConnectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final android.net.NetworkInfo activeInfo = mConnectivity
					.getActiveNetworkInfo();
			// With no active network, or with background data off, mWifi stays false, so a chosen
			// WAP proxy still applies.
			if (activeInfo == null
					|| !mConnectivity.getBackgroundDataSetting()) {
				SdkLogger.log(tag + "!mConnectivity.getBackgroundDataSetting()"+mConnectivity.getBackgroundDataSetting());
			} else {
				final int netType = activeInfo.getType();
				final int netSubtype = activeInfo.getSubtype();
				SdkLogger.log(tag + "netType:" + netType + " netSubType:" + netSubtype);
				if (ConnectivityManager.TYPE_WIFI == netType) {
					SdkLogger.log(tag + "TYPE_WIFI");
					mWifi = activeInfo.isConnectedOrConnecting();
				}
			}

			// Over wifi that is connected or connecting, the carrier proxy is skipped. Otherwise a
			// WAP APN routes the request through its proxy.
			if (!mWifi && hostObj != null) {
				httpclient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, hostObj);
			}
			URL url = new URL(uriAPI);
			// The five-argument URI constructor quotes illegal characters. The host is passed as
			// the authority, so any explicit port in uriAPI is left out, and the fragment is set
			// to null.
			URI uri = new URI(url.getProtocol(), url.getHost(), url.getPath(),
					url.getQuery(), null);
			httpRequest = new HttpPost(uri);
			httpRequest.setEntity(se);
			requestTime = System.currentTimeMillis();
			httpResponse = httpclient.execute(httpRequest);
			requestTime = System.currentTimeMillis() - requestTime;
			if (requestTime > 2000) {
				SdkLogger.log("checkTimehttp=" + requestTime);
			} else {
				SdkLogger.log("checkTimehttp=" + requestTime);
			}
			// A non-200 reply is not thrown. It comes back as a string holding the status line,
			// and fetchXml passes it to the parser like any body.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				strResult = strResult.trim();
			} else {
				strResult = "Error Response: "
						+ httpResponse.getStatusLine().toString();
			}
		} finally {
			// The connection manager is shut down whether execute succeeded or threw. Exceptions
			// still propagate to the caller.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return strResult;
	}

	/**
	 * Every exception, including one from the parser, is replaced by one ErrorMsg with a fixed
	 * message, and the cause is not kept.
	 */
	public final void fetchXml(Context context, String url, XmlParser parser)
			throws ErrorMsg {
		try {
			DataInputStream xmlIn = null;
			// An empty params string still sends a POST, only with an empty body.
			String requeststr = requestUrl(url, "", context);
			xmlIn = new DataInputStream(new ByteArrayInputStream(requeststr
					.getBytes()));
			xmlParseTime = System.currentTimeMillis();
			parser.parse(xmlIn);
			xmlParseTime = System.currentTimeMillis() - xmlParseTime;
			if (xmlParseTime > 2000) {
				SdkLogger.log("checkTimexml=" + xmlParseTime);
			} else {
				SdkLogger.log("checkTimexml=" + xmlParseTime);
			}
		} catch (Exception e) {
			throw new ErrorMsg("网络错误，请稍候重试...");
		}
	}

}
