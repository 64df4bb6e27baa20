/*
 * Shows one message's title, body and date. When opened from the message list (from equals c36) it
 * takes them from the intent; otherwise it calls MobileEduService.queryMessagesDetails and fills
 * the views in handlerDisplay.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.MessageInfo;

public class MessageDetailsActivity extends BaseActivity {
	
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvTime;
	private String title;
	private String strContent;
	private String days;
	private String from;
	private Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Apis.getResIdNew("layout", "message_activity_details"));
		
		TextView tvLeft = (TextView) findViewById(getApplication().getResources().getIdentifier( "tv_left", "id", getApplication().getPackageName()));
		tvLeft.setText("活动");
		tvLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MessageDetailsActivity.this.finish();
			}
		});
		
		TextView right = (TextView) findViewById(Apis.getResIdNew("id", "tv_right"));
		right.setVisibility(View.GONE);
		
		tvTitle = (TextView) findViewById(Apis.getResIdNew("id", "title"));
		tvContent = (TextView) findViewById(Apis.getResIdNew("id", "content"));
		tvTime = (TextView) findViewById(Apis.getResIdNew("id", "time"));
		intent = this.getIntent();
		from = intent.getStringExtra("from");
		// Calling equals on the constant handles a null value, so a missing from extra takes the
		// service branch.
		if("c36".equals(from)){
			title = intent.getStringExtra("title");
			strContent = intent.getStringExtra("content");
			days = intent.getStringExtra("days");
			init();
		}else{
			MobileEduService.getInstance().queryMessagesDetails(MessageDetailsActivity.this, "c35");
		}
		
	}
	
	private void init() {
		tvTitle.setText(title);
		tvContent.setText(strContent);
		tvTime.setText(days);
		// The body gets auto-links for web URLs and phone numbers, and LinkMovementMethod lets
		// those links respond to taps.
		tvContent.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public void handlerDisplay(BaseInfo result) {
		// Only a non-null result whose request key is 903003 is cast to MessageInfo and shown; any
		// other result leaves the views as they are.
		if(result !=null && result.getRequestKey().equals("903003")){
			MessageInfo info = (MessageInfo) result;
			title = info.getName();
			strContent = info .getInfo();
			days = info.getDays();
			init();
		}
	}
}
