/*
 * Wraps one grid cell view and finds its image and text children on first access, looking ids up
 * by name in the app's package. The found views are cached in fields, so later binds of a recycled
 * cell reuse them.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GridViewHolder {
	private ImageView cellImageView;
	private TextView  cellTextView;
	private View baseView;
	private Context context;
	public GridViewHolder(View v){
		this.baseView = v;
		this.context = v.getContext();
	}
	public ImageView getCellImageView() {
		if (cellImageView == null) {
			cellImageView = (ImageView)baseView.findViewById( getResId("cellImage","id") );
		}
		return cellImageView;
	}
	public TextView getCellTextView() {
		if (cellTextView == null) {
			cellTextView = (TextView)baseView.findViewById(  getResId("cellText","id") );
		}
		return cellTextView;
	}
	/**
	 * Takes the name first and then the type. getIdentifier returns 0 when no resource of that
	 * name and type exists.
	 */
	private int getResId(String name, String type) {
		return this.context.getResources().getIdentifier(name, type, this.context.getPackageName());
	}	
}
