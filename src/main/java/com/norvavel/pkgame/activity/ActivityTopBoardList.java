/*
 * Shows the player's PK ranking, a list of ranked players and a button that starts a challenge.
 * onCreate builds the layout and image options and reads the "from" extra. It then asks
 * MobileEduService for the PK sequence once, passing "from" along. The reply arrives in
 * handlerDisplay, which for request key 903004 fills the avatar, rank texts and list adapter.
 * Other keys are ignored.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.TopBoardAdapter;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.PkRankInfo;

public class ActivityTopBoardList extends BaseActivity{

	private ListView playerLv;
	private ImageView iconIv;
	private int screenWidth;
	private int screenHeight;
	private TopBoardAdapter adatper;
	private TextView myRankTv;
	private TextView upRankTimeTv;
	private TextView myWinTimesTv;
	private TextView ellipsisTv;
	private Button challengeBtn;
	private String from;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Apis.getResIdNew("layout" , "layout_top_board"));
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.showStubImage(Apis.getResIdNew("drawable" , "friend_moren"))
			.showImageForEmptyUri(Apis.getResIdNew("drawable" , "friend_moren"))
			.showImageOnFail(Apis.getResIdNew("drawable" , "friend_moren"))
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
		// Forwarded unchanged to queryPkSequence below.
		from  = getIntent().getStringExtra("from");
        iconIv = (ImageView)findViewById(Apis.getResIdNew("id" , "myicon_imageview"));
        myRankTv = (TextView)findViewById(Apis.getResIdNew("id" , "myrank_textview"));
        upRankTimeTv = (TextView)findViewById(Apis.getResIdNew("id" , "upranktimes_textview"));
        myWinTimesTv = (TextView)findViewById(Apis.getResIdNew("id" , "mywintimes_textview"));
        ellipsisTv = (TextView)findViewById(Apis.getResIdNew("id" , "ellipsis_textView"));
        challengeBtn = (Button)findViewById(Apis.getResIdNew("id" , "goPkBtn"));
        playerLv = (ListView)findViewById(Apis.getResIdNew("id" , "player_listview1"));
        
        // The challenge screen is always opened with from set to "challenge", whatever this screen
        // was opened with.
        challengeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent toGauntletIntent = new Intent(ActivityTopBoardList.this,GauntletInfoViewActivity.class);
				toGauntletIntent.putExtra("from", "challenge");
		        startActivity(toGauntletIntent);
			}
		});
		// Queried only here, so returning to this screen from the challenge does not refresh the
		// ranking.
		MobileEduService.getInstance().queryPkSequence(this,from);
	}
	
	@Override
	public void handlerDisplay(BaseInfo baseInfo) {
		if(null == baseInfo){
        	return;
        }

        if(baseInfo.getRequestKey().equals("903004")){
        	PkRankInfo player = (PkRankInfo)baseInfo;
        	if(Apis.userInfo != null){
				String imageUrl = Apis.userInfo.getImgUrl();
				// The user's own image URL is written into the response before the adapter is
				// built, so TopBoardAdapter sees it on the player object.
				player.setPhoto(imageUrl);
				imageLoader.displayImage(imageUrl, iconIv, options);
			}
			if (player == null) {
				CustomToast.showToast(this, "联网失败", 3000);
				finish();
			}

			// A null or "0" rank counts as never having played; otherwise, e.g. rank "5" with
			// upranktimes "2", the texts show 5 and 2 in red through the font tags that
			// Html.fromHtml renders.
			if (player.getRank() != null && !"0".equals(player.getRank())) {
				myRankTv.setText(Html.fromHtml("我排在第 <font color=\"#ee1e1e\">" + player.getRank() + "</font>名"));
				upRankTimeTv
						.setText(Html.fromHtml("再赢 <font color=\"#ee1e1e\">" + player.getUpranktimes() + "</font> 场，超越前1名玩家"));
				myWinTimesTv.setText(Html.fromHtml("<font color=\"#da454f\">" + player.getWintimes() + "次胜利</font>"));
			} else {
				myRankTv.setText("你还没有进行过PK");
				upRankTimeTv.setText(Html.fromHtml("赢<font color=\"#ee1e1e\">1</font>场就能入榜哦"));
				myWinTimesTv.setText(Html.fromHtml("<font color=\"#ee1e1e\">0</font>场"));
			}
			// A new adapter per response replaces the previous list contents.
			adatper = new TopBoardAdapter(player, this);
			playerLv.setAdapter(adatper);
        }
	}
	


}
