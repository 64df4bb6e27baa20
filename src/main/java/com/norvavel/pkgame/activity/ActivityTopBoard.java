/*
 * Shows a leaderboard screen with the current user's avatar, nickname and best score above a list
 * of top players. onCreate builds the image options and layout, then sizes the avatar from the
 * screen height. Each onResume reloads the avatar and name from Apis.userInfo. It also asks
 * MobileEduService for the board while no response has been kept. The service answers through
 * handlerDisplay, which stores the response and, for request key 903000, fills the title, score
 * digits and player list. A nested pager adapter serves a given list of views by position.
 */
package com.norvavel.pkgame.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.TopPlayerAdapter;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.TopBoardListInfo;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.util.StringUtil;
import com.norvavel.pkgame.view.NumberToPhotoView;

import java.util.ArrayList;
import java.util.List;

public class ActivityTopBoard extends BaseActivity {

	private ListView playerLv_game;
	private LinearLayout llShowBestRank;
	private int screenWidth;
	private int screenHeight;
	private ImageView imageGame;
	/**
	 * Replaced wholesale by the list from each matching response, not merged.
	 */
	private List<UserInfo> showList = new ArrayList<UserInfo>();
	private TextView name;
	/**
	 * Last response passed to handlerDisplay; while it is null, onResume sends another board
	 * query.
	 */
	private BaseInfo mBaseInfo;
	private String from;
	private TextView tvTopBroad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Apis.getResIdNew("layout" , "activity_top_board"));
		// Loading, empty-URL and failed avatars all show the same default drawable; RGB_565 stores
		// 2 bytes per pixel instead of ARGB_8888's 4, halving memory per cached bitmap.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showStubImage(Apis.getResIdNew("drawable" , "friend_moren"))
				.showImageForEmptyUri(Apis.getResIdNew("drawable" , "friend_moren"))
				.showImageOnFail(Apis.getResIdNew("drawable" , "friend_moren")).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Must be read before initView, which sizes the avatar from screenHeight.
		screenWidth = Apis.getScreenWidth();
		screenHeight = Apis.getScreenHeight();
		initView();
		addListener();
		addActivityFromList(ActivityTopBoard.this);
	}

	private void addListener() {

	}

	public void initView() {
		playerLv_game = (ListView) findViewById(Apis.getResIdNew("id" , "listView_game"));
		imageGame = (ImageView) findViewById(Apis.getResIdNew("id" , "game_imageview"));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageGame.getLayoutParams();
		// Multiplying before dividing keeps integer precision, e.g. screenHeight 1280 gives 186880
		// / 720 = 259 px; width also uses the height so the avatar stays square.
		lp.height = screenHeight * 146 / 720;
		lp.width = screenHeight * 146 / 720;
		imageGame.setLayoutParams(lp);
		llShowBestRank = (LinearLayout) findViewById(Apis.getResIdNew("id" , "ll_show_best_rank_num"));

		name = (TextView) findViewById(Apis.getResIdNew("id" , "tv_name"));
		tvTopBroad = (TextView) findViewById(Apis.getResIdNew("id" , "tv_topbroad_month"));
	}

	@Override
	protected void onResume() {
		if (!TextUtils.isEmpty(Apis.userInfo.getImgUrl()))
			imageLoader.displayImage(Apis.userInfo.getImgUrl(), imageGame, options);
		if (!TextUtils.isEmpty(Apis.userInfo.getNickName()))
			name.setText(Apis.userInfo.getNickName());
		if (null == mBaseInfo) {
			MobileEduService.getInstance().queryTopBoard(this, from);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void handlerDisplay(BaseInfo baseInfo) {
		// Stored before the null check, so a null response leaves mBaseInfo null and the next
		// onResume queries again.
		mBaseInfo = baseInfo;
		if (null == baseInfo) {
			return;
		}
		if (baseInfo == null)
			return;
		if (baseInfo.getRequestKey().equals("903000")) {
			if (!TextUtils.isEmpty(Apis.userInfo.getNickName()))
				name.setText(Apis.userInfo.getNickName());

			// Renders the user's history score into llShowBestRank at size 22, with the sp
			// size-type key.
			NumberToPhotoView.AddDefaultPhotoToView(this, llShowBestRank, Apis.userInfo.getHistoryScore(),
					22, "num_height_type_sp");

			// show top board
			TopBoardListInfo topBoardListInfo = (TopBoardListInfo) baseInfo;

			String topName = topBoardListInfo.getTopName();
			// An empty title keeps whatever text the layout already shows.
			if (!StringUtil.isEmpty(topName))
				tvTopBroad.setText(topName);
			String imageUrl = Apis.userInfo.getImgUrl();
			imageLoader.displayImage(imageUrl, imageGame, options);
			showList = topBoardListInfo.getTopBoardlist();
			// A fresh adapter is built for every matching response, so the list always reflects
			// the latest showList.
			TopPlayerAdapter player_game = new TopPlayerAdapter(getBaseContext(), showList);
			playerLv_game.setAdapter(player_game);
		}
	}

	/**
	 * Each page is the view itself: instantiateItem inserts it at index 0 and returns it as the
	 * key, so isViewFromObject is an identity check, and destroyItem removes the view at the same
	 * position.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
