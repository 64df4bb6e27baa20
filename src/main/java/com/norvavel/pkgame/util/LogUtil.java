/*
 * Wraps android.util.Log with five levels (Verbose, Debug, Info, Warn, Error), each taking either
 * a tag and message or a tag, message and Throwable. Every method writes only when the constant
 * IS_LOG is true and the message is non-empty; otherwise the call does nothing.
 */
package com.norvavel.pkgame.util;

import android.text.TextUtils;

/**
 * 
 * @Description Log控制输出日志信息，开发版就打开，发布版关闭
 */
public class LogUtil {
	/**
	 * A single switch for all ten methods. While it is false no output is produced, but callers
	 * still build their message strings before the call.
	 */
	private static final boolean IS_LOG = false;

	public static void Verbose(String TAG, String msg) {
		if (IS_LOG) {
			// TextUtils.isEmpty is true for both null and "", so such messages are dropped even
			// with logging on. In the Throwable overloads this also drops the exception when the
			// message is empty.
			if (!TextUtils.isEmpty(msg))
				android.util.Log.v(TAG, msg);
		}
	}

	public static void Verbose(String TAG, String msg, Throwable e) {
		if (IS_LOG) {
			if (!TextUtils.isEmpty(msg))
				android.util.Log.v(TAG, msg, e);
		}
	}

	public static void Debug(String TAG, String msg) {
		if (IS_LOG) {
			if (!TextUtils.isEmpty(msg))
				android.util.Log.d(TAG, msg);
		}
	}

	public static void Debug(String TAG, String msg, Throwable e) {
		if (IS_LOG) {
			if (!TextUtils.isEmpty(msg))
				android.util.Log.d(TAG, msg, e);
		}
	}

	public static void Info(String TAG, String msg) {
		if (IS_LOG) {
			if (!TextUtils.isEmpty(msg))
				android.util.Log.i(TAG, msg);
		}
	}

	public static void Info(String TAG, String msg, Throwable e) {
		if (IS_LOG) {
			if (!TextUtils.isEmpty(msg))
				android.util.Log.i(TAG, msg, e);
		}
	}

	public static void Warn(String TAG, String msg) {
		if (IS_LOG) {
			if (!TextUtils.isEmpty(msg))
				android.util.Log.w(TAG, msg);
		}
	}

	public static void Warn(String TAG, String msg, Throwable e) {
		if (IS_LOG) {
			if (!TextUtils.isEmpty(msg))
				android.util.Log.w(TAG, msg, e);
		}
	}

	public static void Error(String TAG, String msg) {
		if (IS_LOG) {
			if (!TextUtils.isEmpty(msg))
				android.util.Log.e(TAG, msg);
		}
	}

	public static void Error(String TAG, String msg, Throwable e) {
		if (IS_LOG) {
			if (!TextUtils.isEmpty(msg))
				android.util.Log.e(TAG, msg, e);
		}
	}

}
