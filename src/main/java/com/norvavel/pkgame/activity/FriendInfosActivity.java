/*
 * Shows another player's profile card and lets the user challenge, follow or download that
 * player's games. onCreate binds the views, then init fills nickName, photoUrl, age, frienduid and
 * related fields from intent extras whose shape depends on the "from" code, and then asks
 * MobileEduService for the player's details. The service replies through handlerDisplay: the
 * "903017" response fills the card and overwrites those fields with server values, and a
 * successful "903014" response flips the follow state and the fan count. doChallenge later reads
 * the same fields, and the back key returns isChangeGz to the caller with result code 20.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.download.DownloadFileManagerObserver;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.NewBaseInfo;
import com.norvavel.pkgame.service.vo.PKGroupFriendInfo;
import com.norvavel.pkgame.service.vo.PKGroupGameInfo;
import com.norvavel.pkgame.service.vo.PKZhanYouItemInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzItemInfo;
import com.norvavel.pkgame.service.vo.PkgroupUserInfo;
import com.norvavel.pkgame.util.WifiUtil;
import com.norvavel.pkgame.view.NumberToPhotoView;

import java.util.ArrayList;
import java.util.List;

public class FriendInfosActivity extends BaseActivity {

	private static final int WHAT_DOU = 100;
	private String nickName, photoUrl, age, from;
	private String constellation;
	private String sex;
	private Button btn_challenge, btn_add;
	private ImageView imageview1, imageview2, imageview3;
	private Intent intent;
	/**
	 * "1" means not followed and "0" means followed; init sets "0" for a c45/c46 friend whose
	 * status is not "2", and each successful 903014 reply flips it.
	 */
	private String status = "1";
	/**
	 * Holds the "gzList" extra for c45/c46: element 0 is a PKGroupFriendInfo, and any further
	 * elements are PKGroupGameInfo entries.
	 */
	private ArrayList<Parcelable> list = new ArrayList<Parcelable>();
	private ImageView friend_info_iv_icon, ivSex;
	private TextView friend_info_tv_name, friend_info_tv_sex_age,
			friend_info_tv_funs, tvTopPoint, friend_info_tv_bean,
			friend_info_tv_row, tvResult;
	private String isgamelist = "1";
	/**
	 * The click listener's index into this list comes from the view tags set in setGame, so the
	 * list must not be reordered after setGame runs.
	 */
	private List<PKGroupGameInfo> gameInfos = new ArrayList<PKGroupGameInfo>();
	private List<String> mlistAppInfo = new ArrayList<String>();
	private ImageView friend_info_iv, ivBack;
	private ImageView friend_info_top_btn_back;
	private String frienduid;
	private Handler handler = new Handler();
	int height = 0, width = 0, bmpHeight = 0;
	private RelativeLayout rlCard;
	private LinearLayout llContent, llShowTopPoint;
	private RelativeLayout rlCardAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored intent is read again by init on every resume.
		intent = this.getIntent();
		from = intent.getStringExtra("from");

		setContentView(Apis.getResIdNew("layout", "player_info"));

		// initInfo must come before init, because the c60 branch of init writes straight into the
		// views it binds.
		initInfo();
		init();
		// frienduid is set by init just above; the reply arrives later through handlerDisplay.
		MobileEduService.getInstance().getPlayerInfo(this, from, frienduid);
		// Runs after init because init may have set status to "0" from the friend's status.
		if (status.equals("0"))
			btn_add.setText("取消关注");
	}

	protected void onResume() {
		super.onResume();
		// playerInfo is set only by the 903017 response. Until then the card stays hidden.
		if (this.playerInfo != null) {
			rlCardAll.setVisibility(View.VISIBLE);
			this.initLayout();
		} else {
			rlCardAll.setVisibility(View.GONE);
		}
		// Android calls onResume after onCreate, so init runs twice on first launch and again on
		// each return to this screen.
		init();
	}

	/**
	 * The card is 3/4 of the longer screen side wide and 3/4 of the shorter side tall, and the
	 * icon is a square one third of the shorter side. For example, 1080x1920 in either orientation
	 * gives a 1440x810 card and a 360-pixel icon. bmpHeight is stored because handlerDisplay and
	 * init reuse it for llContent's height.
	 */
	private void initLayout() {

		height = Apis.getScreenHeight();
		width = Apis.getScreenWidth();

		int rlWidth = 0;
		int rlHeght = 0;
		if (height > width) {
			bmpHeight = width / 3;
			rlWidth = height * 3 / 4;
			rlHeght = width * 3 / 4;
		} else {
			bmpHeight = height / 3;
			rlWidth = width * 3 / 4;
			rlHeght = height * 3 / 4;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlCard
				.getLayoutParams();
		lp.width = rlWidth;
		lp.height = rlHeght;
		rlCard.setLayoutParams(lp);

		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) friend_info_iv_icon
				.getLayoutParams();
		lParams.width = bmpHeight;
		lParams.height = bmpHeight;
		friend_info_iv_icon.setLayoutParams(lParams);
	}

	private void initInfo() {
		friend_info_iv_icon = (ImageView) findViewById(Apis.getResIdNew("id",
				"friend_info_iv_icon"));
		friend_info_tv_name = (TextView) findViewById(Apis.getResIdNew("id",
				"friend_info_tv_name"));
		ivSex = (ImageView) findViewById(Apis.getResIdNew("id", "iv_sex"));
		friend_info_tv_sex_age = (TextView) findViewById(Apis.getResIdNew("id",
				"friend_info_tv_sex_age"));
		tvTopPoint = (TextView) findViewById(Apis.getResIdNew("id",
				"tv_max_point"));
		llShowTopPoint = (LinearLayout) findViewById(Apis.getResIdNew("id",
				"ll_show_dou_num"));
		friend_info_tv_row = (TextView) findViewById(Apis.getResIdNew("id",
				"friend_info_tv_row"));
		tvResult = (TextView) findViewById(Apis.getResIdNew("id", "result"));
		rlCard = (RelativeLayout) findViewById(Apis.getResIdNew("id", "rl_card"));
		llContent = (LinearLayout) findViewById(Apis.getResIdNew("id",
				"ll_content"));
		ivBack = (ImageView) findViewById(Apis.getResIdNew("id", "iv_back"));
		rlCardAll = (RelativeLayout) findViewById(Apis.getResIdNew("id",
				"rl_card_all"));
		btn_add = (Button) findViewById(Apis.getResIdNew("id", "btn_add"));
		friend_info_tv_funs = (TextView) findViewById(Apis.getResIdNew("id", "friend_info_tv_funs"));
		imageview1 = (ImageView) findViewById(Apis.getResIdNew("id", "imageView1"));
		imageview2 = (ImageView) findViewById(Apis.getResIdNew("id", "imageView2"));
		imageview3 = (ImageView) findViewById(Apis.getResIdNew("id", "imageView3"));
		btn_challenge = (Button) findViewById(Apis.getResIdNew("id", "btn_challenge"));
		btn_challenge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doChallenge();
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void init() {
		// Each branch reads a different extra type, so the "from" code must match the extra the
		// caller put in. Codes not listed here leave every field unset.
		if (from.equals("c45") || from.equals("c46")) {
			list = intent.getExtras().getParcelableArrayList("gzList");
			// The first entry is the friend itself; the loop below starts at 1 to skip it.
			PKGroupFriendInfo info = (PKGroupFriendInfo) list.get(0);
			if (info.getType().equals("4")) {
				isgamelist = "0";
				// init runs again on every resume, so the games are read afresh each time.
				gameInfos.clear();
				for (int i = 1; i < list.size(); i++) {
					gameInfos.add((PKGroupGameInfo) list.get(i));
				}
				setGame(gameInfos);
			}
			if (!info.getStatus().equals("2")) {
				status = "0";
			}
			nickName = info.getNickname();
			constellation = info.getConstellation();
			photoUrl = info.getPhoto();
			age = info.getAge();
			frienduid = info.getUid();
		} else if (from.equals("c47") || from.equals("c49")) {
			PkGroupTzItemInfo info = (PkGroupTzItemInfo) intent.getExtras()
					.getParcelable("tzInfo");
			nickName = info.getNickname();
			constellation = info.getConstellation();
			photoUrl = info.getPhoto();
			age = info.getAge();
			frienduid = info.getUid();

		} else if (from.equals("c51") || from.equals("c53")) {
			PKZhanYouItemInfo info = (PKZhanYouItemInfo) intent.getExtras()
					.getParcelable("yzInfo");
			nickName = info.getNickname();
			photoUrl = info.getImgurl();
			age = String.valueOf(info.getAge());
			frienduid = info.getFriendcommunityid();

		} else if (from.equals("c60")) {
			NewBaseInfo newBaseInfo = (NewBaseInfo) getIntent()
					.getSerializableExtra("info");
			// Selects which entry of the NewBaseInfo list to show, defaulting to the first.
			int postion = intent.getIntExtra("postion", 0);
			if (newBaseInfo != null) {

				nickName = newBaseInfo.getList().get(postion)
						.getNickname();
				photoUrl = newBaseInfo.getList()
						.get(postion).getImgurl();
				// This branch fills the card directly from the extra instead of waiting for the
				// 903017 reply.
				rlCardAll.setVisibility(View.VISIBLE);
				this.initLayout();
				if (photoUrl != null && !photoUrl.equals("")) {
					this.imageLoader.displayImage(photoUrl, friend_info_iv_icon);
				}

				RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) llContent
						.getLayoutParams();
				llParams.height = bmpHeight;
				llContent.setLayoutParams(llParams);

				// Names longer than five characters are cut and marked, e.g. "ABCDEFG" becomes
				// "ABCDE···"; an empty name shows a fallback label.
				if (!nickName.equals("")) {
					String name = nickName;
					friend_info_tv_name
							.setText(name.length() > 5 ? name.substring(0, 5)
									+ "···" : name);
				} else {
					friend_info_tv_name.setText("无名英雄");
				}

				ivSex.setVisibility(View.GONE);
				friend_info_tv_sex_age.setVisibility(View.GONE);

				if (newBaseInfo.getList().get(postion)
						.getScore() != null) {
					// The score string goes through int and back, so a value like "0120" is shown
					// as "120" in digit images 20 units high.
					int historyhightscore = Integer
							.parseInt(newBaseInfo.getList()
									.get(postion).getScore());
					NumberToPhotoView.AddDefaultPhotoToView(this, llShowTopPoint,
							String.valueOf(historyhightscore), 20,
							"num_height_type_sp");
				} else {
					llShowTopPoint.setVisibility(View.GONE);
				}

				if (newBaseInfo.getList().get(postion)
						.getRank() != null) {
					friend_info_tv_row.setText("排名："
							+ newBaseInfo.getList()
									.get(postion).getRank() + "名");
				} else {
					friend_info_tv_row.setVisibility(View.GONE);
				}

				tvResult.setVisibility(View.GONE);
			} else {
				rlCardAll.setVisibility(View.GONE);
			}
		} else if (from.equals("c001")) {
			// These two codes pass only the id, so the card is filled entirely from the server
			// reply.
			frienduid = intent.getStringExtra("communityid");
		} else if (from.equals("c002")) {
			frienduid = intent.getStringExtra("communityid");
		}
	}

	/**
	 * 设置关注的游戏
	 * 
	 * @param gameInfos
	 */
	private void setGame(List<PKGroupGameInfo> gameInfos) {
		// count1..count3 start at 0, 1 and 2, so the first three games are used unless the loop
		// finds others. The loop takes the first up to three games whose package name is not in
		// mlistAppInfo. For example, with five games where only game 1's package is listed, the
		// indices become 0, 2 and 3.
		int count = 0;
		int count1 = 0, count2 = 1, count3 = 2;
		for (int i = 0; i < gameInfos.size(); i++) {
			if (!mlistAppInfo.contains(gameInfos.get(i).getPackagename())) {
				if (count == 0) {
					count1 = i;
				} else if (count == 1) {
					count2 = i;
				} else {
					count3 = i;
				}
				count++;

			}
			if (count == 3) {
				break;
			}
		}
		// A single game shows no icons; two games show two; three or more show three.
		if (gameInfos.size() > 1) {
			imageview1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(gameInfos.get(count1).getIcon(),
					imageview1);

			imageview1.setOnClickListener(listener);
			// The tag carries the list index that the shared listener parses back to choose the
			// game.
			imageview1.setTag(count1);

			imageview2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(gameInfos.get(count2).getIcon(),
					imageview2);

			imageview2.setOnClickListener(listener);
			imageview2.setTag(count2);

			// With two games there is no third one to show.
			if (gameInfos.size() > 2) {
				imageview3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(gameInfos.get(count3).getIcon(),
						imageview3);
				imageview3.setOnClickListener(listener);
				imageview3.setTag(count3);
			}
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = Integer.parseInt(v.getTag().toString());
			// The game name is passed as both the file name and the icon name.
			downLoadGame(gameInfos.get(position).getUrl(), gameInfos.get(
					position).getName(), gameInfos.get(position).getName(),
					gameInfos.get(position).getPackagename());
		}
	};

	/**
	 * 下载游戏
	 * 
	 * @param url
	 * @param name
	 * @param iconname
	 * @param packname
	 */
	private void downLoadGame(String url, final String name,
			final String iconname, final String packname) {
		// Without a network the user gets a three-second toast and nothing is queued.
		if (WifiUtil.getNetworkState(this) == WifiUtil.NONE) {
			CustomToast.showToast(FriendInfosActivity.this,
					"网络没有连接，请检查网络后重试", 3000);
			return;
		}
		String path = Apis.getInstance().getFileAccessor().getCurrentDir();
		// The APK is saved as "<name>.apk" under a "downgameload/" folder in the file accessor's
		// current directory.
		String downgameloadpath = path + "downgameload/";
		Apis.getInstance()
				.getDownManger()
				.AddDownload(url, downgameloadpath, name + ".apk", name,
						packname, new DownloadFileManagerObserver() {
							@Override
							public void DownloadFileStart(int exparam) {

							}

							@Override
							public void DownloadFileFinish(int exparam) {
								// Each finished download reports to the service with the value
								// "200"; start and error callbacks do nothing.
								MobileEduService.getInstance().doDownloadFinish(
										FriendInfosActivity.this, "200");
							}

							@Override
							public void DownloadFileError(String arg0,
									int exparam) {

							}
						}, 0);
	}

	/**
	 * Builds a one-contestant challenge from this player's fields. sex is set only by the 903017
	 * reply, so a challenge made before that reply carries a null sex. The cost and award are
	 * fixed at 200 and 400.
	 */
	private void doChallenge() {
		ChallengeInfo gauntlet = new ChallengeInfo();
		ContestantListItem contestant = new ContestantListItem();
		contestant.setUid(frienduid);
		contestant.setNickname(nickName);
		contestant.setImgurl(photoUrl);
		contestant.setSex(sex);
		contestant.setConstellation(constellation);
		contestant.setAge(age);
		gauntlet.addContestantListItem(contestant);
		gauntlet.setCost("200");
		gauntlet.setAward("400");
		gauntlet.setOwner(Apis.deviceId);
		Intent intent = new Intent(FriendInfosActivity.this,
				GauntletInfoViewActivity.class);
		intent.putExtra("challengeInfo", gauntlet);
		intent.putExtra("from", "friend");
		// imgurl is also set only by the 903017 reply when the server gives an image URL;
		// otherwise it is null.
		intent.putExtra("img", imgurl);
		startActivity(intent);
	}

	private PkgroupUserInfo playerInfo = null;
	/**
	 * Server image URL kept for doChallenge; handlerDisplay also copies it into photoUrl.
	 */
	String imgurl;

	@Override
	public void handlerDisplay(BaseInfo baseInfo) {
		// Replies with other request keys, or a 903014 whose st is not "0", are ignored.
		if (baseInfo != null) {
			if (baseInfo.getRequestKey().equals("903017")) {
				playerInfo = (PkgroupUserInfo) baseInfo;

				if (playerInfo != null) {
					rlCardAll.setVisibility(View.VISIBLE);
					this.initLayout();
				} else {
					rlCardAll.setVisibility(View.GONE);
				}
				handler.sendEmptyMessage(WHAT_DOU);

				if (playerInfo.getImgurl() != null) {
					imgurl = playerInfo.getImgurl();
					if (!playerInfo.getImgurl().equals("")) {
						this.imageLoader.displayImage(playerInfo.getImgurl(),
								friend_info_iv_icon);
					}
					photoUrl = imgurl;
				}

				// Uses bmpHeight, so initLayout must have run just above.
				RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) llContent
						.getLayoutParams();
				llParams.height = bmpHeight;
				llContent.setLayoutParams(llParams);

				String name = playerInfo.getNickname();
				if (!name.equals("")) {
					friend_info_tv_name
							.setText(name.length() > 5 ? name.substring(0, 5)
									+ "···" : name);
				} else {
					friend_info_tv_name.setText("无名英雄");
				}
				// nickName, sex and age are overwritten with server values so that a later
				// challenge uses them rather than the intent's.
				nickName = name;
				sex = playerInfo.getSex();
				// "0" selects the male icon; any other value selects the female one.
				if (playerInfo.getSex().equals("0"))// 男
				{
					ivSex.setBackgroundResource(Apis.getResIdNew("drawable",
							"iv_sex_male"));
				} else {
					ivSex.setBackgroundResource(Apis.getResIdNew("drawable",
							"iv_sex_female"));
				}

				int ageNum = playerInfo.getAgenum();
				friend_info_tv_sex_age.setText(String.valueOf(ageNum));
				age = String.valueOf(ageNum);

				int historyhightscore = playerInfo.getHistoryhightscore();

				NumberToPhotoView.AddDefaultPhotoToView(FriendInfosActivity.this,
						llShowTopPoint, String.valueOf(historyhightscore),
						20,
						"num_height_type_sp");

				friend_info_tv_row.setText("排名：" + playerInfo.getRanknum() + "名");

				int total = playerInfo.getBattlecount();
				int win = playerInfo.getBattlewincount();
				String winPercent = playerInfo.getWinning();

				String sName = "PK战绩： 打擂" + total + "    |    " + win
						+ "胜    |    胜率" + winPercent;

				tvResult.setText(sName);

			} else if (baseInfo.getRequestKey().equals("903014")
					&& baseInfo.getSt().equals("0")) {
				// Status "0" means the player was already followed, so success here is an
				// unfollow. The fan count is decremented and the button offers following again;
				// the else branch does the reverse. Both branches parse playerInfo's fan count, so
				// they depend on the 903017 reply having arrived first.
				if (status.equals("0")) {
					Toast.makeText(this, "取消关注成功", Toast.LENGTH_LONG).show();
					btn_add.setText("+关注");
					Integer count = Integer.parseInt(playerInfo.getFriendcount()) - 1;
					playerInfo.setFriendcount(count.toString());
					friend_info_tv_funs.setText(count.toString() + "粉丝");
					status = "1";
				} else {
					Toast.makeText(this, "关注成功", Toast.LENGTH_LONG).show();
					btn_add.setText("取消关注");
					Integer count = Integer.parseInt(playerInfo.getFriendcount()) + 1;
					playerInfo.setFriendcount(count.toString());
					friend_info_tv_funs.setText(count.toString() + "粉丝");
					status = "0";
				}
				// Toggled on each successful change, so following and then unfollowing leaves it
				// false and the caller sees no net change.
				if (isChangeGz) {
					isChangeGz = false;
				} else {
					isChangeGz = true;
				}
			}

		}
	}

	/**
	 * Tells the caller, through the back-key result, whether the follow state ended up different
	 * from when the screen opened.
	 */
	boolean isChangeGz = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so that the caller always receives result code 20 with
		// isChangeGz. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			Intent data = new Intent();
			data.putExtra("isChangeGz", isChangeGz);
			setResult(20, data);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
