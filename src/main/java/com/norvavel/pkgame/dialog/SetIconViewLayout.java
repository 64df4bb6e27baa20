/*
 * Builds, all in code, a centered dialog body for changing the avatar. It shows a title image, a
 * row announcing a first-upload reward of 1000 coins, and two tappable rows: one for taking a
 * photo and one for picking from the local album. The constructor creates every view and nests the
 * panel inside two wrapping layouts, so it sits in the middle of the full-size outer layout.
 * Callers attach behaviour afterwards through the two listener setters, which target the row
 * layouts rather than Button widgets.
 */
package com.norvavel.pkgame.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;

/**
 * 修改头像对话框视图
 */
public class SetIconViewLayout extends LinearLayout{

	private Context context;
	private int content_left_margin;
	private int editText_width;
	private int text_size;
	private Button cameraBtn,photoBtn;
	private LinearLayout llaward;
	private LinearLayout llcamera;
	private ImageView topLine;
	private ImageView title;
	private LinearLayout llphoto;
	
	@SuppressWarnings("deprecation")
	public SetIconViewLayout(Context context) {
		super(context);
		this.context = context;

		// Density converts the dp values below to pixels; for example, 10 dp at density 2.0
		// becomes 20 px.
		float scale = context.getResources().getDisplayMetrics().density;
		int initscreenW = context.getResources().getDisplayMetrics().widthPixels;
		int sh = Apis.getScreenHeight();
		int sw = Apis.getScreenWidth();

		// 弹出框宽高
		int width = sh * 300 / 480;
		int height = sw * 360 / 850;

		// Used as the side margin of each icon and label inside the camera and album rows, and
		// doubled as the side margin of the three rows themselves.
		content_left_margin = (int) (10 * scale);
		editText_width = (int) (300 * scale);
		text_size = 15;

		int icon_width = (int) (100 * scale);
		/**
		 * 最外部布局
		 */
		LinearLayout.LayoutParams mainPara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The outer layout fills its parent and centers its single child, which places the whole
		// panel in the middle.
		setLayoutParams(mainPara);
		setGravity(Gravity.CENTER);
		
		/**
		*第二层布局
		*/
		LinearLayout mContentLy = new LinearLayout(getContext());
		mContentLy.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mContentLy.setPadding(0, 0, 0, 0);
		mContentLy.setGravity(Gravity.CENTER);

		/**
		*第三层最里面布局
		*/
		LinearLayout layoutDialog = new LinearLayout(getContext());
		layoutDialog.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layoutDialog.setOrientation(LinearLayout.VERTICAL);
		// The background is resolved by resource name at runtime through Apis.getResIdNew rather
		// than through a compiled R id.
		layoutDialog.setBackgroundResource(Apis.getResIdNew("drawable",
				"pk_my_update_bg"));
		layoutDialog.setPadding(0, 0, 0, 0);
			
			/**
			修改头像的标题图片
			*/
			LinearLayout.LayoutParams mTextParam1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Centers the title horizontally in the vertical panel, with 17 dp of space above and
			// below it.
			mTextParam1.gravity = Gravity.CENTER;
			mTextParam1.setMargins(0, (int)(17 * scale), 0, (int)(17 * scale));
			title = new ImageView(getContext());
			title.setBackgroundResource(Apis.getResIdNew("drawable", "pk_photo_modify"));
			layoutDialog.addView(title, mTextParam1);
			
			/**
			首次上传奖励布局设置
			*/
			llaward = new LinearLayout(getContext());
			// Keeps the reward row at least 300 dp wide (600 px at density 2.0), even when its
			// text is shorter.
			llaward.setMinimumWidth(editText_width);
			llaward.setOrientation(LinearLayout.HORIZONTAL);
			llaward.setGravity(Gravity.CENTER);
			
			ImageView ivaward = new ImageView(getContext());
			ivaward.setBackgroundResource(Apis.getResIdNew("drawable", "dou"));
			// The coin icon is a fixed 30 by 30 pixels with 5 px vertical margins, not scaled by
			// density like the dp-based margins.
			LinearLayout.LayoutParams pdou = new LinearLayout.LayoutParams(30,30);
			pdou.setMargins(0, 5, 0, 5);
			ivaward.setLayoutParams(pdou);
			
			TextView tvaward = new TextView(getContext());
			tvaward.setText("首次上传头像奖励");
			tvaward.setTextColor(Color.BLACK);
			tvaward.setTextSize(16);
			LinearLayout.LayoutParams paward = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			tvaward.setLayoutParams(paward);
			
			TextView tvnumber = new TextView(getContext());
			tvnumber.setText("1000");
			tvnumber.setTextColor(Color.RED);
			tvnumber.setTextSize(16);
			// One LayoutParams instance is shared by all three reward TextViews, so changing
			// paward changes all of them.
			tvnumber.setLayoutParams(paward);
			
			TextView tvnumber1 = new TextView(getContext());
			tvnumber1.setText("金币");
			tvnumber1.setTextColor(Color.BLACK);
			tvnumber1.setTextSize(16);
			tvnumber1.setLayoutParams(paward);
			
			// The order of addView sets the left-to-right reading order: coin icon, label, red
			// amount, unit.
			llaward.addView(ivaward);
			llaward.addView(tvaward);
			llaward.addView(tvnumber);
			llaward.addView(tvnumber1);
			
			// The whole row acts as the button, and its background drawable gives it the button
			// face; the click listener is set on this layout, not on its children.
			llcamera = new LinearLayout(getContext());
			llcamera.setBackgroundResource(Apis.getResIdNew("drawable", "btn_me_take_photo"));
			llcamera.setOrientation(LinearLayout.HORIZONTAL);
			llcamera.setGravity(Gravity.CENTER);
			
			ImageView ivcamera = new ImageView(getContext());
			ivcamera.setMaxHeight(10);
			ivcamera.setBackgroundResource(Apis.getResIdNew("drawable", "paizhao"));
			LinearLayout.LayoutParams pcamera = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// pcamera is shared by the icon and label of both the camera row and the album row, so
			// editing its margins moves all four views.
			pcamera.setMargins(content_left_margin, 5, content_left_margin, 5);
			ivcamera.setLayoutParams(pcamera);
			
			TextView tvcamera = new TextView(getContext());
			tvcamera.setText("  拍  照  ");
			tvcamera.setTextColor(Color.WHITE);
			tvcamera.setTextSize(18);
			tvcamera.setGravity(Gravity.CENTER);
			tvcamera.setLayoutParams(pcamera);
			llcamera.addView(ivcamera);
			llcamera.addView(tvcamera);
			
			llphoto = new LinearLayout(getContext());
			llphoto.setBackgroundResource(Apis.getResIdNew("drawable", "btn_me_local"));
			llphoto.setOrientation(LinearLayout.HORIZONTAL);
			llphoto.setGravity(Gravity.CENTER);
			
			ImageView ivphoto = new ImageView(getContext());
			ivphoto.setMaxHeight(10);
			ivphoto.setBackgroundResource(Apis.getResIdNew("drawable", "zhaopian"));
			ivphoto.setLayoutParams(pcamera);
			
			TextView tvphoto = new TextView(getContext());
			tvphoto.setText("本地相册");
			tvphoto.setTextColor(Color.WHITE);
			tvphoto.setTextSize(18);
			tvphoto.setGravity(Gravity.CENTER);
			tvphoto.setLayoutParams(pcamera);
			llphoto.addView(ivphoto);
			llphoto.addView(tvphoto);

			/**
			奖励、拍照及本地相册的布局参数
			*/
			LinearLayout.LayoutParams Paramaward = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Gives the reward row 20 dp above and below, and 20 dp (twice content_left_margin) on
			// each side.
			Paramaward.setMargins(2 * content_left_margin, (int)(20 * scale), 2 * content_left_margin, (int)(20 * scale));
			Paramaward.gravity = Gravity.CENTER;
			
			LinearLayout.LayoutParams ParamCamera = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ParamCamera.setMargins(2 * content_left_margin, 0, 2 * content_left_margin, (int)(15 * scale));
			ParamCamera.gravity = Gravity.CENTER;
			
			LinearLayout.LayoutParams ParamPhoto = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ParamPhoto.setMargins(2 * content_left_margin, 0, 2 * content_left_margin, (int)(20 * scale));
			ParamPhoto.gravity = Gravity.CENTER;
			
			// The vertical order is title, reward row, camera row, album row.
			layoutDialog.addView(llaward, Paramaward);
			layoutDialog.addView(llcamera, ParamCamera);
			layoutDialog.addView(llphoto, ParamPhoto);
			
			// The nesting is layoutDialog inside mContentLy inside this view; only the outer
			// layout fills the parent.
			mContentLy.addView(layoutDialog);
			addView(mContentLy);
	}
	
	public void setCameraBtnOnClickListener(View.OnClickListener listener)
	{
		// The plain ImageView and TextView children are not clickable by default, so a tap
		// anywhere in the camera row reaches this listener.
		llcamera.setOnClickListener(listener);
	}
	
	public void setPhotoBtnOnClickListener(View.OnClickListener listener)
	{
		// Works the same way as the camera setter, but for the local-album row.
		llphoto.setOnClickListener(listener);
	}
}
