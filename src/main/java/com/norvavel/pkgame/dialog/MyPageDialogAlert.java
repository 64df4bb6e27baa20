/*
 * Provides a dialog shell whose content is a vertical container, built in code as wide as the
 * screen, holding a content slot above a centered button row. Both start hidden. The container is
 * built in the constructor and set as the dialog's content in onCreate. setView puts a
 * caller-supplied view into the slot and reveals it.
 */
package com.norvavel.pkgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvavel.pkgame.Apis;

public class MyPageDialogAlert extends Dialog {

	private LinearLayout customView;
	private LinearLayout view;
	private LinearLayout buttonLayout;
	private Context context;
	@SuppressWarnings("deprecation")
	public MyPageDialogAlert(Context context) {
		super(context, Apis.getResIdNew("style", "PKGameDialog"));
		this.context = context;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		ViewGroup.LayoutParams params = getWindow().getAttributes();
		
		// context must be an Activity, since it is cast to read the display metrics.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		Rect rect = new Rect();
		View viewWin = getWindow().getDecorView();
		viewWin.getWindowVisibleDisplayFrame(rect);
		
		// The screen width in pixels becomes the container's fixed width.
		params.width = dm.widthPixels;			// 全屏宽
		
		customView = new LinearLayout(getContext());
		customView.setOrientation(LinearLayout.VERTICAL);
		customView.setLayoutParams(new LinearLayout.LayoutParams(params.width, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

		view = new LinearLayout(getContext());
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		view.setVisibility(View.GONE);
		view.setOrientation(LinearLayout.VERTICAL);
		// Gravity BOTTOM places the slot's child at the slot's bottom edge.
		view.setGravity(Gravity.BOTTOM);	// 子View靠底部排列
		customView.addView(view);

		buttonLayout = new LinearLayout(getContext());
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setVisibility(View.GONE);

		customView.addView(buttonLayout);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(customView);
	}

	/**
	 * 返回设置的内容View
	 * 
	 * @return 内容View，未设置时为null
	 */
	public View getView() {
		// Returns the slot's first child, or null when setView has not been called.
		return view.getChildAt(0);
	}

	/**
	 * 设置内容View
	 * 
	 * @param view
	 */
	public void setView(View view) {
		// Removing first keeps at most one content view, so a second call replaces the first.
		this.view.removeAllViews();
		this.view.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.view.setVisibility(View.VISIBLE);
	}
}
