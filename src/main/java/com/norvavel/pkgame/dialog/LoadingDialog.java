package com.norvavel.pkgame.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.util.LogUtil;

/**
 * LoadingDialog
 */

public class LoadingDialog {

	public static final int STYLE_SPINNER = ProgressDialog.STYLE_SPINNER;

	public static final int STYLE_HORIZONTAL = ProgressDialog.STYLE_HORIZONTAL;

	private Context context;
	private ProgressDialog mProgressDialog;
	private String message;

	public LoadingDialog(Context context) {
		this.context = context;
		message = context.getResources().getString(Apis.getResIdNew("string", "progress_text_message"));
	}

	/**
	 * show loadingDialog
	 */
	public void show() {
		// The message is read when show runs, so setMessage affects only later calls to show. A
		// dialog still shown is dismissed first, so hide always closes the one on screen.
		hide();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(STYLE_SPINNER);
		mProgressDialog.setMessage(message);
		// The back key cannot dismiss the dialog; only hide closes it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * hide loadingDialog
	 */
	public void hide() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			LogUtil.Verbose("1201", "hide");
			// Clearing the reference makes isShow return false and lets hide be called more than
			// once.
			mProgressDialog = null;
		}
	}

	/**
	 * if showing returns <B>true</B> else returns <B>false</B>
	 * 
	 * @return
	 */
	public boolean isShow() {
		if (mProgressDialog != null) {
			return mProgressDialog.isShowing();
		}
		return false;
	}

	public void showHorizontal() {
		hide();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(STYLE_HORIZONTAL);
		// Progress runs from 0 to 100. No message is set in this style.
		mProgressDialog.setMax(100);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	public void setMessage(String msg) {
		message = msg;
	}

}
