/*
 * Fills the form from Apis.userInfo, keeps the shown age and sign in step with the three date
 * spinners, and on save builds a new UserInfo from the form and sends it through
 * MobileEduService.updateUserInfo. The reply reaches handlerDisplay, which copies the edited
 * fields into Apis.userInfo only when st is "0", so the save click must have run before that reply
 * is handled. Age and sign are worked out from the spinner positions, not from the stored values,
 * whenever a date spinner changes and once at creation.
 */
package com.norvavel.pkgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.UserInfo;

import java.util.Calendar;

/**
 * 编辑个人资料: nickname, sex, birthday (with the age and sign it gives), phone and email, shown
 * from Apis.userInfo and saved through the SDK ("902041"); a saved profile becomes Apis.userInfo.
 */
public class MeEditActivity extends BaseActivity {
	/**
	 * Thirteen entries so that SIGNS[month] exists for December: sign() uses index month - 1
	 * before the month's start day and index month from it on, so December 25 gives SIGNS[12], the
	 * same sign as early January.
	 */
	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** The day of each month on which the next sign begins. */
	private static final int[] SIGN_STARTS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	/**
	 * The year spinner spans thisYear - YEARS to thisYear, YEARS + 1 entries, so index YEARS is
	 * the current year.
	 */
	private static final int YEARS = 80;
	private EditText nickname, phone, email;
	private Spinner sexSp, yearSp, monthSp, daySp;
	private TextView ageTv, xingzuoTv;
	private final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
	private UserInfo edited;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Apis.getResIdNew("layout", "activity_edit_myself"));
		// The statistics sample's buttons share this layout.
		findViewById(Apis.getResIdNew("dimen", "activity_horizontal_margin")).setVisibility(View.GONE);
		findViewById(Apis.getResIdNew("dimen", "activity_vertical_margin")).setVisibility(View.GONE);
		nickname = (EditText) findViewById(Apis.getResIdNew("id", "myself_edit_nickname"));
		phone = (EditText) findViewById(Apis.getResIdNew("id", "myself_edit_phone"));
		email = (EditText) findViewById(Apis.getResIdNew("id", "myself_edit_email"));
		sexSp = (Spinner) findViewById(Apis.getResIdNew("id", "myself_edit_sex_sp"));
		yearSp = (Spinner) findViewById(Apis.getResIdNew("id", "myself_edit_year_sp"));
		monthSp = (Spinner) findViewById(Apis.getResIdNew("id", "myself_edit_month_sp"));
		daySp = (Spinner) findViewById(Apis.getResIdNew("id", "myself_edit_day_sp"));
		ageTv = (TextView) findViewById(Apis.getResIdNew("id", "myself_edit_age"));
		xingzuoTv = (TextView) findViewById(Apis.getResIdNew("id", "myself_edit_xingzuo"));

		UserInfo u = Apis.userInfo;
		nickname.setText(u.getNickName());
		phone.setText(u.getMobile());
		email.setText(u.getEmail());
		sexSp.setAdapter(adapter(new String[] { "男", "女" }));
		sexSp.setSelection("1".equals(u.getSex()) ? 1 : 0);
		yearSp.setAdapter(adapter(numbers(thisYear - YEARS, thisYear)));
		monthSp.setAdapter(adapter(numbers(1, 12)));
		daySp.setAdapter(adapter(numbers(1, 31)));
		// A birthday "yyyy-MM-dd" when one was saved, else the first of January of the age's year.
		int year = thisYear - 20, month = 1, day = 1;
		// A parse failure, such as a birthday with fewer than three parts or a non-numeric part,
		// leaves the defaults for the fields not yet parsed; a year parsed before the failure is
		// kept.
		try {
			if (u.getBirthday() != null && u.getBirthday().length() > 0) {
				String[] ymd = u.getBirthday().split("-");
				year = Integer.parseInt(ymd[0]);
				month = Integer.parseInt(ymd[1]);
				day = Integer.parseInt(ymd[2]);
			} else if (u.getAge() != null) {
				// With only an age, the year is the current year minus it, and month and day stay
				// at 1.
				year = thisYear - Integer.parseInt(u.getAge());
			}
		} catch (Exception e) {
		}
		// Year to index is year - (thisYear - YEARS), clamped to 0..YEARS: a birthday 20 years
		// back gives 80 - 20 = 60, and one older than YEARS lands on the first entry.
		yearSp.setSelection(Math.max(0, Math.min(YEARS, year - thisYear + YEARS)));
		// The month and day spinners list 1..12 and 1..31, so each position is the value minus
		// one.
		monthSp.setSelection(month - 1);
		daySp.setSelection(day - 1);
		AdapterView.OnItemSelectedListener onDate = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showAgeAndSign();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		yearSp.setOnItemSelectedListener(onDate);
		monthSp.setOnItemSelectedListener(onDate);
		daySp.setOnItemSelectedListener(onDate);
		// Fills age and sign right away from the selections just set.
		showAgeAndSign();

		findViewById(Apis.getResIdNew("id", "myself_edit_back")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(Apis.getResIdNew("id", "myself_edit")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh UserInfo kept in a field, because handlerDisplay copies from it once the
				// server answers.
				edited = new UserInfo();
				edited.setNickName(nickname.getText().toString().trim());
				// Sex as the spinner position, "0" for 男 and "1" for 女, the same coding read back
				// when the form opens.
				edited.setSex(String.valueOf(sexSp.getSelectedItemPosition()));
				// Month and day are zero-padded, so month 3 and day 5 are written "03" and "05",
				// in the same dash-separated form the opening code splits.
				edited.setBirthday(String.format("%s-%02d-%02d", yearSp.getSelectedItem(),
						monthSp.getSelectedItemPosition() + 1, daySp.getSelectedItemPosition() + 1));
				edited.setAge(String.valueOf(age()));
				edited.setConstellation(sign());
				edited.setMobile(phone.getText().toString().trim());
				edited.setEmail(email.getText().toString().trim());
				MobileEduService.getInstance().updateUserInfo(MeEditActivity.this, edited);
			}
		});
	}

	private ArrayAdapter<String> adapter(String[] items) {
		ArrayAdapter<String> a = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return a;
	}

	/**
	 * Inclusive range as strings: numbers(1, 12) gives twelve entries, "1" to "12".
	 */
	private static String[] numbers(int from, int to) {
		String[] s = new String[to - from + 1];
		for (int i = 0; i < s.length; i++) {
			s[i] = String.valueOf(from + i);
		}
		return s;
	}

	/** Whole years from the chosen birthday to today. */
	private int age() {
		Calendar now = Calendar.getInstance();
		int month = monthSp.getSelectedItemPosition() + 1, day = daySp.getSelectedItemPosition() + 1;
		// The year difference first; the line after takes one off when the chosen month and day
		// come later in the year than today.
		int age = now.get(Calendar.YEAR) - Integer.parseInt((String) yearSp.getSelectedItem());
		// Month and day are packed as month * 100 + day so that one comparison orders them: June
		// 15 is 615 and December 20 is 1220, which is later, so a December 20 birthday has not
		// come yet and the age drops by one.
		int today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
		// The result never goes below zero, even for a birthday later this year.
		return Math.max(0, month * 100 + day > today ? age - 1 : age);
	}

	/** The sign of the chosen day: each month holds the end of one sign and the start of the next. */
	private String sign() {
		int month = monthSp.getSelectedItemPosition() + 1, day = daySp.getSelectedItemPosition() + 1;
		// March 25: SIGN_STARTS[2] is 21 and 25 is not below it, so SIGNS[3], 白羊座; January 10 is
		// below 20, so SIGNS[0], 摩羯座.
		return day < SIGN_STARTS[month - 1] ? SIGNS[month - 1] : SIGNS[month];
	}

	private void showAgeAndSign() {
		ageTv.setText(age() + "岁");
		xingzuoTv.setText(sign());
	}

	@Override
	public void handlerDisplay(BaseInfo baseInfo) {
		// Answers for other request keys are ignored; only "902041", the profile save, is handled
		// here.
		if (baseInfo != null && "902041".equals(baseInfo.getRequestKey())) {
			// On "0" the edited fields are set one by one on the shared Apis.userInfo object; on
			// any other status the form stays open for another try.
			if ("0".equals(baseInfo.getSt())) {
				Apis.userInfo.setNickName(edited.getNickName());
				Apis.userInfo.setSex(edited.getSex());
				Apis.userInfo.setBirthday(edited.getBirthday());
				Apis.userInfo.setAge(edited.getAge());
				Apis.userInfo.setConstellation(edited.getConstellation());
				Apis.userInfo.setMobile(edited.getMobile());
				Apis.userInfo.setEmail(edited.getEmail());
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, "保存失败，请检查昵称", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
