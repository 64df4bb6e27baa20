package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;

/**
 * 下战书: the challenge letter. It is opened with from "friend" (the friend in "challengeInfo",
 * whose avatar is "img"), or from "challenge" or "c07" (a letter to every player). Friends from
 * the phone's contacts may be invited (InviteGauntletActivity, phone to name). Sending opens the
 * letter's arena ("903020", which takes the cost in beans) and texts the letter to the invited
 * contacts; the sent or failed dialog then tells the result.
 */
public class GauntletInfoViewActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_INVITE = 1;
	private ChallengeInfo challengeInfo;
	/** The invited contacts, phone to name, as InviteGauntletActivity takes and returns them. */
	private Bundle invited = new Bundle();
	private TextView invitedTv;
	private EditText talkEt;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Apis.getResIdNew("layout", "aty_gauntletinfo"));
		challengeInfo = (ChallengeInfo) getIntent().getSerializableExtra("challengeInfo");
		if (challengeInfo == null) {
			challengeInfo = new ChallengeInfo();
			challengeInfo.setCost("200");
		}
		TextView rivalTv = (TextView) findViewById(Apis.getResIdNew("id", "g_head_name"));
		if (challengeInfo.getContestantList() == null) {
			rivalTv.setText("向所有玩家下战书");
		} else {
			rivalTv.setText("挑战 " + challengeInfo.getContestantList().get(0).getNickname());
		}
		String img = getIntent().getStringExtra("img");
		if (img != null && img.length() > 0) {
			imageLoader.displayImage(img, (ImageView) findViewById(Apis.getResIdNew("id", "img")));
		}
		((TextView) findViewById(Apis.getResIdNew("id", "g_head_cost"))).setText("花费" + challengeInfo.getCost() + "豆");
		TextView awardTv = (TextView) findViewById(Apis.getResIdNew("id", "g_head_eward"));
		if (challengeInfo.getAward() != null) {
			awardTv.setText("获胜奖励" + challengeInfo.getAward() + "豆");
		} else {
			awardTv.setVisibility(View.GONE);
		}
		invitedTv = (TextView) findViewById(Apis.getResIdNew("id", "g_mid_num"));
		talkEt = (EditText) findViewById(Apis.getResIdNew("id", "et_talk"));
		findViewById(Apis.getResIdNew("id", "g_title_leftButton")).setOnClickListener(this);
		findViewById(Apis.getResIdNew("id", "g_mid_button")).setOnClickListener(this);
		findViewById(Apis.getResIdNew("id", "btn_tiaozhan")).setOnClickListener(this);
		showInvited();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == Apis.getResIdNew("id", "g_title_leftButton")) {
			finish();
		} else if (id == Apis.getResIdNew("id", "g_mid_button")) {
			Intent intent = new Intent(this, InviteGauntletActivity.class);
			intent.putExtras(invited);
			startActivityForResult(intent, REQUEST_INVITE);
		} else if (id == Apis.getResIdNew("id", "btn_tiaozhan")) {
			challengeInfo.setSmsContent(talkEt.getText().toString());
			MobileEduService.getInstance().createAreanPKQuan(this, getIntent().getStringExtra("from"), "", "", "24",
					"", "", 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The invite screen answers RESULT_CANCELED on OK too: its extras tell the choice.
		if (requestCode == REQUEST_INVITE && data != null) {
			invited = data.getExtras() == null ? new Bundle() : data.getExtras();
			showInvited();
		}
	}

	private void showInvited() {
		invitedTv.setText("已邀请" + invited.size() + "位好友");
	}

	@Override
	public void handlerDisplay(BaseInfo baseInfo) {
		if (baseInfo == null || !baseInfo.getRequestKey().equals("903020")) {
			return;
		}
		if ("0".equals(baseInfo.getSt())) {
			Apis.userInfo.setBean((Integer.parseInt(Apis.userInfo.getBean())
					- Integer.parseInt(challengeInfo.getCost())) + "");
			for (String phone : invited.keySet()) {
				SmsManager.getDefault().sendTextMessage(phone, null, challengeInfo.getSmsContent(), null, null);
			}
			showResult("gauntlet_sendok_dialog_tom", "g_sendok_again", "g_sendok_textview",
					"战书已发出！已通知" + invited.size() + "位好友");
		} else {
			showResult("gauntlet_sendfail_dialog_tom", "g_sendfail_close", "g_sendfail_textview",
					"下战书失败！豆不足，或你已有一封进行中的战书");
		}
	}

	/** The sent (OK closes the letter) or failed (close keeps it) dialog. */
	private void showResult(final String layout, String button, String textId, String text) {
		dialog = new Dialog(this, Apis.getResIdNew("style", "GauntletDialog"));
		dialog.setContentView(Apis.getResIdNew("layout", layout));
		((TextView) dialog.findViewById(Apis.getResIdNew("id", textId))).setText(text);
		dialog.findViewById(Apis.getResIdNew("id", button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (layout.equals("gauntlet_sendok_dialog_tom")) {
					finish();
				}
			}
		});
		dialog.show();
	}
}
