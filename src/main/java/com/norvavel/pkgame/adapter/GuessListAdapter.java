/*
 * Lists the guessing rounds of one PKInfo. Every call reads pkInfo.getGuessInfoList() afresh, so
 * the adapter reflects that list's current contents. Each row shows a question chosen by guess
 * type and the number of players in the round. Rows are reused through a holder stored in the view
 * tag.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.GuessInfo;
import com.norvavel.pkgame.service.vo.PKInfo;

public class GuessListAdapter extends BaseAdapter {

	private PKInfo pkInfo;
	private Context context;

	public GuessListAdapter(Context context, PKInfo pkInfo) {	
		this.pkInfo = pkInfo;
		this.context  = context;
	}

	@Override
	public int getCount() {
		// Has no null check, so both the PKInfo and its guess list must be non-null whenever the
		// list view asks for its count.
		return pkInfo.getGuessInfoList().size();
	}

	@Override
	public GuessInfo getItem(int position) {
		return pkInfo.getGuessInfoList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(parent.getContext(), Apis.getResIdNew(
					"layout", "guess_list_view_item_tom"), null);
			ListViewHolder holder = new ListViewHolder();
			holder.typeTv = (TextView) view.findViewById(Apis.getResIdNew("id",
					"guess_type"));
			holder.infoTv = (TextView) view.findViewById(Apis.getResIdNew("id",
					"guess_info"));
			view.setTag(holder);
		}
		// The holder is read from the tag on both paths, so a freshly inflated row and a recycled
		// one are handled the same way.
		ListViewHolder holder = (ListViewHolder) view.getTag();
		
		// Types "1", "2" and "3" map to three fixed questions. Any other type leaves whatever
		// question text the recycled row already had.
		if ("1".equals(pkInfo.getGuessInfoList().get(position).getGuessType())) {//哪一位
			holder.typeTv.setText("猜谁最先应战？");
		} else if ("2".equals(pkInfo.getGuessInfoList().get(position).getGuessType())) {//得分
			holder.typeTv.setText("猜谁的分数最高？");
		} else if ("3".equals(pkInfo.getGuessInfoList().get(position).getGuessType())) {//单双
			holder.typeTv.setText("猜战局总分是单数还是双数？");
		}
		// The total player count is followed by a fixed suffix; for example, 6 players shows "6"
		// and then the suffix.
		holder.infoTv.setText(pkInfo.getGuessInfoList().get(position)
				.getTotalPerson()
				+ "人战局");
		return view;

	}

	class ListViewHolder {
		TextView typeTv, infoTv;
	}

}
