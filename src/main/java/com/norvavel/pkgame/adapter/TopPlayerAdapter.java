/*
 * An ArrayAdapter that renders leaderboard rows of UserInfo. Ranks 1 to 3 are shown as medal
 * images, and other ranks as text whose size shrinks as the number grows. Each row also shows a
 * sex icon, the month's best score, the age, a shortened nickname and an avatar. If the row's
 * communityid equals Apis.deviceId, the row is the current user: the name reads "我", the avatar
 * comes from Apis.userInfo, and tapping it switches to the user's own tab. Every other row gets a
 * click listener that does nothing, which replaces any listener left on a recycled row.
 */
package com.norvavel.pkgame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.activity.PKMainTabHostActivity;
import com.norvavel.pkgame.service.vo.UserInfo;

import java.util.List;

public class TopPlayerAdapter extends ArrayAdapter<UserInfo> {

	private LayoutInflater mInflater;
	private Context context;

	public TopPlayerAdapter(Context context, List<UserInfo> data) {
		super(context, 0, data);
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Apis.getResId takes the resource name first and the type second, the opposite order
			// to getResIdNew.
			convertView = mInflater.inflate(Apis.getResId("top_palyer_pk_item_tom","layout"), null);
			holder = new ViewHolder();
			holder.listIcon = (ImageView) convertView
					.findViewById(Apis.getResIdNew("id", "icon_imageView"));
			holder.number = (TextView) convertView
					.findViewById(Apis.getResIdNew("id", "rank_textView"));
			holder.ivNum = (ImageView) convertView
					.findViewById(Apis.getResIdNew("id", "iv_rank"));
			holder.name = (TextView) convertView
					.findViewById(Apis.getResIdNew("id", "name_textView"));
			holder.score = (TextView) convertView
					.findViewById(Apis.getResIdNew("id", "score_textView"));
			holder.sex = (ImageView) convertView
					.findViewById(Apis.getResIdNew("id", "iv_sex"));
			holder.age = (TextView) convertView
					.findViewById(Apis.getResIdNew("id", "tv_age"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hides the medal first so a recycled row starts from the text-rank state.
		holder.ivNum.setVisibility(View.GONE);
		UserInfo player = getItem(position);

		// An empty or null rank stays 0, which falls through to the text branch and the 16-size
		// text.
		int rank = 0;
		if (!TextUtils.isEmpty(player.getRank())) {
			rank = Integer.parseInt(player.getRank());
		}

		int imgSex;
		String _sex = player.getSex();
		// Male is the default, so a null sex or one other than "0" or "1" shows the male icon.
		imgSex = Apis.getResIdNew("drawable", "iv_sex_male");
		if (_sex != null) {
			if ("0".equals(_sex)) {
				imgSex = Apis.getResIdNew("drawable", "iv_sex_male");
			} else if ("1".equals(_sex)) {
				imgSex = Apis.getResIdNew("drawable", "iv_sex_female");
			}
		}
		holder.sex.setBackgroundResource(imgSex);

		holder.score
				.setText("本月最佳记录：" + player.getHistoryScore());

		String _age = player.getAge();
		if (_age != null) {
			holder.age.setText(player.getAge());
		} else {
			holder.age.setText("");
		}

		if (rank > 0 && rank < 4) { // 金牌，银牌，铜牌
			holder.ivNum.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the rank text's space, so the row's columns stay
			// aligned behind the medal.
			holder.number.setVisibility(View.INVISIBLE);
			if (rank == 1) {
				holder.ivNum.setImageResource(Apis.getResIdNew("drawable", "num_1"));
			} else if (rank == 2) {
				holder.ivNum.setImageResource(Apis.getResIdNew("drawable", "num_2"));
			} else if (rank == 3) {
				holder.ivNum.setImageResource(Apis.getResIdNew("drawable", "num_3"));
			}
		} else {
			holder.ivNum.setVisibility(View.GONE);
			holder.number.setVisibility(View.VISIBLE);
			// 0xFFFFFF has a zero alpha byte, so the rank background is fully transparent.
			holder.number.setBackgroundColor(0xFFFFFF);
			// Shows the raw rank string, so an empty rank shows as blank text.
			holder.number.setText(player.getRank());
		}

		// Longer ranks get smaller text: 1000 and up use size 11, 100 to 999 use size 13, and the
		// rest the layout's 16.
		if (rank > 999) {
			holder.number.setTextSize(11.0f);
		} else if (rank > 99) {
			holder.number.setTextSize(13.0f);
		} else {
			holder.number.setTextSize(16.0f);
		}

		holder.number.setGravity(Gravity.CENTER_HORIZONTAL);

		String newname = player.getNickName();
		// Names longer than 5 characters are cut to their first 4 and given "···". For example, a
		// 6-character name shows 4 characters plus the ellipsis, while a 5-character name shows in
		// full.
		if (newname != null && !newname.equals("")) {
			if (newname.length() > 5) {
				newname = newname.substring(0, 4);
				holder.name.setText(newname + "···");
			} else {
				holder.name.setText(newname);
			}

		} else {
			// A null or empty nickname shows as "无名英雄".
			holder.name.setText("无名英雄");
		}

		// Matching the device id marks the current user's row, whose name and avatar override the
		// values set above.
		if (player.getCommunityid() != null
				&& player.getCommunityid().equals(Apis.deviceId)) {
			holder.name.setText("我");
			ImageLoader.getInstance().displayImage(
					Apis.userInfo.getImgUrl(), holder.listIcon);
			holder.listIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PKMainTabHostActivity.getInstance().intentToMe();
				}
			});
		} else {
			
			String imgUrl = player.getImgUrl();
			final String communityid = player.getCommunityid();
			ImageLoader.getInstance().displayImage(imgUrl,
					holder.listIcon);
			// The empty listener replaces the jump-to-me listener that a recycled row may still
			// carry.
			holder.listIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

		}

		return convertView;
	}

	/**
	 * Resolves a drawable name in this app's package to its resource id through getIdentifier,
	 * which returns 0 when no such name exists.
	 */
	private int getRidFromDrawable(String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * Same lookup as getRidFromDrawable, but for view ids.
	 */
	private int getRidFromId(String name) {
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

	/**
	 * Caches the row's seven views, found once when the row is inflated.
	 */
	class ViewHolder {
		ImageView listIcon;
		TextView number;
		ImageView ivNum;
		TextView name;
		TextView score;
		ImageView sex;
		TextView age;
	}
}
