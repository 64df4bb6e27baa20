/*
 * Builds, all in code, a personal-info editing page. It has a title bar and a background panel
 * holding rows for avatar, nickname, sex, email and phone, each row followed by a divider image,
 * with a finish button at the bottom. When the shared Apis.userInfo is present, the constructor
 * fills the fields from it, so the form opens with the current values. Callers attach listeners
 * for the avatar tap, the finish button and the sex group. They read edits back through the text
 * getters and getRadioGroupState, and turn the checked id into a label with getSex; setmyIcon
 * replaces the avatar image.
 */
package com.norvavel.pkgame.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;

/**
 * 个人信息设置视图
 */
public class SettingViewLayout extends LinearLayout {
	private Context context;
	/**
	 * These pixel sizes are computed from display density in the constructor, and the padding,
	 * margins, widths and heights below derive from them.
	 */
	private int title_left_padding;
	private int content_left_margin;
	private int button_padding;
	private int button_width;
	private int editText_width;
	private int icon_width;
	private int text_size;
	private int button_high;
	private int radio_btn;
	private int contentTextSize;

	/** 信息修改布局 */
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;

	/** 左侧标题栏 */
	private TextView textInfo1, textInfo2, textInfo3, textInfo4;

	/** 信息修改布局 */
	private ImageView myicon;

	private EditText nicknameeditText;
	private EditText email;
	private EditText myphone;

	private RadioGroup group;
	private RadioButton manRadioBtn;
	private RadioButton womanRadioBtn;
	private LinearLayout layoutSex;
	private TextView textSex;

	private LinearLayout buttonLayout;
	private Button setBtn;

	/**
	 * These fixed ids are given to the two radio buttons, so getRadioGroupState returns one of
	 * them and getSex can map it back to a label.
	 */
	private static int manId = 1101;
	private static int womanId = 1102;

	@SuppressWarnings("deprecation")
	public SettingViewLayout(Context context) {
		super(context);
		this.context = context;

		float scale = context.getResources().getDisplayMetrics().density;
		title_left_padding = (int) (40.0F * scale);
		content_left_margin = (int) (40.0F * scale);
		button_padding = (int) (25.0F * scale);
		button_width = (int) (100.0F * scale);
		editText_width = (int) (350.0F * scale);

		icon_width = (int) (60.0F * scale);
		// Only used divided by three, as the radio button text size of 20.
		text_size = 60;
		button_high = (int) (40.0F * scale);
		radio_btn = (int) (100.0F * scale);
		// Adds 2 for every density unit above 1, then truncates: density 1.0 gives 14, 1.75 gives
		// 15 (15.5 truncated), 2.0 gives 16 and 3.0 gives 18.
		contentTextSize = (int) (14 + (scale - 1) * 2);

		/**
		 * 最外部布局
		 */
		LinearLayout.LayoutParams mainPara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(mainPara);
		LinearLayout mContentLy = new LinearLayout(getContext());
		mContentLy.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		mContentLy.setOrientation(LinearLayout.VERTICAL);
		/**
		 * 个人信息设置页的标题显示
		 */
		TextView title = new TextView(getContext());
		title.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		title.setGravity(Gravity.CENTER_VERTICAL);

		title.setPadding(title_left_padding, 0, 0, 0);
		title.setBackgroundResource(Apis.getResIdNew("drawable",
				"mypage_title_bg"));
		title.setText("个人信息");
		title.setTextColor(Color.BLACK);
		title.setTextSize(contentTextSize);

		mContentLy.addView(title);

		/**
		 * 定义下一个LINEARLAYOUT，并设置背景
		 */
		LinearLayout layoutContent = new LinearLayout(getContext());
		LinearLayout.LayoutParams paramlinearLayout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutContent.setLayoutParams(paramlinearLayout);
		layoutContent.setOrientation(LinearLayout.VERTICAL);
		// The panel has 20 dp (half of title_left_padding) on its left, right and bottom, and no
		// top padding.
		layoutContent.setPadding(title_left_padding / 2, 0, title_left_padding
				/ 2, title_left_padding / 2);
		layoutContent.setBackgroundResource(Apis.getResIdNew("drawable",
				"mypage_content_bg"));
		/**
		 * 分割线
		 */
		LinearLayout.LayoutParams paramsFenGe = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every divider shares these params: 2 px at each side and 10 dp (a quarter of 40 dp)
		// above and below.
		paramsFenGe
				.setMargins(2, title_left_padding / 4, 2, title_left_padding / 4);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Shared by the nickname, sex, email and phone editors, indenting each 40 dp from its
		// label.
		params.leftMargin = content_left_margin;
		/**
		 * 头像栏布局设置
		 */
		layout1 = new LinearLayout(getContext());
		layout1.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout1.setGravity(Gravity.CENTER_VERTICAL);

		textInfo1 = new TextView(getContext());
		textInfo1.setText("头像");
		textInfo1.setTextSize(contentTextSize);
		textInfo1.setTextColor(Color.BLACK);
		textInfo1.setPadding(title_left_padding / 2, 0, 0, 0);

		myicon = new ImageView(getContext());
		myicon.setLayoutParams(new LinearLayout.LayoutParams(icon_width,
				icon_width));
		// These params are the ones passed to addView below, so they set the avatar's size and its
		// 40 dp left margin.
		LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(
				icon_width, icon_width);
		paramsIcon.leftMargin = content_left_margin;

		// The default avatar is a background, so a bitmap set later through setmyIcon draws as the
		// image on top of it.
		myicon.setBackgroundResource(Apis.getResIdNew("drawable", "icon"));

		ImageView topLine1 = new ImageView(getContext());
		topLine1.setBackgroundResource(Apis.getResIdNew("drawable",
				"division_line"));

		layout1.addView(textInfo1);
		layout1.addView(myicon, paramsIcon);
		layoutContent.addView(layout1);
		layoutContent.addView(topLine1, paramsFenGe);

		/**
		 * 昵称栏布局设置
		 */
		layout2 = new LinearLayout(getContext());
		layout2.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		textInfo2 = new TextView(getContext());
		textInfo2.setText("昵称");
		textInfo2.setTextSize(contentTextSize);
		textInfo2.setTextColor(Color.BLACK);
		textInfo2.setPadding(title_left_padding / 2, 0, 0, 0);
		nicknameeditText = new EditText(getContext());

		nicknameeditText.setTextSize(13);

		nicknameeditText.setWidth(editText_width);
		nicknameeditText.setHint("昵称不能为空且不超过10个字符");
		nicknameeditText.setTextSize(contentTextSize);
		// Caps the nickname at 10 characters, whether typed or pasted, which matches the hint
		// text.
		nicknameeditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				10) });
		if (Apis.userInfo != null
				&& Apis.userInfo.getNickName() != null
				&& !Apis.userInfo.getNickName().equals(""))
			nicknameeditText.setText(Apis.userInfo.getNickName());

		// Each editor is 20 dp high, half of title_left_padding.
		nicknameeditText.setHeight(title_left_padding / 2);
		nicknameeditText.setSingleLine(true);

		ImageView topLine2 = new ImageView(getContext());
		topLine2.setBackgroundResource(Apis.getResIdNew("drawable",
				"division_line"));

		layout2.addView(textInfo2);
		layout2.addView(nicknameeditText, params);

		layoutContent.addView(layout2);
		layoutContent.addView(topLine2, paramsFenGe);

		/**
		 * 性别布局设置
		 */
		layoutSex = new LinearLayout(getContext());
		layoutSex.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layoutSex.setOrientation(LinearLayout.HORIZONTAL);
		textSex = new TextView(getContext());
		textSex.setText("性别");
		textSex.setTextSize(contentTextSize);
		textSex.setTextColor(Color.BLACK);
		textSex.setPadding(title_left_padding / 2, 0, 0, 0);
		group = new RadioGroup(getContext());
		group.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		group.setOrientation(LinearLayout.HORIZONTAL);
		manRadioBtn = getRadioBtn("男");
		// The ids are set before the buttons join the group, so the group reports them as the
		// checked id and keeps the two buttons mutually exclusive.
		manRadioBtn.setId(manId);
		womanRadioBtn = getRadioBtn("女");
		womanRadioBtn.setId(womanId);
		group.addView(manRadioBtn);
		group.addView(womanRadioBtn);

		ImageView topLineS = new ImageView(getContext());
		topLineS.setBackgroundResource(Apis.getResIdNew("drawable",
				"division_line"));

		layoutSex.addView(textSex);
		layoutSex.addView(group, params);
		layoutContent.addView(layoutSex);
		layoutContent.addView(topLineS, paramsFenGe);
		/**
		 * email栏布局设置
		 */
		layout3 = new LinearLayout(getContext());
		layout3.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		textInfo3 = new TextView(getContext());
		textInfo3.setText("邮箱");
		textInfo3.setTextSize(contentTextSize);
		textInfo3.setTextColor(Color.BLACK);
		textInfo3.setPadding(title_left_padding / 2, 0, 0, 0);
		email = new EditText(getContext());
		email.setTextSize(13);
		email.setWidth(editText_width);
		email.setHint("请输入正确的邮箱");
		email.setTextSize(contentTextSize);
		email.setHeight(title_left_padding / 2);
		email.setSingleLine(true);

		ImageView topLine3 = new ImageView(getContext());
		topLine3.setBackgroundResource(Apis.getResIdNew("drawable",
				"division_line"));

		layout3.addView(textInfo3);
		layout3.addView(email, params);
		layoutContent.addView(layout3);
		layoutContent.addView(topLine3, paramsFenGe);
		/**
		 * 手机栏布局设置
		 */

		layout4 = new LinearLayout(getContext());
		layout4.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		textInfo4 = new TextView(getContext());
		textInfo4.setText("手机");
		textInfo4.setTextSize(contentTextSize);
		textInfo4.setTextColor(Color.BLACK);
		textInfo4.setPadding(title_left_padding / 2, 0, 0, 0);
		myphone = new EditText(getContext());
		myphone.setTextSize(13);
		myphone.setWidth(editText_width);
		myphone.setHint("请输入正确的手机号码");
		myphone.setTextSize(contentTextSize);
		myphone.setHeight(title_left_padding / 2);
		myphone.setSingleLine(true);

		ImageView topLine4 = new ImageView(getContext());
		topLine4.setBackgroundResource(Apis.getResIdNew("drawable",
				"division_line"));
		layout4.addView(textInfo4);
		layout4.addView(myphone, params);
		layoutContent.addView(layout4);
		layoutContent.addView(topLine4, paramsFenGe);

		/**
		 * 从userInfo读取个人信息并显示出来
		 */
		if (Apis.userInfo != null) {
			nicknameeditText.setText(Apis.userInfo.getNickName());
			// A sex value of "0" checks the man button, and any other value checks the woman
			// button. Without userInfo, neither button starts checked.
			if (Apis.userInfo.getSex().equals("0")) {
				manRadioBtn.setChecked(true);
			} else {
				womanRadioBtn.setChecked(true);
			}
			email.setText(Apis.userInfo.getEmail());
			myphone.setText(Apis.userInfo.getMobile());
		}
		/**
		 * 完成按钮布局设置
		 */
		buttonLayout = new LinearLayout(getContext());
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0f));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		setBtn = getButton("完成");
		setBtn.setTextSize(contentTextSize);
		buttonLayout.addView(setBtn);
		layoutContent.addView(buttonLayout);

		mContentLy.addView(layoutContent);
		addView(mContentLy);
	}

	public void myIconOnClickListener(
			View.OnClickListener listener) {
		this.myicon.setOnClickListener(listener);
	}

	public void setmyIcon(Bitmap bmp) {
		this.myicon.setImageBitmap(bmp);
	}

	/**
	 * Returns the avatar view, which the constructor always creates, so a fully built layout never
	 * returns null here.
	 */
	public ImageView getmyIconView() {
		if (myicon != null)
			return myicon;
		else
			return null;
	}

	/**
	 * Returns 1101 for man or 1102 for woman; when neither is checked, RadioGroup returns -1.
	 */
	public int getRadioGroupState() {
		return group.getCheckedRadioButtonId();
	}

	public void setBtnOnClickListener(
			View.OnClickListener listener) {
		this.setBtn.setOnClickListener(listener);
	}

	public void setRadioGroupListener(
			RadioGroup.OnCheckedChangeListener listener) {
		group.setOnCheckedChangeListener(listener);
	}

	/**
	 * Returns the field's current text as typed, which can be empty; the input filter caps it at
	 * 10 characters.
	 */
	public String getNickName() {
		return nicknameeditText.getText().toString();
	}

	public String getEmail() {
		return email.getText().toString();
	}

	public String getPhone() {
		return myphone.getText().toString();
	}

	/**
	 * Maps the id to a label: 1101 gives "男", 1102 gives "女", and any other id, including -1,
	 * gives an empty string.
	 */
	public String getSex(int sexId) {
		String msg = "";
		if (sexId == manId)
			msg = "男";
		if (sexId == womanId)
			msg = "女";
		return msg;
	}

	private Button getButton(CharSequence text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(12);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(Apis.getResIdNew("drawable",
				"myhome_btn_background1"));
		// The width is button_width less 20 raw pixels; at density 2.0 that is 200 - 20 = 180 px
		// wide by 80 px high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(button_width - 20), button_high);
		button.setLayoutParams(params);
		return button;
	}

	private RadioButton getRadioBtn(CharSequence text) {
		RadioButton button = new RadioButton(getContext());
		button.setText(text);
		button.setTextColor(Color.BLACK);
		button.setTextSize(text_size / 3);
		// A minimum width of 100 dp keeps both options evenly sized, and 25 dp of left padding
		// separates the label from the custom radio drawable.
		button.setMinWidth(radio_btn);
		button.setPadding(button_padding, 0, 0, 0);
		// Replaces the platform's radio circle with the drawable named "radio".
		button.setButtonDrawable(Apis.getResIdNew("drawable", "radio"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(params);
		return button;
	}

}
