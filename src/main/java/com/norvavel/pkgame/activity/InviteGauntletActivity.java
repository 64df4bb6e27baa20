/*
 * Lets the user pick up to six phone contacts to invite and hands the picks back to the calling
 * screen. onCreate wires the views and builds UserInfoAdapter, then initAdapter fills it from the
 * contacts provider and re-checks any contacts passed in the starting intent's extras (phone
 * number as key, name as value). Each UserInfo holds one of four states, combining whether its row
 * can be tapped with whether it is checked. Row taps wired in getView toggle these states, lock or
 * unlock the other rows at the limit, and refresh the title. The OK button's onClick packs every
 * checked contact into the result intent and finishes.
 */
package com.norvavel.pkgame.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;

import java.util.ArrayList;

public class InviteGauntletActivity extends BaseActivity implements View.OnClickListener{
	private ListView contacts;
	private Button btn_ok;
	private Button btn_cancel;
	private TextView title;
	private UserInfoAdapter adapter;
	/**
	 * Number of extras the starting intent carried, so a nonzero value means contacts were already
	 * invited; it lets OK proceed even when nothing new is checked.
	 */
	private int count=0;
	private TextView tvLeft;
	private TextView tvRight;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Apis.getResIdNew("layout", "aty_gauntlet_invite"));
		contacts = (ListView) findViewById(Apis.getResIdNew("id", "g_invite_contact"));
		title = (TextView) findViewById(Apis.getResIdNew("id", "g_invite_title"));
		btn_ok = (Button) findViewById(Apis.getResIdNew("id", "g_invite_ok"));
		btn_cancel = (Button) findViewById(Apis.getResIdNew("id", "g_invite_cancel"));
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		tvLeft = (TextView) findViewById(Apis.getResIdNew("id", "tv_left"));
		tvLeft.setText("< 邀请好友");
		tvRight = (TextView) findViewById(Apis.getResIdNew("id", "tv_right"));
		tvRight.setVisibility(View.INVISIBLE);

		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter must exist before initAdapter runs, because initAdapter adds rows to it.
		adapter = new UserInfoAdapter();
		contacts.setAdapter(adapter);
		initAdapter();
	}

	@SuppressLint("NewApi")
	private void initAdapter() {
		ContentResolver resolver = getContentResolver();
		// Queries every phone-number row, so a contact with two numbers appears twice, once per
		// number.
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "display_name", "data1" }, null, null, null);
		// A null cursor leaves the list empty, but the extras below are still read; they can only
		// mark rows that already exist, so nothing gets checked.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 姓名
				int nameFieldColumnIndex = phoneCursor.getColumnIndex("display_name");
				String name = phoneCursor.getString(nameFieldColumnIndex);
				// 电话号码
				int phoneFieldColumnIndex = phoneCursor.getColumnIndex("data1");
				String phone = phoneCursor.getString(phoneFieldColumnIndex);

				UserInfo userinfo = new UserInfo(name, phone);
				adapter.add(userinfo);
			}
			phoneCursor.close();
		}
		Intent intent = getIntent();
		if (intent != null) {
			Bundle data = intent.getExtras();
			if (data != null && data.size() != 0) {
				count = data.size();
				// previously invited contacts arrive keyed by phone number
				for (String phone : data.keySet()) {
					// updateUserInfo checks only rows whose phone and name both match, so an
					// invited contact whose name has since changed in the address book stays
					// unchecked.
					UserInfo user = new UserInfo(data.getString(phone), phone);
					adapter.updateUserInfo(user);
				}
				btn_ok.setBackgroundResource(Apis.getResIdNew("drawable", "invate_gauntlet_send_button"));
				// Remaining slots are six minus the checked rows; for example, two matched rows
				// give 已邀请2 and 还可邀请4.
				title.setText("（已邀请" + adapter.getCheckCount() + "好友，还可邀请" + (6 - adapter.getCheckCount()) + "好友）");
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by name at runtime through Apis.getResIdNew and are not compile-time
		// constants, so they are compared with if/else rather than a switch.
		if (id == Apis.getResIdNew("id", "g_invite_cancel")) {
			finish();
		} else if (id == Apis.getResIdNew("id", "g_invite_ok")) {
			// Passed-in contacts come back as CHECKABLE_CHECK, so the first test usually covers
			// them; count keeps OK usable when none of the passed-in contacts matched a row.
			if (adapter.getCheckableCheckCount() == 0 && count == 0) {
				Toast.makeText(this, "至少要选择一个联系人，或者点击取消", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				Bundle data = new Bundle();
				// Every checked row, new or passed in, goes into the bundle keyed by phone, the
				// same format initAdapter reads; two rows with the same phone collapse into one
				// entry.
				if (adapter.getCheckCount() > 0) {
					for (int i = 0; i < adapter.getCount(); i++) {
						UserInfo user = adapter.getItem(i);
						if (user.state == UserInfo.CHECKABLE_CHECK || user.state == UserInfo.UNCHECKABLE_CHECK)
							data.putString(user.phone, user.name);
					}
				}
				System.out.println(data.size());
				intent.putExtras(data);
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		}
	}

	/**
	 * Holds the contact rows in provider order; an index into list is the same as the ListView
	 * position.
	 */
	private class UserInfoAdapter extends BaseAdapter {
		private ArrayList<UserInfo> list;
		private ArrayList<ImageView> listview;

		public UserInfoAdapter() {
			list = new ArrayList<UserInfo>();
			listview = new ArrayList<ImageView>();
		}

		public void add(UserInfo userinfo) {
			list.add(userinfo);
		}

		/**
		 * Counts rows in either checked state; this is the number compared against the limit of
		 * six.
		 */
		public int getCheckCount() {
			int num = 0;
			for (int i = 0; i < getCount(); i++)
				if (list.get(i).state == UserInfo.CHECKABLE_CHECK || list.get(i).state == UserInfo.UNCHECKABLE_CHECK)
					num++;
			return num;
		}

		/**
		 * Counts only checked rows that can still be tapped.
		 */
		public int getCheckableCheckCount() {
			int num = 0;
			for (int i = 0; i < getCount(); i++)
				if (list.get(i).state == UserInfo.CHECKABLE_CHECK)
					num++;
			return num;
		}

		/**
		 * Marks every row that matches both phone and name as checked, so duplicate rows for one
		 * contact all become checked.
		 */
		public void updateUserInfo(UserInfo userinfo) {
			for (int i = 0; i < getCount(); i++) {
				UserInfo u = list.get(i);
				if (u.phone.equals(userinfo.phone) && u.name.equals(userinfo.name))
					u.state = UserInfo.CHECKABLE_CHECK;
			}
		}

		public int getCount() {
			return list.size();
		}

		public UserInfo getItem(int position) {
			return list.get(position);
		}

		public void removeItem(int positon) {
			list.remove(positon);
		}

		public long getItemId(final int position) {
			return position;
		}

		/**
		 * Inflates a cell only when no recycled view is given and caches its views in a
		 * ViewHolder. The check image is chosen from the row's state, and a new click listener
		 * capturing this position is attached on every call.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final UserInfo userinfo = list.get(position);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (LinearLayout) inflater.inflate(Apis.getResIdNew("layout", "gauntlet_invite_cell"), null);
				holder.layout = convertView;
				holder.tv = (TextView) convertView.findViewById(Apis.getResIdNew("id", "g_invite_name"));
				holder.img = (ImageView) convertView.findViewById(Apis.getResIdNew("id", "g_invite_check"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(userinfo.name);
			// Locked rows show unselected_check when checked and check_buke when not; tappable
			// rows show check or uncheck.
			if (userinfo.isUnCheckable()) {
				if (userinfo.state == UserInfo.UNCHECKABLE_CHECK)
					holder.img.setBackgroundResource(Apis.getResIdNew("drawable", "unselected_check"));
				else
					holder.img.setBackgroundResource(Apis.getResIdNew("drawable", "check_buke"));
			} else {
				if (userinfo.state == UserInfo.CHECKABLE_CHECK)
					holder.img.setBackgroundResource(Apis.getResIdNew("drawable", "check"));
				else

					holder.img.setBackgroundResource(Apis.getResIdNew("drawable", "uncheck"));
			}
			holder.layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Locked rows ignore taps.
					if (userinfo.isUnCheckable())
						return;
					ImageView image = (ImageView) v.findViewById(Apis.getResIdNew("id", "g_invite_check"));
					// At the limit only unchecking is allowed, so a tap on an unchecked row is
					// ignored.
					if (adapter.getCheckCount() == 6 && userinfo.state == UserInfo.CHECKABLE_UNCHECK) {
						return;
					}
					if (userinfo.state == UserInfo.CHECKABLE_CHECK) {
						list.get(position).state = UserInfo.CHECKABLE_UNCHECK;
						userinfo.state = UserInfo.CHECKABLE_UNCHECK;
					} else {
						list.get(position).state = UserInfo.CHECKABLE_CHECK;
						userinfo.state = UserInfo.CHECKABLE_CHECK;
					}

					if (userinfo.state == UserInfo.CHECKABLE_CHECK) {
						image.setBackgroundResource(Apis.getResIdNew("drawable", "check"));
						// Reaching six, for example by checking a sixth row after five, locks
						// every remaining unchecked row so it can no longer be checked.
						if (adapter.getCheckCount() == 6) {
							// limit reached: lock all unchecked contacts
							for (int i = 0; i < adapter.getCount(); i++) {
								UserInfo u = adapter.getItem(i);
								if (u.state == UserInfo.CHECKABLE_UNCHECK)
									u.state = UserInfo.UNCHECKABLE_UNCHECK;
							}
							// Visible rows are redrawn directly: sp walks adapter positions from
							// the first visible one, in step with the child index, and the check
							// image is taken as the third child of the cell layout.
							int sp = contacts.getFirstVisiblePosition();
							for (int i = 0; i < contacts.getChildCount(); i++) {
								LinearLayout l = (LinearLayout) contacts.getChildAt(i);
								ImageView myImage = (ImageView) l.getChildAt(2);
								UserInfo u = adapter.getItem(sp);
								if (u.state == UserInfo.UNCHECKABLE_UNCHECK) {
									myImage.setBackgroundResource(Apis.getResIdNew("drawable", "check_buke"));
								}
								sp++;
							}
						}
					} else {
						image.setBackgroundResource(Apis.getResIdNew("drawable", "uncheck"));
						// Dropping from six to five undoes the lock made above and turns locked
						// unchecked rows tappable again; below five nothing is locked, so no pass
						// is needed.
						if (adapter.getCheckCount() == 5) {
							// back below the limit: unlock the locked contacts
							for (int i = 0; i < adapter.getCount(); i++) {
								UserInfo u = adapter.getItem(i);
								if (u.state == UserInfo.UNCHECKABLE_UNCHECK)
									u.state = UserInfo.CHECKABLE_UNCHECK;
							}
							int sp = contacts.getFirstVisiblePosition();
							for (int i = 0; i < contacts.getChildCount(); i++) {
								LinearLayout l = (LinearLayout) contacts.getChildAt(i);
								ImageView myImage = (ImageView) l.getChildAt(2);
								UserInfo u = adapter.getItem(sp);
								if (u.state == UserInfo.CHECKABLE_UNCHECK) {
									myImage.setBackgroundResource(Apis.getResIdNew("drawable", "uncheck"));
								}
								sp++;
							}
						}
					}
					// This local count shadows the activity's count field.
					int count = adapter.getCheckCount();
					if (count < 6)
						title.setText("（已邀请" + adapter.getCheckCount() + "好友，还可邀请" + (6 - count) + "好友）");
					else
						title.setText("（已邀请" + adapter.getCheckCount() + "好友，达到邀请上限）");
				}
			});
			return convertView;
		}

		public final class ViewHolder {
			public View layout;
			public TextView tv;
			public ImageView img;
		}
	}

	/**
	 * States: 1 is tappable and unchecked, 2 tappable and checked, 3 locked and unchecked, 4
	 * locked and checked. Every new row starts tappable and unchecked.
	 */
	private class UserInfo {
		private static final int CHECKABLE_UNCHECK = 1;
		private static final int CHECKABLE_CHECK = 2;
		private static final int UNCHECKABLE_UNCHECK = 3;
		private static final int UNCHECKABLE_CHECK = 4;
		private String name;
		private String phone;
		private int state;

		public UserInfo(String name, String phone) {
			this.name = name;
			this.phone = phone;
			state = CHECKABLE_UNCHECK;
		}

		private boolean isUnCheckable() {
			return state == UNCHECKABLE_UNCHECK || state == UNCHECKABLE_CHECK;
		}
	}
}
