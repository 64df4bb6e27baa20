/*
 * Wraps one row view and finds its icon and title children on first access, looking each id up by
 * name in the app's own package. The result is cached in a field, so later binds of a recycled row
 * skip the search.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CourseListViewHolder {
	private ImageView iconImageView;
	private TextView  titleTextView;
	private View baseView;
	private Context context;
	public CourseListViewHolder(View v){
		this.baseView = v;
		this.context = v.getContext();
	}
	public ImageView getIconImageView() {
		if (iconImageView == null) {
			iconImageView = (ImageView)baseView.findViewById( getResId("courselist_icon","id") );
		}
		return iconImageView;
	}
	public TextView getTitleTextView() {
		if (titleTextView == null) {
			titleTextView = (TextView)baseView.findViewById(  getResId("courselist_title","id") );
		}
		return titleTextView;
	}
	/**
	 * Takes the name first and then the type. getIdentifier returns 0 when no resource of that
	 * name and type exists.
	 */
	private int getResId(String name, String type) {
		return this.context.getResources().getIdentifier(name, type, this.context.getPackageName());
	}	
}
