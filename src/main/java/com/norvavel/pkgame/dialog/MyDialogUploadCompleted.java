/*
 * Shows the result of a score upload in a styled dialog: the new score as digit images, a
 * comparison with the month's best, and, for an arena challenge, how the player's rank changed
 * there. Listener setters must be called before the first show, because onCreate wires the clicks
 * once from whatever listeners are set at that moment. Score, UploadNewReturnInfo, battle id and
 * image loader must be set before showMyDialog, which shows the dialog, widens its window and then
 * fills the views through initData. Both the close icon and the back key report to OnBackListener.
 */
package com.norvavel.pkgame.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.UploadNewReturnInfo;
import com.norvavel.pkgame.view.NumberToPhotoView;

@SuppressLint("NewApi")
public class MyDialogUploadCompleted extends Dialog {
	
	private ImageView mImageViewGoPK;
	private ImageView mImageViewZhanShu;
	private ImageView mImageViewClose;
	private ImageView mImageViewUser;
	
	private LinearLayout mLayoutJiFen;
	private TextView mTextViewDynamic;
	
	private RelativeLayout mRelativeLayoutItem;
	private TextView mTextViewItemDynamic;
	private TextView mTextViewBottomDynamic;
	
	private View.OnClickListener mOnGoPkClick;
	private View.OnClickListener mOnXiaZhanShu;
	private OnBackListener mOnBackListener;
	private int mScore;
	private UploadNewReturnInfo mNewReturnInfo;
	private String mBattleId;
	private Context mContext;
	
	private ImageLoader imageLoader;
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setmBattleId(String mBattleId) {
		this.mBattleId = mBattleId;
	}

	public MyDialogUploadCompleted(Context context) {
		super(context, Apis.getResIdNew("style", "PKGameDialog"));
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs during the first show, so initView has found the views before showMyDialog
		// calls initData.
		setContentView(Apis.getResIdNew("layout", "mydialog_layout_tom_upload_completed"));
		initView();
		initListener();
	}

	private void initView() {
		mLayoutJiFen = (LinearLayout) findViewById(Apis.getResIdNew("id", "ll_jifen_num"));
		mTextViewDynamic = (TextView) findViewById(Apis.getResIdNew("id", "tv_info"));
		mTextViewItemDynamic = (TextView) findViewById(Apis.getResIdNew("id", "tv_item_info"));
		mTextViewBottomDynamic = (TextView) findViewById(Apis.getResIdNew("id", "tv_bottom_info"));
		
		mRelativeLayoutItem = (RelativeLayout) findViewById(Apis.getResIdNew("id", "rl_item"));
		mImageViewGoPK = (ImageView) findViewById(Apis.getResIdNew("id", "iv_go_pk_quan"));
		mImageViewZhanShu = (ImageView) findViewById(Apis.getResIdNew("id", "iv_zhanshu"));
		mImageViewUser = (ImageView) findViewById(Apis.getResIdNew("id", "iv_user_icon"));
		mImageViewClose = (ImageView) findViewById(Apis.getResIdNew("id", "iv_arena_close"));
	}

	private void initListener() {
		// A listener still null at this point is never attached, even if it is set later.
		if(mOnGoPkClick != null){
			mImageViewGoPK.setOnClickListener(mOnGoPkClick);
		}
		if(mOnXiaZhanShu != null){
			mImageViewZhanShu.setOnClickListener(mOnXiaZhanShu);
		}
		mImageViewClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close icon only forwards to the listener; dismissing the dialog is up to
				// that listener.
				if(mOnBackListener != null){
					mOnBackListener.onBackClickListener();
				}
			}
		});
	}
	
	/**
	 * Requires mNewReturnInfo to be set, since it is read without a check.
	 */
	public void initData() {
		int score = mNewReturnInfo.getNewScore();
		int oldScore = mNewReturnInfo.getOldScore();
		
		// A tie with the old best does not count as beating it, so the old best is shown.
		if(score > oldScore){
			mTextViewDynamic.setText("超越了本月的最佳纪录！");
		}else{
			mTextViewDynamic.setText("最佳纪录：" + oldScore);
		}
		
		// The challenge-letter button is hidden when the info reports an existing battle.
		if(mNewReturnInfo.isHasBattle()){
			mImageViewZhanShu.setVisibility(View.GONE);
		}else{
			mImageViewZhanShu.setVisibility(View.VISIBLE);
		}
		
		// Renders mScore, not the score from the upload info, as digit images inside mLayoutJiFen.
		NumberToPhotoView.AddDefaultPhotoToView(mContext, mLayoutJiFen, 
				String.valueOf(mScore), 30, "num_height_type_dp");
		
		if(!TextUtils.isEmpty(mBattleId)){
			mRelativeLayoutItem.setVisibility(View.VISIBLE);
			// An empty letters list hides the item row again right after it was made visible.
			if(mNewReturnInfo.getLetters().size() > 0){
			ChallengeInfo info = null;
				for (int i = 0; i < mNewReturnInfo.getLetters().size(); i++) {
					// Takes the first letter whose battle id equals mBattleId; if none matches,
					// info stays null and the plain success text is shown.
					if(mNewReturnInfo.getLetters().get(i).getBattleId().equals(mBattleId)){
						info = mNewReturnInfo.getLetters().get(i);
						break;
					}
				}
				if(info != null){
					// Rank values arrive as strings and must parse as integers, or valueOf throws
					// NumberFormatException.
					int oldRank = Integer.valueOf(info.getUploadScoreOldRank());
					int newRank = Integer.valueOf(info.getUploadScoreNewRank());
					
					// A lower number is a better rank: old 5 and new 2 reads as a rise from 5th to
					// 2nd, while an equal or higher new rank reports no improvement.
					if(oldRank > newRank){
						mTextViewItemDynamic.setText(Html.fromHtml("<B>" + info.getOwner() + "</B>擂台： <font color=\"#ffffff\" ><big>" + "排名从第" + oldRank+ "名提升到第" + newRank + "名" + "</big></font>"));
					}else{
						mTextViewItemDynamic.setText(Html.fromHtml("<B>" + info.getOwner() + "</B>擂台： <font color=\"#ffffff\" ><big>" + "排名没有获得提升" + "</big></font>"));
					}
					// The owner's image is loaded only when a loader was supplied.
					if(imageLoader != null){
						imageLoader.displayImage(info.getUploadScoreImgUrl(), mImageViewUser);
					}
				}else{
					mTextViewItemDynamic.setText("挑战成功！");
				}
			}else{
				mRelativeLayoutItem.setVisibility(View.GONE);
			}
			
			if(!mNewReturnInfo.isRankUp()){
				mTextViewBottomDynamic.setVisibility(View.GONE);
			}else{
				mTextViewBottomDynamic.setVisibility(View.VISIBLE);
				mTextViewBottomDynamic.setText("你参与的其他擂台有获得排名提升");
			}
			
		}else{
			// Without a battle id, the item row stays hidden and the bottom line picks one of
			// three messages from hasBattle and rankUp.
			mRelativeLayoutItem.setVisibility(View.GONE);
			mTextViewBottomDynamic.setVisibility(View.VISIBLE);
			if(mNewReturnInfo.isHasBattle()){
				if(mNewReturnInfo.isRankUp()){
					mTextViewBottomDynamic.setText("你参与的其他擂台有获得排名提升");
				}else{
					mTextViewBottomDynamic.setText("本次成绩在擂台中没有获得名次提升，请再接再励！");
				}
			}else{
				mTextViewBottomDynamic.setText("你现在可以去参与擂台PK或下战书挑战了");
			}
		}

	}

	public void showMyDialog() {
		show();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		
		// mContext must be an Activity, since it is cast to read the display metrics.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		
		// The attributes are applied after show, so the window takes the full width and wraps its
		// content height.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		
		initData();
	}

	@Override
	public void onBackPressed() {
		if(mOnBackListener != null){
			mOnBackListener.onBackClickListener();
		}
		// The listener runs before the default handling closes the dialog.
		super.onBackPressed();
	}
	
	/**
	 * 设置返回点击监听
	 * @param onBackListener
	 */
	public void setOnBackListener(OnBackListener onBackListener) {
		this.mOnBackListener = onBackListener;
	}
	
	/**
	 * 设置前往擂台圈监听
	 * @param onClickListener
	 */
	public void setOnGoPkQuanListener(View.OnClickListener onClickListener) {
		this.mOnGoPkClick = onClickListener;
	}
	
	/**
	 * 设置下战书监听
	 * @param onClickListener
	 */
	public void setOnXiaZhanShu(View.OnClickListener onClickListener) {
		this.mOnXiaZhanShu = onClickListener;
	}

	public void setScore(int score) {
		this.mScore = score;
	}

	public void setmNewReturnInfo(UploadNewReturnInfo mNewReturnInfo) {
		this.mNewReturnInfo = mNewReturnInfo;
	}
	
	public static interface OnBackListener {
		public void onBackClickListener();
	}
	
}
