/*
 * Shows a feed of UserNews entries as rows with avatar, nickname, a time string and a sentence
 * built from the news type and number. Rows are reused through a ViewHolder kept in the view tag.
 * The isApply flag, set only through setIsApply, gates type 3 news: unless it equals "1", that
 * text is replaced by a prompt to accept the challenge first. Avatars load through Universal Image
 * Loader with one shared set of options.
 */
package com.norvavel.pkgame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.UserNews;
import com.norvavel.pkgame.util.StringUtil;
import com.norvavel.pkgame.util.Tools;

import java.util.List;

public class ArenaStatusAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;

	private List<UserNews> allNews;
	/**
	 * Null until setIsApply is called, so type 3 news is hidden by default.
	 */
	private String isApply;

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	public ArenaStatusAdapter(Context context, List<UserNews> allNews) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.allNews = allNews;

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
		// The entry is read before any view work, so position must be a valid index into allNews.
		UserNews userNews = allNews.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(Apis.getResIdNew("layout",
					"list_item_arena_status_pk"), null);
			holder = new ViewHolder();
			holder.ivAvator = (ImageView) convertView.findViewById(Apis
					.getResIdNew("id", "iv_avators"));
			holder.tvTime = (TextView) convertView.findViewById(Apis
					.getResIdNew("id", "tv_my_arena_last_time"));
			holder.tvName = (TextView) convertView.findViewById(Apis
					.getResIdNew("id", "tv_my_arena_names"));
			holder.tvResult = (TextView) convertView.findViewById(Apis
					.getResIdNew("id", "tv_my_arena_challenge_ends"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String strResult = "";
		String newsType = userNews.getNewsType();
		String newsNum = userNews.getNewsNum();

		boolean isShow = false;

		// True only for exactly "1"; null, empty and other values keep type 3 details hidden.
		if (!TextUtils.isEmpty(isApply) && isApply.equals("1")) {
			isShow = true;
		}

		if (StringUtil.isEmpty(newsType)) {
			strResult = "";
		} else {
			// newsType must parse as an integer; a non-numeric value throws NumberFormatException.
			// Types 1 to 4 pick a sentence, and any other number gives empty text.
			switch (Integer.parseInt(userNews.getNewsType())) {
			case 1:// 新建擂台
				strResult = "新建了擂台";
				break;
			case 2:
				// newsNum is parsed only here: "0" gives the plain acceptance text, while "5"
				// gives the same text with 5 appended as the bonus. A non-numeric value throws.
				if (Integer.parseInt(newsNum) == 0) {
					strResult = "接受了挑战";
				} else {
					strResult = "接受了挑战,奖励增加" + newsNum + "豆";
				}
				break;
			case 3:
				if (isShow) {
					strResult = "打出了高分，排名提升了" + newsNum + "名";
				} else {
					strResult = "应战后才能看到动态！";
				}
				break;
			case 4:
				// Type 4 inserts newsNum as the raw string without parsing it.
				strResult = "获胜，奖励" + newsNum + "豆";
				break;
			default:
				strResult = "";
				break;
			}
		}

		// The result is always set, even when empty, so a recycled row never keeps an older
		// sentence.
		holder.tvResult.setText(strResult);

		String time = userNews.getTime();

		// An empty time shows no time.
		if (!StringUtil.isEmpty(time)) {
			holder.tvTime.setText(Tools.getDays(time));
		} else {
			holder.tvTime.setText("");
		}

		// An empty URL shows the default avatar and drops a recycled row's pending load.
		String photo = userNews.getImgUrl();
		ImageLoader.getInstance().displayImage(photo, holder.ivAvator,
				options);

		String name = userNews.getNickName();

		// An empty nickname falls back to the same placeholder name used for arena players.
		if (!StringUtil.isEmpty(name)) {
			holder.tvName.setText(name);
		} else {
			holder.tvName.setText("无名英雄");
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView ivAvator;
		TextView tvTime;
		TextView tvName;
		TextView tvResult;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, the same as an empty one.
		return allNews != null && allNews.size() > 0 ? allNews.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.allNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
