package com.norvavel.pkgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pkgame.sdk.CancelDownloadListener;
import com.pkgame.sdk.ContinueDownloadListener;
import com.pkgame.sdk.BroadcastActions;
import com.pkgame.sdk.MessageReport;
import com.pkgame.sdk.Statics;
import com.pkgame.sdk.MessageReportTask;
import com.pkgame.sdk.DownloadDirectory;
import com.pkgame.sdk.PushDownloadTask;
import com.norvavel.pkgame.Apis;

import java.io.File;

public class EntryTwoActivity extends Activity {
	private AlertDialog downloadDialog;
	private boolean showDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		showDialog = intent.getBooleanExtra("showDialog", false);
		if (showDialog) {
			String download_url = intent.getStringExtra("download_url");
			int msgid = intent.getIntExtra("msgid", 0);
			int msgtype = intent.getIntExtra("msgtype", 0);
			if (download_url != null && !download_url.equals("")) {
				MessageReport report = new MessageReport(msgtype + "", msgid + "");
				MessageReportTask task = new MessageReportTask(EntryTwoActivity.this, report);
				task.send();
				String apkName = null;
				try {
					apkName = download_url.substring(download_url.lastIndexOf("/") + 1, download_url.indexOf(".apk"));
				} catch (Exception e1) {
				}
				String load_view_data = intent.getStringExtra("load_view_data");
				if (load_view_data == null || "".equals(load_view_data)) {
					load_view_data = apkName;
				}
				try {
					File sdDir = new DownloadDirectory(Apis.getInstance().getContext(),"").getDirectory();

					PushDownloadTask downloadTask = new PushDownloadTask(EntryTwoActivity.this, msgid, download_url, sdDir, load_view_data);
					downloadTask.start(null);

					// start download
					Intent downloadIntent = new Intent();
					downloadIntent.setAction(BroadcastActions.getPrefix() + "CMD_START_PUSHDOWNLOAD_TASK");
					if (PKGame.gameContext != null)
						PKGame.gameContext.sendBroadcast(downloadIntent);
					else {
						Apis.getInstance().getContext().sendBroadcast(downloadIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Intent downloadIntent = new Intent();
					downloadIntent.setAction(BroadcastActions.getPrefix() + "CMD_START_PUSHDOWNLOADERR_TASK");
					if (PKGame.gameContext != null)
						PKGame.gameContext.sendBroadcast(downloadIntent);
					else {
						Apis.getInstance().getContext().sendBroadcast(downloadIntent);
					}
				}
				String load_view_id = getIntent().getStringExtra("load_view_id");
				if (load_view_id != null && load_view_id.equals("p09")) {
					if (PKGame.gameContext != null) {
						PackageManager pm = this.getPackageManager(); // 包管理器
						String packname = this.getPackageName(); // 游戏包名
						Intent i = new Intent(pm.getLaunchIntentForPackage(packname));
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.getSharedPreferences("pkgame", 0).edit().putString(Statics.LOAD_VIEW, "B").commit();
						this.getSharedPreferences("pkgame", 0).edit().putString("load_view_id", "p09").commit();
						this.getSharedPreferences("pkgame", 0).edit().putInt("openType", 1).commit();
						startActivity(i);
					}
				}
				finish();
			} else {
				if (msgtype == 11) {
					downloadDialog = new AlertDialog.Builder(this).setTitle("下载提示").setMessage("下载未完成, 要继续吗？").create();
					downloadDialog.setButton("放弃下载", new CancelDownloadListener(this,msgid));
					downloadDialog.setButton2("继续下载",new ContinueDownloadListener(this));
					downloadDialog.show();
				} else {
					finish();
				}
			}
		} else {
				PackageManager pm = this.getPackageManager(); // 包管理器
				String packname = this.getPackageName(); // 游戏包名
				Intent i = new Intent(pm.getLaunchIntentForPackage(packname));
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.getSharedPreferences("pkgame", 0).edit().putInt("openType", 2).commit();
				this.getSharedPreferences("pkgame", 0).edit().putString(Statics.LOAD_VIEW, "B").commit();
				startActivity(i);
				finish();
		}
	}

}
