/*
 * Binds a list of PKZhanYouItemInfo records to list rows. Each row shows an avatar loaded through
 * Universal Image Loader, the nickname, the age, a sex icon and a line with the battle record.
 * Rows are recycled through a ViewHolder kept in the row's tag. Tapping an avatar starts
 * FriendInfosActivity for a result. The intent carries the tapped item, "from" set to "c53", and
 * the isHasMsg value and request code given to the constructor. The context must be an Activity,
 * because the click handler casts it before starting the screen.
 */
package com.norvavel.pkgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.norvavel.pkgame.activity.FriendInfosActivity;
import com.norvavel.pkgame.service.vo.PKZhanYouItemInfo;

import java.util.ArrayList;
import java.util.List;

public class PKZhanYouAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty, so getCount is 0 until setList supplies data.
	 */
	private List<PKZhanYouItemInfo> mDataList = new ArrayList<PKZhanYouItemInfo>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Uses the same default drawable for the loading stub, an empty URI and a failed load. RGB_565
	 * stores two bytes per pixel instead of ARGB_8888's four.
	 */
	DisplayImageOptions options;
	/**
	 * Passed unchanged to FriendInfosActivity as the "isHasMsg" extra.
	 */
	private String isHasMsg;
	
	/**
	 * Request code that comes back to the hosting Activity's onActivityResult when
	 * FriendInfosActivity finishes.
	 */
	private int requestCodeForFriendInfo;

	public PKZhanYouAdapter(Context context,String isHasMsg,int requestCodeForFriendInfo) {
		mContext = context;
		this.isHasMsg=isHasMsg;
		this.requestCodeForFriendInfo = requestCodeForFriendInfo;
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showStubImage(Apis.getResIdNew("drawable", "friend_moren"))
				.showImageForEmptyUri(Apis.getResIdNew("drawable", "friend_moren"))
				.showImageOnFail(Apis.getResIdNew("drawable", "friend_moren"))
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * 绑定数据
	 * 
	 * @param list
	 */
	public void setList(List<PKZhanYouItemInfo> list) {
		// Stores the caller's list reference rather than copying it; passing null makes getCount
		// return 0.
		mDataList = list;
	}

	@Override
	public int getCount() {
		// Both a null list and an empty list give a count of 0.
		return (mDataList != null && mDataList.size() > 0 ? mDataList.size()
				: 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the PKZhanYouItemInfo record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused only if its tag holds a ViewHolder; otherwise a new row is
		// inflated and its five views are looked up once.
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(Apis.getResIdNew("layout",
					"pk_group_tz_item"), null);
			holder = new ViewHolder();
			holder.touxiang = (ImageView) convertView.findViewById(Apis.getResIdNew("id",
					"touxiang"));
			holder.name = (TextView) convertView
					.findViewById(Apis.getResIdNew("id", "name"));
			holder.tvSex = (TextView) convertView
					.findViewById(Apis.getResIdNew("id", "tv_sex"));
			holder.ivSex = (ImageView) convertView
					.findViewById(Apis.getResIdNew("id", "iv_sex"));
			holder.result = (TextView) convertView
					.findViewById(Apis.getResIdNew("id", "result"));
			convertView.setTag(holder);
		}
		if (mDataList != null) {
			final PKZhanYouItemInfo info = mDataList.get(position);
			// Tags the avatar with the row position of the record being shown.
			holder.touxiang.setTag(position);
			// No URL shows the default avatar and drops a recycled row's pending load.
			imageLoader.displayImage(info.getImgurl(), holder.touxiang,
					options);
			holder.touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The user's isphoto flag selects a branch, but both branches start
					// FriendInfosActivity with the same extras and request code.
					String isPhoto = Apis.userInfo.getIsphoto();
					if (TextUtils.isEmpty(isPhoto) || !isPhoto.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(mContext, FriendInfosActivity.class);
						Bundle bundle = new Bundle();
						// The whole record travels as a Parcelable under the key "yzInfo".
						bundle.putParcelable("yzInfo", info);
						intent.putExtra("from", "c53");
						intent.putExtra("isHasMsg", isHasMsg);
						intent.putExtras(bundle);
						((Activity) mContext).startActivityForResult(intent,requestCodeForFriendInfo);
					} else {
						Intent intent = new Intent();
						intent.setClass(mContext, FriendInfosActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("yzInfo", info);
						intent.putExtra("from", "c53");
						intent.putExtra("isHasMsg", isHasMsg);
						intent.putExtras(bundle);
						((Activity) mContext).startActivityForResult(intent,requestCodeForFriendInfo);
					}
				}
			});
			// A null nickname is written as "" so a recycled row does not keep the previous row's
			// name.
			if (info.getNickname() != null) {
				holder.name.setText(info.getNickname());
			} else {
				holder.name.setText("");
			}
			holder.tvSex.setText(String.valueOf(info.getAge()));
			// A sex value of "0" shows the male icon; any other value shows the female icon.
			if (info.getSex().equals("0")) {
				holder.ivSex.setBackgroundResource(Apis.getResIdNew("drawable",
						"iv_sex_male"));
			} else {
				holder.ivSex.setBackgroundResource(Apis.getResIdNew("drawable",
						"iv_sex_female"));
			}
			// For example, total 12, win 7 and winning "58%" give "PK战绩： 打擂12    |    7胜    |
			// 胜率58%". A null winning value gives "胜率    0%" instead.
			int win = info.getBattlewincount();
			int total = info.getBattlecount();
			String sName = "";
			if (info.getWinning() != null) {
				String winPercent = info.getWinning();
				sName = "PK战绩： 打擂" + total + "    |    " + win + "胜" + "    |    "
						+ "胜率" + winPercent;
			} else {
				sName = "PK战绩： 打擂" + total + "    |    " + win + "胜" + "    |    "
						+ "胜率    0%";
			}
			holder.result.setText(sName);
		}
		return convertView;
	}

	/**
	 * Holds the row's views so a recycled row skips findViewById.
	 */
	public final class ViewHolder {
		private ImageView touxiang;
		private TextView name;
		private TextView tvSex;
		private ImageView ivSex;
		private TextView result;
	}

}
