/*
 * Fills grid cells from Modules objects using a layout given by the caller, showing each module's
 * name and a bitmap built from its image path. Cells are reused through a GridViewHolder kept in
 * the tag. The image is resolved and decoded through Apis on every bind, including for recycled
 * cells, because no bitmap is cached here.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.Modules;

import java.util.List;

public class GridViewAdapter  extends ArrayAdapter<Modules> {
	private int resXmlId;
	private LayoutInflater mInflater;
	
	public GridViewAdapter(Context context, List<Modules> objects,
			int resource) {
		// The 0 resource passed to ArrayAdapter is never used, since getView inflates resXmlId
		// itself.
		super(context, 0, objects);
		this.resXmlId = resource;
		this.mInflater = LayoutInflater.from(context);
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder viewHolder = null;
		if (convertView == null) {
			//initial cell item.
			convertView = mInflater.inflate(this.resXmlId, null);
			viewHolder = new GridViewHolder(convertView);			
			convertView.setTag(viewHolder);
		}
		else {
			//get cell item's holder.
			viewHolder = (GridViewHolder) convertView.getTag();
		}
		//access item's child.
		ImageView cellImage = viewHolder.getCellImageView();
		TextView cellText  = viewHolder.getCellTextView();
		//get data object.
		Modules m  = getItem(position);
		//fill UI with data object.
		String fullpath = null;
		// Apis turns the module's image value into a full path, which is then decoded.
		fullpath = Apis.getInstance().getImageFullPath(m.getImg());
		Bitmap bm = Apis.getInstance().decodeBitmap(fullpath);
	    // Whatever decodeBitmap returns, including null, replaces the cell's previous image, so a
	    // recycled cell never shows the old bitmap.
	    cellImage.setImageBitmap(bm);  
		cellText.setText(m.getName());
		return convertView;
	}
}
