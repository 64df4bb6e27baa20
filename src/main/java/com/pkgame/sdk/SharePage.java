/*
 * Builds the share page. share reads the app name and the server link for pageId, then shows a
 * title, an invitation line and a button. A click on the button starts WXEntryActivity with an
 * ActionShare that carries the share picture, the link, the name and a caption.
 */
package com.pkgame.sdk;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PKGame;
import com.norvavel.pkgame.share.ActionShare;
import com.norvavel.pkgame.share.ShareWebPage;
import com.norvavel.pkgame.wxapi.WXEntryActivity;

/**
 * Share (p14): sends the hall's share page to WeChat.
 */
public class SharePage extends Page {
	private SharePage(PKGame pkgame, ViewFlipper flipper) {
		super(pkgame, flipper, Constants.SHARE_PAGE_ID);
	}

	public static SharePage create(PKGame pkgame, ViewFlipper flipper) {
		return new SharePage(pkgame, flipper);
	}

	/** pageId names the shared page on the server; chargeInfo is not shown. */
	public void share(String pageId, String chargeInfo) {
		// name and link are final so the click listener can capture them; they are read when share
		// runs, not when the button is clicked.
		final String name = Apis.getInstance().Appname;
		final String link = Apis.getInstance().getRequestUrl(pageId);
		title("分享");
		line("把" + name + "分享给微信好友, 一起来PK");
		button("分享到微信", new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(pkgame, WXEntryActivity.class);
				intent.putExtra("share", new ActionShare(new ShareWebPage(Apis.sharePic, link, name, "一起来PK")));
				pkgame.startActivity(intent);
			}
		});
	}
}
