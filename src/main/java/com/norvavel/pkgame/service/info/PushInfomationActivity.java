/*
 * Handles the intent of a push message. It reads the message type, URL, page id and message id
 * from the extras, plus a game data string holding <gamename> and <gamepkg> tags. Types 2, 3 and 5
 * start FlashActivity. Types 2 and 3 then finish this activity, type 5 leaves it open, and any
 * other type starts nothing. Last, it reports the message back to the server as an XML string,
 * built from Apis' uid, device id, IMEI, IMSI and version, and sends it through
 * HttpGetPush.GetRequest to Apis.URL, ignoring the reply.
 */
package com.norvavel.pkgame.service.info;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.activity.FlashActivity;

public class PushInfomationActivity extends Activity {

	private String m_MsgId;
	private int m_PushInfoType;
	private String m_DownloadURL;
	private String m_GameName, m_GamePackage, m_PageId;

	public static final String DOWNLOAD_TYPE = "DonwloadType";
	public static final String DOWNLOAD_INTENT_ID = "DownloadIntentId";
	public static final int DOWNLOAD_START = 0;
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOAD_FINASH = 2;
	public static final int INSTALL_FINASH = 3;
	public static final int DOWNLOAD_ERROR = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that this activity gets the translucent window
        // with no title bar.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);//设置窗口风格
		super.onCreate(savedInstanceState);
		// The SDK's context, for a push opened before the game's init.
		Apis.initPhoneInfo(this);

		Intent intent = getIntent();

		// A missing or empty type leaves m_PushInfoType at 0, which matches no case below; a value
		// that is not a number makes parseInt throw.
		String sMsgType = intent.getStringExtra("msgpushinfotype");
		if (sMsgType != null && sMsgType.length() != 0)
			m_PushInfoType = Integer.parseInt(sMsgType);
		m_DownloadURL = intent.getStringExtra("msgpushinfourl");
		String gameData = intent.getStringExtra("msgpushinfogamedata");
		if (gameData != null && gameData.length() != 0) {
			// Each value is the text between its opening and closing tag, e.g.
			// "<gamename>Pk</gamename>" gives "Pk"; the closing tag must follow the opening one.
			if (gameData.indexOf("<gamename>") >= 0)
				m_GameName = gameData.substring(gameData.indexOf("<gamename>")
						+ "<gamename>".length(), gameData.indexOf("</gamename>"));
			if (gameData.indexOf("<gamepkg>") >= 0)
				m_GamePackage = gameData.substring(gameData.indexOf("<gamepkg>")
						+ "<gamepkg>".length(), gameData.indexOf("</gamepkg>"));
		}
		m_PageId = intent.getStringExtra("msgpushinfopageid");
		m_MsgId = intent.getStringExtra("msgpushinfomsgid");

		switch (m_PushInfoType) {
		case 2:
			{				
				Intent flashIntent = new Intent(this, FlashActivity.class);
				startActivity(flashIntent);
				finish();
				break;
			}
		case 3:
			{
				Intent flashIntent = new Intent(this, FlashActivity.class);
				startActivity(flashIntent);
				finish();
				break;
			}
		case 5:
		{
			Intent flashIntent = new Intent(this, FlashActivity.class);
			startActivity(flashIntent);
			break;
		}
		}

		// 向服务器回报推送消息
		{
			SharedPreferences pref = this.getSharedPreferences(
					"uid", MODE_PRIVATE);
			String mUid = pref.getString("uid",
					"");

			// The uid sent is Apis.Uid, which replaces the value just read from the "uid"
			// preferences.
			mUid = Apis.Uid;
			String mMsgId = m_MsgId;
			String mCommunity = Apis.deviceId;
			String mImei = Apis.getInstance().getIMEI();
			String mImsi = Apis.getInstance().getIMSI();

			Apis.getInstance();
			// sMsgType goes into the report exactly as received, so a missing extra appears as the
			// text "null".
			String strPost = "<xml><a>msgpushalterv06</a><cmd>msgpushalterv06</cmd><uid>"
					+ mUid
					+ "</uid><msgtype>"
					+ sMsgType
					+ "</msgtype><msgid>"
					+ mMsgId
					+ "</msgid><communityid>"
					+ mCommunity
					+ "</communityid><imei>"
					+ mImei
					+ "</imei><imsi>"
					+ mImsi
					+ "</imsi><sdkvsn>"
					+ Apis.PKGAME_VERSION
					+ "</sdkvsn></xml>";

			// The call blocks until the post completes or one of its 10-second timeouts expires.
			HttpGetPush clientPush = new HttpGetPush();
			clientPush.GetRequest(Apis.URL, strPost);
		}

	}

}
