/*
 * Holds the title, contents, button texts and visibilities in fields and applies them all in
 * showMyDialog, which sets the layout, fills the views, wires both buttons to one listener and
 * shows the dialog. A setter called after showMyDialog changes nothing on screen until it runs
 * again.
 */
package com.norvavel.pkgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;

/**
 * The PK circle's result dialog: a title, two lines of content, the "history best" mark and two
 * buttons, each of which closes the dialog and tells the listener. The setters are called before
 * showMyDialog.
 */
public class MyDialog extends Dialog {

	public interface DialogClickListener {
		public void onclickRightBtn();

		public void onclickLeftBtn();
	}

	private CharSequence title = "";
	/**
	 * showMyDialog reads entries 0 and 1, so an array passed to setContents needs at least two.
	 */
	private CharSequence[] contents = { "", "" };
	/**
	 * Kept as a string; any value other than "1" hides the mark.
	 */
	private String isHighest = "0";
	private String leftBtnText = "";
	private String rightBtnText = "";
	private boolean titleCenter;
	private int rightVisibility = View.VISIBLE;
	private int fl2Visibility = View.VISIBLE;
	private DialogClickListener clickListener;

	public MyDialog(Context context) {
		super(context, Apis.getResIdNew("style", "MyDialog"));
	}

	/**
	 * Overrides Dialog.setTitle to keep the title for the layout's own title view instead of the
	 * window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setClickListener(DialogClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setContents(CharSequence[] contents) {
		this.contents = contents;
	}

	/** "1" shows the "history best" mark. */
	public void setIsHighest(String isHighest) {
		this.isHighest = isHighest;
	}

	public void setLeftBtnText(String leftBtnText) {
		this.leftBtnText = leftBtnText;
	}

	public void setRightBtnText(String rightBtnText) {
		this.rightBtnText = rightBtnText;
	}

	public void setTitleCenter(boolean titleCenter) {
		this.titleCenter = titleCenter;
	}

	public void setRightgone(int visibility) {
		rightVisibility = visibility;
	}

	public void setFl2gone(int visibility) {
		fl2Visibility = visibility;
	}

	public void showMyDialog() {
		setContentView(Apis.getResIdNew("layout", "mydialog_layout_tom"));
		text("mydialog_title_textView", title).setGravity(titleCenter ? Gravity.CENTER : Gravity.LEFT);
		text("mydialog_title_content1_textview", contents[0]);
		text("mydialog_title_content2_textview", contents[1]);
		findViewById(Apis.getResIdNew("id", "mydialog_title_historyhighest_imageview"))
				.setVisibility("1".equals(isHighest) ? View.VISIBLE : View.GONE);
		findViewById(Apis.getResIdNew("id", "mydialog_title_framelayout2")).setVisibility(fl2Visibility);
		final TextView left = text("mydialog_title_leftbtn_textview", leftBtnText);
		TextView right = text("mydialog_title_rightbtn_textview", rightBtnText);
		right.setVisibility(rightVisibility);
		// One listener for both buttons: it dismisses first, then tells the listener left or right
		// by comparing the clicked view with the left text view; with no listener set, a click
		// only closes the dialog.
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (clickListener == null) {
					return;
				}
				if (v == left) {
					clickListener.onclickLeftBtn();
				} else {
					clickListener.onclickRightBtn();
				}
			}
		};
		left.setOnClickListener(onClick);
		right.setOnClickListener(onClick);
		show();
	}

	private TextView text(String id, CharSequence text) {
		TextView tv = (TextView) findViewById(Apis.getResIdNew("id", id));
		tv.setText(text);
		return tv;
	}
}
