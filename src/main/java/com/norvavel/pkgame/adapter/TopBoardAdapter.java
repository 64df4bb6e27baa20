/*
 * Binds each player in the ranking's list to a row inflated from list_item_top_board, reusing the
 * row the list passes in when there is one. The list is read from the PkRankInfo on every call, so
 * count and items follow it as it stands.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.PkRankInfo;
import com.norvavel.pkgame.service.vo.UserInfo;

/**
 * The PK ranking's rows (PkRankInfo.getPlayerList()): rank, avatar, name and wins. The user's own
 * row (communityid equal to Apis.deviceId) shows "我" with the info's photo.
 */
public class TopBoardAdapter extends BaseAdapter {
	private PkRankInfo info;
	private LayoutInflater mInflater;

	public TopBoardAdapter(PkRankInfo info, Context context) {
		this.info = info;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return info.getPlayerList().size();
	}

	@Override
	public UserInfo getItem(int position) {
		return info.getPlayerList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row has every field set again below, so no text or image is left over from its
		// earlier player.
		if (convertView == null) {
			convertView = mInflater.inflate(Apis.getResIdNew("layout", "list_item_top_board"), null);
		}
		UserInfo player = getItem(position);
		// Calling equals on deviceId means a player with no community id is simply not the user.
		boolean isMe = Apis.deviceId.equals(player.getCommunityid());
		((TextView) convertView.findViewById(Apis.getResIdNew("id", "rank_textView"))).setText(player.getRank());
		((TextView) convertView.findViewById(Apis.getResIdNew("id", "name_textView")))
				.setText(isMe ? "我" : player.getNickName());
		((TextView) convertView.findViewById(Apis.getResIdNew("id", "score_textView")))
				.setText(player.getBattlewincount() + "胜");
		// The user's own row takes its image from the ranking info's photo rather than the
		// player's image URL.
		ImageLoader.getInstance().displayImage(isMe ? info.getPhoto() : player.getImgUrl(),
				(ImageView) convertView.findViewById(Apis.getResIdNew("id", "icon_imageView")));
		return convertView;
	}
}
