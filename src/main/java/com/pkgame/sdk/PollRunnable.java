package com.pkgame.sdk;

import com.norvavel.pkgame.MsgPushInfoService;

/**
 * One push poll. requestMsgPush waits on the network, so it runs on a thread of its own; then the
 * next poll is posted on the service's handler after the interval, while the service still runs.
 */
public class PollRunnable implements Runnable {
	private MsgPushInfoService service;

	public PollRunnable(MsgPushInfoService service) {
		this.service = service;
	}

	public void run() {
		new Thread() {
			public void run() {
				service.requestMsgPush();
				if (service.pollTask == PollRunnable.this)
					MsgPushInfoService.getHandler(service).postDelayed(PollRunnable.this,
							MsgPushInfoService.getInterval(service));
			}
		}.start();
	}
}
