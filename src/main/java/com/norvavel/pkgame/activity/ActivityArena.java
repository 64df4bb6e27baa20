/*
 * Shows one arena battle: its owner, a ranked board of players, a news feed, a bonus pool and a
 * countdown, and lets the user accept the challenge or, once accepted, launch the game. onCreate
 * builds the views and fills them first from the NewPKquanInfo passed in the intent. onResume then
 * asks MobileEduService for details, and handlerDisplay sends each reply through loadZhanBaoData,
 * which refills the pkMembers and userNews lists, sorts them, works out the user's rank and either
 * shows the end panel or restarts the countdown. isApply, battleID and cRank are shared by the
 * click handlers, the reply handling and the result returned to the caller. The countdown runs on
 * a java.util.Timer thread and passes each new text to the main thread through a Handler.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.ArenaBoardAdapter;
import com.norvavel.pkgame.adapter.ArenaStatusAdapter;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.NewPKquanInfo;
import com.norvavel.pkgame.service.vo.PKMember;
import com.norvavel.pkgame.service.vo.UserNews;
import com.norvavel.pkgame.service.vo.ZhanBaoDetailInfo;
import com.norvavel.pkgame.sqlite.DBHelper;
import com.norvavel.pkgame.util.LogUtil;
import com.norvavel.pkgame.util.StringUtil;
import com.norvavel.pkgame.view.NumberToPhotoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityArena extends BaseActivity {

	public static final String TAG = "ActivityArena";

	private TextView tvArenaOwner, tvArenaCountDown, tvMyName, tvArenaResult,
			tvShowTime, tvArenaInfoRightBottom, tvPlayer, tvPlayerNum,
			tvArenaStatus;
	private LinearLayout llPlayer, llArena, ll_bonus;
	private RelativeLayout topNavigation, finishRelativeLayout;
	private ImageView ivMyIcon, ivPlayer;
	private LinearLayout llShowCoinNum, reslutNotno1ll, llShowDouNum;

	private ImageButton ibClose, ibChallenge;
	private ListView lvArenaStatus, lvPlayerJoin;
	private TextView challegeResluttv;
	/**
	 * "0" until the user has accepted, "1" afterwards; it picks the button image, the sort order
	 * and what the adapters show.
	 */
	private String isApply = "0"; // 是否应战过
	private String battleID;// 战报id
	private String nikeName;
	/**
	 * One-based position of the user in pkMembers, or the member count followed by "+" when the
	 * user is not on the board.
	 */
	private String cRank; // 当前排名
	/**
	 * Written by the timer thread and read by the Handler on the main thread when it updates
	 * tvShowTime.
	 */
	private String mTimerString;
	private String isOver;

	private boolean isGetMore;
	private NewPKquanInfo mPkInfo;
	private ZhanBaoDetailInfo zbdetailInfo;

	private int screenWidth, screenHeight;
	private int numOfPlayers = 0;

	private ArenaBoardAdapter memberAdapter;

	private ArenaStatusAdapter newsAdapter;
	private List<PKMember> pkMembers = new ArrayList<PKMember>(0);
	private List<UserNews> userNews = new ArrayList<UserNews>(0);

	private Date mDate;
	private Timer mTimer;

	/**
	 * Page number and page size for queryZhanbaoDetails; when the countdown ends, the request asks
	 * for page 1 with pn * ps rows, so 1 * 100 = 100.
	 */
	private int pn = 1;
	private int ps = 100;

	/**
	 * These are compared verbatim with the server's result text in handlerDisplay, so they must
	 * match it character for character.
	 */
	private final String NOT_ENOUGH_DOU = "user gold is insufficient!";
	private final String GAME_ALREADY_OVER = "the battle is over";
	private final String GAME_MAX = "accept battle number over max number";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Apis.getResIdNew("layout", "activity_my_arena"));

		// options and imageLoader are not declared in this class; options is built here before any
		// reply can reach loadZhanBaoData, which uses it for the owner avatar. RGB_565 stores two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showStubImage(Apis.getResIdNew("drawable", "friend_moren"))
				.showImageForEmptyUri(
						Apis.getResIdNew("drawable", "friend_moren"))
				.showImageOnFail(
						Apis.getResIdNew("drawable", "friend_moren"))
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		screenWidth = Apis.getScreenWidth();
		screenHeight = Apis.getScreenHeight();

		// initView has to run before addListener and setIvHW, because both use the views it finds.
		initView();
		addListener();
		setIvHW();

		this.addActivityFromList(this);
		// With "button" the challenge click runs at once, so the accept or start-game flow begins
		// as soon as the screen opens.
		if ("button".equals(this.getIntent().getStringExtra("where"))) {
			ibChallenge.performClick();
		} else if ("push".equals(this.getIntent().getStringExtra("where"))) {
			// A push supplies battleID and isApply after initView has already drawn the button
			// from the intent's item. The new values only affect later clicks, the onResume query
			// and the result sent back.
			battleID = this.getIntent().getStringExtra("battleID");
			isApply = this.getIntent().getStringExtra("isApply");
		}
	}

	public void initView() {
		ivMyIcon = (ImageView) findViewById(Apis.getResIdNew("id", "iv_my_icon"));
		tvMyName = (TextView) findViewById(Apis.getResIdNew("id", "tv_arena_nickname"));

		llPlayer = (LinearLayout) findViewById(Apis.getResIdNew("id", "ll_player_tab"));
		llArena = (LinearLayout) findViewById(Apis.getResIdNew("id", "ll_arena_tab"));

		tvPlayer = (TextView) findViewById(Apis.getResIdNew("id", "tv_player"));
		tvPlayerNum = (TextView) findViewById(Apis.getResIdNew("id", "tv_players_num"));
		tvArenaStatus = (TextView) findViewById(Apis.getResIdNew("id", "tv_arena_status"));

		topNavigation = (RelativeLayout) findViewById(Apis.getResIdNew("id", "topNavigation"));
		tvArenaResult = (TextView) topNavigation.findViewById(Apis.getResIdNew("id", "isend_tv"));
		tvArenaOwner = (TextView) findViewById(Apis.getResIdNew("id", "tv_name_left"));

		ivPlayer = (ImageView) findViewById(Apis.getResIdNew("id", "iv_player"));

		ibClose = (ImageButton) findViewById(Apis.getResIdNew("id", "iv_arena_close"));

		lvPlayerJoin = (ListView) findViewById(Apis.getResIdNew(
				"id", "lv_player_join"));
		lvArenaStatus = (ListView) findViewById(Apis.getResIdNew(
				"id", "lv_arena_status"));

		tvArenaInfoRightBottom = (TextView) findViewById(Apis
				.getResIdNew("id", "tv_arena_info_right_bottom"));
		tvShowTime = (TextView) findViewById(Apis.getResIdNew("id", "tv_arena_show_time"));
		tvArenaCountDown = (TextView) findViewById(Apis.getResIdNew("id", "tv_arena_count_down"));
		ibChallenge = (ImageButton) findViewById(Apis.getResIdNew("id", "btn_arena_accept_challenge"));

		ll_bonus = (LinearLayout) findViewById(Apis.getResIdNew("id", "ll_bonus"));
		finishRelativeLayout = (RelativeLayout) findViewById(Apis
				.getResIdNew("id", "finsh_rl"));
		challegeResluttv = (TextView) findViewById(Apis.getResIdNew(
				"id", "challege_reslut_tv"));
		reslutNotno1ll = (LinearLayout) findViewById(Apis.getResIdNew("id", "reslut_notno1_ll"));
		llShowDouNum = (LinearLayout) findViewById(Apis.getResIdNew("id", "ll_show_dou_num"));

		llShowCoinNum = (LinearLayout) findViewById(Apis.getResIdNew("id", "ll_show_coin_num"));

		// The adapter gets isApply's default "0" here; loadZhanBaoData and handlerDisplay later
		// update it through setIsApply.
		memberAdapter = new ArenaBoardAdapter(this, pkMembers, isApply);
		newsAdapter = new ArenaStatusAdapter(this, userNews);

		lvPlayerJoin.setAdapter(memberAdapter);
		lvArenaStatus.setAdapter(newsAdapter);

		// 判断竞技场状态
		Bundle bundle = getIntent().getExtras();
		nikeName = Apis.userInfo.getNickName();
		mPkInfo = (NewPKquanInfo) bundle.getSerializable("itemInfo");

		if (mPkInfo != null) {

			battleID = mPkInfo.getBattleid();
			cRank = mPkInfo.getRank();
			battleID = mPkInfo.getBattleid();

			// The bonus pool shown is 200 per player, so a "5" in getNumber shows 1000.
			numOfPlayers = Integer.parseInt(mPkInfo.getNumber());
			String reTime = mPkInfo.getRemaintime();

			NumberToPhotoView.AddDefaultPhotoToView(this, llShowCoinNum,
					String.valueOf(numOfPlayers * 200), 25, "num_height_type_dp");

			tvArenaOwner.setText(mPkInfo.getNickname());
			tvPlayerNum.setText(mPkInfo.getNumber());

			try {
				// Cuts the seconds off the remaining time, so "01:23:45" becomes "01:23". A null
				// value, or one with no colon (where lastIndexOf gives -1), throws and falls back
				// to "00 : 00".
				tvShowTime.setText(reTime.substring(0,
						reTime.lastIndexOf(":")));

			} catch (Exception e) {
				tvShowTime.setText("00 : 00");
			}

			isApply = mPkInfo.getIsapply();
			isOver = mPkInfo.getIsover();

			String newsType = mPkInfo.getNewstype();
			mPkInfo.getNewsnum();

			// isOver "0" only changes the status text. "1" hides the countdown, hint, button and
			// bonus and shows the end panel, the same way loadZhanBaoData does later.
			if (!StringUtil.isEmpty(isOver)) {
				if ("0".equals(isOver)) {

					tvArenaResult.setText("火热进行中");

					"2".equals(newsType);

				} else if ("1".equals(isOver)) {

					tvArenaResult.setText("已结束");
					tvArenaInfoRightBottom.setVisibility(View.INVISIBLE);
					tvShowTime.setVisibility(View.INVISIBLE);
					tvArenaCountDown.setVisibility(View.INVISIBLE);
					ibChallenge.setVisibility(View.INVISIBLE);
					ll_bonus.setVisibility(View.INVISIBLE);
					if ("1".equals(cRank)) {// 第一名：结束信息界面显示恭喜信息
						finishRelativeLayout.setVisibility(View.VISIBLE);
						challegeResluttv.setVisibility(View.INVISIBLE);
						reslutNotno1ll.setVisibility(View.VISIBLE);
						NumberToPhotoView.AddDefaultPhotoToView(this,
								llShowDouNum, String.valueOf(mPkInfo.getAward()), 28,
								"num_height_type_dp");

						// 已提示过的battleid不再提示
						if (isHistoryID(battleID)) {
							insertId(battleID);

							finishRelativeLayout.setVisibility(View.VISIBLE);
							challegeResluttv.setVisibility(View.INVISIBLE);
							reslutNotno1ll.setVisibility(View.VISIBLE);
							NumberToPhotoView.AddDefaultPhotoToView(this,
									llShowDouNum, mPkInfo.getAward(), 28,
									"num_height_type_dp");
							Intent intent = new Intent(this,
									DialogActivity.class);
							intent.putExtra("from", TAG);
							intent.putExtra("winCoin", mPkInfo.getAward());
							startActivity(intent);
						}


					} else {// 其它名次：显示"再接再厉" 信息
						finishRelativeLayout.setVisibility(View.VISIBLE);
						challegeResluttv.setVisibility(View.VISIBLE);
						challegeResluttv.setText("你获得了第" + cRank + "名,请再接再厉");
						reslutNotno1ll.setVisibility(View.INVISIBLE);

					}
				}
			}
		}

		// Sets the button image and the hint from the intent's isApply. The rank hint appears only
		// for an arena still in progress, and StringUtil.getZhRank formats the rank.
		if (!StringUtil.isEmpty(isApply)) {
			if ("0".equals(isApply)) { 
				ibChallenge.setImageDrawable(getResources().getDrawable(
						Apis.getResIdNew("drawable", "btn_accept_challenge")));
				tvArenaInfoRightBottom.setText("* 应战后, 可看到当前参与玩家的排名");
			} else if ("1".equals(isApply)) { 
				ibChallenge.setImageDrawable(getResources().getDrawable(
						Apis.getResIdNew("drawable", "btn_break_records")));

				tvArenaInfoRightBottom.setTextColor(Color.RED);

				if ("0".equals(isOver)) {
					if (cRank.equals("1")) {
						tvArenaInfoRightBottom.setText("当前排在第"
								+ StringUtil.getZhRank(cRank)
								+ "名, 请继续保持！");
					} else {
						tvArenaInfoRightBottom.setText("当前排在第"
								+ StringUtil.getZhRank(cRank) + "名, 马上玩游戏提升你的名次");
					}

				}
			}
		}
	}


	/**
	 * Scans every win ID stored by DBHelper. It returns false on a match and true when the list is
	 * null, empty or has no match.
	 */
	private boolean isHistoryID(String battleID) {
		DBHelper helper = DBHelper.getInstance(this);
		List<String> listId = helper.queryWinBattleID();
		if (null != listId && listId.size() > 0) {
			for (int i = 0; i < listId.size(); i++) {
				if (battleID.equals(listId.get(i))) {
					return false;
				}
			}
		}
		return true;
	}


	private void insertId(String battleID) {
		DBHelper helper = DBHelper.getInstance(this);
		helper.insertWinBattleID(battleID);
	}

	// 设置头像宽高
	public void setIvHW() {
		// Avatar size scales with screen height: a 1280-pixel-high screen gives 1280 * 146 / 720 =
		// 259 in integer maths. The name label gets the same width so it lines up under the
		// avatar.
		int avatorHW = screenHeight * 146 / 720;
		ViewGroup.LayoutParams lp = ivMyIcon.getLayoutParams();
		lp.width = avatorHW;
		lp.height = avatorHW;
		ivMyIcon.setLayoutParams(lp);

		lp = tvMyName.getLayoutParams();
		lp.width = avatorHW;
		tvMyName.setLayoutParams(lp);
	}

	public void addListener() {
		ibClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Sends back the same result code and extras as onBackPressed, so the caller
				// learns whether the user accepted.
				Intent intent = new Intent();
				intent.putExtra("isApply", isApply);
				intent.putExtra("battleid", battleID);
				setResult(1, intent);

				ActivityArena.this.finish();

			}
		});

		llPlayer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				goPlayer();
			}
		});

		llArena.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				goArena();
			}
		});

		ibChallenge.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// battleID stays null when the intent had no item and no push ID; nothing can be
				// accepted or played then.
				if (battleID == null) {
					Toast.makeText(ActivityArena.this, "没有战书信息，请查看网络！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if ("0".equals(isApply)) {

					// onConsumption is not declared here and receives these callbacks; only
					// douEnough does anything, and it sends the accept request whose reply arrives
					// in handlerDisplay.
					Consumption consumption = new Consumption() {

						public void douNotEnough() {
						}

						public void douEnough() {
							MobileEduService.getInstance().acceptChallenge(
									ActivityArena.this, TAG, battleID);
						}

						public void onCloseDialog() {

						}
					};

					String gold = Apis.userInfo.getBean();
					// An empty bean balance skips the request entirely, so the click does nothing.
					if (!StringUtil.isEmpty(gold)) {
						onConsumption(Integer.parseInt(gold), consumption);
					}

				} else if ("1".equals(isApply)) {

					try {
						// These values are written for the game side to read once the match starts.
						// commit() writes synchronously before finishActivity().
						Apis.cpContext
								.getSharedPreferences(
										"pkgame_playgame", MODE_PRIVATE)
								.edit().putString("from", "c43")
								.commit();

						Apis.cpContext
								.getSharedPreferences(
										"pkgame6.1_yingzhan", MODE_PRIVATE)
								.edit()
								.putString("battleid", battleID)
								.commit();

						// Both preference writes must come before startGame, which reads its
						// inputs from them.
						ActivityArena.finishActivity();
						Apis.getInstance().startGame();
					} catch (Exception e) {
						System.out.print("调用 游戏异常");
					}
				}
			}
		});

	}

	/**
	 * Switches to the news tab: highlights llArena, dims the player tab and shows lvArenaStatus in
	 * place of lvPlayerJoin. goPlayer does the reverse.
	 */
	public void goArena() {

		tvArenaStatus.setTextColor(Color.WHITE);
		tvPlayer.setTextColor(this.getResources().getColor(
				Apis.getResIdNew("color", "black")));

		llArena.setBackgroundColor(this.getResources().getColor(
				Apis.getResIdNew("color", "blue_selected")));
		llPlayer.setBackgroundColor(this.getResources().getColor(
				Apis.getResIdNew("color", "blue_not_selected")));

		ivPlayer.setImageResource(Apis.getResIdNew("drawable", "iv_man_down"));
		tvPlayerNum.setTextColor(this.getResources().getColor(
				Apis.getResIdNew("color", "black")));

		lvArenaStatus.setVisibility(View.VISIBLE);
		lvPlayerJoin.setVisibility(View.GONE);

	}

	public void goPlayer() {

		tvArenaStatus.setTextColor(this.getResources().getColor(
				Apis.getResIdNew("color", "black")));
		tvPlayer
				.setTextColor(this.getResources().getColor(Apis.getResIdNew("color", "white")));

		llArena.setBackgroundColor(this.getResources().getColor(
				Apis.getResIdNew("color", "blue_not_selected")));
		llPlayer.setBackgroundColor(this.getResources().getColor(
				Apis.getResIdNew("color", "blue_selected")));

		ivPlayer.setImageResource(Apis.getResIdNew("drawable", "iv_man"));

		tvPlayerNum.setTextColor(this.getResources().getColor(Apis.getResIdNew("color", "white")));

		lvArenaStatus.setVisibility(View.GONE);
		lvPlayerJoin.setVisibility(View.VISIBLE);

	}

	@Override
	public void onBackPressed() {
		// 当点击返回键时，将isApply返回给上一级
		if (battleID != null) {
			Intent intent = new Intent();
			intent.putExtra("isApply", isApply);
			intent.putExtra("battleid", battleID);
			setResult(1, intent);
		}
		finish();

		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// Details are requested until the first reply has been loaded, and again on each return
		// while the arena is not over: onStop stopped the countdown, and the reply's remaining
		// time starts it again. A finished arena keeps the data already shown.
		if (zbdetailInfo == null || !"1".equals(zbdetailInfo.getIsOver())) {
			MobileEduService.getInstance().queryZhanbaoDetails(
					ActivityArena.this, battleID, TAG, pn, ps);
		}

		super.onResume();

		setIvHW();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			// Saves the live arena's item, with newstotal set to the number of news entries now
			// held, back to DBHelper. A finished arena, or an isover value that does not parse as
			// a number, skips saving; the outer catch absorbs the parse error.
			if ((mPkInfo != null)
					&& (Integer.parseInt(mPkInfo.getIsover())) != 1) {
				DBHelper helper = DBHelper.getInstance(this);
				boolean isAdd = helper.queryBattleid(battleID);
				int newstotal = userNews.size();
				mPkInfo.setNewstotal(String.valueOf(newstotal));

				// When queryBattleid returns true the item is inserted; otherwise the old row for
				// this battle is deleted first and then inserted again, so the stored row reflects
				// the latest newstotal.
				if (isAdd) {
					helper.insertNewsPkZhanyou(mPkInfo);
				} else {
					String[] battle = { mPkInfo.getBattleid() };
					try {
						helper.deletePkZhanyou(battle);
						helper.insertNewsPkZhanyou(mPkInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void handlerDisplay(BaseInfo baseInfo) {

		// Both request keys refill the lists through loadZhanBaoData. Only the second key's reply
		// carries the outcome of an accept, read from getSt.
		if (baseInfo != null && "901173".equals(baseInfo.getRequestKey())) {
			loadZhanBaoData(baseInfo);

			memberAdapter.notifyDataSetChanged();
			newsAdapter.notifyDataSetChanged();

		} else if (baseInfo != null
				&& baseInfo.getRequestKey().equals("901174")) {
			loadZhanBaoData(baseInfo);

			if ("0".equals(zbdetailInfo.getSt())) {

				ibChallenge
						.setImageDrawable(getResources().getDrawable(
								Apis.getResIdNew("drawable","btn_break_records")));

				// loadZhanBaoData has just sorted by date because isApply was still "0", so after
				// switching to "1" the board is sorted again by score and both adapters are told.
				isApply = "1";
				Toast.makeText(this, "应战成功,开始游戏吧!", Toast.LENGTH_SHORT).show();

				sort();

				newsAdapter.setIsApply(isApply);
				memberAdapter.setIsApply(isApply); 

				if (userNews != null && pkMembers != null) {
					memberAdapter.notifyDataSetChanged();
					newsAdapter.notifyDataSetChanged();
				}

				try {
					// Takes the 200 entry fee off the cached balance, so "850" becomes "650". A
					// balance that does not parse is left as it is.
					Apis.userInfo
							.setBean(String.valueOf(Integer.parseInt(Apis.userInfo
									.getBean()) - 200));
				} catch (Exception e) {
				}

				// Recomputes the user's rank from the score order; indexOf + 1 gives 1 for the top
				// entry.
				for (int i = 0; i < pkMembers.size(); i++) {
					PKMember pkMember = pkMembers.get(i);
					if (null != nikeName) {
						if (pkMember.getNickName().equals(nikeName)) {
							tvArenaInfoRightBottom.setTextColor(Color.RED);
							tvArenaInfoRightBottom.setText("当前排在第"
									+ StringUtil
											.getZhRank(String.valueOf(pkMembers
													.indexOf(pkMember) + 1))
									+ "名,马上玩游戏提升你的名次");
						}
					}
				}
			} else if ("1".equals(zbdetailInfo.getSt())) {

				// Server texts that match none of the three constants, or an empty text, keep the
				// generic retry message.
				String text = zbdetailInfo.getResult();
				String result = "应战失败，请重试..";
				if (!StringUtil.isEmpty(text)) {
					if (text.equals(NOT_ENOUGH_DOU)) {
						result = "豆豆不足...应战失败";
					} else if (text.equals(GAME_ALREADY_OVER)) {
						result = "擂台已结束...";
					} else if (text.equals(GAME_MAX)) {
						result = "每天最多应战3次！";
					}
					Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				}
			}

		}
		
		if (isGetMore) {
			isGetMore = false;
		}

	}

	/**
	 * Sorts pkMembers by join time, oldest first. Members whose time is empty or does not parse
	 * count as null and sort before all dated ones.
	 */
	private void sortDate() {
		Collections.sort(pkMembers, new Comparator<PKMember>() {
				// One formatter is created for each sort call and used only inside that call.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				
				public int compare(PKMember lhs, PKMember rhs) {
					Date d1 = getDate(lhs);
					Date d2 = getDate(rhs);
					
					if (d1 == null && d2 == null) {
						return 0;
					} else if (d1 == null) {
						return -1;
					} else if (d2 == null) {
						return  1;
					} else {
						return d1.compareTo(d2);
					}
				}
				
				private Date getDate(PKMember member) {
					if (!TextUtils.isEmpty(member.getTime())) {
						try {
							return format.parse(member.getTime());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return null;
				}
			}
		);
	}

	/**
	 * Sorts by score, highest first. Missing or non-numeric scores count as -1, so "30", "" and
	 * "50" end up as 50, 30 and then the blank one. Collections.sort is stable, so equal scores
	 * keep the server's order.
	 */
	private void sortScore() {
		Collections.sort(pkMembers, new Comparator<PKMember>() {
				public int compare(PKMember lhs, PKMember rhs) {
					int i1 = getScore(lhs);
					int i2 = getScore(rhs);
					if (i1 == i2) {
						return 0;
					} else if (i1 > i2) {
						return -1;
					} else {
						return 1;
					}
				}
				
				private int getScore(PKMember member) {
					if (!TextUtils.isEmpty(member.getScore())) {
						try {
							return Integer.valueOf(member.getScore());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return -1;
				}
			}
		);
	}

	/**
	 * Before the user accepts, the board is in join order; after accepting, it is a score ranking,
	 * which is what cRank and the rank hints read.
	 */
	private void sort() {
		if (isApply.equals("1")) {
			sortScore();
		} else {
			sortDate();
		}
	}

	private void loadZhanBaoData(BaseInfo baseInfo) {

		// The reply object is kept so that onResume and handlerDisplay can later read getIsOver
		// and getSt from it.
		zbdetailInfo = (ZhanBaoDetailInfo) baseInfo;

		NumberToPhotoView.AddDefaultPhotoToView(this, llShowCoinNum,
				zbdetailInfo.getAward(), 25, "num_height_type_dp");

		if (!TextUtils.isEmpty(zbdetailInfo.getOwnerName())) {
			tvMyName.setText(zbdetailInfo.getOwnerName());
			tvArenaOwner.setText(zbdetailInfo.getOwnerName());
		}

		if (!TextUtils.isEmpty(zbdetailInfo.getOwnerImgUrl())) {
			imageLoader.displayImage(zbdetailInfo.getOwnerImgUrl(), ivMyIcon,
					options);
		}

		// The lists are cleared and refilled instead of being replaced, so the list objects handed
		// to the adapters in initView stay the same.
		userNews.clear();
		pkMembers.clear();

		userNews.addAll(zbdetailInfo.getAllNews());
		pkMembers.addAll(zbdetailInfo.getMembers());

		LogUtil.Verbose("tag", "news:" + userNews.size());
		LogUtil.Verbose("tag", "pkMembers:" + pkMembers.size());
		
		sort();
		
		newsAdapter.setIsApply(isApply);
		memberAdapter.setIsApply(isApply);

		tvPlayerNum.setText(String.valueOf(pkMembers.size()));

		boolean isRank = false;
		// The rank is the first member whose nickname equals the user's, counting from 1. With no
		// match and 12 members, cRank becomes "12+".
		for (int i = 0; i < pkMembers.size(); i++) {
			PKMember pkMember = pkMembers.get(i);
			if (null != nikeName) {
				if (pkMember.getNickName().equals(nikeName)) {
					LogUtil.Verbose("tag", "nikeName:" + nikeName + "  i:" + i);
					cRank = String.valueOf(i + 1);
					isRank = true;
					break;
				}
			}
		}
		if (!isRank) {
			cRank = pkMembers.size() + "+";
		}

		// A finished arena stops any running countdown before showing the end panel; otherwise the
		// remaining time starts a new countdown.
		if (!TextUtils.isEmpty(zbdetailInfo.getIsOver())
				&& zbdetailInfo.getIsOver().equals("1")) {
			stopTimer();
			tvArenaResult.setText("已结束");
			tvArenaInfoRightBottom.setVisibility(View.INVISIBLE);
			tvShowTime.setVisibility(View.INVISIBLE);
			tvArenaCountDown.setVisibility(View.INVISIBLE);
			ibChallenge.setVisibility(View.INVISIBLE);
			ll_bonus.setVisibility(View.INVISIBLE);
			if ("1".equals(cRank)) {// 第一名：结束信息界面显示恭喜信息
				finishRelativeLayout.setVisibility(View.VISIBLE);
				challegeResluttv.setVisibility(View.INVISIBLE);
				reslutNotno1ll.setVisibility(View.VISIBLE);

				// 已提示过的battleid不再提示
				if (isHistoryID(battleID)) {
					insertId(battleID);

					finishRelativeLayout.setVisibility(View.VISIBLE);
					challegeResluttv.setVisibility(View.INVISIBLE);
					reslutNotno1ll.setVisibility(View.VISIBLE);
					NumberToPhotoView.AddDefaultPhotoToView(this, llShowDouNum,
							zbdetailInfo.getAward(), 28, "num_height_type_dp");
					Intent intent = new Intent(this, DialogActivity.class);
					intent.putExtra("from", TAG);
					intent.putExtra("winCoin", zbdetailInfo.getAward());
					startActivity(intent);

				}

			} else {// 其它名次：显示"再接再厉" 信息
				finishRelativeLayout.setVisibility(View.VISIBLE);
				challegeResluttv.setVisibility(View.VISIBLE);
				challegeResluttv.setText("你获得了第" + cRank + "名,请再接再厉");
				reslutNotno1ll.setVisibility(View.INVISIBLE);

			}
		} else {
			loadTime(zbdetailInfo.getRemainTime());

		}

	}

	public void loadTime(String remainTime) {
		LogUtil.Verbose("start", "start22");
		// A null or "0" remaining time starts no countdown, and a value that does not fit HH:mm:ss
		// is logged and ignored.
		if (remainTime != null) {
			if (!remainTime.equals("0")) {

				try {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"HH:mm:ss");
					// Only the hour, minute and second fields of the parsed Date matter; the timer
					// counts them down in place.
					mDate = formatter.parse(remainTime);

					startTimer();
					LogUtil.Verbose("start", "start");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	private void startTimer() {
		// A cancelled Timer cannot be scheduled again, so any old one is cancelled and a new one
		// is created each time.
		stopTimer();
		mTimer = new Timer();

		TimerTask mTimerTask = new TimerTask() {

			@Override
			public void run() {
				try {

					int HH = mDate.getHours();
					int mm = mDate.getMinutes();
					int ss = mDate.getSeconds();
					// Counts down one second with borrows: 01:00:00 becomes 00:59:59. When the
					// value reaches 00:00:00, the details are requested again and the timer stops.
					if (ss == 0) {
						ss = 59;
						if (mm == 0) {
							if (HH == 0) {
								MobileEduService.getInstance()
										.queryZhanbaoDetails(
												ActivityArena.this, battleID,
												TAG, 1, pn * ps);
								stopTimer();
							} else {
								HH--;
								mm = 59;
							}
						} else {
							mm--;
						}
					} else {
						ss--;
					}

					mDate.setHours(HH);
					mDate.setMinutes(mm);
					mDate.setSeconds(ss);

					// The separator alternates between ":" and a space each second, so the colon
					// blinks. Hours and minutes are not padded, so five minutes shows as "0:5".
					if (ss % 2 == 0) {
						mTimerString = new StringBuilder().append(HH)
								.append(":").append(mm).toString();
					} else {
						mTimerString = new StringBuilder().append(HH)
								.append(" ").append(mm).toString();
					}

					// Views may only be changed on the main thread, so the timer thread just posts
					// message 0 for the Handler.
					handler.sendEmptyMessage(0);
					LogUtil.Verbose("11",
							"HH:" + mDate.getHours() + " mm:" + mDate.getMinutes()
									+ " ss:" + mDate.getSeconds());

				} catch (Exception e) {
					// Any failure inside a tick stops the countdown instead of letting the timer
					// thread keep running.
					stopTimer();
				}
			}
		};

		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * stop timer
	 */
	private void stopTimer() {
		try {
			if (mTimer != null) {
				mTimer.cancel();
			}
		} catch (Exception ex) {
			/* ignore */
		}
	}

	/**
	 * Created when the activity is built on the main thread, so handleMessage runs there and can
	 * safely set tvShowTime.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				tvShowTime.setText(mTimerString);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onStop() {
		// Stops the timer thread so it no longer ticks and posts updates while the screen is
		// hidden.
		stopTimer();
		super.onStop();
	}

}
