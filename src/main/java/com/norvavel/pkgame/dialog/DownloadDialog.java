/*
 * Builds, entirely in code, a help panel that states the download reward rules: a red title, a
 * divider, two black rule lines and a full-width confirm button. These are stacked in an inner
 * vertical layout with a drawable background. Only the button is kept as a field, and
 * setBtnOnClickListener is the only way to react to it; closing the panel is left to that
 * listener.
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

/**封装"帮助"对话框，描述下载奖励规则
 */
public class DownloadDialog extends LinearLayout {
	private Button ok;
	private Context context;

	public DownloadDialog(Context context) {
		super(context);
		this.context = context;
		
		// 设置layout
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);							// 设置自己的layoutParams
		
		// 创建dialog layout
		LinearLayout layoutDialog = new LinearLayout(getContext());
		
		// 设置dialog的LayoutParams;
		LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutDialog.setLayoutParams(layoutParam);
		
		// 设置方向
		layoutDialog.setOrientation(LinearLayout.VERTICAL);
		layoutDialog.setBackgroundResource(Apis.getResIdNew("drawable", "mypage_dialog_bg"));
		
		/* 创建 textView layout */
		LinearLayout.LayoutParams mTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		// In a vertical LinearLayout only the horizontal part of a child's gravity applies, so the
		// rule lines align to the start while the title, given CENTER, is centered.
		mTextParam.gravity = Gravity.CENTER_VERTICAL;					// 居中
		
		LinearLayout.LayoutParams mTextParam1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		mTextParam1.gravity = Gravity.CENTER;
		
		// 设置分隔线
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// These params are shared by all three divider rows, so changing them changes every row;
		// margins are in pixels, giving 10 px above and below each row.
		lineParams.setMargins(2, 10, 2, 10);
		
		// 设置标题
		TextView setHelp = new TextView(getContext());
		setHelp.setText("帮助");
		setHelp.setTextColor(Color.RED);
		// A plain number passed to setTextSize is taken as sp.
		setHelp.setTextSize(23);
		
		// 设置title下面的分隔线
		ImageView topLine = new ImageView(getContext());
		topLine.setBackgroundResource(Apis.getResIdNew("drawable", "division_line"));
		
		layoutDialog.addView(setHelp, mTextParam1);
		layoutDialog.addView(topLine, lineParams);

		// 内容
		TextView text1 = new TextView(getContext());
		text1.setText("1.每下载1个应用可赚钱200豆");
		text1.setTextColor(Color.BLACK);
		text1.setTextSize(18);
		text1.setSingleLine(true);
		text1.setPadding(20, 15, 20, 0);
		
		// Has no background, so it renders as a blank spacer whose height comes only from the
		// shared margins.
		ImageView topLine1 = new ImageView(getContext());
		
		layoutDialog.addView(text1, mTextParam);
		layoutDialog.addView(topLine1, lineParams);
		
		TextView text2 = new TextView(getContext());
		text2.setText("2.下载成功后系统会自动发放");
		text2.setTextColor(Color.BLACK);
		text2.setTextSize(18);
		text2.setPadding(20, 0, 20, 0);

		ImageView topLine11 = new ImageView(getContext());

		layoutDialog.addView(text2, mTextParam);
		layoutDialog.addView(topLine11, lineParams);
		
		// 确定按钮
		ok = new Button(getContext());
		ok.setText("我知道了");
		ok.setTextColor(Color.WHITE);
		ok.setTextSize(18);
		ok.setBackgroundResource(Apis.getResIdNew("drawable", "mypage_btn_bg"));

		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Keeps the button 20 px in from each side of the panel.
		btnParams.setMargins(20, 10, 20, 10);
		layoutDialog.addView(ok, btnParams);
		
		this.addView(layoutDialog);
	}

	/**
	 * 设置"确定"按钮点击监听
	 * 
	 * @param listener
	 */
	public void setBtnOnClickListener(View.OnClickListener listener) {
		ok.setOnClickListener(listener);
	}
}
