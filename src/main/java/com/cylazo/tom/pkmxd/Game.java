/*
 * Bridges a MIDlet game canvas to a PK game SDK reached through Apis. The constructor sets the
 * static instance, starts the SDK from a properties asset opened through
 * MeteoroidActivity.instance, and then builds and starts the canvas, so the activity must exist
 * first. When the SDK starts a match, its listener keeps the end-of-match callback and switches
 * the canvas into play; submitScore later hands the score to that callback once. Score upload, the
 * three paid actions and the upload-failure toast each run on a new thread that prepares its own
 * Looper and Handler, sharing the handler field and the canvas's paying and paused flags.
 */
package com.cylazo.tom.pkmxd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.apis.CpInvokeOnGameEnd;
import com.norvavel.pkgame.apis.OnPayFinish;
import com.norvavel.pkgame.apis.PKGameListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet {

	/**
	 * Static self-reference set by the constructor and cleared by quitApp; the payment callbacks
	 * reach the canvas through it.
	 */
	public static Game instance = null;

	public LinearLayout welcomeLayout;

	Display display;

	gameCanvas canvas;

	String arenaText;

	/**
	 * End-of-match callback from the SDK; it is non-null only between onStartGame and the next
	 * score submission.
	 */
	CpInvokeOnGameEnd invoke;

	Handler handler;

	int score;

	public Game() {
		// Assigned before the SDK and canvas are set up, so code they run can already find this
		// object through Game.instance.
		instance = this;
		initPK();
		canvas = new gameCanvas();
		canvas.startApp();
	}
	
	private void initPKSDK(){
		Properties props = new Properties();
		 try { 
          // On an IOException the properties stay empty and every getProperty below falls back to
          // its default.
          InputStream   ins= MeteoroidActivity.instance.getAssets().open("tompkgame.properties");
          props.load(ins);
          ins.close();
		 }
		 catch (IOException e){
			 	e.printStackTrace();
		 }
		
		  // parseInt throws NumberFormatException if the asset holds a non-numeric free count.
		  int freeCount = Integer.parseInt(props.getProperty("tompkgamefreecount","0"));
		  String cpId = props.getProperty("tompkgamecpid","00");
		  String gameId = props.getProperty("tompkgamegameid","1");
	      String channelId = props.getProperty("tompkgamechannelid","00");
	      String version = props.getProperty("tompkgameversion","3");
	      Apis.getInstance().init(MeteoroidActivity.instance, freeCount, cpId, gameId, channelId, version);
	}

	
	public void initPK() {

		initPKSDK();		
		// Label text is the fixed prefix followed by the greeting the SDK returns.
		arenaText = "竞技场："
				+ Apis.getGreet(MeteoroidActivity.instance);
		// 游戏回调监听

		Apis.getInstance().setGameListener(new PKGameListener() {

			@Override
			public void onStartGame(CpInvokeOnGameEnd cpInvoke) {
				// 设置调用结束接口
				invoke = cpInvoke;
				// The match starts only when the SDK calls back, not when the player chooses
				// single play in startMyGame.
				canvas.goGame();
			}

		});

	}

	public void submitScore(int kill_number) {
		// 调用结束协定的接口，上传比赛结果
		score = kill_number;
		handler = null;
		new Thread(new Runnable() {
			public void run() {
				// A Handler needs a prepared Looper on its thread; the empty message queued next
				// is handled once loop() starts.
				Looper.prepare();
				handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (invoke !=null){
							invoke.submitScore(MeteoroidActivity.instance,
									score, "");
							// Clearing the callback makes a second submit in the same match a
							// no-op.
							invoke = null;
						}
					}
				};
				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}).start();

	}

	public void startMyGame() {
		Apis.getInstance().getGamehallService().startSingleGame(MeteoroidActivity.instance);
	}

	// 0购买命匙 1复活 2升级
	public void sms(final int which) {
		handler = null;
		switch (which) {
		case 0:
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					handler = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Cases 0 and 2 request pay code 2 and case 1 requests pay code 1; the
							// outcome handling is what differs.
							Apis.PaywithNOTip(MeteoroidActivity.instance, 2,
									new OnPayFinish() {
										@Override
										public void onPayFinish(boolean success) {
											if (success) { // 成功
												// Setting hasSendNum to needSendNum marks sms_start
												// as fully paid, and save() stores that.
												canvas.sms_start.hasSendNum = canvas.sms_start.needSendNum;
												canvas.sms_start.save();
												canvas.goGame2();
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
											} else {
												canvas.goFail();
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
											}
											// Cleared on both outcomes, so paying stays set only
											// while a payment is pending.
											canvas.paying = false;
										}
									});
						}
					};
					handler.sendEmptyMessage(0);
					Looper.loop();
					handler.getLooper().quit();
					handler = null;
					notifyAll();
				}
			}).start();
			break;
		case 1:
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					handler = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Apis.PaywithNOTip(MeteoroidActivity.instance, 1,
									new OnPayFinish() {
										@Override
										public void onPayFinish(boolean success) {
											// paused is cleared before the outcome is checked, so
											// it resets on success and failure alike.
											gameCanvas.paused = false;
											if (success) { // 成功
												canvas.gameState = gameCanvas.ST_PLAY;
												// The revive gives 5 lives once sms_buyYJ is
												// complete, otherwise 1, and always 3 blood.
												if (Game.instance.canvas.sms_buyYJ
														.isComplete()) {
													canvas.player.life = 5;
												} else {
													canvas.player.life = 1;
												}
												canvas.player.blood = 3;
												// The player restarts at reviveX with y = -30, and
												// mode and fallCount are reset.
												canvas.player
														.setPosition(
																canvas.reviveX,
																-30);
												canvas.player.mode = 0;
												canvas.fallCount = 0;
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
											} else {
												// A failed revive goes through goLoading(ST_PLAY, 1)
												// instead of resuming the current round.
												canvas.goLoading(gameCanvas.ST_PLAY, 1);
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
											}
											canvas.paying = false;
										}
									});
						}
					};
					handler.sendEmptyMessage(0);
					Looper.loop();
					handler.getLooper().quit();
					handler = null;
					notifyAll();
				}
			}).start();
			break;
		case 2:
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					handler = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Apis.PaywithNOTip(MeteoroidActivity.instance, 2,
									new OnPayFinish() {
										@Override
										public void onPayFinish(boolean success) {
											gameCanvas.paused = false;
											if (success) { // 成功
												canvas.gameState = gameCanvas.ST_PLAY;
												// Marks sms_buyYJ as fully paid and saves it; the
												// revive case reads this to grant 5 lives.
												canvas.sms_buyYJ.hasSendNum = canvas.sms_buyYJ.needSendNum;
												Game.instance.canvas.sms_buyYJ.save();

												canvas.player.life = 5;
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
											} else {
												// ST_PLAY is set on both outcomes, so a failed
												// payment returns to the same state without the
												// extra lives.
												canvas.gameState = gameCanvas.ST_PLAY;
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
											}
											canvas.paying = false;
										}
									});
						}
					};
					handler.sendEmptyMessage(0);
					Looper.loop();
					handler.getLooper().quit();
					handler = null;
					notifyAll();
				}
			}).start();
			break;
		}

	}

	/**
	 * Left empty because the constructor already starts the canvas.
	 */
	@Override
	public void startApp() {
		
	}

	@Override
	public void pauseApp() {
		canvas.hideNotify();
	}

	@Override
	public void destroyApp(boolean unconditional) {
		gameCanvas.quitApp();
		this.notifyDestroyed();
	}

	/**
	 * After this, Game.instance and canvas are null, so any later code that reaches them through
	 * this object fails.
	 */
	public void quitApp() {
		instance.destroyApp(false);
		instance = null;
		canvas = null;
	}

	public void exit() {
		quitApp();
	}
	
	
	/**
	 * Shows the network-failure toast through the same Looper-thread pattern as submitScore.
	 */
	public void showUploadFailed(){
		handler = null;
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Toast.makeText(MeteoroidActivity.instance, "无法连接网络，上传积分失败。", Toast.LENGTH_LONG).show();;
					}
				};
				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}).start();
	}

}
