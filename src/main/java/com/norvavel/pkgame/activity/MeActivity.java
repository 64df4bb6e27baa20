/*
 * Shows the player's own page: avatar, name, sex and age, battle counts, bean total and a
 * pull-to-refresh list of arena results. Every data load goes through
 * MobileEduService.queryMeAction, using the message version string stored in "pkgame_shared", and
 * each reply comes back into handlerDisplay. That method branches on the reply's request key,
 * updates the views and writes the values back into the shared Apis.userInfo. Changing the avatar
 * runs a chain: a chooser dialog, then the camera or gallery, then the system crop, then
 * uploadNewPhoto, after which isChangeIcon makes the next onResume reload the page. The paging
 * fields pn and ps and the pull flags are shared between the refresh listener and handlerDisplay.
 * GetExNumThread's local history counts are subtracted from the server totals to give the badge
 * numbers.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.dialog.MyPageDialogAlert;
import com.norvavel.pkgame.dialog.SetIconViewLayout;
import com.norvavel.pkgame.pullToFresh.PullToRefreshBase;
import com.norvavel.pkgame.pullToFresh.PullToRefreshListView;
import com.norvavel.pkgame.service.Flag;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.LoginInfo;
import com.norvavel.pkgame.service.vo.MePkListItem;
import com.norvavel.pkgame.service.vo.UserPrivatePicInfo;
import com.norvavel.pkgame.sqlite.DBHelper;
import com.norvavel.pkgame.util.AsyncImageLoader;
import com.norvavel.pkgame.util.FileUtils;
import com.norvavel.pkgame.util.ImageUtil;
import com.norvavel.pkgame.util.LogUtil;
import com.norvavel.pkgame.util.StringUtil;
import com.norvavel.pkgame.util.WifiUtil;
import com.norvavel.pkgame.view.NumberToPhotoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * "我"的界面
 */
public class MeActivity extends BaseActivity {
	/**
	 * Dialog that holds the avatar source choice; onActivityResult dismisses it once the cropped
	 * image has been handed to uploadNewPhoto.
	 */
	private Dialog touxiangDialog;
	private TextView username;
	private TextView age;
	private PopupWindow mPopupWindow;
	private TextView maxscore;
	private TextView monthscore;
	private TextView fans;
	private TextView attention;
	private TextView tvPKhistory;
	private TextView tvGuesshistory;
	private ImageView messagepoint;
	private ImageView ivHead;
	/**
	 * Width and height in pixels asked of the system crop, so the uploaded avatar is 720 by 720.
	 */
	private static final int CROP = 720;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to move from
	 * capture or pick to crop, and from crop to upload.
	 */
	public static final int IMAGE_CAPTURE = 181;
	public static final int IMAGE_LOCAL = 182;
	public static final int IMAGE_BYSDCARD = 183;
	private Bitmap protraitBitmap;
	/**
	 * Path of the newest camera or crop output file; uploadNewPhoto reads it, so the crop step
	 * must overwrite it before the upload.
	 */
	private String protraitPath;
	private File protraitFile;
	/**
	 * Built once when the class loads, from the external storage root.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/PKgame/Portrait/";
	private Uri cropUri;
	/**
	 * Set only by getCameraTempFile; it is the camera output that IMAGE_CAPTURE passes on to the
	 * crop.
	 */
	private Uri origUri;
	/**
	 * Overwritten in onCreate by the "from" intent extra, so it is null when the extra is absent;
	 * it is passed through to every service call.
	 */
	private String from = "";
	private String isHasMsg = "0";
	private int Rid;
	private TextView rank;
	private TextView win;
	private TextView lose;
	private TextView zan;
	private Dialog infoDialog;
	private Dialog isHasUIDDialog;
	/**
	 * Last reply with key 903018; while it is null, onResume starts a fresh login and query.
	 */
	private HallInfo info = null;
	private SharedPreferences sp = null;
	/**
	 * Preferences file in which handlerDisplay saves the combined unread history count as
	 * localResolvedBuddleNum.
	 */
	private String PREFS_NAME = "消息气泡";
	private LinearLayout llPaihang;
	private LinearLayout llGuanzhu;
	private LinearLayout llFensi;
	private String uCidKey = "pkquan_listitem_ucid";
	private String BbidKey = "pkquan_listitem_bbid";
	private TextView totalscore;
	private TextView totalscore1;
	private TextView totalscore2;
	private TextView dounumber;
	private ImageView wode_pk_bean;
	private ImageView wode_lipin;
	private ImageView imageMessage;
	private ImageView imageInformation;
	private ImageView ivpoint;
	private LinearLayout llPKHistory;
	private LinearLayout llTask;
	private LinearLayout llMessage;
	private LinearLayout llShowDouNum;
	/**
	 * Set by the pull listener and read by handlerDisplay to choose between replacing and
	 * appending list items.
	 */
	private boolean isPullToFresh = false;
	private boolean isPullToMore = false;
	private PullToRefreshListView listViewToRefresh;
	int eitdpagefrom = 0;
	private ListView mlistview;
	private MeActivityAdapter mAdapter;
	private PKMainTabHostActivity.MessageReceiver receiver;
	/**
	 * First visible row and its pixel offset, saved when scrolling stops and restored after each
	 * list update.
	 */
	private int scrollTop;
	private int scrollPos;
	// 查询到的用户对战历史的数量
	private int sqlExploitsNum = 0;
	// 查询到的用户竞猜历史的数量
	private int sqlGuessNum = 0;
	private int totalnumber = 0;
	/**
	 * The adapter keeps this same list object, so clearing or appending here followed by
	 * notifyDataSetChanged is enough to update the rows.
	 */
	private List<MePkListItem> mItemList= new ArrayList<MePkListItem>();
	/**
	 * Page number and page size for load-more; pn counts the pages loaded so far.
	 */
	private int pn = 1;
	private int ps = 5;
	private SetIconViewLayout setIconViewLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name through Apis.getResIdNew, not through
		// generated R constants.
		setContentView(Apis.getResIdNew("layout", "layout_myself"));
		sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		Flag.readMe = true;
		// The same drawable is used for loading, empty URL and failed loads; RGB_565 stores two
		// bytes per pixel, which halves memory compared with ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showStubImage(Apis.getResIdNew("drawable", "friend_moren"))
				.showImageForEmptyUri
				(Apis.getResIdNew("drawable", "friend_moren"))
				.showImageOnFail
				(Apis.getResIdNew("drawable", "friend_moren")).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// initView must run before addListener, because the listeners are attached to views that
		// initView looks up.
		initView();
		addListener();
		from = getIntent().getStringExtra("from");
		Flag.readMe = true;
		super.onResume();
		// Broadcasts "xiaoxiqipao" with readMe set to false.
		Intent intent = new Intent("xiaoxiqipao");
		intent.putExtra("readMe", false);
		intent.setFlags(23);
		this.sendBroadcast(intent);
		addActivityFromList(MeActivity.this);
		// Starts BaseActivity's auto refresh; getAutoRefreshData below is this class's override of
		// that hook.
		startAutoRefresh();
	}

	private void addListener() {
		// 网络判断
		if (WifiUtil.getNetworkState(this) == WifiUtil.NONE) {
			ivHead.setClickable(false);
		} else {
			ivHead.setClickable(true);
			ivHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				
					showSetIconDialog();

				}
			});
		}
		llPaihang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this, ActivityTopBoard.class);
				startActivity(intent);
			}
		});
		// The follow and fans entries both open the same activity.
		llGuanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						PKZhanYouActivity.class);
				startActivity(intent);
			}
		});
		llFensi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						PKZhanYouActivity.class);
				startActivity(intent);
			}
		});
		imageMessage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The badge is hidden at once; a later reply with a nonzero message flag shows it
				// again.
				messagepoint.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(MeActivity.this,
						MessageActivity.class);
				startActivity(intent);
			}
		});
		imageInformation.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						MeEditActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 
	 * 关闭popupwindow
	 */
	public void closePopUpWindow() {

		// Nulling the field makes repeated calls from onPause, onStop and onDestroy do nothing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * 初始化popupwindow，点击其视图时关闭popupwindow
	 */
	public void initmPopupWindowView() {

		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(
				Apis.getResIdNew("layout", "pop"), null, false);
		// 创建PopupWindow实例
		mPopupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Any touch on the popup's own view closes it; returning false leaves the event
		// unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopUpWindow();
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes also dismisses the popup.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		return super.onTouchEvent(event);
	}

	private void initView() {
		// 按屏幕高度适配头像区域
		int h = Apis.getScreenHeight();
		// Scales the header to the screen height with integer math; for example 1280 gives
		// 1280*146/720 = 259 px.
		h = h * 146 / 720;
		
		RelativeLayout relative = (RelativeLayout) findViewById(Apis.getResIdNew("id", "myself_content"));

		LinearLayout.LayoutParams r = (LinearLayout.LayoutParams) relative.getLayoutParams();
		r.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// The header is never shorter than 105 dp, but the avatar below still uses h, so on short
		// screens the avatar can be smaller than its header.
		r.height = h > AsyncImageLoader.getPixels(this, 105) ? h : AsyncImageLoader.getPixels(this, 105);

		relative.setLayoutParams(r);

		ivHead = (ImageView) findViewById(Apis.getResIdNew("id", "myself_content_headpicture"));
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
		p.width = h;
		p.height = h;
		ivHead.setLayoutParams(p);

		llPaihang = (LinearLayout) findViewById(Apis.getResIdNew("id", "layout_paihang"));
		llGuanzhu = (LinearLayout) findViewById(Apis.getResIdNew("id", "layout_guanzhu"));
		llFensi = (LinearLayout) findViewById(Apis.getResIdNew("id", "layout_fensi"));
		totalscore = (TextView) findViewById(Apis.getResIdNew("id", "myself_totalscore"));
		totalscore1 = (TextView) findViewById(Apis.getResIdNew("id", "myself_totalscore1"));
		totalscore2 = (TextView) findViewById(Apis.getResIdNew("id", "myself_totalscore2"));
		username = (TextView) findViewById(Apis.getResIdNew("id", "myselsf_tv_name"));
		age = (TextView) findViewById(Apis.getResIdNew("id", "myselsf_tv_age"));
		maxscore = (TextView) findViewById(Apis.getResIdNew("id",
				"myselsf_tv_weekmaxscore1"));
		monthscore = (TextView) findViewById(Apis.getResIdNew("id",
				"myselsf_tv_weekmaxscore2"));
		fans = (TextView) findViewById(Apis.getResIdNew("id", "myselsf_text_fensi"));
		attention = (TextView) findViewById(Apis.getResIdNew("id", "myselsf_text_guanzhu"));
		tvPKhistory = (TextView) findViewById(Apis.getResIdNew("id", "pkitem_count"));
		tvGuesshistory = (TextView) findViewById(Apis.getResIdNew("id", "guessitem_count"));
		messagepoint = (ImageView) findViewById(Apis.getResIdNew("id", "message_point"));
		// Looks up the same id as messagepoint, so both fields point to one view.
		ivpoint = (ImageView) findViewById(Apis.getResIdNew("id", "message_point"));
		imageMessage = (ImageView) findViewById(Apis.getResIdNew("id", "image_message"));
		imageInformation = (ImageView) findViewById(Apis.getResIdNew("id", "image_information")); 
		llShowDouNum = (LinearLayout) findViewById(Apis.getResIdNew("id", "ll_show_dou_num"));

		int buttonHeight = AsyncImageLoader.getPixels(this, 30);
		LinearLayout.LayoutParams mParam1 = (LinearLayout.LayoutParams) imageInformation
				.getLayoutParams();
		LinearLayout.LayoutParams mParam2 = (LinearLayout.LayoutParams) imageMessage
				.getLayoutParams();
		// Keeps the 216:60 and 164:58 image ratios; the float cast matters because buttonHeight /
		// 60 in integer math is 0 for any height under 60. For a 45 px height, the widths are 162
		// and 127.
		mParam1.width = (int) (((float) buttonHeight / 60) * 216);
		mParam1.height = buttonHeight;
		imageInformation.setLayoutParams(mParam1);

		mParam2.width = (int) (((float) buttonHeight / 58) * 164);
		mParam2.height = buttonHeight;
		imageMessage.setLayoutParams(mParam2);
		listViewToRefresh = (PullToRefreshListView) findViewById(Apis.getResIdNew("id", "leitai"));
		listViewToRefresh.init(3);
		mlistview = listViewToRefresh.getRefreshableView();

		listViewToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(boolean isFreshData) {
						isPullToFresh = true;
						// A pull from the bottom reports isFreshData false, which makes this a
						// load-more. Both flags are cleared after each reply, a failed one included.
						isPullToMore = !isFreshData;
						// A top pull reloads from page 1 with size pn * ps, so everything loaded
						// so far comes back in one reply; with pn 3 and ps 5 it asks for 15 items.
						if (isFreshData) {
							String msgvsn = getSharedPreferences(
									"pkgame_shared",
									MODE_PRIVATE).getString(
									"message_messagelist_msgvsn",
									"2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");
							MobileEduService.getInstance().queryMeAction(
									MeActivity.this, from, msgvsn, 1, pn * ps);

						} else {
							// pn is increased before the request; handlerDisplay takes it back
							// down when the reply is null or has no list.
							pn++;
							String msgvsn = getSharedPreferences(
									"pkgame_shared",
									MODE_PRIVATE).getString(
									"message_messagelist_msgvsn",
									"2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");
							MobileEduService.getInstance()
									.queryMeAction(MeActivity.this, from,
											msgvsn, pn, ps);

						}
					}
				});
		mlistview.setOnScrollListener(scrollListener);
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The position is recorded only when scrolling stops, so setSelectionFromTop restores
			// the last resting place rather than a point in the middle of a fling.
			if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				return;
			}
			scrollPos = mlistview.getFirstVisiblePosition();
			View v = mlistview.getChildAt(0);
			// With no rows laid out there is no first child, and the offset falls back to 0.
			scrollTop = (v == null) ? 0 : v.getTop();

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	};

	@Override
	protected void onDestroy() {

		// Clears the flag that onCreate set.
		Flag.readMe = false;
		closePopUpWindow();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// The popup is closed at every stage of teardown so it never outlives the window.
		closePopUpWindow();
		super.onStop();
	}

	@Override
	protected void onPause() {
		closePopUpWindow();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void getAutoRefreshData() {

		// Makes the same page-1 query as a top pull, but with neither pull flag set; once the
		// adapter exists, handlerDisplay then leaves the list items as they are and only refreshes
		// the header.
		String msgvsn = getSharedPreferences("pkgame_shared", MODE_PRIVATE)
				.getString("message_messagelist_msgvsn",
						"2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");// 从sp上拿msg的版本号
		MobileEduService.getInstance().queryMeAction(MeActivity.this, from,
				msgvsn, 1, pn * ps);
		super.getAutoRefreshData();
	}

	@Override
	protected void onResume() {
		// Recounts the arenas and guesses already seen, which handlerDisplay takes from the totals.
		new GetExNumThread().start();
		// Shows the cached nickname and bean count before any reply arrives.
		if (!TextUtils.isEmpty(Apis.userInfo.getNickName())) {
			username.setText(Apis.userInfo.getNickName());
		}
		// 设置用户总豆
		if (!TextUtils.isEmpty(Apis.userInfo.getBean())) {
			NumberToPhotoView.AddDefaultPhotoToView(this, llShowDouNum, Apis.userInfo.getBean(), 25, "num_height_type_dp");
		}

		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

		// The full reload runs only on the first resume or after an avatar upload; loadData logs
		// in first and queries only on success.
		if (info == null || isChangeIcon) {
			final String msgvsn = getSharedPreferences("pkgame_shared",
					MODE_PRIVATE).getString("message_messagelist_msgvsn",
					"2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");// 从sp上拿msg的版本号
			loadData(new OnLoginCallBack() {
				@Override
				public void loginFinish(boolean isLogin) {
					if (isLogin) {
						MobileEduService.getInstance().queryMeAction(
								MeActivity.this, from, msgvsn, 1, pn * ps);
					} else {
						Toast.makeText(MeActivity.this,
								"登陆失败，请检查网络！", Toast.LENGTH_LONG).show();
					}

				}
			});
			// Cleared as soon as the reload is started, not when its reply arrives.
			isChangeIcon = false;
		}
		super.onResume();
	}

	@Override
	public void handlerDisplay(BaseInfo baseInfo) {
		// A null reply counts as a failure: a load-more gives back its page number, and a pull's
		// spinner is stopped.
		if (baseInfo == null) {
			if (isPullToMore) {
				pn -= 1;
				Toast.makeText(getApplicationContext(), "亲，没有更多了",
						Toast.LENGTH_LONG).show();
			}
			if (isPullToFresh) {
				listViewToRefresh.onRefreshComplete();
			}

		} else {
			// A successful upload reply marks the user as having a photo and drops the cached icon
			// for the current image URL, so the next display fetches it again.
			if (baseInfo.getSt().equals("0")
					&& baseInfo.getRequestKey().equals("902040")) {
				UserPrivatePicInfo info = (UserPrivatePicInfo) baseInfo;
				Toast.makeText(this, "头像上传成功", Toast.LENGTH_SHORT).show();
				if (Apis.userInfo != null) {
					Apis.userInfo.setIsphoto("1");
				}
				Apis.getInstance().asyncImage.removeUserIconCatch(Apis.userInfo
						.getImgUrl());
			}
			if (isPullToFresh) {
				listViewToRefresh.onRefreshComplete();
			}
			// Replies with key 903018 carry the whole page as a HallInfo.
			if (baseInfo != null
					&& baseInfo.getRequestKey().equals("903018")) {
				info = (HallInfo) baseInfo;
				// Replaces the global user object with the reply's, so every setter below writes
				// into that new object.
				if (info.getUserInfo() != null)
					Apis.userInfo = info.getUserInfo();
				String imgurl = info.getUserInfo().getImgUrl();
				if (!TextUtils.isEmpty(imgurl)) {
					Apis.userInfo.setImgUrl(imgurl);
				}
				// 设置头像的显示
				ivHead.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(imgurl, ivHead, options);
				// 设置擂台模块
				if (info.getMePkList() != null) {
					// The first list reply creates the adapter; later ones replace the rows on a
					// top pull, append them on a load-more, and keep them on an auto refresh.
					if (mAdapter == null) {
						mItemList.addAll(info.getMePkList());
						mAdapter = new MeActivityAdapter(
								MeActivity.this, mItemList);
						mlistview.setAdapter(mAdapter);
					} else {
						if (isPullToFresh && !isPullToMore) {
							// 下拉刷新
							mItemList.clear();
							mItemList.addAll(info.getMePkList());
							LogUtil.Verbose("MeActivity", "上拉 刷新");
						} else if (isPullToMore) {
							//load更多
							mItemList
									.addAll(info.getMePkList());
							LogUtil.Verbose("MeActivity", "下拉 刷新");
						}
					}
					mAdapter.notifyDataSetChanged();
					// Puts back the scroll position saved by scrollListener so the update does not
					// jump the list to the top.
					mlistview.setSelectionFromTop(scrollPos, scrollTop);
				} else {
					// A load-more whose reply has no list gives back the page it added.
					if (isPullToMore) {
						pn -= 1;
						Toast.makeText(getApplicationContext(), "亲，没有更多了",
								Toast.LENGTH_LONG).show();
					}
				}
				// Stores the flag as it shows it; any value other than "0", null included, shows
				// the badge.
				if (!"0".equals(isHasMsg = info.getIshasmsg())) {
					messagepoint.setVisibility(View.VISIBLE);
				} 
				else {
					messagepoint.setVisibility(View.INVISIBLE);
				}
				if (info.getUserInfo().getNickName() != null) {
					username.setText(info.getUserInfo().getNickName());
					Apis.userInfo.setNickName((info.getUserInfo()
							.getNickName()));
				}
				if (info.getUserInfo().getSex() != null) {
					// Sex "0" selects the male background; any other non-null value selects the
					// female one.
					if (info.getUserInfo().getSex().equals("0")) {
						age.setBackgroundResource(Apis.getResIdNew("drawable",
								"sex_male"));
					} else {
						age.setBackgroundResource(Apis.getResIdNew("drawable",
								"sex_female"));
					}
					Apis.userInfo.setSex(info.getUserInfo()
							.getSex());
				}
				if (info.getUserInfo().getAge() != null) {
					age.setText(info.getUserInfo().getAge());
					Apis.userInfo.setAge(info.getUserInfo().getAge());
				}
				// The win and win-rate fields are updated only when the battle count is non-empty,
				// so the three always change together.
				if (!TextUtils.isEmpty(info.getUserInfo().getBattlecount())) {
					String battleCount = info.getUserInfo().getBattlecount();
					String battleWinCount = info.getUserInfo().getBattlewincount();
					String winning = info.getUserInfo().getWinning();
					if (Apis.userInfo != null) {
						Apis.userInfo.setBattlecount(battleCount);
						Apis.userInfo.setBattlewincount(battleWinCount);
						Apis.userInfo.setWinning(winning);
					}
					totalscore.setText(battleCount);
					totalscore1.setText(battleWinCount);
					totalscore2.setText(winning);
				}
				if (!TextUtils.isEmpty(info.getUserInfo().getHistoryScore())) {
					
					maxscore.setText(info.getUserInfo().getHistoryScore());
					Apis.userInfo.setHistoryScore(info.getUserInfo().getHistoryScore());
				}
				if (info.getUserInfo().getMonthScore() != null) {
					monthscore.setText(info.getUserInfo().getMonthScore());
					if (Apis.userInfo != null) {
						Apis.userInfo.setMonthScore(info.getUserInfo()
								.getMonthScore());
					}
				}
				if (info.getUserInfo().getBean() != null) {
					NumberToPhotoView.AddDefaultPhotoToView(this, llShowDouNum, info.getUserInfo().getBean(), 25, "num_height_type_dp");
					Apis.userInfo.setBean((info.getUserInfo().getBean()));
				}
				// The unread badge is the server total minus the locally stored count; a
				// battleTotal of "12" with 9 local battles shows 3.
				if (!"0".equals(info.getBattleTotal())
						&& info.getBattleTotal() != null) {
					totalnumber = Integer.parseInt(info.getBattleTotal())
							- sqlExploitsNum;
					if (totalnumber != 0) {
						tvPKhistory.setVisibility(View.VISIBLE);
						tvPKhistory.setText(totalnumber + "");
					} else {
						tvPKhistory.setVisibility(View.INVISIBLE);
					}
					if (!"0".equals(info.getBattleguesstotal())) {
						// A null guess total counts as "0"; with 4 guesses and 1 read, the number
						// is 3, and with the 3 battles above the saved total becomes 6.
						int number = Integer.parseInt((info.getGuessTotal() == null ? "0"
								: info.getGuessTotal())) - sqlGuessNum;
						totalnumber += number;
						
						SharedPreferences.Editor edit= sp.edit();
						edit.putInt("localResolvedBuddleNum", totalnumber);
						
						// commit writes synchronously, so the saved count is on disk before the
						// next line runs.
						edit.commit();
						if (number != 0) {
							tvGuesshistory.setVisibility(View.VISIBLE);
							tvGuesshistory.setText(number + "");
						} else {
							tvGuesshistory.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
			if (("903001").equals(baseInfo.getRequestKey())
					&& baseInfo.getSt().equals("0")) {
				// On a successful 903001 reply, the bean count is lowered by 200 here on the
				// device; a bean value that is not an integer string makes Integer.valueOf throw.
				String bean = Integer.toString(Integer.valueOf(Apis.userInfo.getBean()) - 200);
				Apis.userInfo.setBean(bean);
			}
			// A successful login reply restores the uid through init.
			if ("901010".equals(baseInfo.getRequestKey())
					&& baseInfo.getSt().equals("0")) {
				LoginInfo info = (LoginInfo) baseInfo;
				init(info);
			}

		}
		// Resetting both flags after each reply, a failed one included, keeps a later auto refresh
		// from being taken for a pull.
		isPullToMore = false;
		isPullToFresh = false;
	}

	// 登陆出现异常无法获取UID，再次获取UID并关闭对话框
	private void init(LoginInfo info) {
		// The uid is kept both globally and in the "uid" preferences file.
		Apis.Uid = info.getUid();
		if (info.getGreet() != null && !info.getGreet().equals("")) {
			Apis.Greet = info.getGreet();
		}
		getSharedPreferences("uid", MODE_PRIVATE).edit()
				.putString("uid", Apis.Uid).commit();
		// Calls onResume directly to rerun the resume steps with the new uid, then closes the
		// dialog that was waiting for it.
		onResume();
		if (isHasUIDDialog != null && isHasUIDDialog.isShowing()) {
			isHasUIDDialog.dismiss();
		}
	}

	/**
	 * 从相机或本地图片更换头像
	 */
	private void showSetIconDialog() {
		// A new layout is built each time the dialog opens.
		setIconViewLayout = new SetIconViewLayout(this);
		setIconViewLayout.setCameraBtnOnClickListener(new android.view.View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The camera writes its photo to external storage, so it is started only when
				// storage is mounted.
				if(checkSDCard()){
					takePhoto();
				}else{
					Toast.makeText(MeActivity.this, "没有sd卡，无法启动相机", Toast.LENGTH_SHORT).show();
				}
			}
		});
		setIconViewLayout.setPhotoBtnOnClickListener(new android.view.View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Lets the user pick any image through a chooser; the result comes back as
				// IMAGE_LOCAL with the picked URI in the intent data.
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction("android.intent.action.GET_CONTENT");
				startActivityForResult(Intent.createChooser(intent, "选择图片"),IMAGE_LOCAL );
			}
		});
		touxiangDialog = showViewDialog(setIconViewLayout, true, false);// 设置弹出真实头像的dialog
		touxiangDialog.show();
	}

	/**
	 * 获取裁切头像存放路径
	 * @param uri
	 * @return
	 */
	private Uri getUploadTempFile(Uri uri) {
		String thePath;
		// Creates the portrait folder if needed; returns null after a toast when storage is not
		// mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			Toast.makeText(this, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			return null;
		}
		// A timestamp to the second names each file, so later crops do not overwrite earlier ones.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		// Resolves the source path through two helpers in turn so the crop file can keep the
		// source extension; for a source ending in .png the file is osc_crop_<timestamp>.png, and
		// with no extension it is .jpg.
		thePath = ImageUtil.getAbsolutePathFromNoStandardUri(uri);
		if (StringUtil.isEmpty(thePath))
			thePath = ImageUtil.getAbsoluteImagePath(this, uri);
		String ext = FileUtils.getFileFormat(thePath);
		if (StringUtil.isEmpty(ext))
			ext = "jpg";
		String cropFileName = "osc_crop_" + timeStamp + "." + ext;
		// Repoints the shared path fields at the crop output, which is the file uploadNewPhoto
		// then reads.
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);
		cropUri = Uri.fromFile(protraitFile);
		return this.cropUri;
	}

	/**
	 * 获取相机头像存放路劲
	 * @return
	 */
	private Uri getCameraTempFile() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			Toast.makeText(this, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			return null;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String cropFileName = "osc_camera_" + timeStamp + ".jpg";
		this.protraitPath = (FILE_SAVEPATH + cropFileName);
		this.protraitFile = new File(this.protraitPath);
		this.cropUri = Uri.fromFile(this.protraitFile);
		// The camera output is kept in origUri because cropUri is replaced by getUploadTempFile
		// when the crop starts.
		this.origUri = this.cropUri;
		return this.cropUri;
	}

	/**
	 * 用系统相机拍照
	 */
	private void takePhoto() {// 相机拍照
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The "output" extra tells the camera where to write the full-size photo.
		intent.putExtra("output", getCameraTempFile());
		startActivityForResult(intent, IMAGE_CAPTURE);
	}

	/**
	 * 用系统裁剪功能剪切图片
	 */
	private void startActionCrop(Uri data) {// 剪切
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		// The output file is chosen before the crop starts; the aspect and output extras fix a
		// square 720 by 720 result.
		intent.putExtra("output", getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出X方向的像素
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);// 设置是否缩放
		intent.putExtra("scaleUpIfNeeded", true);// 设置是否放大
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, IMAGE_BYSDCARD);
	}

	/**
	 * 检查SDcard
	 * @return type:boolean
	 */
	public static boolean checkSDCard() {
		if (android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled step leaves the dialog open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_CAPTURE:
				// Crops the file the camera was told to write instead of reading the result
				// intent.
				startActionCrop(origUri);
				break;
			case IMAGE_LOCAL:
				startActionCrop(data.getData());
				break;
			case IMAGE_BYSDCARD:
				uploadNewPhoto();
				if (touxiangDialog.isShowing())
					touxiangDialog.dismiss();
				break;
			}
		}
	}

	/**
	 * 辅助显示
	 * @param view
	 * @param dialogCancelable
	 * @param flag
	 * @return
	 */
	private Dialog showViewDialog(View view, boolean dialogCancelable, boolean flag) {
		// A view can have only one parent, so it is first removed from the container it was in
		// before being put into the dialog.
		LinearLayout parent_layout = (LinearLayout) view.getParent();
		if(parent_layout!=null)
			parent_layout.removeAllViews();
		MyPageDialogAlert dialog;
		dialog = new MyPageDialogAlert(this);
		dialog.setView(view);
		dialog.setCancelable(dialogCancelable);
		// The view keeps its dialog in its tag, so code holding the view can reach the dialog.
		view.setTag(dialog);
		return dialog;
	}

	/**
	 * Set once an upload has started; onResume then reloads the page and clears it.
	 */
	private boolean isChangeIcon=false;

	// 设置头像
	private void uploadNewPhoto() {
		// Uploads only when the crop output file exists; a thumbnail is loaded from it, not the
		// full-size image.
		if (!StringUtil.isEmpty(protraitPath) && protraitFile.exists()) {
			protraitBitmap = ImageUtil.loadImgThumbnail(protraitPath);
		} else {
			protraitBitmap = null;
			Toast.makeText(this, "图像不存在，上传失败·", Toast.LENGTH_SHORT).show();
		}

		if (protraitBitmap != null) {
			Message msg = new Message();
			try {
				// The new image is shown at once; the server's reply is handled later under key
				// 902040 in handlerDisplay.
				ivHead.setImageBitmap(protraitBitmap);//先将图像显示在控件上
				
				MobileEduService.getInstance().updateUserIcon(this,protraitBitmap,from);
				isChangeIcon=true;
				
			} catch (Exception e) {
				// Any exception from showing or sending the image ends in an error toast, and
				// isChangeIcon stays false.
				Toast.makeText(this, "上传出错", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "图像不存在，上传失败·", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same default version string as the inline reads in this class.
	 */
	private String getMsgvsn() {
		return getSharedPreferences("pkgame_shared",
				MODE_PRIVATE).getString(
				"message_messagelist_msgvsn",
				"2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");
	}

	/**
	 * Both keys fall back to "0" when nothing is stored.
	 */
	private String getBbid() {
		return getSharedPreferences("pkgame_shared",
				MODE_PRIVATE).getString(
				BbidKey, "0");
	}

	private String getUcid() {
		return getSharedPreferences("pkgame_shared",
				MODE_PRIVATE).getString(
				uCidKey, "0");
	}
	

	/**
	 * 我的界面擂台相关的Adapter类
	 */
	class MeActivityAdapter extends BaseAdapter {
		private Context context;
		private List<MePkListItem> mItem;
		private LayoutInflater mInflater;
		private HallInfo mInfo;

		/**
		 * Keeps the caller's list object itself, which is what lets changes to mItemList reach the
		 * rows.
		 */
		public MeActivityAdapter(Context context,
				List<MePkListItem> item) {
			this.context = context;
			this.mItem = item;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null or empty list gives no rows.
			return mItem == null || mItem.size() <= 0 ? 0 : mItem.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// The user's own avatar URL comes from the global user object, so it is the same on
			// every row.
			String imgurl = Apis.userInfo.getImgUrl();
			String imgurl_leitai = mItem.get(position)
					.getImgurl();
			// Rows are inflated once and their child views cached in a ViewHolder in the tag;
			// recycled rows skip the inflate and the lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = mInflater.inflate(Apis.getResIdNew("layout",
						"layout_myself_leitai_listview"), null);
				viewHolder.leitai_touxiang = (ImageView) convertView
						.findViewById(Apis.getResIdNew("id",
								"leitai_touxiang"));
				viewHolder.my_touxiang = (ImageView) convertView
						.findViewById(Apis.getResIdNew("id",
								"my_touxiang"));
				viewHolder.iv_win = (ImageView) convertView
						.findViewById(Apis.getResIdNew("id",
								"iv_win"));
				viewHolder.win_name = (TextView) convertView
						.findViewById(Apis.getResIdNew("id",
								"win_name"));

				viewHolder.rank = (TextView) convertView
						.findViewById(Apis.getResIdNew("id",
								"rank"));
				viewHolder.leitai_name = (TextView) convertView
						.findViewById(Apis.getResIdNew("id",
								"leitai_name"));
				viewHolder.number = (TextView) convertView
						.findViewById(Apis.getResIdNew("id",
								"number"));
				viewHolder.bonus = (TextView) convertView
						.findViewById(Apis.getResIdNew("id",
								"myself_bonus"));
				viewHolder.endtime = (TextView) convertView
						.findViewById(Apis.getResIdNew("id",
								"endtime"));
				viewHolder.news = (TextView) convertView
						.findViewById(Apis.getResIdNew("id",
								"news"));
				viewHolder.llShowNum = (LinearLayout)convertView.findViewById(Apis.getResIdNew("id", "ll_show_dou_num"));

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Shows the row's award as digit images at size 18.
			NumberToPhotoView.AddDefaultPhotoToView(MeActivity.this, viewHolder.llShowNum, mItem.get(position).getAward(), 18, "num_height_type_dp");
			// The image views are tagged with the current position because a recycled row may
			// still hold an earlier position.
			viewHolder.leitai_touxiang.setTag(position);
			viewHolder.my_touxiang.setTag(position);
			//设置头像
			imageLoader.displayImage(imgurl_leitai,
					viewHolder.leitai_touxiang, options);
			imageLoader.displayImage(imgurl,
					viewHolder.my_touxiang, options);
			//设置数字
			viewHolder.win_name.setText(mItem.get(position).getPlayer());
			viewHolder.leitai_name.setText(mItem.get(position).getNickname());
			viewHolder.number.setText(mItem.get(position).getNumber());
			viewHolder.rank.setText(mItem.get(position).getRank());
			viewHolder.endtime.setText("(结束时间@"+mItem.get(position).getEndtime()+")");
			viewHolder.news.setText("获胜，奖励" +mItem.get(position).getAward()+"豆");
			// Rank "1" shows the win icon; GONE keeps a recycled row from showing it and frees its
			// space.
			if (mItem.get(position).getRank().equals("1")) {

				viewHolder.iv_win.setVisibility(View.VISIBLE);

			} else {
				viewHolder.iv_win.setVisibility(View.GONE);
			}

			return convertView;
		}

		public final class ViewHolder {
			ImageView leitai_touxiang;
			ImageView my_touxiang;
			TextView number;
			TextView rank;
			TextView leitai_name;
			TextView bonus;
			TextView endtime;
			TextView news;
			ImageView iv_win;
			TextView win_name;
			LinearLayout llShowNum;
		}

	}

	/**
	 * Counts the battle history rows and the guesses already read from the local database, away
	 * from the main thread. The fields are written without any handoff, so a reply handled before
	 * the thread finishes uses the previous counts, which start at 0.
	 */
	class GetExNumThread extends Thread {

		@Override
		public void run() {
			DBHelper dbHelper = DBHelper.getInstance(MeActivity.this);
			sqlExploitsNum = dbHelper.queryBattleHistory().size();
			sqlGuessNum = dbHelper.queryGuessHistoryReadedCount();
		}

	}

}
