/*
 * Shows the open guesses as swipeable pages, one per guess, and lets the user spend beans to back
 * one option on the current page. Data arrives asynchronously: queries to MobileEduService come
 * back through handlerDisplay, where key 901130 builds the pages and key 901140 answers a
 * submitted guess. After a guess is accepted or found closed, its entry is removed from pkInfo and
 * the pager slides on. A RefreshViewThread then waits out the slide animation before the handler
 * rebuilds every page from the shortened list. lastNumber counts the guesses still to make, and
 * reaching zero ends with a summary dialog.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.GuessListViewAdapter;
import com.norvavel.pkgame.adapter.MyPagerAdatper;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.download.DownloadFileManagerObserver;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.GuessInfo;
import com.norvavel.pkgame.service.vo.GuessParameter;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.norvavel.pkgame.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;

public class GuessActivity extends BaseActivity {

	private ViewPager myPager;
	private List<View> viewList;
	private MyPagerAdatper myAdatper;
	private GuessListViewAdapter adapter;
	private PKInfo pkInfo;
	/**
	 * Guesses still unanswered; reset to the page count by initViewList and lowered by one per
	 * accepted guess, with zero bringing up the summary dialog instead of a page change.
	 */
	private int lastNumber = 3;
	/**
	 * Set once the current guess's entry has been removed from pkInfo, telling the page listener
	 * or goNextView that the pages must be rebuilt; cleared once a rebuild is scheduled.
	 */
	private boolean isClick = false;
	private TranslateAnimation translateAnimation;
	/**
	 * Slide length in milliseconds, shared by the page animation and by RefreshViewThread's wait,
	 * so the rebuild comes after the slide ends.
	 */
	private long aimationLastTime = 500;
	/**
	 * Counts scroll-state changes; the listener acts on every second change and then resets the
	 * count.
	 */
	private int isSecondScrolled = 0;
	/**
	 * Beans charged per guess; also the per-option unit of the prize shown on each page.
	 */
	private int guessCost = 200;
	/**
	 * Forwarded unchanged to every guess-data query, including the one onResume repeats.
	 */
	private String from = "";
	private String playerName = "";
	private boolean isSingleGuess = false;// 从竞猜列表选择后为 true

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Apis.getResIdNew("layout", "guess_tom"));
		// Null when the launching intent has no from extra; it is passed on as is.
		from = getIntent().getStringExtra("from");
		myPager = (ViewPager) findViewById(Apis.getResIdNew("id", "guess_pager"));
		// One Dialog is reused for every popup; showDialog swaps its content each time.
		dialog = new Dialog(this, Apis.getResIdNew("style", "PKGameDialog"));
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// A rebuild is considered only on every second state change, and the counter is
				// reset either way.
				isSecondScrolled++;
				if (isSecondScrolled == 2) {
					// Set only after an accepted or closed guess. Its entry is already gone from
					// pkInfo, so the page just reached now sits one index lower after the rebuild.
					if (isClick) {
						// 此处开启线程是为了在滑动到最后一页后再移动成第一页
						new RefreshViewThread(
								myPager.getCurrentItem() - 1).start();
						isClick = false;
					}
					isSecondScrolled = 0;
				}
			}
		});

		// 创建动画
		translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		// The animation slides a view in from one full width to the right to its resting place,
		// easing at both ends; goNextView starts it on the current and next pages.
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimation.setDuration(aimationLastTime);

		// 查询数据
		MobileEduService.getInstance().queryGuessData(this, "", from);
	}

	/**
	 * 根据返回的数据加载数据
	 */
	private void initViewList(PKInfo pkInfo) {
		
		// Rebuilds every page from scratch on each call, so it serves both the first load and the
		// rebuild after an entry is removed; the pager gets a fresh adapter at the end.
		viewList = new ArrayList<View>();
		for (int index = 0; index < pkInfo.getGuessInfoList().size(); index++) {
			final GuessInfo guessInfo = pkInfo.getGuessInfoList().get(index);
			View item = View.inflate(this, Apis.getResIdNew("layout","guess_item_tom"), null);
			TextView guessNameTv = (TextView) item.findViewById(Apis.getResIdNew("id","guess_name_textview"));
			TextView battleInfoTv = (TextView) item.findViewById(Apis.getResIdNew("id","battleInfo_textview"));
			TextView gameNameTv = (TextView) item.findViewById(Apis.getResIdNew("id","game_name_textview"));
			TextView awardTv = (TextView) item.findViewById(Apis.getResIdNew("id","guess_award_textview"));
			// The header buttons are looked up on the activity layout, not the page, so each pass
			// sets the same two views and listener again.
			TextView leftBtn = (TextView)findViewById(Apis.getResIdNew("id", "tv_left"));
			TextView rightBtn = (TextView) findViewById(Apis.getResIdNew("id","tv_right"));
			leftBtn.setText("竞猜");
			rightBtn.setText("列表");
			rightBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (WifiUtil.getNetworkState(GuessActivity.this) == WifiUtil.NONE) {
						CustomToast.showToast(GuessActivity.this,"网络没有连接，请检查网络后重试",3000);
					} else {
						Intent intent = new Intent(
								GuessActivity.this,
								GuessListActivity.class);
						// RESULT_OK is set on this activity before opening the list; the list's
						// reply comes back in onActivityResult under request code 0.
						GuessActivity.this
								.setResult(RESULT_OK);
						startActivityForResult(intent, 0);
					}
				}
			});
			ImageView gameIconIv = (ImageView) item.findViewById(Apis.getResIdNew("id","game_icon_imageview"));
			ListView contestantsLv = (ListView) item.findViewById(Apis.getResIdNew("id","guess_item_listview"));
			// Guess types 1, 2 and 3 choose the question text; any other type leaves the title as
			// the layout defines it.
			if ("1".equals(guessInfo.getGuessType())) {
				guessNameTv.setText("猜谁最先应战？");
			} else if ("2".equals(guessInfo.getGuessType())) {
				guessNameTv.setText("猜谁的分数最高？");
			} else if ("3".equals(guessInfo.getGuessType())) {
				guessNameTv.setText("猜战局总分是单数还是双数？");
			}

			// The prize is options times cost: a guess with 3 options shows 600 beans to win and
			// 200 to stake.
			battleInfoTv.setText(Html.fromHtml("猜对可得 <font color=\"#EE1E1E\">"
					+ (guessInfo.getItems().size() * guessCost)
					+ " </font>豆，竞猜需使用" + "<font color=\"#EE1E1E\">"
					+ guessCost + " </font>豆"));
			awardTv.setText(Html.fromHtml("他们正在玩-"
					+ "<font color=\"#EE1E1E\">" + guessInfo.getGameName()
					+ "</font>"));
			gameNameTv
					.setText(Html
							.fromHtml("记得去 <font color=\"#000000\">竞猜历史</font> 查看是否猜对哦~"));
			// The icon downloads the game of whichever page is current when tapped, read in
			// downLoadGame from the pager position.
			gameIconIv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					downLoadGame();
				}

			});

			loadImage(guessInfo.getGameIconUrl(), gameIconIv);
			// Each page gets its own adapter; the field ends up holding only the last page's.
			// Option taps reach onSelectBtnClick with the tapped row position.
			adapter = new GuessListViewAdapter(guessInfo,
					new GuessListViewAdapter.MyButtonClickListener() {

						@Override
						public void onclick(int postion, String button) {
							onSelectBtnClick(postion, button);
						}

					},this);
			contestantsLv.setAdapter(adapter);
			viewList.add(item);
			
		}
		lastNumber = viewList.size();
		myAdatper = new MyPagerAdatper(viewList);
		myPager.setAdapter(myAdatper);
	}

	/**
	 * 点击选项按钮
	 */
	public void onSelectBtnClick(int postion, String string) {
		if (WifiUtil.getNetworkState(this) == WifiUtil.NONE) {
			CustomToast.showToast(this,"网络没有连接，请检查网络后重试",3000);
		} else {
			// The guess is sent only with enough beans; otherwise a shortfall dialog is shown.
			if (isGoldEnough(guessCost)) {
				GuessParameter parameter = new GuessParameter();
				// The guess and option are read from pkInfo at the pager's current index, which
				// relies on pages and list entries sharing indexes since the last rebuild.
				GuessInfo guessInfo = pkInfo.getGuessInfoList().get(
						myPager.getCurrentItem());
				ContestantListItem item = guessInfo.getItems().get(postion);

				parameter.setBattleid(guessInfo.getBattleId());
				parameter.setBattleiItemId(item.getBattleItemId());
				parameter.setGuessid(guessInfo.getGuessId());
				parameter.setGuessitemid(item.getGuessItemId());
				String type = guessInfo.getGuessType();
				parameter.setType(type);

				// For odd/even guesses row 0 means odd (sent as 1) and row 1 even (sent as 0); any
				// other row leaves guesssingle and playerName unchanged.
				if ("3".equals(type)) {
					if (postion == 0) {
						parameter.setGuesssingle("1");
						playerName = "单数";
					} else if (postion == 1) {
						parameter.setGuesssingle("0");
						playerName = "双数";
					}
				} else {
					// Other types send an empty guesssingle and use the chosen contestant's
					// nickname for the success toast.
					parameter.setGuesssingle("");
					playerName = pkInfo.getGuessInfoList()
							.get(myPager.getCurrentItem()).getItems()
							.get(postion).getNickname();
				}
				parameter.setUsegold(guessCost + "");

				// Types 3, 2 and 1 map to c40, c41 and c42; an unknown type is submitted with an
				// empty code.
				String rseOperaCode = "";
				if ("3".equals(type)) {
					rseOperaCode = "c40";
				} else if ("2".equals(type)) {
					rseOperaCode = "c41";
				} else if ("1".equals(type)) {
					rseOperaCode = "c42";
				}
				// The answer arrives later in handlerDisplay under request key 901140.
				MobileEduService.getInstance().submitGuessResult(this,
						rseOperaCode, parameter);
			} else {
				String btns[] = { "去领豆" };
				// With 150 beans and a cost of 200 the text asks for 50 more. The stored bean
				// string must parse as an integer.
				int diff = guessCost - Integer.parseInt(Apis.userInfo.getBean());
				String info = "还需" + diff + "豆，可以通过以下方式赚取";
				String infos[] = { info };
				// Type 2 dialog: both listeners only dismiss it, and the back-key rule in
				// showDialog finishes the activity for this type.
				YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
						GuessActivity.this, 2, "豆不足", btns,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}, infos);
				showDialog(helpViewLayout);

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the list screen's result counts: its selected guess id reloads this screen with
		// that single guess.
		if (RESULT_OK == resultCode && requestCode == 0) {
			String id = data.getStringExtra("id");
			MobileEduService.getInstance().queryGuessData(this, id, "");
			// Switches the final dialog to the single-guess wording.
			isSingleGuess = true;
		}
	}

	/**
	 * 数据返回进行处理
	 */
	@Override
	public void handlerDisplay(BaseInfo vo) {
		if (vo != null) {
			// 901130 carries the guess list; 901140 answers a submitted guess.
			if (vo != null && vo.getRequestKey().equals("901130")) {
				pkInfo = (PKInfo) vo;
				if (pkInfo != null) {
					// An empty list shows a fallback background and hides the list button instead
					// of building pages.
					if (pkInfo.getGuessInfoList().size() == 0) {
						CustomToast.showToast(GuessActivity.this,"目前没有竞猜局！请稍后在试",3000);
						myPager.setBackgroundResource(Apis.getResIdNew("drawable","jingcaishibai"));
						TextView leftBtn = (TextView)findViewById(Apis.getResIdNew("id", "tv_left"));
						TextView rightBtn = (TextView)findViewById(Apis.getResIdNew("id", "tv_right"));
						leftBtn.setText("竞猜");
						rightBtn.setVisibility(View.INVISIBLE);
					} else {
						// Keeps the loaded count for the number shown in the final dialog text.
						guess_times = pkInfo.getGuessInfoList().size();
						initViewList(pkInfo);
					}
				} else {
					CustomToast.showToast(GuessActivity.this,"网络连接超时！请重新尝试连接",3000);
					this.finish();
				}
			} else if (vo.getRequestKey().equals("901140")) {
				BaseInfo baseInfo = vo;
				// Status 0 is an accepted guess.
				if ("0".equals(baseInfo.getSt())) {
					String text = "哇，已经竞猜" + guess_times + "次了！";
					if (isSingleGuess) {
						text = "成功竞猜";
					}
					
					// Beans are deducted locally after success: 500 becomes 300 at the default
					// cost.
					int current = Integer.parseInt(Apis.userInfo.getBean());
					current = current - guessCost;
					Apis.userInfo.setBean(current + "");
					
					// Tells the page listener to rebuild once the slide has run its state changes.
					isClick = true;
					lastNumber--;
					// With 3 loaded guesses, the first two accepts remove an entry and slide on;
					// the third brings lastNumber to 0 and shows the summary dialog without
					// removing its entry.
					if (lastNumber != 0) {
						CustomToast.showToast(GuessActivity.this, "选择" + playerName + "成功",3000);
						// The entry is removed before goNextView, but viewList still holds the old
						// pages until the rebuild, so the slide runs over those views.
						pkInfo.getGuessInfoList().remove(
								myPager.getCurrentItem());
						goNextView(null);
					} else {
						// Type 1 dialog with back and challenge buttons; both clear firsttime so a
						// later onResume requeries.
						String btns[] = { "返回", "去挑战" };
						String info = "我也下一封战书，让别人猜去吧！";
						String infos[] = { info };
						YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
								GuessActivity.this, 1, text, btns,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (dialog != null) {
											dialog.dismiss();
										}
										Intent intent = new Intent(
												GuessActivity.this,
												PKMainTabHostActivity.class);
										startActivity(intent);
										firsttime = false;
										finish();
									}

								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (dialog != null) {
											dialog.dismiss();
										}
										// Needs this activity to be hosted by
										// PKMainTabHostActivity; otherwise the cast throws.
										PKMainTabHostActivity hostparent = (PKMainTabHostActivity) getParent();
										hostparent.getTabHost()
												.setCurrentTab(0);
										Intent intent = new Intent(
												GuessActivity.this,
												GauntletInfoViewActivity.class);
										intent.putExtra("from", "challenge");
										startActivity(intent);
										firsttime = false;
									}
								}, infos);
						showDialog(helpViewLayout);
					}
				} else if ("1".equals(baseInfo.getSt())) {
					// Status "1" with message "1" means the guess has closed. It is dropped
					// without charging beans or lowering lastNumber, and the pages are rebuilt as
					// after an accepted guess.
					if ("1".equals(baseInfo.getMsg())) {
						CustomToast.showToast(GuessActivity.this, "竞猜已结束，请重新选择",3000);
						isClick = true;
						pkInfo.getGuessInfoList().remove(
								myPager.getCurrentItem());
						goNextView(null);
					}
				}
			}
		}
	}

	/**
	 * 再次进入此页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// firsttime is cleared only when leaving through the final dialog, so the resume right
		// after onCreate does not repeat its query, while a return from the challenge screen
		// reloads the list.
		if (!firsttime) {
			MobileEduService.getInstance()
					.queryGuessData(GuessActivity.this, "", from);
		}
	}

	private void downLoadGame() {
		String gameUrl = "";
		if (WifiUtil.getNetworkState(this) == WifiUtil.NONE) {
			CustomToast.showToast(GuessActivity.this,"网络没有连接，请检查网络后重试",3000);
		} else {
			// The APK is saved as the game name plus .apk under downgameload/ in the accessor's
			// current directory, with resid 0.
			String downpath = Apis.getInstance()
					.getFileAccessor().getCurrentDir()
					+ "downgameload/";

			gameUrl = pkInfo.getGuessInfoList().get(myPager.getCurrentItem())
					.getGameUrl();
			String thePath = downpath;
			String fileName = pkInfo.getGuessInfoList()
					.get(myPager.getCurrentItem()).getGameName()
					+ ".apk";
			String gameName = pkInfo.getGuessInfoList()
					.get(myPager.getCurrentItem()).getGameName();
			String apkName = pkInfo.getGuessInfoList()
					.get(myPager.getCurrentItem()).getApkinnerpkgname();
			int resid = 0;
			// Only completion is acted on, passing the string 200 to the service; start and error
			// are ignored.
			DownloadFileManagerObserver failback = new DownloadFileManagerObserver() {

				@Override
				public void DownloadFileStart(int resid) {
				}

				@Override // 当下载完成
				public void DownloadFileFinish(int resid) {
					MobileEduService.getInstance().doDownloadFinish(
							GuessActivity.this, "200");
				}

				@Override
				public void DownloadFileError(String info, int resid) {
				}

			};
			Apis.getInstance()
					.getDownManger().AddDownload(gameUrl, thePath,
							fileName, gameName, apkName, failback, resid);
		}
	}

	/**
	 * The dialog argument is dismissed first when given; callers here pass null.
	 */
	public void goNextView(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Before the last page, the current and next views both run the slide, the pager steps
		// forward and the page listener later does the rebuild. On the last page there is no next
		// view, so a rebuild at index 0 is scheduled directly and isClick is cleared so the
		// listener does not schedule another.
		if (myPager.getCurrentItem() < (viewList.size() - 1)) {
			viewList.get(myPager.getCurrentItem()).startAnimation(
					translateAnimation);
			viewList.get(myPager.getCurrentItem() + 1).startAnimation(
					translateAnimation);
			myPager.setCurrentItem(myPager.getCurrentItem() + 1);
		} else if (lastNumber != 0) {
			// 此处开启线程是为了在滑动到最后一页后再移动成第一页
			new RefreshViewThread(0).start();
			isClick = false;
		}
	}

	/**
	 * Parses the stored bean string on each call; equal amounts pass, so 200 beans cover a 200
	 * cost.
	 */
	public boolean isGoldEnough(int gold) {
		int totalGold = Integer.parseInt(Apis.userInfo.getBean());
		if (totalGold - gold >= 0) {
			return true;
		} else {
			return false;
		}
	}

	// 加载图片
	private void loadImage(String imageUrl, ImageView imageView) {
		// A returned drawable is shown at once; otherwise the callback sets it when loadimageback
		// fires. A null or empty URL leaves the image as it is.
		CallbackImpl callbackImpl = new CallbackImpl(imageView);
		if (imageUrl != null && imageUrl.length() > 0) {
			Drawable drawable = Apis
					.getInstance().asyncImage.LoadImage(imageUrl, callbackImpl);
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Holds the target view so an image loaded later lands on the page it was requested for.
	 */
	class CallbackImpl implements AsyncImage.ImageCallBack {
		private ImageView imageView;

		public CallbackImpl(ImageView v) {
			imageView = v;
		}

		@Override
		public void loadimageback(Drawable drawable) {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * 重够一个线程用以滑动到下一个界面
	 */
	class RefreshViewThread extends Thread {
		/**
		 * Page to show after the rebuild; 0 skips the move and leaves the pager where the new
		 * adapter puts it.
		 */
		int currentViewIndex;

		public RefreshViewThread(int currentViewIndex) {
			this.currentViewIndex = currentViewIndex;
		}

		/**
		 * Sleeps for the animation length off the main thread, then posts message 1 to handler,
		 * which runs it on the thread that built the activity, so the views are touched there.
		 */
		public void run() {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("index", currentViewIndex);
			message.setData(bundle);
			message.what = 1;
			try {
				sleep(aimationLastTime);
			} catch (InterruptedException e) {
				// An interrupt only cuts the wait short; the message is still sent.
				e.printStackTrace();
			}
			handler.sendMessage(message);
		}
	};

	/**
	 * Guess count from the last list load, shown in the final dialog.
	 */
	private int guess_times;
	/**
	 * True until a final-dialog button leaves this screen; gates the requery in onResume.
	 */
	private boolean firsttime = true;
	public Dialog dialog = null;

	/**
	 * 重写的Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// Rebuilds all pages from the current pkInfo, then moves to the requested page
				// when it is not 0.
				initViewList(pkInfo);
				int index = msg.getData().getInt("index");
				if (index != 0) {
					myPager.setCurrentItem(index);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reuses the single dialog: sets the new content, installs the back-key rule, shows it, then
	 * sizes the window.
	 */
	public void showDialog(final YingzhanDialogViewLayout helpViewLayout) {
		dialog.setContentView(helpViewLayout.CreateView());
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					// Back dismisses and, for any layout type other than 0, also finishes the
					// activity; both dialogs built here use types 1 or 2. Returning false lets the
					// key event go on.
					if (helpViewLayout.getType() != 0) {
						GuessActivity.this.finish();
					}
				}
				return false;
			}
		});
		dialog.show();
		WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int swidth = dm.widthPixels;
		// Width is screen width minus a margin. Density is truncated before the multiply, so a
		// 1080-pixel screen at density 3.0 gets 960, and density 1.5 gives a 40-pixel margin.
		param.width = swidth - (int) getResources().getDisplayMetrics().density * 40;
		param.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(param);
	}
}
