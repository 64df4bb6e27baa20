/*
 * Hosts the game hall as one activity: each page is a view group shown in a single static
 * ViewFlipper that sits above a bottom ad strip. onCreate registers receivers, reads one-shot
 * launch settings from the "pkgame" preferences and opens the first page through openPage, which
 * picks a page class and loading text and hands the work to runNamedTask. showPage builds pages
 * and can first save the page on screen in pageStack. The back key and popPage take pages back out
 * of that stack and call showAdForPage to switch the ad view.
 */
package com.norvavel.pkgame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.pkgame.sdk.MessageReceiver;
import com.pkgame.sdk.TopAdListener;
import com.pkgame.sdk.BottomAdListener;
import com.pkgame.sdk.PageLoadCallback;
import com.pkgame.sdk.PageOpenListener;
import com.pkgame.sdk.TaskRunner;
import com.pkgame.sdk.NamedTaskRunner;
import com.pkgame.sdk.TaskCallback;
import com.pkgame.sdk.GestureListener;
import com.pkgame.sdk.PageLifecycle;
import com.pkgame.sdk.PageFlipper;
import com.pkgame.sdk.Task;
import com.pkgame.sdk.AchievementData;
import com.pkgame.sdk.AdConfig;
import com.pkgame.sdk.PageParam;
import com.pkgame.sdk.MessageInfo;
import com.pkgame.sdk.DeleteInfo;
import com.pkgame.sdk.PageTag;
import com.pkgame.sdk.ItemData;
import com.pkgame.sdk.PageData;
import com.pkgame.sdk.AppState;
import com.pkgame.sdk.ListData;
import com.pkgame.sdk.DetailData;
import com.pkgame.sdk.ExtraData;
import com.pkgame.sdk.FormData;
import com.pkgame.sdk.Constants;
import com.pkgame.sdk.NotifyHandler;
import com.pkgame.sdk.DeleteConfirmPage;
import com.pkgame.sdk.DeletablePage;
import com.pkgame.sdk.MoreGamesPage;
import com.pkgame.sdk.SimplePage;
import com.pkgame.sdk.PresetPage;
import com.pkgame.sdk.AppInit;
import com.pkgame.sdk.UserInfoPage;
import com.pkgame.sdk.GoodGamesPage;
import com.pkgame.sdk.HomePage;
import com.pkgame.sdk.UserDataPage;
import com.pkgame.sdk.ProfilePage;
import com.pkgame.sdk.ParamPage;
import com.pkgame.sdk.WarPage;
import com.pkgame.sdk.SharePage;
import com.pkgame.sdk.FixedPage;
import com.pkgame.sdk.ExtraPage;
import com.pkgame.sdk.PrizePage;
import com.pkgame.sdk.UserDetailPage;
import com.pkgame.sdk.ParamDetailPage;
import com.pkgame.sdk.AchievementPage;
import com.pkgame.sdk.RankingPage;
import com.pkgame.sdk.ItemPage;
import com.norvavel.ads.AdCommonView;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.apis.cmds.GetPrizeInfo;
import com.norvavel.pkgame.utils.NewInstallReceiver;

import java.util.ArrayList;

public class PKGame extends Activity {
	/**
	 * Built in the constructor, registered in onCreate for "broadcast_msg_action" and unregistered
	 * first in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Stays null until setServiceReceiver is called; onDestroy unregisters it only when set,
	 * inside a try so a failure is just printed.
	 */
	private ServiceReceiver serviceReceiver = null;
	/**
	 * Starts true, turns false in onResume and true again in onDestroy; AppState.paused is set to
	 * the same value at both points.
	 */
	public static boolean paused = true;
	/**
	 * Raw list of page groups saved by pushCurrentPage. popPage takes the last entry, while the
	 * back key on p06 or p99 takes entry 0, the oldest saved page, and empties the list.
	 */
	private ArrayList pageStack = new ArrayList();
	public static PKGame instance;// 虚拟机中PKGame对象的引用
	/** The hall's context while it has been opened in this process; the push side sends through it. */
	public static Context gameContext;
	/** Install reports then name the channel "p00" instead of the page showing. */
	public static boolean forceDefaultChannel;
	/**
	 * Taken from the launch intent's "from" extra and null when that extra is absent; "c03" sends
	 * onCreate straight to the home page.
	 */
	public static String fromSource = "";
	public Handler handler;
	private static RelativeLayout layout;
	private LinearLayout adContainer;
	/**
	 * Static so currentPageId and currentPageTag can read it without an instance; currentPageId
	 * dereferences it directly and needs onCreate to have run.
	 */
	public static ViewFlipper pageFlipper;
	/**
	 * Launch mode read once in onCreate; values 0 to 4 pick the first page and any other value
	 * opens none.
	 */
	private int openType;
	/**
	 * Created lazily by updateAdView, at most once each, then only shown or hidden.
	 */
	private AdCommonView topAdView, bottomAdView;

	private NewInstallReceiver installReceiver;

	public PKGame() {
		broadcastReceiver = new MessageReceiver(this);
	}

	public void onCreate(Bundle bundle) {
		handler = new Handler();
		// Applied before super.onCreate and before any view is built, so every page here gets this
		// theme.
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		super.onCreate(bundle);

		// 注册广播
		registerReceiver(broadcastReceiver, new IntentFilter("broadcast_msg_action"));

		// 检查当前启动的参数
		Intent intent = getIntent();
		// The open type is removed as soon as it is read, so it steers only this launch; the next
		// launch reads 0 unless a new value is stored.
		SharedPreferences launchPreferences = PKGame.this.getSharedPreferences("pkgame", 0);
		openType = launchPreferences.getInt("openType", 0);
		launchPreferences.edit().remove("openType").commit();
		fromSource = intent.getStringExtra("from");
		installReceiver = new NewInstallReceiver();
		IntentFilter installFilter = new IntentFilter();
		installFilter.addAction("android.intent.action.PACKAGE_ADDED");
		// PACKAGE_ADDED broadcasts carry a package: URI, and a filter without the "package" data
		// scheme would not match them.
		installFilter.addDataScheme("package");
		registerReceiver(installReceiver, installFilter);

		// Set before AppInit.init and page creation, so code reaching the activity through these
		// statics during start-up sees this instance.
		instance = this;
		gameContext = this;
		AppInit.init(this);
		new GestureDetector(new GestureListener(this));
		layout = new RelativeLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		adContainer = new LinearLayout(this);
		adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// This id is the anchor for the flipper's ABOVE rule below; both places must use the same
		// positive value (RelativeLayout skips a negative anchor when it orders its children, and
		// the flipper then gets no height) or the pages will overlap the ad strip.
		adContainer.setId(1879048191);
		adContainer.setOrientation(LinearLayout.HORIZONTAL);
		pageFlipper = new PageFlipper(this, this);
		pageFlipper.setInAnimation(this, android.R.anim.slide_in_left);
		pageFlipper.setOutAnimation(this, android.R.anim.slide_out_right);
		// AppInit.background is read after AppInit.init above; the flipper keeps this drawable
		// behind every page.
		pageFlipper.setBackgroundDrawable(AppInit.background);

		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams flipperParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

		// The ad strip hugs the bottom edge, and the flipper spans from the top down to the
		// strip's top edge.
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		flipperParams.addRule(RelativeLayout.ABOVE, 1879048191);
		flipperParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		layout.addView(adContainer, adParams);
		layout.addView(pageFlipper, flipperParams);
		setContentView(layout);

		// Source "c03" or open type 2 opens the home page id with no parameter; 0 opens p01 with
		// 0, 1 reopens a saved page, 3 opens p14 and 4 opens p06 with "c10". Example: type 1 with
		// load_view_id "p06" and no saved parameter opens p06 with the string "0".
		if ("c03".equals(fromSource))
			openPage(Constants.HOME_PAGE_ID, null);
		else {
			if (openType == 0) {
				openPage("p01", 0);
			} else if (openType == 1) {
				SharedPreferences preferences = getSharedPreferences("pkgame", 0);
				String pageId = preferences.getString("load_view_id", null);
				preferences.edit().remove("load_view_id").commit();
				// Without a saved page id, open type 1 behaves like type 0.
				if (pageId != null) {
					openPage(pageId, preferences.getString("load_view_param", "0"));
					// Both saved keys are removed after use so the next launch does not reopen the
					// same page.
					preferences.edit().remove("load_view_param").commit();
				} else
					openPage("p01", 0);
			} else if (openType == 2) {
				openPage(Constants.HOME_PAGE_ID, null);
			} else if (openType == 3) {
				openPage("p14", null);
			}

			else if (openType == 4) {
				openPage("p06", "c10");
			}
		}
	}

	/**
	 * Returns the PageTag of child 0, or null when the flipper is missing or empty or that child
	 * has no PageTag. Unlike currentPageId it reads child 0 rather than getCurrentView; popPage
	 * and the non-home showPage branches leave exactly one page in the flipper, so after them
	 * child 0 is the page shown.
	 */
	public static PageTag currentPageTag() {
		return (pageFlipper != null) && (pageFlipper.getChildCount() > 0) && (pageFlipper.getChildAt(0) != null)
				&& (pageFlipper.getChildAt(0).getTag() != null) && (pageFlipper.getChildAt(0).getTag() instanceof PageTag) ? (PageTag) pageFlipper
				.getChildAt(0).getTag() : null;
	}

	/**
	 * Back is always consumed. On p06 or p99 the oldest saved page comes back only if it is p01,
	 * otherwise a fresh home page is built, and the stack is dropped either way. Elsewhere one
	 * page is popped, and on p01 with an empty stack popPage finishes the activity. Example: stack
	 * [home, p02] while p06 shows: back returns straight to home, skipping p02.
	 */
	public boolean onKeyDown(int key, KeyEvent event) {
		boolean result = false;
		if (key == KeyEvent.KEYCODE_BACK) {
			String pageId = currentPageId();
			if ("p06".equals(pageId) || "p99".equals(pageId)) {
				if (pageStack.size() > 0) {
					ViewGroup group = (ViewGroup) pageStack.get(0);
					group.setVisibility(View.VISIBLE);
					// The saved group was detached by clearPages, so it has no parent and can be
					// re-added once the flipper is emptied.
					pageFlipper.removeAllViews();
					PageTag pageTag = (PageTag) group.getTag();
					if ("p01".equals(pageTag.pageInfo.getPageId())) {
						pageFlipper.addView(group);
						// With a single child, showPrevious wraps around to index 0, the restored
						// page.
						pageFlipper.showPrevious();
						if (pageTag.lifecycle != null) {
							pageTag.lifecycle.onRestore();
						}
						showAdForPage(pageTag.pageInfo.getPageId());
						pageStack.clear();
					} else {
						pageStack.clear();
						HomePage.create(this, PKGame.pageFlipper).show(0);
					}
				} else {
					pageFlipper.removeAllViews();
					pageStack.clear();
					HomePage.create(this, PKGame.pageFlipper).show(0);
				}
				result = true;
			} else {
				if ((pageStack.size() > 0) || "p01".equals(pageId))
					popPage();
				else {
					// Any other page with nothing saved goes to a freshly built home page instead
					// of closing the activity.
					pageFlipper.removeAllViews();
					pageStack.clear();
					HomePage.create(this, PKGame.pageFlipper).show(0);
				}
				result = true;
			}
		} else {
			result = super.onKeyDown(key, event);
		}
		return result;
	}

	public final ServiceReceiver getServiceReceiver() {
		return serviceReceiver;
	}

	/** The channel an install report names: the page showing. */
	public String getChannel() {
		return currentPageId();
	}

	/**
	 * Returns "" when nothing is displayed or the view's tag is not a PageTag; "" matches none of
	 * the ids onKeyDown tests, so it is treated there like an ordinary page.
	 */
	public static String currentPageId() {
		View view = pageFlipper.getCurrentView();
		if (view != null) {
			Object tag = view.getTag();
			if (tag instanceof PageTag)
				return ((PageTag) tag).pageInfo.getPageId();
		}
		return "";
	}

	/**
	 * Maps the id to a page class and loading text, then runs PageLoadCallback and
	 * PageOpenListener through runNamedTask with that text as the task name. Ids without a branch
	 * keep HomePage and the generic text; p01 passes a null name. Example: "p06" runs with
	 * RankingPage and the ranking text. fetchPageData branches on the same ids.
	 */
	public final void openPage(String pageId, Object param) {

		Class pageClass = HomePage.class;
		String loadingText = "正在加载";
		if ("p01".equals(pageId)) {
			loadingText = null;
			pageClass = HomePage.class;
		} else if ("p02".equals(pageId)) {
			loadingText = "好游戏, 一起玩";
			pageClass = GoodGamesPage.class;
		} else if ("p03".equals(pageId)) {
			loadingText = "翻翻战书更健康";
			pageClass = WarPage.class;
		} else if ("p04".equals(pageId)) {
			loadingText = "总有一天, 我会中大奖的";
			pageClass = PrizePage.class;
		} else if ("p05".equals(pageId)) {
			loadingText = "亲, 你的资料全了没";
			pageClass = ProfilePage.class;
		} else if ("p06".equals(pageId)) {
			loadingText = "排排坐，看谁是英雄";
			pageClass = RankingPage.class;
		} else if ("p09".equals(pageId)) {
			loadingText = "更多游戏, 更多欢乐";
			pageClass = MoreGamesPage.class;
		} else if ("p10".equals(pageId)) {
			loadingText = "战功什么的都是浮云";
			pageClass = AchievementPage.class;
		} else if ("p14".equals(pageId)) {
			loadingText = "分享, 一直是个好习惯";
			pageClass = SharePage.class;
		}

		runNamedTask(loadingText, new PageLoadCallback(this, pageId, param), new PageOpenListener(this, pageClass));
	}

	/**
	 * Restores the most recently saved page: the flipper is emptied, the last group re-added and
	 * shown, then its entry removed. onRestore runs for a PageLifecycle tag on the group's first
	 * child, then for the PageTag's lifecycle, and the ad view follows that page. An empty stack
	 * finishes the activity; a null flipper changes nothing.
	 */
	public final void popPage() {
		if (pageStack.size() > 0) {
			if (pageFlipper != null) {
				pageFlipper.removeAllViews();
				ViewGroup group = (ViewGroup) pageStack.get(pageStack.size() - 1);
				group.setVisibility(View.VISIBLE);
				pageFlipper.addView(group);
				pageStack.remove(pageStack.size() - 1);
				pageFlipper.showPrevious();

				View child = group.getChildAt(0);

				if (child != null && child.getTag() != null && child.getTag() instanceof PageLifecycle) {
					PageLifecycle lifecycle = (PageLifecycle) child.getTag();
					lifecycle.onRestore();
				}

				PageTag pageTag = (PageTag) group.getTag();
				if (pageTag != null) {
					if (pageTag.lifecycle != null) {
						pageTag.lifecycle.onRestore();
					}
					showAdForPage(pageTag.pageInfo.getPageId());
				}
			}
		} else
			finish();
	}

	public final void runTask(Task task, TaskCallback callback) {
		(new TaskRunner(this, task, callback)).execute();
	}

	public final void runNamedTask(String taskName, Task task, TaskCallback callback) {
		(new NamedTaskRunner(this, taskName, task, callback)).execute();
	}

	/**
	 * No active network counts as unavailable; otherwise the active network's isAvailable decides.
	 */
	public final boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	/**
	 * The message receiver is unregistered outside the try because onCreate registers it on every
	 * start; the other two rely on null checks and the try.
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		paused = true;
		AppState.paused = true;
		try {
			if (serviceReceiver != null) {
				unregisterReceiver(serviceReceiver);
			}
			if (installReceiver != null) {
				unregisterReceiver(installReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only detaches views; groups saved in pageStack stay referenced there and can be re-added by
	 * popPage or the back key.
	 */
	private static void clearPages() {
		if (pageFlipper != null)
			pageFlipper.removeAllViews();
	}

	// 新进入页面
	private void pushCurrentPage() {
		if (pageFlipper.getChildCount() > 0) {
			pageStack.add((ViewGroup) pageFlipper.getChildAt(0));
		}
	}

	public final void setServiceReceiver(ServiceReceiver receiver) {
		serviceReceiver = receiver;
	}

	/**
	 * 显示相应的页面
	 * 
	 * @param pageClass
	 *            页面类
	 * @param backToCurrent
	 *            是否进入后返回当前页面
	 * @param param
	 *            页面参数
	 */
	public final void showPage(Class pageClass, boolean backToCurrent, Object param) {
		if (HomePage.class.equals(pageClass)) {
			HomePage.create(this, pageFlipper).show(((Integer) param).intValue());
		} else if (WarPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			DetailData data = (DetailData) param;
			WarPage.create(this, pageFlipper).load(data, WarPage.getHeading());
		} else if (GoodGamesPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			DetailData data = (DetailData) param;
			GoodGamesPage.create(this, pageFlipper).load(data, GoodGamesPage.getHeading());
		} else if (ProfilePage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			PageData data = (PageData) param;
			ProfilePage.create(this, pageFlipper).load(data);
		} else if (AchievementPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			AchievementData data = (AchievementData) param;
			AchievementPage.create(this, pageFlipper).load(data);
		} else if (SimplePage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			SimplePage.create(this, pageFlipper).show();
		} else if (FixedPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			FixedPage.create(this, pageFlipper).show();
		} else if (ParamPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			PageParam data = (PageParam) param;
			ParamPage.create(this, pageFlipper).load(data);
		} else if (UserDetailPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			PageData data = (PageData) param;
			UserDetailPage.create(this, pageFlipper).load(data);
		} else if (UserDataPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			PageData data = (PageData) param;
			UserDataPage.create(this, pageFlipper).load(data);
		} else if (ParamDetailPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			PageParam data = (PageParam) param;
			ParamDetailPage.create(this, pageFlipper).load(data);
		} else if (DeletablePage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			DeletablePage.create(this, pageFlipper).show();
		} else if (DeleteConfirmPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			DeleteConfirmPage.create(this, pageFlipper).load((DeleteInfo) param);
		} else if (PresetPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			PresetPage.create(this, pageFlipper).show();
		} else if (ItemPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			ItemData data = (ItemData) param;
			ItemPage.create(this, pageFlipper).load(data);
		} else if (UserInfoPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			PageData data = (PageData) param;
			UserInfoPage.create(this, pageFlipper).load(data);
		} else if (PrizePage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			GetPrizeInfo data = (GetPrizeInfo) param;
			PrizePage.create(this, pageFlipper).load(data);
		} else if (MoreGamesPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			ListData data = (ListData) param;
			MoreGamesPage.create(this, pageFlipper).load(data);
		} else if (ExtraPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			ExtraData data = (ExtraData) param;
			ExtraPage.create(this, pageFlipper).load(data);
		} else if (RankingPage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			FormData data = (FormData) param;
			RankingPage.create(this, pageFlipper).load(data);
		} else if (SharePage.class.equals(pageClass)) {
			if (backToCurrent)
				pushCurrentPage();
			clearPages();
			SharePage.create(this, pageFlipper).share(
					Constants.SHARE_PAGE_ID,
					Apis.getInstance().getChargeService().getChargeInfo(26));
		}
	}

	/**
	 * Returns Integer 0 unless a branch sets another value. For p01 a launch from a notification
	 * (isFromNotify) returns 1 and handles a MessageInfo built from the msgtype and msgid extras,
	 * each 0 when missing. p06 passes a String param to getRanking and "" for any other param,
	 * null included; p14 and unknown ids keep the 0.
	 */
	public final Object fetchPageData(String pageId, Object param) {
		Object data = 0;
		if ("p01".equals(pageId)) {
			Intent intent = getIntent();
			if (intent.getBooleanExtra("isFromNotify", false)) {
				data = Integer.valueOf(1);
				int msgId = intent.getIntExtra("msgid", 0);
				int msgType = intent.getIntExtra("msgtype", 0);
				MessageInfo info = new MessageInfo(String.valueOf(msgType), String.valueOf(msgId));
				NotifyHandler handler = new NotifyHandler(this, info);
				handler.handle();
			} else
				data = Integer.valueOf(0);
		} else if ("p02".equals(pageId)) {
			data = Apis.getInstance().getGamehallService().getHotGames(0, "c07");
		} else if ("p03".equals(pageId)) {
			data = Apis.getInstance().getGamehallService().getHotGames(1, "c08");
		} else if ("p04".equals(pageId)) {
			data = Apis.getInstance().getGamehallService().getPrizeInfo("001");
		} else if ("p05".equals(pageId)) {
			data = Apis.getInstance().getUserService().getUserInfo();
		} else if ("p06".equals(pageId)) {
			if ((param != null) && (param instanceof String))
				data = Apis.getInstance().getGamehallService().getRanking((String) param);
			else {
				data = Apis.getInstance().getGamehallService().getRanking("");
			}
		} else if ("p09".equals(pageId)) {
			data = Apis.getInstance().getGamehallService().getMoreGames(0, 1);
		} else if ("p10".equals(pageId)) {
			data = Apis.getInstance().getGamehallService().getAchievements();
		} else {
			"p14".equals(pageId);
		}
		return data;
	}

	/**
	 * An enabled config passes its own adSlot on; a missing map, missing entry or disabled config
	 * passes "00", which hides both views. Example: an enabled config for p02 with slot "02" shows
	 * the bottom view and hides the top one.
	 */
	public final void showAdForPage(String pageId) {
		if (Constants.adConfigs != null && Constants.adConfigs.containsKey(pageId)) {
			AdConfig config = (AdConfig) Constants.adConfigs.get(pageId);
			if (config != null && config.enabled) {
				updateAdView(config.adSlot);
			} else {
				updateAdView("00");
			}
		} else {
			updateAdView("00");
		}

	}

	/**
	 * Slot "01" shows the top view and "02" the bottom one, each created and added to adContainer
	 * on first use, and the other view is hidden; "00" hides both. Any other slot leaves
	 * visibility unchanged.
	 */
	private void updateAdView(String adSlot) {
		if ("01".equals(adSlot)) {
			if (topAdView == null) {
				topAdView = new AdCommonView(this, Apis.getInstance().getUserService().getAdSettings(), "01");
				topAdView.setAdCommonListener(new TopAdListener(this));
				adContainer.addView(topAdView);
			}
			topAdView.setVisibility(View.VISIBLE);
			if (bottomAdView != null)
				bottomAdView.setVisibility(View.GONE);
		} else if ("02".equals(adSlot)) {
			if (bottomAdView == null) {
				bottomAdView = new AdCommonView(this, Apis.getInstance().getUserService().getAdSettings(), "02");
				bottomAdView.setAdCommonListener(new BottomAdListener(this));
				adContainer.addView(bottomAdView);
			}
			bottomAdView.setVisibility(View.VISIBLE);
			if (topAdView != null)
				topAdView.setVisibility(View.GONE);
		} else if ("00".equals(adSlot)) {
			if (topAdView != null)
				topAdView.setVisibility(View.GONE);
			if (bottomAdView != null)

				bottomAdView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 1 is the delete entry from onPrepareOptionsMenu; it runs the delete action of the
		// page on screen when that page's tag carries actions.
		switch (item.getItemId()) {
		case 1:
			if (currentPageTag() != null && currentPageTag().actions != null) {
				currentPageTag().actions.onDelete();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared on every preparation, so items appear only while a DeletablePage is on screen;
		// the cancel item has no case in onOptionsItemSelected.
		menu.clear();
		if (currentPageTag() != null && currentPageTag().pageClass == DeletablePage.class) {

			menu.add(0, 1, 0, "删除");
			menu.add("取消");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	protected void onResume() {
		super.onResume();
		// Both pause flags are cleared here; in this class only onDestroy sets them back to true.
		paused = false;
		AppState.paused = false;

	}

	protected void onStop() {
		super.onStop();
	}
}
