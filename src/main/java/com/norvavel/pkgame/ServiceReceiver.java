/*
 * Relays a download-finished broadcast to the DownloadListener given at construction: when the
 * action is BroadcastActions' prefix plus "CMD_DOWNLOAD_FINISH", the "FileName_Key" extra is
 * passed on.
 */
package com.norvavel.pkgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pkgame.sdk.DownloadListener;
import com.pkgame.sdk.BroadcastActions;

public class ServiceReceiver extends BroadcastReceiver {

    private DownloadListener downloadListener;

    /**
     * 接收下载完成广播
     * 
     * @param downloadListener
     */
    public ServiceReceiver(DownloadListener downloadListener) {
        new Handler();
        this.downloadListener = downloadListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BroadcastActions.getPrefix() + "CMD_DOWNLOAD_FINISH")) {
            String fileName = intent.getStringExtra("FileName_Key");
            // A broadcast without that extra is dropped and the listener is not called.
            if (fileName != null) {
                downloadListener.onDownloadFinished(fileName);
            }
        }

    }

}
