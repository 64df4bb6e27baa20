/*
 * Shows the friends list in a pull-to-refresh list and loads it page by page, five items a page,
 * through MobileEduService. Replies arrive in handlerDisplay; only those keyed "903016" change the
 * list. The isPullToFresh and isPullToMore flags, set by the refresh listener and cleared at the
 * end of handlerDisplay, decide whether a reply replaces the list, appends to it or only reports
 * that nothing more exists. The scroll position saved when scrolling stops is restored after each
 * update past the first page.
 */
package com.norvavel.pkgame.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.PKZhanYouAdapter;
import com.norvavel.pkgame.pullToFresh.PullToRefreshBase;
import com.norvavel.pkgame.pullToFresh.PullToRefreshListView;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.PKZhanYouInfo;
import com.norvavel.pkgame.service.vo.PKZhanYouItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 战友
 * 
 */
public class PKZhanYouActivity extends BaseActivity {

    /** 战友列表数据 */
    private PKZhanYouAdapter pkZhanYouAdapter;
    private RelativeLayout rlYz;
    /** 消息气泡 */
    private String isHasMsg;
    /** 战友 */
    private ListView yzListView;
    private PullToRefreshListView listViewYingzhan;
    /** ListView滚动的位置 */
    private int yzScrollPos;
    /** ListView滚动的距离 */
    private int yzScrollTop;
    /** 战友的集合:数据 */
    private List<PKZhanYouItemInfo> mPkZhanYouItemInfo = new ArrayList<PKZhanYouItemInfo>();
    /** 标记是否是刷新 */
    private boolean isPullToFresh = false;
    /** 判断是否是加载更多 **/
    private boolean isPullToMore = false;
    /**
     * The next page to request; it starts at 1 and grows by one after each reply with at least one
     * item.
     */
    private int yzPageNums = 1;
    private int NUMS = 5;
    /** 其它界面返回给本界面的处理 */
    private int requestCodeForFriendInfo = 0x01;
    /**
     * Shown with a no-friends message whenever the list is still empty after a reply.
     */
    public TextView tvNotice;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Apis.getResIdNew("layout", "pk_group_activity_blue"));
        rlYz = (RelativeLayout) findViewById(Apis.getResIdNew("id", "layoutYz"));
        tvNotice = (TextView) findViewById(Apis.getResIdNew("id", "tv_notice"));
        listViewYingzhan = (PullToRefreshListView) findViewById(Apis.getResIdNew("id", "listViewYingzhan"));
        // Stub, empty-URI and failure images all use the same default friend drawable, cached in
        // memory and decoded as RGB_565.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showStubImage(Apis.getResIdNew("drawable", "friend_moren"))
                .showImageForEmptyUri(Apis.getResIdNew("drawable", "friend_moren"))
                .showImageOnFail(Apis.getResIdNew("drawable", "friend_moren")).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        isHasMsg = getIntent().getStringExtra("isHasMsg");
        initList();
        // Runs after initList, so the list and its adapter exist before any data arrives.
        startAutoRefresh();

        // 把当前页面加入集合里面
        addActivityFromList(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void getAutoRefreshData() {
        // Requests the page in yzPageNums, so each automatic refresh asks for the page after the
        // last non-empty one.
        MobileEduService.getInstance().getFriendsListInfo(PKZhanYouActivity.this, "", yzPageNums, NUMS);
        super.getAutoRefreshData();
    }

    @Override
    protected void onResume() {
        // Ends any refresh animation left running before the page becomes visible again.
        listViewYingzhan.onRefreshComplete();
        super.onResume();
        // Loads only while the list is empty; the request is sent once login succeeds, otherwise a
        // toast reports the failure.
        if (mPkZhanYouItemInfo.size() == 0) {
            loadData(new OnLoginCallBack() {

                @Override
                public void loginFinish(boolean isLogin) {
                    if (isLogin) {
                        MobileEduService.getInstance().getFriendsListInfo(PKZhanYouActivity.this, "", yzPageNums,
                                NUMS);
                    } else {
                        Toast.makeText(PKZhanYouActivity.this, "登陆失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * 初始化战友列表
     * 
     * @return
     */
    public List<View> initList() {
        List<View> list = new ArrayList<View>();
        listViewYingzhan.init(3);
        // The adapter gets the isHasMsg extra and request code 1 for results from friend-info
        // pages.
        pkZhanYouAdapter = new PKZhanYouAdapter(PKZhanYouActivity.this, isHasMsg, requestCodeForFriendInfo);

        yzListView = listViewYingzhan.getRefreshableView();
        yzListView.setAdapter(pkZhanYouAdapter);

        listViewYingzhan.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isRefreshTop) {
                isPullToFresh = true;
                // A pull at the top is a full refresh; a pull at the bottom is a load-more.
                isPullToMore = !isRefreshTop;
                if (isRefreshTop) {
                    // Reloads from page 1 with a page size of yzPageNums*NUMS; for example, when
                    // yzPageNums is 2 this asks for 10 items in one page.
                    MobileEduService.getInstance().getFriendsListInfo(PKZhanYouActivity.this, "", 1, yzPageNums * NUMS);
                } else {
                    MobileEduService.getInstance().getFriendsListInfo(PKZhanYouActivity.this, "", yzPageNums, NUMS);
                }
            }
        });
        yzListView.setOnScrollListener(scrollListener);
        // The returned list holds only the rlYz layout.
        list.add(rlYz);
        return list;
    }

    /**
     * 监听滚动
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Saves the first visible row and its top offset once scrolling stops, for
                // setSelectionFromTop after the next update.
                yzScrollPos = yzListView.getFirstVisiblePosition();
                View v = yzListView.getChildAt(0);
                yzScrollTop = (v == null) ? 0 : v.getTop();
            }
        }

    };

    @Override
    public void handlerDisplay(BaseInfo baseInfo) {
        // 结束刷新
        if (isPullToFresh) {
            // Stops the refresh indicator for any reply, even one for another request key.
            listViewYingzhan.onRefreshComplete();
        }
        // 战友页面
        if (baseInfo != null && baseInfo.getRequestKey().equals("903016")) {
            PKZhanYouInfo pkZhanYouInfo = (PKZhanYouInfo) baseInfo;
            if (pkZhanYouInfo.getPkZhanYouItemInfo() != null) {
                // A top refresh replaces the list; a load-more appends, or shows a "no more" toast
                // if the page is empty; any other reply appends.
                if (isPullToFresh && !isPullToMore) {
                    mPkZhanYouItemInfo.clear();
                    mPkZhanYouItemInfo.addAll(pkZhanYouInfo.getPkZhanYouItemInfo());
                } else if (isPullToMore) {
                    if (pkZhanYouInfo.getPkZhanYouItemInfo().size() == 0) {
                        Toast.makeText(PKZhanYouActivity.this, "亲，没有更多了！", Toast.LENGTH_LONG).show();
                    } else {
                        mPkZhanYouItemInfo.addAll(pkZhanYouInfo.getPkZhanYouItemInfo());
                    }
                } else {
                    mPkZhanYouItemInfo.addAll(pkZhanYouInfo.getPkZhanYouItemInfo());
                }
                pkZhanYouAdapter.setList(mPkZhanYouItemInfo);
                pkZhanYouAdapter.notifyDataSetChanged();
                // On the first page the list stays at the top, and later updates restore the saved
                // scroll position.
                if (yzPageNums != 1) {
                    yzListView.setSelectionFromTop(yzScrollPos, yzScrollTop);
                }
                // An empty page leaves yzPageNums unchanged, so the next request asks for the same
                // page again.
                if (pkZhanYouInfo.getPkZhanYouItemInfo().size() > 0) {
                    yzPageNums++;
                }
            }
        }

        // Checked for every reply, including a null one or one with another request key.
        if (mPkZhanYouItemInfo.size() == 0) {
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText("你没有好友");
        } else {
            tvNotice.setVisibility(View.INVISIBLE);
        }
        // Both flags reset after every reply, so a later automatic load takes the append branch.
        isPullToMore = false;
        isPullToFresh = false;
    }

}
