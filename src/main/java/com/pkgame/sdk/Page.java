package com.pkgame.sdk;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norvavel.pkgame.PKGame;

import java.util.List;

/**
 * One page of the hall's flipper: a scrolling column added to the flipper and tagged with its
 * PageTag, which the page fills with its data.
 */
public abstract class Page {
	protected final PKGame pkgame;
	protected final LinearLayout column;
	protected final PageTag tag = new PageTag();
	private final String pageId;

	protected Page(PKGame pkgame, ViewFlipper flipper, String pageId) {
		this.pkgame = pkgame;
		this.pageId = pageId;
		ScrollView root = new ScrollView(pkgame);
		column = new LinearLayout(pkgame);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setPadding(16, 16, 16, 16);
		root.addView(column);
		tag.pageInfo = this;
		tag.pageClass = getClass();
		if (this instanceof PageLifecycle) {
			tag.lifecycle = (PageLifecycle) this;
		}
		root.setTag(tag);
		flipper.addView(root);
	}

	/** The page's id ("p01"...), or "" for a page that has none. */
	public String getPageId() {
		return pageId;
	}

	protected TextView title(String text) {
		TextView view = line(text);
		view.setTextSize(22);
		view.setTextColor(Color.rgb(0x99, 0x33, 0x00));
		return view;
	}

	protected TextView line(String text) {
		TextView view = new TextView(pkgame);
		view.setText(text);
		view.setTextSize(16);
		view.setTextColor(Color.BLACK);
		view.setPadding(0, 6, 0, 6);
		column.addView(view);
		return view;
	}

	/** Each row as "title  detail", or "暂无" for none. */
	protected void rows(List<String[]> rows) {
		for (String[] row : rows) {
			line(row[0] + "  " + row[1]);
		}
		if (rows.isEmpty()) {
			line("暂无");
		}
	}

	protected Button button(String text, View.OnClickListener listener) {
		Button button = new Button(pkgame);
		button.setText(text);
		button.setOnClickListener(listener);
		column.addView(button);
		return button;
	}
}
