/*
 * Builds the dialog's content in code rather than from a layout: a vertical white panel with a
 * centered title, one gray line per content string and a centered row of equal-width buttons. The
 * caller puts the returned view in its own dialog, and the two listeners decide what each button
 * does.
 */
package com.norvavel.pkgame.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应战提示对话框视图: a title, lines of text and the buttons (type 1 two, type 2 one), each with
 * its listener.
 */
public class YingzhanDialogViewLayout {
	private final Context context;
	private final int type;
	private final String title;
	private final String[] buttonTexts;
	private final View.OnClickListener first, second;
	private final String[] contentTexts;

	public YingzhanDialogViewLayout(Context context, int type, String title, String[] buttonTexts,
			View.OnClickListener first, View.OnClickListener second, String[] contentTexts) {
		this.context = context;
		this.type = type;
		this.title = title;
		this.buttonTexts = buttonTexts;
		this.first = first;
		this.second = second;
		this.contentTexts = contentTexts;
	}

	public int getType() {
		return type;
	}

	public View CreateView() {
		// 12 dp in pixels: a density of 2.0 gives 24 px, and each content line gets half of that
		// above it.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(pad, pad, pad, pad);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		layout.addView(titleView);
		for (String line : contentTexts) {
			TextView text = new TextView(context);
			text.setText(line);
			text.setTextColor(Color.DKGRAY);
			text.setPadding(0, pad / 2, 0, 0);
			layout.addView(text);
		}
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		buttons.setPadding(0, pad, 0, 0);
		// Type 1 shows two buttons and any other type one; fewer button texts than that means
		// fewer buttons.
		int count = type == 1 ? 2 : 1;
		for (int i = 0; i < count && i < buttonTexts.length; i++) {
			Button button = new Button(context);
			button.setText(buttonTexts[i]);
			// The first button takes first, the second takes second.
			button.setOnClickListener(i == 0 ? first : second);
			// Zero width with weight 1 splits the row evenly among the buttons.
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		layout.addView(buttons);
		return layout;
	}
}
