/*
 * Serves two entries: a launch carrying a WeChat callback intent, which the SDK hands to onReq or
 * onResp, and a launch from the game with a "share" extra, which posts a webpage to the WeChat
 * timeline. Either way the activity finishes itself, so it never stays on screen.
 */
package com.norvavel.pkgame.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.share.ActionShare;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * The WeChat share entry: sends the "share" extra (with the "score") to WeChat, and shows what
 * WeChat answers when it comes back here.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, Apis.wxAppid, false);
		api.registerApp(Apis.wxAppid);
		// A WeChat callback intent is routed to onReq or onResp, which finish the activity;
		// returning here keeps it from being sent again as a new share.
		if (api.handleIntent(getIntent(), this)) {
			return;
		}
		ActionShare share = (ActionShare) getIntent().getSerializableExtra("share");
		if (share != null) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = share.page.linkurl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = share.page.title;
			msg.description = share.page.desc + " " + getIntent().getStringExtra("score");
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in the transaction keeps each request's id distinct.
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
		finish();
	}

	public void onReq(BaseReq req) {
		finish();
	}

	/** 0 sent, -2 cancelled, -4 denied; as PKQuanActivity shows them. */
	public void onResp(BaseResp resp) {
		String name = resp.errCode == 0 ? "share_weixin_ok" : resp.errCode == -2 ? "share_weixin_cancel"
				: "share_weixin_denied";
		// Only a sent share is recorded, as client command "c11".
		if (resp.errCode == 0) {
			MobileEduService.getInstance().clientcmdrecord(null, "c11");
		}
		Toast.makeText(this, Apis.getResIdNew("string", name), Toast.LENGTH_SHORT).show();
		finish();
	}
}
