package com.norvavel.pkgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pkgame.sdk.MessageReport;
import com.pkgame.sdk.Statics;
import com.pkgame.sdk.MessageReportTask;

public class Notify2PKGameReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String packname = intent.getStringExtra("packagename");
		if (context.getPackageName().equals(packname)) {
			int openType = intent.getIntExtra("msgtype", -1);
			if (openType != -1) {
				if (packname == null || packname.length() <= 0)// 非法的包名
					return;
				String msginfo = intent.getStringExtra("msginfo");
				String load_view_id = intent.getStringExtra("load_view_id");
				context.getSharedPreferences("pkgame", 0).edit().putString("load_view_param", "").commit();
				context.getSharedPreferences("pkgame", 0).edit().putString("load_view_id", load_view_id).commit();
				context.getSharedPreferences("pkgame", 0).edit().putString("msginfo", msginfo).commit();
				context.getSharedPreferences("pkgame", 0).edit().putInt("openType", 1).commit();
				context.getSharedPreferences("pkgame", 0).edit().putString(Statics.LOAD_VIEW, "#B").commit();

				try {
					PackageManager pm = context.getPackageManager(); // 包管理器
					Intent i = new Intent(pm.getLaunchIntentForPackage(packname));
					i.addCategory(Intent.CATEGORY_LAUNCHER);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} catch (Exception e) {
				}
				int msgid=intent.getIntExtra("msgid", 0);
				 int msgtype=intent.getIntExtra("msgtype", 0);
				 MessageReport report=new MessageReport(msgtype+"",msgid+"");
				 MessageReportTask task=new MessageReportTask(context,report);
				 task.send();
			}
		}
	}
}
