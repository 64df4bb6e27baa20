/*
 * Lists guesses page by page, five per request, loading the first page on creation and each
 * further page on pull-up. Responses under key 901170 are appended to one shared pkInfo, and the
 * list adapter is rebuilt over the whole set. Tapping a row returns that guess's id to the caller
 * in the id extra with RESULT_OK, which GuessActivity reads to reload with that one guess.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.GuessListAdapter;
import com.norvavel.pkgame.pullToFresh.PullToRefreshBase;
import com.norvavel.pkgame.pullToFresh.PullToRefreshListView;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.PKInfo;

/**
 * 竞猜列表
 */
public class GuessListActivity extends BaseActivity {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Accumulates every loaded page; row positions index into it.
	 */
	private PKInfo pkInfo=new PKInfo();
	/**
	 * Next page to request; advanced only when a page returns entries, so pulling after an empty
	 * page asks for the same page again.
	 */
	private int currentPageNumber = 1;
	private GuessListAdapter adapter;
	private String guessNumber = "5";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Apis.getResIdNew("layout","guess_list_layout_tom"));
        Log.i("GuessListActivity", "GuessListActivity");
        TextView leftBtn = (TextView)findViewById(Apis.getResIdNew("id", "tv_left"));
		TextView rightBtn = (TextView)findViewById(Apis.getResIdNew("id", "tv_right"));
        leftBtn.setText("< 竞猜列表");
        leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        rightBtn.setVisibility(View.INVISIBLE);
        
        refreshListView = (PullToRefreshListView) findViewById(Apis.getResIdNew("id", "myexploits_listView"));
		refreshListView.init(PullToRefreshBase.MODE_PULL_UP);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh(boolean on) {
				MobileEduService.getInstance().queryGuessListData(GuessListActivity.this, "",
						String.valueOf(currentPageNumber), guessNumber,2);
			}
		});
		listView=refreshListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 进 跳到竞猜界面
				Intent intent = new Intent();
				// The row position is used directly as an index into the accumulated list.
				intent.putExtra("id", pkInfo.getGuessInfoList().get(position).getId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
        // 获取数据
		MobileEduService.getInstance().queryGuessListData(GuessListActivity.this, "", "" + currentPageNumber, guessNumber,1);
        
        
    }
    /**
	 * 数据返回进行处理
	 */
	public void handlerDisplay(BaseInfo vo) {
		if (vo != null && vo.getRequestKey().equals("901170")) {
			PKInfo page = (PKInfo) vo;
			// An empty page means nothing more to load; the list is left as it was.
			if (page.getGuessInfoList().size() == 0) {
				Toast.makeText(GuessListActivity.this, "已经都在这里了", Toast.LENGTH_SHORT).show();
			} else {
				currentPageNumber++;
				pkInfo.getGuessInfoList().addAll(page.getGuessInfoList());
				if (pkInfo.getGuessInfoList().size() != 0) {
					// A new adapter is set over all entries loaded so far.
					adapter = new GuessListAdapter(GuessListActivity.this, pkInfo);
					listView.setAdapter(adapter);
				} 
			}
			// The refresh indicator is closed on every 901170 response, empty or not.
			refreshListView.onRefreshComplete();
		}
	}
		
}
