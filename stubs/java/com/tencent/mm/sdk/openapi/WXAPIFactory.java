package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the WeChat open SDK (not served in this package layout). WeChat itself is not
 * here: the stand-in takes every message sent and answers the sending activity at once, as WeChat
 * would, with errCode 0 (sent).
 */
public class WXAPIFactory {
	private static final String COMMAND = "_wxapi_command_type";
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String TRANSACTION = "_wxapi_baseresp_transaction";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(COMMAND)) {
					return false;
				}
				BaseResp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				resp.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResp(resp);
				return true;
			}

			public boolean sendReq(BaseReq req) {
				if (!(req instanceof SendMessageToWX.Req) || ((SendMessageToWX.Req) req).message == null) {
					return false;
				}
				Intent answer = new Intent(context, context.getClass());
				answer.putExtra(COMMAND, req.getType());
				answer.putExtra(ERR_CODE, 0);
				answer.putExtra(TRANSACTION, req.transaction);
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(answer);
				return true;
			}
		};
	}
}
