/*
 * Shows the message list. On creation it marks messages as read, broadcasts that, shows the
 * messages stored through DBHelper, and then calls MobileEduService.queryMessages with this
 * activity. handlerDisplay reloads the list from DBHelper and hides the empty-list text once there
 * are rows. Tapping a row opens MessageDetailsActivity with that row's fields in the intent.
 */
package com.norvavel.pkgame.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.Flag;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.sqlite.DBHelper;

import java.util.List;

public class MessageActivity extends BaseActivity {
	private ListView messageListview;
	private Adapter adapter;
	private TextView textView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Apis.getResIdNew("layout", "message_activity"));
		// The broadcast carries readMessage, plus newMe when Flag.MEBUBBLEISOPEN is set, for
		// receivers registered for the xiaoxiqipao action.
		Flag.isRead = true;
		Intent intent = new Intent("xiaoxiqipao");
		intent.putExtra("readMessage", true);
		if (Flag.MEBUBBLEISOPEN) {
			intent.putExtra("newMe", true);
		}
		intent.setFlags(23);
		sendBroadcast(intent);

		textView = (TextView) findViewById(Apis.getResIdNew("id", "textView1"));
		TextView left = (TextView) findViewById(Apis.getResIdNew("id", "tv_left"));
		left.setText("消息");
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		TextView right = (TextView) findViewById(Apis.getResIdNew("id", "tv_right"));
		right.setVisibility(View.GONE);

		messageListview = (ListView) findViewById(Apis.getResIdNew("id", "listView1"));
		adapter = new Adapter(this);

		messageListview.setAdapter(adapter);
		messageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				MessageInfo info = (MessageInfo) adapter.getItem(position);
				Intent intent = new Intent(MessageActivity.this, MessageDetailsActivity.class);
				intent.putExtra("title", info.getName());
				intent.putExtra("content", info.getInfo());
				intent.putExtra("days", info.getDays());
				// Setting from to c36 makes MessageDetailsActivity show these extras instead of
				// querying the service.
				intent.putExtra("from", "c36");
				startActivity(intent);
			}
		});
		// The stored messages fill the list straight away; handlerDisplay re-reads the same source
		// later.
		DBHelper messageDao = DBHelper.getInstance(this);
		adapter.setList(messageDao.queryMessages());
		adapter.notifyDataSetChanged();
		String from = this.getIntent().getStringExtra("from");
		this.getIntent().getStringExtra("isHasMsg");
		MobileEduService.getInstance().queryMessages(this, from, this);
	}

	@Override
	public void handlerDisplay(BaseInfo result) {
		DBHelper messageDao = DBHelper.getInstance(this);
		adapter.setList(messageDao.queryMessages());
		if (adapter.getCount() > 0) {
			textView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	class Adapter extends BaseAdapter {
		private List<MessageInfo> list;

		@SuppressWarnings("unused")
		public Adapter(Context context) {

		}

		public void setList(List<MessageInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Treats a null list as empty, so the ListView can be attached before setList is
			// called.
			return list != null && list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MessageInfo info = list.get(position);
			ViewHolder holder;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (LinearLayout) inflater.inflate(Apis.getResIdNew("layout", "message_activity_item"), null);
				holder.layout = convertView;
				holder.title = (TextView) convertView.findViewById(Apis.getResIdNew("id", "title"));
				holder.time = (TextView) convertView.findViewById(Apis.getResIdNew("id", "time"));
				holder.content = (TextView) convertView.findViewById(Apis.getResIdNew("id", "content"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(info.getName());
			holder.content.setText(info.getInfo());
			holder.time.setText(info.getDays());
			// alternate row background
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				convertView.setBackgroundColor(0xffedece9);
			}
			return convertView;
		}

		public final class ViewHolder {
			public View layout;
			public TextView title;
			public TextView time;
			public TextView content;
		}

		public void getCurrentTime() {

		}
	}
}
