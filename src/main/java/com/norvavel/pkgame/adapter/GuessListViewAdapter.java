/*
 * Lists the choices for one GuessInfo. For guess type "3" there are exactly two fixed rows, odd
 * and even. For other types there is one row per ContestantListItem, showing avatar, shortened
 * nickname, win and loss record, and an initiator badge. Every row also shows the round's player
 * count and total award, plus a select button that reports the row position and guess type to the
 * MyButtonClickListener given to the constructor. Rows are inflated fresh on each getView call.
 * Avatars are requested from the asyncImage loader held by Apis.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.GuessInfo;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.norvavel.pkgame.synimage.CallbackImg;

import java.util.HashMap;
import java.util.List;

public class GuessListViewAdapter extends BaseAdapter {

	private List<ContestantListItem> items;
	private HashMap<Integer, Drawable> hashMap = new HashMap<Integer, Drawable>();
	private MyButtonClickListener listener;
	private GuessInfo guessInfo;
	private Context context;

	public GuessListViewAdapter(GuessInfo guessInfo,
			MyButtonClickListener listener, Context context) {

		// The item list is taken once from guessInfo. For type "3" it is never read by getView, so
		// it may be empty.
		this.items = guessInfo.getItems();
		this.listener = listener;
		this.guessInfo = guessInfo;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Type "3" always gives 2 rows regardless of items; other types give one row per item.
		return "3".equals(guessInfo.getGuessType()) ? 2 : items.size();
	}

	@Override
	public ContestantListItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A final copy of the position is captured by the click listener created below.
		final int mPosition = position;
		// convertView is ignored, so each bind builds a new row with its own holder and listener,
		// and nothing carries over from an earlier row.
		View item = View.inflate(parent.getContext(), Apis.getResIdNew(
				"layout", "guess_list_item_tom"), null);
		ViewHolder holder = new ViewHolder();
		holder.iconIv = (ImageView) item.findViewById(Apis.getResIdNew("id",
				"person_icon_imageview"));
		holder.isOwnerIv = (ImageView) item.findViewById(Apis.getResIdNew("id",
				"isowner_imageView"));
		holder.nameTv = (TextView) item.findViewById(Apis.getResIdNew("id",
				"name_textView"));
		holder.infoTv = (TextView) item.findViewById(Apis.getResIdNew("id",
				"battleinfo_textView"));
		holder.winPencentTv = (TextView) item.findViewById(Apis.getResIdNew(
				"id", "winpercent_textView"));
		holder.selectBtn = (Button) item.findViewById(Apis.getResIdNew("id",
				"select_button"));

		if ("3".equals(guessInfo.getGuessType())) {// 单数双数

			holder.winPencentTv.setVisibility(View.INVISIBLE);
			// Position 0 is the odd choice and position 1 the even choice; both get fixed icons
			// and names.
			if (position == 0) {
				holder.iconIv.setBackgroundResource(Apis.getResIdNew(
						"drawable", "ds"));
				holder.nameTv.setText("单数");
			} else {
				holder.iconIv.setBackgroundResource(Apis.getResIdNew(
						"drawable", "shuangshu"));
				holder.nameTv.setText("双数");
			}

		} else {
			holder.winPencentTv.setVisibility(View.VISIBLE);
			ImageView iconIv = holder.iconIv;
			loadImage(items.get(position).getImgurl(), holder.iconIv);

			// Nicknames longer than five characters keep the first five plus an ellipsis, so a
			// seven-character name shows five characters followed by the ellipsis. A null nickname
			// throws here.
			holder.nameTv
					.setText(items.get(position).getNickname().length() > 5 ? items
							.get(position).getNickname().substring(0, 5)
							+ "···"
							: items.get(position).getNickname());
			holder.winPencentTv.setText("胜率：" + items.get(position).getWinNum()
					+ "胜" + items.get(position).getLoseNum() + "负");
			// GONE removes the badge's space entirely for players who are not the initiator.
			if (items.get(position).isInitiator()) {
				holder.isOwnerIv.setVisibility(View.VISIBLE);
			} else {
				holder.isOwnerIv.setVisibility(View.GONE);
			}
		}
		holder.infoTv.setText(guessInfo.getTotalPerson() + "人：累积"
				+ guessInfo.getTotalAward() + "豆");
		holder.selectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the captured row position together with the guess type. For type "3",
				// position 0 means odd and 1 means even.
				listener.onclick(mPosition, guessInfo.getGuessType());
			}
		});
		return item;
	}

	class ViewHolder {
		ImageView iconIv, isOwnerIv;
		TextView nameTv, infoTv, winPencentTv;
		Button selectBtn;
	}

	public interface MyButtonClickListener {
		void onclick(int position, String guessType);
	}

	/**
	 * Callback bound to one ImageView; it sets on that view whichever drawable it is handed.
	 */
	class CallbackImgCC implements AsyncImage.ImageCallBack {
		private ImageView imageView;

		public CallbackImgCC(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void loadimageback(Drawable drawable) {
			this.imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * A null or empty URL does nothing, leaving the icon as inflated. A non-null drawable returned
	 * straight from LoadImage is shown at once, and the callback passed along handles any later
	 * delivery.
	 */
	private void loadImage(String url, ImageView imageView) {
		CallbackImgCC callbackImpl = new CallbackImgCC(imageView);
		if (url != null && url.length() > 0) {
			Drawable cacheImage = Apis.getInstance().asyncImage.LoadImage(url,
					callbackImpl);
			if (cacheImage != null) {
				imageView.setImageDrawable(cacheImage);
			}
		}
	}

	/**
	 * Variant using CallbackImg: a drawable returned at once is cast to BitmapDrawable, so any
	 * other Drawable type throws ClassCastException. Its bitmap is then set, and the given adapter
	 * is told to redraw its rows.
	 */
	private void loadImage(String url, ImageView imageView, BaseAdapter adapter) {
		CallbackImg callbackImpl = new CallbackImg(imageView);
		if (url != null && url.length() > 0) {
			Drawable cacheImage = Apis.getInstance().asyncImage.LoadImage(url,
					callbackImpl);
			if (cacheImage != null) {

				BitmapDrawable bd = (BitmapDrawable) cacheImage;
				Bitmap b = bd.getBitmap();
				imageView.setImageBitmap(b);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
