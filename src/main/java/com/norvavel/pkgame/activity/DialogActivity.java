/*
 * Dialog-style screen whose layout and behaviour are chosen by the "from" extra. For
 * "ActivityArena" it shows the coins won and a share button that forwards the saved score. For
 * "PKQuanActivity" it shows a welcome or reward message chosen by the "model" extra. Its confirm
 * button there returns result code 2 to the caller. Any other value sets no content view.
 */
package com.norvavel.pkgame.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.share.ActionShare;
import com.norvavel.pkgame.share.ShareWebPage;
import com.norvavel.pkgame.util.StringUtil;
import com.norvavel.pkgame.view.NumberToPhotoView;
import com.norvavel.pkgame.wxapi.WXEntryActivity;

public class DialogActivity extends Activity {
       private  String upScore;
       /**
        * Result code sent back by the confirm button in the PKQuanActivity branch; the caller's
        * onActivityResult receives 2.
        */
       private int toDialogResult = 2;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String from = getIntent().getStringExtra("from");
		if(from.equals("ActivityArena")){
			setContentView(Apis.getResIdNew("layout" , "no1_dialog"));
			SharedPreferences mSharedPreferences = Apis.cpContext.getSharedPreferences("pkgame_shared", Context.MODE_PRIVATE);
			// Read once at creation from the "pkgame_shared" preferences, "0" when absent, and
			// passed on to the share screen as the "score" extra.
			upScore = mSharedPreferences.getString("score", "0");
			 ImageView  confirmBt = (ImageView )findViewById(Apis.getResIdNew("id" , "dialog_button_confirm"));
			 ImageView  closeBt = (ImageView )findViewById(Apis.getResIdNew("id" , "close_iv"));
			 LinearLayout numWinNum_ll =  (LinearLayout) findViewById(Apis.getResIdNew("id" , "num_winnum_ll"));
			 String winCoin = getIntent().getStringExtra("winCoin");
			 // Digits are drawn only for a non-empty coin string; otherwise the layout's container
			 // stays as inflated.
			 if(!StringUtil.isEmpty(winCoin)){
				 NumberToPhotoView.AddDefaultPhotoToView(DialogActivity.this,numWinNum_ll, winCoin,18,"num_height_type_dp");
			 }
			 closeBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			 confirmBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // Builds a web-page share from fixed title, image, link and description
					 // values (the tip appended to the title is empty). It wraps them in
					 // ActionShare and starts WXEntryActivity with the score, leaving this dialog
					 // open.
					 String name = "name";
					 String imgurl = "http://images.example/up/classes/1341891530529.jpg";
					 String linkurl = "www.baidu.com";
					 String desc = "desc";
					 String tip = "";
					 ActionShare actionshare = new ActionShare(new ShareWebPage(imgurl,linkurl,name+tip,desc));
				     Intent toWxshare = new Intent(DialogActivity.this,WXEntryActivity.class);
				     toWxshare.putExtra("share", actionshare);
				     toWxshare.putExtra("score", upScore);
				     startActivity(toWxshare);
				}
			});
		}else if(from.equals("PKQuanActivity")){
			setContentView(Apis.getResIdNew("layout" , "first_login_dialog"));
			LinearLayout numWinNum_ll =  (LinearLayout) findViewById(Apis.getResIdNew("id" , "num_winnum_ll"));
			String award = getIntent().getStringExtra("award");
			String model = getIntent().getStringExtra("model");
			// The award digits are drawn only when the award is non-empty.
			if(!TextUtils.isEmpty(award)){
				 NumberToPhotoView.AddDefaultPhotoToView(DialogActivity.this,numWinNum_ll, award,18,"num_height_type_dp");
			}
			TextView tv = (TextView) findViewById(Apis.getResIdNew("id" , "tv_wellcome"));
			TextView tv_1 = (TextView) findViewById(Apis.getResIdNew("id" , "tv_wellcome_1"));
			if(!TextUtils.isEmpty(model)){
				// Only the suffix of model is checked; a model matching none of the three suffixes
				// keeps the layout's default texts.
				if(model.endsWith("getdou")){
					tv.setText(" 你的PK豆已不足，");
					tv_1.setText("赠送200豆再接再励");
				}else if(model.endsWith("newman")){
					tv.setText(" 欢迎登陆PK平台");
					tv_1.setText("领取新人大礼包！");
				}else if(model.endsWith("today")){
					tv.setText(" 欢迎登陆PK平台");
					// The daily message embeds the award, e.g. award "50" gives "每日登陆送50豆！".
					tv_1.setText("每日登陆送"+award+"豆！");
				}
			}
			findViewById(Apis.getResIdNew("id" , "dialog_button_confirm")).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The intent carries no extras; the caller only gets the result code.
					Intent intent = new Intent();
					setResult(toDialogResult,intent);
					finish();
				}
			});
		}
	}

	

}
