/*
 * Shows CourseListItem objects as rows built from a layout resource given by the caller. Every row
 * gets the same list icon plus the item's name. ArrayAdapter holds the list, and the 0 passed as
 * its resource is never used because getView inflates resXmlId itself. Child views are found
 * through a CourseListViewHolder stored in the row's tag.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.CourseListItem;

import java.util.List;

public class CourseListAdapter extends ArrayAdapter<CourseListItem> {
	private Context context;
	private int resXmlId;
	private LayoutInflater mInflater;

	public CourseListAdapter(Context context, List<CourseListItem> objects,
			int resource) {
		super(context, 0, objects);
		this.resXmlId = resource;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseListViewHolder viewHolder = null;
		if (convertView == null) {
			//initial cell item.
			convertView = mInflater.inflate(this.resXmlId, null);
			// The holder looks children up lazily, so creating it here costs no findViewById
			// calls.
			viewHolder = new CourseListViewHolder(convertView);			
			convertView.setTag(viewHolder);
		}
		else {
			//get cell item's holder.
			viewHolder = (CourseListViewHolder) convertView.getTag();
		}
		//access item's child.
		ImageView listIcon = (ImageView) viewHolder.getIconImageView();
		TextView listText  = (TextView) viewHolder.getTitleTextView();
		//get data object.
		CourseListItem courseItem = getItem(position);
		//fill UI with data object.
		listIcon.setImageDrawable(getContext().getResources().getDrawable(Apis.getResIdNew("drawable", "listicon")));
		listText.setText(courseItem.getName());
		return convertView;
	}
}
