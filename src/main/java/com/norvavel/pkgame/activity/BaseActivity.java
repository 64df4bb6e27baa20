/*
 * Base screen that the game's activities extend. It sets up the shared image loader and the
 * loading dialog, and it routes the network service's callbacks onto the UI thread through one
 * Handler keyed by integer message codes. It also provides the alert, toast and SMS-sharing
 * dialogs that subclasses reuse. Login readiness goes through loadData, which either calls back at
 * once or polls the login state on a background task. Bean balance checks may ask the server for a
 * free top-up, limited per day by counting today's records in the local database; the reply comes
 * back through onFinished, handler code 9997 and showDialog, which reports to the stored
 * Consumption.
 */
package com.norvavel.pkgame.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.gsm.SmsManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.dialog.LoadingDialog;
import com.norvavel.pkgame.service.ConsumerDataListener;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.DownInfo;
import com.norvavel.pkgame.service.vo.FirstLoginBaseInfo;
import com.norvavel.pkgame.service.vo.WapInfo;
import com.norvavel.pkgame.sqlite.DBHelper;
import com.norvavel.pkgame.util.LogUtil;
import com.norvavel.pkgame.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the service listener so that request results, errors, progress and download events
 * all arrive here and are turned into handler messages.
 */
public class BaseActivity extends Activity implements ConsumerDataListener {

	/**
	 * Sentinel that validateRespCode returns for a good response; onFinished compares against it
	 * with equals, and any other returned string is the error text to show.
	 */
	public final static String OK = "ok";

	
	public final static String ITEM_TYPE_VIP = "vip";
	public final static String ITEM_TYPE_MYACCOUNT = "myaccount";
	public final static String ITEM_TYPE_MYCOURSE = "mycourse";
	public final static String ITEM_TYPE_MYTOOLS = "mytools";
	public final static String ITEM_TYPE_COURSE = "course";
	public final static String ITEM_TYPE_COURSEWARE = "courseware";
	public final static String ITEM_TYPE_CATEGORY = "cat";
	public final static String ITEM_TYPE_WAP = "wap";
	public final static String ITEM_TYPE_WAPINT = "wapint";
	public final static String ITEM_TYPE_TOVIP = "tovip";

	

	/**
	 * Ids are offsets from Menu.FIRST so they stay distinct; onCreateOptionsMenu adds none of
	 * them, and onOptionsItemSelected reacts only to ABOUT, RECOMMEND and UPDATED.
	 */
	public static final int MENU_HELP = Menu.FIRST;
	/**
	 * Bundle key under which putMessage stores the BaseInfo and under which handler case 9997
	 * reads it back.
	 */
	public static final String DATA_KEY = "BaseInfoKey";

	public final static int MENU_ABOUT = Menu.FIRST + 1;

	public final static int MENU_RECOMMEND = Menu.FIRST + 2;

	public final static int MENU_UPDATED = Menu.FIRST + 3;

	public final static int MENU_PREV_CHAPTER = Menu.FIRST + 4;

	public final static int MENU_NEXT_CHAPTER = Menu.FIRST + 5;

	public final static int MENU_OK = Menu.FIRST + 6;
	
	public static final int MENU_SUBMIT = Menu.FIRST + 7;
	
	


	public static boolean finished = false;
	/**
	 * When a subclass sets this to false, every showMessage overload that funnels into the
	 * title/icon/message form shows nothing.
	 */
	protected boolean isShowMessage = true;
	/**
	 * Static, so it is shared by every BaseActivity instance: it is cleared when a message alert
	 * is shown and set again only by that alert's OK button, so while one alert is open in any
	 * screen, further showMessage calls are dropped.
	 */
	private static boolean isErrorClicked = true;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds only the most recent caller of loadData; each call replaces it, so an earlier caller
	 * whose login task is still polling is not notified.
	 */
	private OnLoginCallBack mLoginCallBack;
	/**
	 * 名称:OnLoginCallBack
	 * 功能：<p>登录回调接口 loginFinish。
	 */
	public interface OnLoginCallBack {
		public abstract void loginFinish(boolean isNetWork);
	}
// 管理登录状态
	private void loadDataCallBack(boolean isNetWork){
		if(mLoginCallBack != null){
			mLoginCallBack.loginFinish(isNetWork);
		}
	}
	
	/**
	 * If a uid is already present, the callback runs synchronously with true; otherwise
	 * LoginCallbackTask polls the login state and reports afterwards whether a uid was obtained.
	 */
	public void loadData(OnLoginCallBack loginCallBack){
		this.mLoginCallBack = loginCallBack;
		if(!TextUtils.isEmpty(Apis.Uid)){
			LogUtil.Verbose("Base Activity", "已登陆，直接回调");
			loadDataCallBack(true);
		}else{
			LogUtil.Verbose("Base Activity", "已登陆，直接回调");
			new LoginCallbackTask().execute();
		}
	}
	private ImageLoaderConfiguration config;
	/**
	 * Read by isNeedAutoRefreash on every onResume; false until a subclass calls startAutoRefresh.
	 */
	private boolean isAutoRefreash;
	
	protected Button titleBackButton;
	protected Button titleDescButton;
	protected TextView titleTextView;
	/**
	 * Static, process-wide list of screens that registered themselves; it is unsynchronized, so it
	 * should be touched only from the UI thread.
	 */
	public static List<Activity> runningActivitys = new ArrayList<Activity>();
	protected LoadingDialog loadingDialog;
	private static Drawable userIcon;
	private static String userIconUrl;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so any result from the award dialog started by
		// showDialog, including a cancel, leads to onclose.
		if (requestCode == toDialogResult) {
			onclose();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK's context, for a screen opened before the game's init.
		Apis.initPhoneInfo(this);
		// requestWindowFeature must run before any content view is set, so subclasses must call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		

		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}

		// Configures an 80 MB disc cache capped at 100 files, with decoded images saved back at
		// most 800x800 as JPEG quality 100. The thread pool is twice the core count at lowered
		// priority (8 threads on a 4-core device), and LIFO order loads the most recently
		// requested images first. friend_moren is the placeholder for failed loads and empty URIs.
		config = new ImageLoaderConfiguration.Builder(this)
				.discCacheSize(80 * 1024 * 1024)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(Runtime.getRuntime().availableProcessors() * 2)
				.discCacheFileCount(100)
				.discCacheExtraOptions(800, 800, Bitmap.CompressFormat.JPEG, 100,
						null)
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder()
								.showImageOnFail(
										Apis.getResIdNew("drawable",
												"friend_moren"))
								.showImageForEmptyUri(
										Apis.getResIdNew("drawable",
												"friend_moren"))
								.showImageOnFail(
										Apis.getResIdNew("drawable",
												"friend_moren")).cacheOnDisc(
										true).cacheInMemory(true)
								.resetViewBeforeLoading(true).build())
				.writeDebugLogs().tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		// Starts the auto-refresh clock at creation, so the first refresh waits a full interval
		// after the screen is created.
		mLastTimeMillis = System.currentTimeMillis();
	}

	/**
	 * Polls every 500 ms while a login is in progress and gives up after 20 tries, about 10
	 * seconds. If the login ended without a uid, it starts another login on this background
	 * thread, passing this activity as the listener.
	 */
	class LoginCallbackTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			int i= 0;
			while(Apis.getInstance().isLogining()){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The check follows each sleep, so the task returns after the 20th sleep (20 x 500
				// ms = 10000 ms); onPostExecute still runs and reports whatever uid state exists
				// at that moment.
				if(++i == 20){
					return null;
				}
			}
			if(!TextUtils.isEmpty(Apis.Uid)){
				LogUtil.Verbose("Base Activity", "登陆成功，马上回调");
			}else{
				LogUtil.Verbose("Base Activity", "登陆失败，重新登陆");
				MobileEduService.getInstance().doLogin(BaseActivity.this, BaseActivity.this);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so the callback receives true only if a uid exists when the
			// task ends, not when any later login completes.
			loadDataCallBack(!TextUtils.isEmpty(Apis.Uid));
			super.onPostExecute(result);
		}
	}
	/**
	 * Interval in milliseconds: 1800000 ms is 30 minutes.
	 */
	private int mAutoRefreashTime = 1800000; 
	private long mLastTimeMillis = 0;
	public void startAutoRefresh(){
		isAutoRefreash = true;
	}
	public void stopAutoRefresh(){
		isAutoRefreash = false;
	}
	
	/**
	 * Hook for subclasses, called from GetAutoDataTask's background thread, so overrides must not
	 * touch views directly and should post results through the handler.
	 */
	protected void getAutoRefreshData(){
		
	}
	/* * 判断是否需要进行自动刷新*/
	private void isNeedAutoRefreash() {
		// Example: resuming 31 minutes after the last refresh gives 1860000 > 1800000, so the
		// timer resets and a refresh starts; resuming at 29 minutes only logs the elapsed time.
		if(!isAutoRefreash){
			return;
		}
		long timeInMillis = System.currentTimeMillis();
		if(timeInMillis - mLastTimeMillis > mAutoRefreashTime){
			LogUtil.Verbose("Base Activity", "auto load data");
			// The timestamp is reset before the task starts, so a quick second resume does not
			// launch a second refresh.
			mLastTimeMillis = timeInMillis;
			new GetAutoDataTask().execute();
		}else{
			LogUtil.Verbose("Base Activity", "time:" + (timeInMillis - mLastTimeMillis));
		}
		
		
	}
	class GetAutoDataTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			
			// Logs in first when no uid is known, then fetches data on the same background thread.
			if(TextUtils.isEmpty(Apis.Uid)){
				MobileEduService.getInstance().doLogin(BaseActivity.this, BaseActivity.this);
			}
			getAutoRefreshData();
			return null;
		}
	}
	/**
	 * Fades each image in only the first time its URI is displayed in the process; the URI list is
	 * static, shared by every listener instance, synchronized, and never cleared here.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

		/**
		 * Clears the drawable of the target view, which is cast to ImageView, so this listener may
		 * only be used with image views.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			((ImageView) view).setImageDrawable(null);
		}

	}

	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;

	// 创建菜单
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The result of super is ignored and true is always returned, so every item counts as handled,
	 * including ids this method does not recognise.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		// The about text is followed by a blank line and then the law text, shown together in one
		// alert.
		case MENU_ABOUT:
			showMessage(
					getResources().getText(
							Apis.getResIdNew("string", "menu_about")),
							Apis.getInstance().getAbout()
							+ "\n\n" + Apis.getInstance().getLaw());
			break;
		// Opens the SMS recommend dialog with its content field prefilled with the server-provided
		// recommend text.
		case MENU_RECOMMEND:
			showRecommendAlert(getResources().getText(
					Apis.getResIdNew("string", "recommend_title_text")), Apis
					.getInstance().getRecommend(), Apis.getResIdNew("string",
					"menu_about"));
			break;
			
		case MENU_UPDATED:
			handleAppUpdated();
			break;
		}

		return true;
	}

	/**
	 * The layout must contain views named title_btn_left, title_text_view and title_btn_right,
	 * looked up by name through getResId; the left button always finishes the screen, and a null
	 * title shows as empty text.
	 */
	protected void handleTitleAction(CharSequence title, final String desc,
			final String imgurl) {
		titleBackButton = (Button) findViewById(getResId("title_btn_left", "id"));
		titleBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleTextView = (TextView) findViewById(getResId("title_text_view",
				"id"));
		titleTextView.setText(title == null ? "" : title);

		titleDescButton = (Button) findViewById(getResId("title_btn_right",
				"id"));
		// INVISIBLE keeps the button's space in the title bar; when desc is present, tapping the
		// button shows desc in a message alert.
		if (desc == null || desc.equals("")) {
			titleDescButton.setVisibility(View.INVISIBLE);
		} else {
			titleDescButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showMessage(desc);
				}
			});
		}
	}

	/**
	 * Any exception while building the alert, such as a missing resource, is swallowed, so an
	 * error display never crashes the caller.
	 */
	protected void showErrorMessage(String message) {
		try {
			showMessage(getResources().getText(
					Apis.getResIdNew("string", "alert_dialog_title")),
					Apis.getResIdNew("drawable", "error_icon"), message);
		} catch (Exception e) {
		}

	}

	/**
	 * Every showMessage overload below fills in the default title (alert_dialog_title) and/or the
	 * about_icon and then delegates to the title/icon/message form.
	 */
	protected void showMessage(int resid) {
		showMessage(getResources().getText(resid));
	}

	protected void showMessage(CharSequence message) {
		showMessage(getResources().getText(
				Apis.getResIdNew("string", "alert_dialog_title")), Apis
				.getResIdNew("drawable", "about_icon"), message);
	}

	protected void showMessage(CharSequence title, CharSequence message) {
		showMessage(title,Apis.getResIdNew("drawable", "about_icon"), message);
	}

	protected void showMessage(int resId, CharSequence message) {
		showMessage(getResources().getText(
				Apis.getResIdNew("string", "alert_dialog_title")), resId,
				message);
	}

	/**
	 * Builds a non-cancelable alert, so only OK closes it; OK runs handleMessageOkEvent and then
	 * lets later messages through again.
	 */
	protected void showMessage(CharSequence title, int resId,
			CharSequence message) {
		if (isErrorClicked) {
			if (isShowMessage) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
				builder.setPositiveButton(
						Apis.getResIdNew("string", "alert_dialog_ok"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								handleMessageOkEvent();
								isErrorClicked = true;
							}
						});
				AlertDialog alert = builder.create();
				alert.setCancelable(false);
				alert.setIcon(resId);
				alert.setTitle(title);
				alert.setMessage(message);
				alert.show();
				isErrorClicked = false;
			}
		}
	}

	
//	判断豆是否足够
	public boolean isDouEnough(int mDou, int doufeiyong, int times) {
//		判断是否不足
		if(mDou < doufeiyong){
//			判断今天领取次数是否超过上限
			if(!isOverThreeTimes(times)){
				MobileEduService.getInstance().getDouPKQuan(this,
						"", getMsgvsn(), "", "20", getBbid(),
						getUcid(), 1);
			}
			// The balance is short even when a top-up is asked for: that request is asynchronous
			// and its reply arrives through onFinished.
			return false;
		}else{
			return true;
		}
		
	}
	private int toDialogResult = 2;
	
	/**
	 * Reads the stored message version string from the pkgame_shared preferences, falling back to
	 * the built-in default when the key is absent.
	 */
	private String getMsgvsn(){
		SharedPreferences share = getSharedPreferences("pkgame_shared", Context.MODE_PRIVATE);
		return share.getString("message_messagelist_msgvsn", "2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");
	}
	/**
	 * 名称:onConsumption
	 * 功能：<p> ,需要用户操作回调 void
	 */
	public void onConsumption(int mDou,Consumption mss){
		consumption = mss;
		if(mDou>=200){
			if(consumption != null){
				consumption.douEnough();
			}
		}else{
//			如果超过最大次数则会提示
			if(!isOverThreeTimes(2)){
				MobileEduService.getInstance().getDouPKQuan(this,
						"", getMsgvsn(), "", "20", getBbid(),
						getUcid(), 1);
			}else{
				consumption.douNotEnough();
				Toast.makeText(this, "你的PK豆不足,今天已领取3次了", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	/**
	 * Acts only on replies with request key 903022, which must be FirstLoginBaseInfo. An st of 0
	 * counts as a grant: it reports douEnough, records the grant time in the database for
	 * isOverThreeTimes, and opens DialogActivity; any other st reports douNotEnough. A Consumption
	 * must already be stored through onConsumption.
	 */
	private void showDialog(BaseInfo baseInfo) {
		String requestKey=null;
		if(baseInfo!=null){
			requestKey=baseInfo.getRequestKey();
			if(requestKey.equals("903022")){
				FirstLoginBaseInfo firstLoginBaseInfo = (FirstLoginBaseInfo)baseInfo;
				String st = firstLoginBaseInfo.getSt();
				// A non-numeric st makes parseInt throw; the handler's catch then shows the
				// exception text as an error message.
				if(!TextUtils.isEmpty(st)&&Integer.parseInt(st)==0){
					Intent intent = new Intent(this, DialogActivity.class);
					consumption.douEnough();
					intent.putExtra("from", "PKQuanActivity");
					intent.putExtra("model", "getdou");
					intent.putExtra("award", "200");
					DBHelper dbHelper = DBHelper.getInstance(this);
					dbHelper.insertGetDouTime();
//					对话框Activity可能嵌套在TabHost里面的Activity中
					if(getParent() != null){
						getParent().startActivityForResult(intent, toDialogResult);
					}else{
						startActivityForResult(intent, toDialogResult);
					}
			}else{
				consumption.douNotEnough();
			}
				
				
			}
			
		}
		
	}
	
	/**
	 * Relays the award dialog's closing to the stored Consumption, which must have been set by
	 * onConsumption.
	 */
	void onclose(){
		consumption.onCloseDialog();
	}
	
	/**
	 * Preference keys in pkgame_shared read by getBbid and getUcid, each defaulting to "0" when
	 * absent.
	 */
	private String BbidKey = "pkquan_listitem_bbid";
	private String uCidKey = "pkquan_listitem_ucid";
	
	private String getBbid(){
		SharedPreferences share = getSharedPreferences("pkgame_shared", Context.MODE_PRIVATE);
		return share.getString(BbidKey, "0");
	}
	private String getUcid(){
		SharedPreferences share = getSharedPreferences("pkgame_shared", Context.MODE_PRIVATE);
		return share.getString(uCidKey, "0");
	}
	private Consumption consumption;
//	豆数量处理回调
	static public interface Consumption {
		public void douEnough();
		public void douNotEnough();
		public void onCloseDialog();
	}
//	判断每天领取豆的次数是否超过次数
	private boolean isOverThreeTimes(int times){
		int num = 0;
		DBHelper dbHelper = DBHelper.getInstance(this);
		List<String> list = dbHelper.queryGetTimes();
		String timestr = getCurrentDate();
		if(list != null && list.size() > 0){
			for(int i = 0;i<list.size();i++){
				if(timestr.equals(list.get(i))){
					num ++;
					System.out.println("times======........."+num);
				}
				if(num > times){
					
						return true;
				}
			}
			
		}
		return false;
	}
//	获取当前时间
	private String getCurrentDate(){
		// Formats with the device's default time zone and locale, so the daily limit resets at
		// local midnight.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	
	// 显示dialog
	protected void showMessage(final DownInfo mess) {
		String leftButton = mess.getLeft();
		String rightButton = mess.getRight();
		String message = mess.getText();
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setIcon(Apis.getResIdNew("drawable", "about_icon"));
		builder.setTitle(getResources().getText(
				Apis.getResIdNew("string", "alert_dialog_title")));
		builder.setMessage(message);
		if (leftButton != null) {
			builder.setPositiveButton(leftButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							handleDownPayFullMonth(mess.getChargeItem());
						}
					});
		}
		if (rightButton != null) {
			builder.setNegativeButton(rightButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});

		}

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void handleDownPayFullMonth(DownInfo.ChargeItem chargeItem) {

	}

	protected void handleAppUpdated() {

	}

	/**
	 * For each WapInfo, adds a white 16sp description line when it has one, then a clickable link
	 * built as an HTML anchor to its URL; both buttons only dismiss the dialog.
	 */
	private void showMessageByView(BaseInfo.Message mess, BaseInfo.Button leftButton,
			BaseInfo.Button rightButton) {

		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(Apis.mLayoutParams);
		contentLayout.setPadding(5, 0, 5, 0);

		for (WapInfo wapInfo : mess.getHrefList()) {

			if (wapInfo.getDesc() != null && wapInfo.getDesc().length() != 0) {
				TextView descTextView = new TextView(this);
				descTextView.setText(wapInfo.getDesc());
				descTextView.setTextSize(16);
				descTextView.setTextColor(Color.WHITE);
				contentLayout.addView(descTextView);
			}

			if (wapInfo.getText() != null && wapInfo.getText().length() != 0) {
				TextView descTextView = new TextView(this);
				String href = "<a href=\"" + wapInfo.getUrl() + "\">"
						+ wapInfo.getText() + "</a>";
				Log.w("MobileEduApplication", href);
				descTextView.setText(Html.fromHtml(href));
				descTextView.setAutoLinkMask(Linkify.ALL);
				descTextView.setTextSize(14);
				descTextView.setMovementMethod(LinkMovementMethod.getInstance());
				descTextView.setPadding(5, 10, 5, 10);
				contentLayout.addView(descTextView);
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(Apis.getResIdNew("drawable", "about_icon"));
		builder.setTitle("我的帐户");
		builder.setView(contentLayout);
		if (leftButton != null) {
			builder.setPositiveButton(leftButton.getText(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
		}
		if (rightButton != null) {
			builder.setNegativeButton(rightButton.getText(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});

		}

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Resource ids are passed directly to the builder, which resolves them; OK runs
	 * handleExitConfirmOkEvent and Cancel only dismisses.
	 */
	protected void showExitConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setIcon(Apis.getResIdNew("drawable", "menu_help"));
		builder.setTitle(Apis.getResIdNew("string", "exit_confirm_title_text"));
		builder.setMessage(Apis.getResIdNew("string", "exit_confirm_body_text"));
		builder.setPositiveButton(
				Apis.getResIdNew("string", "alert_dialog_ok"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						handleExitConfirmOkEvent();
					}
				});
		builder.setNegativeButton(
				Apis.getResIdNew("string", "alert_dialog_cancel"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	// 退出App事件处理
	protected void handleExitConfirmOkEvent() {

		finish();

	}

	// 验证框点击确定后事件处理:
	protected void handleMessageOkEvent() {

	}

	/**
	 * Codes: 9999 shows the loading dialog unless it is already shown, 9998 hides it, 9992 is
	 * ignored, 9997 carries a BaseInfo result, 9996 carries error text, and 9994 carries toast
	 * text. Any exception during handling is shown as an error alert.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// 显示加载 dialog
				if (msg.what == 9999) {
					if (loadingDialog != null && !loadingDialog.isShow()) {
						loadingDialog.show();
						LogUtil.Verbose("1201", "show");
					}
				} else if (msg.what == 9998) {
					if (loadingDialog != null) {
						loadingDialog.hide();
					}
				} else if (msg.what == 9992) {// 9992 不做处理
				} else if (msg.what == 9997) {
					// The order is showDialog for the bean-award reply, then the subclass display,
					// then hiding the loading dialog.
					BaseInfo baseInfo = (BaseInfo) msg.getData()
							.getSerializable(DATA_KEY);
					showDialog(baseInfo);
					handlerDisplay(baseInfo);
					if (loadingDialog != null) {
						loadingDialog.hide();
					}
				} else if (msg.what == 9996) {
					String message = (String) msg.obj;
					if (loadingDialog != null && loadingDialog.isShow()) {
						loadingDialog.hide();
					}
					showErrorMessage(message);
					// Overrides receive null here, after the error alert has been requested.
					handlerDisplay(null);
					
				} else if (msg.what == 9995) {
				} else if (msg.what == 9994) {
					String downPath = (String) msg.obj;
					showShortToast(BaseActivity.this, downPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showErrorMessage(e.toString());
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 给页面数据显现预留方法，子类中实现方法，当消息返回值是false时，传的baseInfo值为空
	 * 
	 * @param baseInfo
	 */
	public void handlerDisplay(BaseInfo baseInfo) {
		// The default shows the reply's result text in a message alert.
		showMessage(baseInfo.getResult());

	}
	
	/**
	 * 弹出提示
	 */
	public void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Posts through the handler, so it can be called from a background thread and the toast still
	 * appears on the handler's thread.
	 */
	public void showShortToast(final Context context, final String message) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 发送短信
	 */
	protected void sendSMS(String mobilePhone, String message) {
		// Passes no context, so no confirmation toast appears.
		sendSMS(null, mobilePhone, message, false);
	}
	   
	/**
	 * 发送短信
	 */
	protected void sendSMS(Context context, String mobilePhone,
			String message, boolean toast) {
		// Sends with no sent or delivery intents, so the "sent" toast only confirms the hand-off
		// to the SMS manager, not delivery.
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(mobilePhone, null, message, null, null);
		if (context != null && toast) {
			Toast.makeText(context, "短信发送完毕", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示分享页面
	 * 
	 * @param title
	 * @param bodyMessage
	 * @param resId
	 */
	protected void showRecommendAlert(CharSequence title,
			final String bodyMessage, int resId) {
		// The layout alert_dialog_text_entry must contain the recommend_edit_mobile and
		// recommend_edit_content fields; the content field starts with bodyMessage.
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(Apis.getResIdNew("layout",
				"alert_dialog_text_entry"), null);
		final EditText mobileEdit = (EditText) textEntryView
				.findViewById(Apis.getResIdNew("id", "recommend_edit_mobile"));
		final EditText contentEdit = (EditText) textEntryView
				.findViewById(Apis.getResIdNew("id", "recommend_edit_content"));
		contentEdit.setText(bodyMessage);
		new AlertDialog.Builder(this)
				.setIcon(resId)
				.setTitle(title)
				.setView(textEntryView)
				.setPositiveButton(
						Apis.getResIdNew("string", "alert_dialog_ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String recommendMobileStr = mobileEdit
										.getText().toString();
								String recommendConentStr = contentEdit
										.getText().toString();
								// 验证手机号
								if (!ValidateUtil.checkMDN(recommendMobileStr)) {
									showMessage(Apis.getResIdNew("string",
											"validate_mdn"));
								} else {
									if (recommendConentStr == null
											|| recommendConentStr.equals("")) {
										recommendConentStr = (String) getResources()
												.getText(
														Apis.getResIdNew(
																"string",
																"recommend_content_desc"));
									}
									// Content longer than 70 characters is split by divideMessage
									// and each part is sent as its own SMS, each with its own
									// toast; shorter content goes out as one message.
									if (recommendConentStr.length() > 70) {
										SmsManager smsManager = SmsManager
												.getDefault();
										List<String> divide = smsManager
												.divideMessage(recommendConentStr);
										for (String text : divide) {
											sendSMS(BaseActivity.this,
													recommendMobileStr, text,
													true);
										}
										return;
									}
									// 发送短信
									sendSMS(BaseActivity.this,
											recommendMobileStr,
											recommendConentStr, true);
								}
							}
						})
				.setNegativeButton(
						Apis.getResIdNew("string", "alert_dialog_cancel"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();

	}

	/**************** 网络请求相关方法 *******************/
	// 网络错误回调函数，这个函数会产生一个提示信息
	@Override
	public void onError(String reqKey, Exception ex) {
		// With a null exception, the alert is shown directly rather than through the handler, so
		// this path expects the UI thread; otherwise one of two messages, depending on whether the
		// exception has a message, is posted as 9996.
		if (ex == null) {
			showErrorMessage("网络不给力，请检查一下网络吧! ");
		} else {
			Message msg = putMessageByObject(9996,
					((ex.getMessage() == null || ex.getMessage().length() == 0) ? "网络不给力，请检查一下网络吧! "
							: "网络连接不给力，请稍后再试"));
			getHandler().sendMessage(msg);
		}
	}

	@Override
	public void onFinished(String reqKey, BaseInfo baseInfo) throws Exception {
		LogUtil.Info("MobileEduApplication", "onFinished:" + reqKey);
		// Any reply that is null or has a response code other than 200 is turned into a 9996 error
		// message and goes no further.
		String respCode = validateRespCode(reqKey, baseInfo);
		if (!respCode.equals(OK)) {
			Message msg = putMessageByObject(9996, respCode);
			getHandler().sendMessage(msg);
			return;
		}
		// 初始化请求返回服务器地址后，使用该地址进行登陆
		if (reqKey != null && reqKey.equals("801000")) {
			Apis.URL = baseInfo.getUrl();
			MobileEduService.getInstance().doLogin(BaseActivity.this, this);
		} else {
			Message smsg = putMessage(DATA_KEY, baseInfo);
			getHandler().sendMessage(smsg);
		}
	}

	@Override
	public void closeConnectionProgress(int type) {
		// Type 2 maps to the ignored code 9992, so those requests run without showing or hiding
		// the loading dialog.
		if (type == 2) {
			getHandler().sendEmptyMessage(9992);
		} else {
			getHandler().sendEmptyMessage(9998);
		}
	}

	@Override
	public void showConnectionProgress(int type) {
		// Same mapping as closeConnectionProgress: type 2 shows nothing, and every other type
		// shows the loading dialog.
		if (type == 2) {
			getHandler().sendEmptyMessage(9992);
		} else {
			getHandler().sendEmptyMessage(9999);
		}
	}

	// 验证返回的状态码信息
	private String validateRespCode(String reqKey, BaseInfo baseInfo) {
		// Returns OK only for a non-null BaseInfo with response code 200; anything else becomes
		// the generic network error text shown to the user.
		if (baseInfo != null && baseInfo.getResponseCode() == 200) {
			return OK;
		} else {
			return "网络不给力，请检查一下网络吧! ";
		}

	}

	protected Message putMessageByObject(int what, BaseInfo.Message mess) {
		Message message = new Message();
		message.what = what;
		message.obj = mess;
		return message;
	}
	
	/**
	 * 消息发送
	 * @param what
	 * @param info
	 * @return
	 */
	protected Message putMessageByObject(int what, String info) {
		Message message = new Message();
		message.what = what;
		message.obj = info;
		return message;
	}

	/**
	 * 消息发送
	 * @param key
	 * @param baseInfo
	 * @return
	 */
	protected Message putMessage(String key, BaseInfo baseInfo) {
		// Always uses code 9997, so the handler treats the payload as a successful result and runs
		// showDialog and handlerDisplay on it.
		Message msg = new Message();
		msg.what = 9997;
		msg.getData().putSerializable(key, baseInfo);
		return msg;
	}

	/**
	 * 消息发送
	 * @param msg
	 */
	protected void sendMessage(Message msg) {
		getHandler().sendMessage(msg);
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void notifyDownAction(String filePath, int complateSize, int totalSize) {
		Log.w("MobileEduApplication", filePath + " " + complateSize);
		String downSize = "has download size:" + complateSize / 1024 + "KB";
		Log.w("MobileEduApplication", downSize);
	}

	@Override
	public void notifyDownFinished(String filePath, String path) {

	}

	@Override
	public void notifyDownState(String filePath, String path, int errCode) {

		String downPath = "课件" + path + "开始下载";
		Message msg = new Message();
		msg.what = 9994;
		msg.obj = downPath;
		getHandler().sendMessage(msg);

	}

	protected void onDestroy() {
		super.onDestroy();
		// Hides the dialog before dropping the reference, so the dialog is not left showing after
		// the screen is destroyed.
		if (loadingDialog != null) {
			loadingDialog.hide();
		}
		loadingDialog = null;
	}

	protected void onResume() {
		super.onResume();
		// Each resume checks whether the auto-refresh interval has passed.
		isNeedAutoRefreash();
	}

	/**
	 * Looks the resource up by name in the application package; getIdentifier returns 0 when the
	 * name is not found.
	 */
	private int getResId(String resName, String resClass) {
		return getApplication().getResources().getIdentifier(resName,
				resClass, getApplication().getPackageName());
	}

	/**
	 * Duplicates are ignored, so registering a screen twice leaves one entry.
	 */
	public static void addActivityFromList(Activity activity) {
		if (!runningActivitys.contains(activity)) {
			runningActivitys.add(activity);
		}
	}

	public static void removeActivityFromList(Activity activity) {
		if (runningActivitys.contains(activity)) {
			runningActivitys.remove(activity);
		}
	}

	/**
	 * Finishes every registered screen that is not already finishing, then empties the list, so
	 * screens must register again to be included next time.
	 */
	public static void finishActivity() {
		for (Activity act : runningActivitys) {
			if (!act.isFinishing()) {
				act.finish();
			}
		}
		runningActivitys.clear();
	}
	
	public static Drawable getUserIcon() {
		return userIcon;
	}

	public static void setUserIcon(Drawable d) {
		userIcon = d;
	}
	
	/**
	 * Never returns null: an unset or empty URL comes back as an empty string.
	 */
	public static String getUserIconUrl() {
		if(TextUtils.isEmpty(userIconUrl)){
			return "";
		}
		return userIconUrl;
	}

	public static void setUserIconUrl(String UserIconUrl) {
		userIconUrl = UserIconUrl;
	}
}
