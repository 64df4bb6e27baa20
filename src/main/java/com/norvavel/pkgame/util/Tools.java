package com.norvavel.pkgame.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time texts and a plain POST of the hall.
 */
public class Tools {
	/** A countdown in "HH:mm:ss" (hours may pass 24); negative durations count as 0. */
	public static String getCountDownTimeStringWithout(long millis) {
		long s = Math.max(0, millis / 1000);
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/** How long ago "yyyy-MM-dd HH:mm:ss" was: 刚刚, N分钟前, N小时前 or N天前; unreadable times stay as given. */
	public static String getDays(String time) {
		try {
			long ago = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000;
			if (ago < 1) {
				return "刚刚";
			} else if (ago < 60) {
				return ago + "分钟前";
			} else if (ago < 24 * 60) {
				return ago / 60 + "小时前";
			}
			return ago / (24 * 60) + "天前";
		} catch (Exception e) {
			return time;
		}
	}

	/** Posts the body as UTF-8 and answers the reply; a status other than 200 throws. */
	public static InputStream sendPostRequest(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("utf-8"));
		out.close();
		if (conn.getResponseCode() != 200) {
			throw new Exception("Error Response: " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		java.io.ByteArrayOutputStream reply = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			reply.write(buf, 0, n);
		}
		in.close();
		return new ByteArrayInputStream(reply.toByteArray());
	}
}
