/*
 * Shows arena players as list rows, one per PKMember, each with rank, avatar, name, sex icon, age
 * and score. Inflated rows are reused through a ViewHolder kept in each row's tag. The isApply
 * flag decides on every getView call whether the rank and score area is visible. When isApply is
 * "0" it also sorts the shared member list in place with TimeComparator, so each position reads
 * from the sorted order. Avatars load through Universal Image Loader with one options object
 * shared by all rows, and resource ids are looked up by name through Apis.getResIdNew.
 */
package com.norvavel.pkgame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.PKMember;
import com.norvavel.pkgame.util.StringUtil;
import com.norvavel.pkgame.util.TimeComparator;

import java.util.Collections;
import java.util.List;

public class ArenaBoardAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Built once in the constructor and reused for every row. It caches in memory, decodes to
	 * RGB_565 at two bytes per pixel, and shows the same default drawable while loading, for an
	 * empty URI and on failure.
	 */
	private DisplayImageOptions options;

	private List<PKMember> pkMembers;
	/**
	 * "0" hides rank and score and sorts by TimeComparator, while "1" shows them. Null, empty or
	 * any other value leaves whatever visibility the recycled row already had.
	 */
	private String isApply;

	/**
	 * Returns the adapter's own list reference, which the "0" mode reorders in place.
	 */
	public List<PKMember> getPkMembers() {
		return pkMembers;
	}

	public String getIsApply() {
		return isApply;
	}

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	/**
	 * Replaces the reference only; the list view redraws only after notifyDataSetChanged.
	 */
	public void setPkMembers(List<PKMember> pkMembers) {
		this.pkMembers = pkMembers;
	}

	public ArenaBoardAdapter(Context context, List<PKMember> pkMembers,
			String isApply) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.pkMembers = pkMembers;
		this.isApply = isApply;

		this.options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showStubImage(Apis.getResIdNew("drawable", "friend_moren"))// 设置图片下载期间显示的图片
				.showImageForEmptyUri(
						Apis.getResIdNew("drawable", "friend_moren"))// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(Apis.getResIdNew("drawable", "friend_moren"))
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null root means the parent's layout params are not applied to the
			// item's root view.
			convertView = mInflater.inflate(Apis.getResIdNew("layout",
					"list_item_arena_palyer_pk"), null);
			holder = new ViewHolder();
			holder.ivRank = (TextView) convertView.findViewById(Apis
					.getResIdNew("id", "iv_rank"));
			holder.ivAvator = (ImageView) convertView.findViewById(Apis
					.getResIdNew("id", "icon_imageView"));
			holder.tvName = (TextView) convertView.findViewById(Apis
					.getResIdNew("id", "tv_player_name"));

			holder.ivSex = (ImageView) convertView.findViewById(Apis
					.getResIdNew("id", "iv_sex_img"));
			holder.tvAge = (TextView) convertView.findViewById(Apis
					.getResIdNew("id", "tv_age"));
			holder.tvScore = (TextView) convertView.findViewById(Apis
					.getResIdNew("id", "tv_current_score"));
			holder.tvWinCoin = (TextView) convertView.findViewById(Apis
					.getResIdNew("id", "tv_win_coin"));
			holder.llScore = (LinearLayout) convertView.findViewById(Apis
					.getResIdNew("id", "ll_score"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!StringUtil.isEmpty(isApply)) {
			if ("0".equals(isApply)) {
				holder.ivRank.setVisibility(View.INVISIBLE);
				holder.llScore.setVisibility(View.INVISIBLE);
				// The sort runs on every bind while isApply is "0" and happens before getItem
				// below, so the row at a position always shows the member at that position after
				// sorting.
				Collections.sort(pkMembers, new TimeComparator());
			} else if ("1".equals(isApply)) {
				holder.ivRank.setVisibility(View.VISIBLE);
				holder.llScore.setVisibility(View.VISIBLE);
			}
		}

		// Rank is one-based: position 0 shows "1". It is set even when the rank view is hidden.
		holder.ivRank.setText(String.valueOf(position + 1));

		if (pkMembers != null) {

			PKMember pkMember = (PKMember) getItem(position);

			// An empty nickname falls back to a fixed placeholder name, so a recycled row never
			// keeps the previous player's name.
			if (!StringUtil.isEmpty(pkMember.getNickName())) {
				holder.tvName.setText(pkMember.getNickName());
			} else {
				holder.tvName.setText("无名英雄");
			}

			// Sex "0" shows the male icon and "1" the female icon. Other values show none.
			holder.ivSex.setImageDrawable(null);
			if (!StringUtil.isEmpty(pkMember.getSex())) {
				if ("0".equals(pkMember.getSex())) {
					holder.ivSex.setImageResource(Apis.getResIdNew("drawable",
							"iv_sex_male"));
				} else if ("1".equals(pkMember.getSex())) {
					holder.ivSex.setImageResource(Apis.getResIdNew("drawable",
							"iv_sex_female"));
				}
			}

			// An empty URL shows the default avatar and drops a recycled row's pending load.
			ImageLoader.getInstance().displayImage(pkMember.getImgUrl(),
					holder.ivAvator, options);

			// Age and score are cleared when empty so values from a recycled row do not remain.
			if (!StringUtil.isEmpty(pkMember.getAge())) {
				holder.tvAge.setText(pkMember.getAge());
			} else {
				holder.tvAge.setText("");
			}
			if (!StringUtil.isEmpty(pkMember.getScore())) {
				holder.tvScore.setText(pkMember.getScore());
			} else {
				holder.tvScore.setText("");
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView ivRank;
		ImageView ivAvator;
		TextView tvName;

		ImageView ivSex;
		TextView tvAge;
		TextView tvScore;
		TextView tvWinCoin;

		LinearLayout llScore;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list as well as an empty one, so the list view never asks for rows
		// in either case.
		return pkMembers != null && pkMembers.size() > 0 ? pkMembers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Has no null check and relies on the list view only asking for positions below getCount.
		return this.pkMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
