/*
 * Runs the PK hall screen: a header with the player's name, avatar, score and gold above a
 * pull-to-refresh list of challenge battles that the inner Adapter draws from mItemList.
 * handlerDisplay takes parsed replies, either filling newinfo and the list or adding a newly
 * created battle at the top. After that a Handler loop posts getNewDatas every refreshTime ms.
 * GetDataTask fetches in the background and merges on the main thread, then message 1 redraws the
 * header and schedules the next poll; onPause and onStop cancel it. The challenge button creates a
 * battle, rows open ActivityArena, and popup buttons share through WeChat or QQ.
 */
package com.norvavel.pkgame.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylazo.tom.pkmxd.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.dialog.MyDialog;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.pullToFresh.PullToRefreshBase;
import com.norvavel.pkgame.pullToFresh.PullToRefreshListView;
import com.norvavel.pkgame.service.Flag;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.net.UrlUtil;
import com.norvavel.pkgame.service.parse.impl.EduParserImpl;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.CreateAreanBaseInfo;
import com.norvavel.pkgame.service.vo.NewBaseInfo;
import com.norvavel.pkgame.service.vo.NewPKquanInfo;
import com.norvavel.pkgame.service.vo.PKquanInfo;
import com.norvavel.pkgame.service.vo.PKquanMembersInfo;
import com.norvavel.pkgame.service.vo.PushDataInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.share.ActionShare;
import com.norvavel.pkgame.sqlite.DBHelper;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.norvavel.pkgame.util.LogUtil;
import com.norvavel.pkgame.util.OnTabActivityResultListener;
import com.norvavel.pkgame.util.Tools;
import com.norvavel.pkgame.util.WifiUtil;
import com.norvavel.pkgame.view.NumberToPhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class PKQuanActivity extends BaseActivity implements IWXAPIEventHandler, OnTabActivityResultListener {
    /**
     * Side in pixels of the square thumbnail that wechatShare scales the saved share picture to.
     * createScaledBitmap does not keep the aspect ratio, so a 600x400 picture also becomes
     * 150x150.
     */
    private static final int THUMB_SIZE = 150;
    public static int onedayonetime = 1;
    private String activityJumpPage;
    private String activityType;
    /**
     * Built at the end of onCreate over mItemList itself, so every later change to that list shows
     * once notifyDataSetChanged is called on it.
     */
    private Adapter adapter;
    private AnimationDrawable animFire;
    private IWXAPI api;
    String arenaOwnerImgUrl;
    String arenaOwnerName;
    private TextView btn_qq;
    private TextView btn_shequ;
    private TextView btn_tiaozhan;
    private TextView btn_weixin;
    private ImageView challengeBT;
    private TextView dounum;
    private ImageView fireImageView;
    private String from;
    private GifDownloadTask gifDownloadTask;
    public int height;
    private String imgurl;
    /**
     * isHasNewMessage and showdialog read this without a null check, so it must be assigned before
     * either of them is called.
     */
    public PKquanInfo info;
    /**
     * Set just before a create request goes out. handlerDisplay reads it to report a null reply as
     * a failed creation, and clears it on that failure or when the create reply arrives.
     */
    private boolean isCreateZhanBao;
    private boolean isLoadData;
    private ListView listView;
    private PullToRefreshListView listViewToRefresh;
    private Tencent mTencent;
    private int meBubbleId;
    /**
     * Last message id seen, parsed in onCreate from the string stored under "msgId" in the bubble
     * preferences, where a missing value defaults to "0". isHasNewMessage compares it with the
     * server's id.
     */
    private int messageId;
    /**
     * Latest parsed list reply. getRefreshData replaces it on a background thread and
     * handlerDisplay replaces it on the main thread. The header, the adapter rows and the
     * challenge button all read the nickname and gold from it.
     */
    private NewBaseInfo newinfo;
    private LinearLayout pkquanMoneny_ll;
    private LinearLayout pkquanScore_ll;
    private PopupWindow popupwindow;
    private UploadReturnInfo returnInfo;
    private String score;
    private TextView scorenum;
    /**
     * First visible row and its pixel offset, saved by scrollListener and restored by initListView
     * after the list changes, so a reload keeps the user's place.
     */
    private int scrollPos;
    private int scrollTop;
    public String share;
    private ActionShare shareInstance;
    private SharedPreferences sp;
    String strImageUrl;
    String strdescription;
    String strtitle;
    String strwebpageUrl;
    private TextView tvWin;
    private ArrayList<String> url;
    private ImageView userIcon;
    private TextView userName;
    private int width;
    /**
     * These two flags choose how initListView merges a reply. With (true, false) the list is
     * replaced after a pull-down, with (true, true) a further page is appended, and with
     * isPullToFresh false the reply is appended as well. handlerDisplay clears both.
     */
    private boolean isPullToFresh = false;
    private boolean isPullToMore = false;
    /**
     * Recomputed on every challenge tap. It is true when the list already holds an unfinished
     * battle under the user's own nickname, in which case no new battle is created.
     */
    private boolean isCreatChallege = false;
    int ii = 0;
    private boolean ishadShowDialog = false;
    /**
     * String flag handed to the score dialog through setIsHighest. It keeps its default "0" unless
     * returnInfo supplies a value in onCreate.
     */
    private String isHighestScore = "0";
    /**
     * Name of the private preference file that holds the message and bubble ids read in onCreate
     * and onResume.
     */
    private String PREFS_NAME = "消息气泡";
    private int localResolvedBuddleNum = 0;
    private boolean isfinish = false;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * HASCLICK arms the shake animation of the user's own unfinished row. The challenge tap sets
     * it, and updateView or getView clears it after starting the animation once.
     */
    boolean HASCREAT = false;
    boolean HASCLICK = false;
    /**
     * Armed in onCreate and consumed by initListView: when the launching intent carries
     * isZhanShu=true, the first loaded list triggers one automatic challenge tap.
     */
    private boolean ISSHAK = false;
    /**
     * The one list behind the Adapter. initListView, handlerDisplay, GetDataTask and
     * onTabActivityResult all change it in place instead of swapping in a new list, which is what
     * keeps the Adapter's reference valid.
     */
    private List<NewPKquanInfo> mItemList = new ArrayList<NewPKquanInfo>();
    /**
     * Makes the new-user dialog block in onCreate run at most once per activity instance.
     */
    private boolean ISFIST = true;
    /**
     * Request code used for every ActivityArena launch; onTabActivityResult acts only on this
     * code.
     */
    private int toAreanResult = 1;
    String areanSatus = "";
    /**
     * pn is the 1-based count of pages loaded and num is the rows per page. The load-more cap of
     * 50 rows means at most 10 pages of 5, and getRefreshData picks its poll size from pn.
     */
    private int pn = 1;
    private int num = 5;
    /**
     * Delay in milliseconds between polls. Each postDelayed of getNewDatas fires 10 s later, and
     * removeCallbacks drops every pending copy at once.
     */
    private int refreshTime = 10000;
    /**
     * The poll step sends message 2 instead of starting the task itself, so GetDataTask is always
     * created from the handler's thread.
     */
    private Runnable getNewDatas = new Runnable() {

        @Override
        public void run() {
            // isLoadData keeps a second GetDataTask from starting while one is still in flight.
            // GetDataTask clears it once it has merged the reply.
            if (!isLoadData) {
                isLoadData = true;
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
                LogUtil.Verbose("getNewDatas", "getNewDatas");
            }
        }
    };
    /**
     * Drives the poll loop. Message 2 starts a fetch; message 1, sent by GetDataTask after
     * merging, redraws the header from newinfo and queues the next getNewDatas, so one fetch runs
     * per refreshTime window.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initNewInfo();
                    handler.postDelayed(getNewDatas, refreshTime);
                    break;
                case 2:
                    new GetDataTask().execute();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Click handler for the four buttons in the share popup. Each tap dismisses the popup first,
     * so initmPopupWindowView must build it again before it can be shown. The WeChat branch passes
     * platform "2" and the QQ branch passes "1" into the share link, and both log a click code
     * through clientcmdrecord.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            closePopUpWindow();
            int id = v.getId();
             if (id == Apis.getResIdNew("id", "btn_weixin")) { 
                wechatShare(0, "http://share.example/cogame/share/challengeshare.jsp?", "", "2");
                MobileEduService.getInstance().clientcmdrecord(null, "c10");
            } else if (id == Apis.getResIdNew("id", "btn_qq")) {
                challengeShare("http://share.example/cogame/share/challengeshare.jsp?", "", "1");
                MobileEduService.getInstance().clientcmdrecord(null, "c100");
            } else if (id == Apis.getResIdNew("id", "btn_shequ")) {
                intentToPage(2);
            } else if (id == Apis.getResIdNew("id", "btn_tiaozhan")) {
                Intent intent = new Intent(PKQuanActivity.this, GauntletInfoViewActivity.class);
                intent.putExtra("from", "challenge");
                startActivity(intent);
            }
        }
    };
    /**
     * Preference keys in the "pkgame_shared" file read by getBbid and getUcid. Both values default
     * to "0" and are sent with every list query and create request.
     */
    private String BbidKey = "pkquan_listitem_bbid";
    private String uCidKey = "pkquan_listitem_ucid";
    /**
     * Position indexes mItemList directly. The arena screen is started through the parent activity
     * with toAreanResult, and onTabActivityResult picks up its reply to update the row's apply
     * state.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            Intent intent = new Intent();
            intent.setClass(PKQuanActivity.this, ActivityArena.class);
            Bundle bundle = new Bundle();
            intent.putExtra("itemInfo", mItemList.get(position));
            intent.putExtra("info", newinfo);
            intent.putExtra("where", "list");
            intent.putExtras(bundle);
            getParent().startActivityForResult(intent, toAreanResult);
        }

    };
    /**
     * Challenge button handler. It first checks the gold value in newinfo, then lets onConsumption
     * decide through the Consumption callbacks whether the user can pay. initListView also calls
     * it with a null view, which is harmless because the view argument is never read.
     */
    View.OnClickListener onChallengeBTClikListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            isCreatChallege = false;
            Consumption consumption = new Consumption() {

                @Override
                public void douNotEnough() {
                    Toast.makeText(PKQuanActivity.this, "豆不足了", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void douEnough() {
                    // Looks for an unfinished battle (isover 0) under the user's own nickname. One
                    // match is enough to block creating a second battle.
                    if (mItemList != null) {
                        for (int i = 0; i < mItemList.size(); i++) {
                            if (newinfo.getNickname().equals(mItemList.get(i).getNickname()) && Integer.parseInt(mItemList.get(i).getIsover()) == 0) {
                                isCreatChallege = true;
                                break;
                            }
                        }
                    }
                    // No own open battle exists, so polling is paused until handlerDisplay posts
                    // getNewDatas again after the create reply. isCreateZhanBao lets that reply be
                    // reported as a failure when it comes back null.
                    if (!isCreatChallege) {
                        handler.removeCallbacks(getNewDatas);
                        isCreateZhanBao = true;
                        MobileEduService.getInstance().createAreanPKQuan(PKQuanActivity.this, "", getMsgvsn(), "", "20", getBbid(), getUcid(), 1);
                    }

                    // When the user already has an open battle, each matching row is passed to
                    // updateView, which shakes it if it is visible or scrolls it into view.
                    HASCLICK = true;
                    if (isCreatChallege && HASCLICK && mItemList != null) {
                        for (int i = 0; i < mItemList.size(); i++) {
                            if (newinfo.getNickname().equals(mItemList.get(i).getNickname()) && Integer.parseInt(mItemList.get(i).getIsover()) == 0) {
                                adapter.updateView(i);
                            }
                        }
                    }
                }

                @Override
                public void onCloseDialog() {
                }
            };
            // A missing or empty gold value means no list reply has been parsed yet, so a toast
            // asks for a refresh. Any exception, such as a non-numeric gold, is caught and only
            // printed.
            try {
                if (newinfo == null || TextUtils.isEmpty(newinfo.getGold())) {
                    Toast.makeText(PKQuanActivity.this, "下战书失败，请刷新页面再重试", Toast.LENGTH_SHORT).show();
                } else {
                    onConsumption(Integer.parseInt(newinfo.getGold()), consumption);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The first visible row and its pixel offset are saved only once scrolling stops,
            // for initListView to restore.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { 
                scrollPos = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                scrollTop = (v == null) ? 0 : v.getTop();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because a window feature cannot be requested once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Every avatar falls back to the same friend_moren drawable while loading, for an empty
        // URL and on failure. RGB_565 halves the memory per pixel compared with ARGB_8888.
        options = new DisplayImageOptions.Builder() // 初始化ImageLoader
                .cacheInMemory(true).showStubImage(Apis.getResIdNew("drawable", "friend_moren")).showImageForEmptyUri(Apis.getResIdNew("drawable", "friend_moren"))
                .showImageOnFail(Apis.getResIdNew("drawable", "friend_moren")).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        width = Apis.getScreenWidth();
        height = Apis.getScreenHeight();
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        // Integer.parseInt on the stored ids throws if a non-numeric string was ever saved under
        // msgId or meId; missing keys default to "0".
        sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String msgId = sp.getString("msgId", "0");
        String meId = sp.getString("meId", "0");
        api = WXAPIFactory.createWXAPI(this, Apis.wxAppid, false);
        api.registerApp(Apis.wxAppid);
        messageId = Integer.parseInt(msgId);
        meBubbleId = Integer.parseInt(meId);
        localResolvedBuddleNum = sp.getInt("localResolvedBuddleNum", 0);
        score = getIntent().getStringExtra("score");
        from = getIntent().getStringExtra("from");
        // Arms the one-shot result dialog in showdialog when the screen was opened with from="c01"
        // or a result is already present.
        if ("c01".equals(from) || returnInfo != null) {
            ishadShowDialog = true;
        }
        if (returnInfo != null) {
            isHighestScore = returnInfo.getIsHighestScore();
        }
        finished = false;
        setContentView(Apis.getResIdNew("layout", "pkquan_activity"));
        imgurl = Apis.sharePic;
        // Starts the download of the share picture early, because wechatShare sends nothing unless
        // that file already exists on external storage.
        new GetIconTask().execute();
        findView();
        challengeBT.setOnClickListener(onChallengeBTClikListener);
        WifiUtil.getNetworkState(this);
        listViewToRefresh = (PullToRefreshListView) findViewById(Apis.getResIdNew("id", "listView"));
        listViewToRefresh.init(3);
        listView = listViewToRefresh.getRefreshableView();
        // The pull-to-refresh callback stops the pending poll so it cannot race with the user's
        // request. handlerDisplay restarts polling when the reply is handled.
        listViewToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isAdd) {
                handler.removeCallbacks(getNewDatas);
                isPullToFresh = true;
                isPullToMore = !isAdd;
                // A pull-down reloads everything loaded so far as one page. With pn=3 it asks for
                // page 1 with 15 rows, and initListView then replaces the list.
                if (isAdd) {
                    MobileEduService.getInstance().queryPKQuan(
                            PKQuanActivity.this, "", getMsgvsn(), 1, pn * num, getBbid(),
                            getUcid(), 1);
                } else {
                    // The load-more path moves to the next page before asking. From pn=10, 11*5=55
                    // exceeds 50, so pn returns to 10 and no request is sent.
                    pn++;
                    // The cap compares the rows the pages would hold against 50. Once it trips, the
                    // page is stepped back and the spinner stopped here, because no request goes
                    // out and handlerDisplay will not run.
                    if (pn * num > 50) {
                        pn--;
                        Toast.makeText(getApplicationContext(), "亲，最多加载50条历史数据", Toast.LENGTH_LONG).show();
                        listViewToRefresh.onRefreshComplete();
                    } else {
                        MobileEduService.getInstance().queryPKQuan(
                                PKQuanActivity.this, "", getMsgvsn(), pn, num, getBbid(),
                                getUcid(), 1);
                    }
                }
            }
        });
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(onItemClickListener);
        addActivityFromList(this);
        if (!finished) {
            int bbid = Integer.valueOf(getBbid());
            int ucid = Integer.valueOf(getUcid());
            String defaultmsgvsn = getSharedPreferences("pkgame_shared", MODE_PRIVATE).getString("message_messagelist_msgvsn", "2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");
        }
        // Passes the launching intent to the WeChat API, which calls back into onReq or onResp
        // when this activity was opened from WeChat.
        api.handleIntent(getIntent(), this);
        ISSHAK = true;
        if (ISFIST) {
            ISFIST = false;
            // Apis.isnewuser is reset to "0" before the award dialog starts, so the welcome-award
            // dialog appears once per process even if onCreate runs again.
            if (!TextUtils.isEmpty(Apis.isnewuser) && Integer.parseInt(Apis.isnewuser) == 1) {
                Intent intent = new Intent(this, DialogActivity.class);
                intent.putExtra("from", "PKQuanActivity");
                intent.putExtra("model", "newman");
                intent.putExtra("award", Apis.newuseraward);
                Apis.isnewuser = "0";
                startActivity(intent);
            }
        }
        adapter = new Adapter(this, mItemList);
        listView.setAdapter(adapter);
    }

    /**
     * Must run after setContentView, because each lookup resolves an id by name and searches the
     * inflated layout.
     */
    private void findView() {//FindView 的方法
        scorenum = (TextView) findViewById(Apis.getResIdNew("id", "pkquan_score_nm"));
        dounum = (TextView) findViewById(Apis.getResIdNew("id", "pkquan_score_dounm"));
        pkquanScore_ll = (LinearLayout) findViewById(Apis.getResIdNew("id", "pkquan_score_ll"));
        pkquanMoneny_ll = (LinearLayout) findViewById(Apis.getResIdNew("id", "pkquan_moneny_ll"));
        userIcon = (ImageView) findViewById(Apis.getResIdNew("id", "pkquan_user_icon"));
        challengeBT = (ImageView) findViewById(Apis.getResIdNew("id", "challenge_bt"));
        userName = (TextView) findViewById(Apis.getResIdNew("id", "pkquan_user_name"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = Apis.getScreenWidth();
        int height = Apis.getScreenHeight();
        // The avatar edge scales with screen height: 146 px on a 720 px tall screen, so on a 1280
        // px screen 146*1280/720 = 259 px, used for both width and height.
        int pxToDp = px2dip(this, height * 146 / 720);
        int userIconWidth = 146 * height / 720;
        RelativeLayout.LayoutParams ilp = (RelativeLayout.LayoutParams) userIcon.getLayoutParams();
        ilp.width = userIconWidth;
        ilp.height = userIconWidth;
        userIcon.setLayoutParams(ilp);
    }

    /**
     * Converts pixels to density-independent pixels, rounding to nearest: 300 px at density 2.0
     * gives 150 + 0.5 = 150.5, truncated to 150.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Builds a fresh popup each time, since closePopUpWindow drops the old one. It wires all four
     * buttons to listener and shows or hides the two button rows from the share flag.
     */
    public void initmPopupWindowView() {
        View customView = getLayoutInflater().inflate(Apis.getResIdNew("layout", "button"), null, false);
        // Screens up to 480 px wide get a 200 px popup without the focusable flag. Wider screens
        // get 300 px using the constructor that makes the popup focusable.
        if (width < 481) {
            popupwindow = new PopupWindow(customView, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupwindow = new PopupWindow(customView, 300, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Any touch on the popup's content dismisses it. Returning false lets the touch continue,
        // so a button's own click handler still runs.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopUpWindow();
                return false;
            }
        });
        btn_weixin = (TextView) customView.findViewById(Apis.getResIdNew("id", "btn_weixin"));
        btn_weixin.setOnClickListener(listener);
        btn_qq = (TextView) customView.findViewById(Apis.getResIdNew("id", "btn_qq"));
        btn_qq.setOnClickListener(listener);
        btn_shequ = (TextView) customView.findViewById(Apis.getResIdNew("id", "btn_shequ"));
        btn_shequ.setOnClickListener(listener);
        btn_tiaozhan = (TextView) customView.findViewById(Apis.getResIdNew("id", "btn_tiaozhan"));
        btn_tiaozhan.setOnClickListener(listener);
        LinearLayout button_ll1 = (LinearLayout) customView.findViewById(Apis.getResIdNew("id", "button_ll1"));
        LinearLayout button_ll2 = (LinearLayout) customView.findViewById(Apis.getResIdNew("id", "button_ll2"));
        // A share value of "0" hides both button rows and "1" shows them. Any other value, null
        // included, leaves the visibility the layout defines.
        if (share != null && share.equals("0")) {
            button_ll1.setVisibility(View.GONE);
            button_ll2.setVisibility(View.GONE);
        } else if (share != null && share.equals("1")) {
            button_ll1.setVisibility(View.VISIBLE);
            button_ll2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismissing also nulls the field, so the isShowing check stays valid and a later show needs a
     * new popup.
     */
    public void closePopUpWindow() {
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
            popupwindow = null;
        }
    }

    /**
     * Switches the host's tab to index i. The cast requires this activity to run inside
     * PKMainTabHostActivity and throws ClassCastException otherwise.
     */
    private void intentToPage(int i) {
        PKMainTabHostActivity hostparent = (PKMainTabHostActivity) getParent();
        hostparent.getTabHost().setCurrentTab(i);
    }

    /**
     * Redraws the header from the cached user info first, so the screen shows values before any
     * reply arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Flag.readMe = false;
        localResolvedBuddleNum = sp.getInt("localResolvedBuddleNum", 0);
        if (!TextUtils.isEmpty(Apis.userInfo.getNickName())) {
            userName.setText(Apis.userInfo.getNickName());
        }
        if (!TextUtils.isEmpty(Apis.userInfo.getImgUrl())) {
            imageLoader.displayImage(Apis.userInfo.getImgUrl(), userIcon, options);
        }

        if (!TextUtils.isEmpty(Apis.userInfo.getBean())) {
            NumberToPhotoView.AddDefaultPhotoToView(this, pkquanMoneny_ll, Apis.userInfo.getBean(), 25, "num_height_type_dp");
        }
        if (!TextUtils.isEmpty(Apis.userInfo.getMonthScore())) {
            NumberToPhotoView.AddDefaultPhotoToView(this, pkquanScore_ll, Apis.userInfo.getMonthScore(), 25, "num_height_type_dp");// 游戏积分
        }
        // With no reply parsed yet, the first list query is sent from the loadData callback only
        // after login succeeds; a failed login shows a network toast and sends nothing.
        if (newinfo == null) {
            OnLoginCallBack loginFinish = new OnLoginCallBack() {
                @Override
                public void loginFinish(boolean isLogin) {
                    if (isLogin) {
                        MobileEduService.getInstance().queryPKQuan(
                                PKQuanActivity.this, "", getMsgvsn(), pn, num, getBbid(),
                                getUcid(), 1);
                    } else {
                        Toast.makeText(PKQuanActivity.this, "登陆失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                }
            };
            loadData(loginFinish);
        } else {
            LogUtil.Verbose("onResume", "post");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            handler.postDelayed(getNewDatas, refreshTime);
        }
        // finished is set by the lost-game dialog's play button before it finishes this activity.
        // Checking it here finishes this instance too if it resumes, then clears the flag.
        if (finished) {
            finish();
            finished = false;
        }
    }

    /**
     * Opens the arena for a battle named in pending push data, as already applied, and clears the
     * push data right after, so a given push opens the arena once. handlerDisplay calls this after
     * each list reply.
     */
    private void onPush() {
        PushDataInfo pushDataInfo = Apis.getInstance().getPushDataInfo();
        if (pushDataInfo != null) {
            String battleID = pushDataInfo.getLeiTaiId();
            if (!TextUtils.isEmpty(battleID)) {
                Intent intent = new Intent();
                intent.setClass(PKQuanActivity.this, ActivityArena.class);
                intent.putExtra("battleID", battleID);
                intent.putExtra("info", newinfo);
                intent.putExtra("where", "push");
                intent.putExtra("isApply", "1");
                getParent().startActivityForResult(intent, toAreanResult);
                Apis.getInstance().cleanPushDataInfo();
            }
        }
    }

    /**
     * Message-version string sent with every query. When nothing has been stored yet, the fixed
     * default version list is used.
     */
    private String getMsgvsn() {
        return getSharedPreferences("pkgame_shared", MODE_PRIVATE).getString(
                "message_messagelist_msgvsn", "2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");
    }

    private String getBbid() {
        return getSharedPreferences("pkgame_shared", MODE_PRIVATE).getString(BbidKey, "0");
    }

    private String getUcid() {
        return getSharedPreferences("pkgame_shared", MODE_PRIVATE).getString(uCidKey, "0");
    }

    /**
     * Redraws the header from newinfo, saves its score to "pkgame_shared", copies gold, avatar,
     * score and nickname into the shared user info, and refreshes the rows. It does nothing while
     * no reply has been parsed.
     */
    public void initNewInfo() {
        if (newinfo != null) {
            userName.setText(newinfo.getNickname());
            imageLoader.displayImage(newinfo.getImgurl(), userIcon, options);
            Apis.cpContext.getSharedPreferences("pkgame_shared", Context.MODE_PRIVATE).edit().putString("score", newinfo.getScore()).commit();
            NumberToPhotoView.AddDefaultPhotoToView(this, pkquanScore_ll, newinfo.getScore(), 25, "num_height_type_dp");
            NumberToPhotoView.AddDefaultPhotoToView(this, pkquanMoneny_ll, newinfo.getGold(), 25, "num_height_type_dp");
            Apis.getInstance().setUserInfo(newinfo.getGold(), newinfo.getImgurl(), newinfo.getScore(), newinfo.getNickname(), "", "");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does the same header update as initNewInfo and then merges the reply's rows into mItemList.
     * It dereferences newinfo without a check, so the argument must be a NewBaseInfo or newinfo
     * must already be set.
     */
    public void initListView(BaseInfo baseInfo) {
        if (baseInfo instanceof NewBaseInfo) {
            newinfo = (NewBaseInfo) baseInfo;
        }
        userName.setText(newinfo.getNickname());
        imageLoader.displayImage(newinfo.getImgurl(), userIcon, options);
        Apis.cpContext.getSharedPreferences("pkgame_shared", Context.MODE_PRIVATE).edit().putString("score", newinfo.getScore()).commit();
        NumberToPhotoView.AddDefaultPhotoToView(this, pkquanScore_ll, newinfo.getScore(), 25, "num_height_type_dp");
        NumberToPhotoView.AddDefaultPhotoToView(this, pkquanMoneny_ll, newinfo.getGold(), 25, "num_height_type_dp");
        Apis.getInstance().setUserInfo(newinfo.getGold(), newinfo.getImgurl(), newinfo.getScore(), newinfo.getNickname(), "", "");
        // An empty or missing row list leaves mItemList and the scroll position untouched, so a
        // failed load-more keeps what is shown.
        if (newinfo.getList() != null && newinfo.getList().size() > 0) {
            if (isPullToFresh && !isPullToMore) {
                mItemList.clear();
                mItemList.addAll(newinfo.getList());
                LogUtil.Verbose("PK Quan Activity", "上拉 刷新");
            } else if (isPullToFresh && isPullToMore) {
                mItemList.addAll(newinfo.getList());
                LogUtil.Verbose("PK Quan Activity", "下拉 刷新");
            } else {
                mItemList.addAll(newinfo.getList());
            }

            adapter.notifyDataSetChanged();
            // Restores the row and offset saved when scrolling last stopped, so the viewport does
            // not jump when the list grows or is replaced.
            listView.setSelectionFromTop(scrollPos, scrollTop);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Runs the challenge tap once for intents that ask for it, then disarms ISSHAK so
            // later replies do not trigger it again.
            if (intent.getBooleanExtra("isZhanShu", false) && ISSHAK) {
                onChallengeBTClikListener.onClick(null);
                ISSHAK = false;
            }
        }
    }

    /**
     * Stores one collection event in the database. isOverThreeTimes later counts those events per
     * day.
     */
    private void insertId() {
        DBHelper dbHelper = DBHelper.getInstance(this);
        dbHelper.insertGetDouTime();
    }

    /**
     * Counts stored entries equal to today's "yyyy-MM-dd" string and returns true as soon as the
     * count exceeds time. With time=3, the fourth entry for today returns true. Entries kept in
     * another format never match.
     */
    private boolean isOverThreeTimes(int time) {
        DBHelper dbHelper = DBHelper.getInstance(this);
        int times = 0;
        List<String> list = dbHelper.queryGetTimes();
        String timestr = getCurrentDate();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (timestr.equals(list.get(i))) {
                    times++;
                }
                if (times > time) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Formatting now and parsing it back drops milliseconds, so both dates have whole-second
     * precision. Whole minutes between now and time then pick a label: 0 or 1 gives the one-minute
     * text, 2 to 59 gives "N minutes ago", 60 or more the one-hour text, and a future time the
     * reset message.
     */
    public static String comparetostr(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currenttime = df.format(new Date());
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = df.parse(currenttime);
            d2 = df.parse(time);
            System.out.println("time=====" + time);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        long minutes = (d1.getTime() - d2.getTime()) / (1000 * 60);// 相差分钟
        return minutes == 0 ? "1分钟之前"
                : (minutes < 60 && minutes > 0) ? minutes + "分钟之前"
                        : (minutes < 0) ? "please reset time" : "一小时前";
    }

    /**
     * A null deadline gives "". Otherwise the milliseconds left (deadline minus now, both cut to
     * whole seconds) are formatted by Tools.getCountDownTimeStringWithout, and a past deadline
     * passes a negative value.
     */
    public static String comparetostrNum(Date dead) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currenttime = df.format(new Date());
        String timestr = "";
        if (dead == null) {
            timestr = "";
        } else {
            String deadtime = df.format(dead);
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = df.parse(currenttime);
                d2 = df.parse(deadtime);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            long diff = d2.getTime() - d1.getTime();
            timestr = Tools.getCountDownTimeStringWithout(diff);
        }
        return timestr;
    }

    /**
     * Converts a remaining time "HH:mm:ss" into an absolute deadline from the current second:
     * "01:30:00" adds 5,400,000 ms, giving now plus 90 minutes. A string that does not split into
     * exactly three parts adds nothing, so the deadline is now.
     */
    public static Date turnTime(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String[] strarray = time.split(":");
        String currenttime = df.format(new Date());
        long di = 0;
        if (strarray.length == 3) {
            di = Integer.parseInt(strarray[0]) * 1000 * 60 * 60 + Integer.parseInt(strarray[1]) * 1000 * 60 + Integer.parseInt(strarray[2]) * 1000;
        }
        Date d2 = null;
        try {
            d2 = df.parse(currenttime);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        long deadline = d2.getTime() + di;

        return new Date(deadline);
    }

    /**
     * Transaction ids are the type followed by the current millisecond count, such as "webpage"
     * plus digits. Two calls in the same millisecond give the same id.
     */
    private String buildTransaction(String type) {
        String transaction;
        if (type == null) {
            transaction = String.valueOf(System.currentTimeMillis());
        } else {
            transaction = type + System.currentTimeMillis();
        }
        return transaction;
    }

    /**
     * Shows the welcome dialog once per install. The FIRST flag is written false before the dialog
     * is built, so it stays false even if showing fails.
     */
    public void isFisrtRun() {
        SharedPreferences setting = getSharedPreferences("pkGame6.1_yingzhan", MODE_PRIVATE);
        Boolean user_first = setting.getBoolean("FIRST", true);
        if (user_first) {// 第一次
            setting.edit().putBoolean("FIRST", false).commit();

            final Dialog dialog = new Dialog(this, getApplication()
                    .getResources().getIdentifier("PKGameDialog", "style",

                    getApplication().getPackageName()));

            String buttonTexts[] = { "开始PK之旅" };
            String contentTexts[] = {
                    "亲，快来与其他玩家PK游戏成绩吧",
                    "获胜可提升你的排行名次哦"
            };
            YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(this, 2, "欢迎来到游戏PK大厅", buttonTexts,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss(); // 知道了
                        }

                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }

                    }, contentTexts);

            dialog.setContentView(helpViewLayout.CreateView());
            dialog.show();
            android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // The cast binds to density alone before multiplying: density 1.5 becomes 1, giving a
            // 40 px margin, while density 3.0 gives 120 px.
            params.width = width - (int) getResources().getDisplayMetrics().density * 40;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(params);

        }
    }

    /**
     * Handles every parsed reply. It settles create and paging state, dispatches on the reply's
     * request key, ends any pull-to-refresh spinner, and always queues the next poll, which
     * resumes polling after a pull or a create paused it.
     */
    @Override
    public void handlerDisplay(BaseInfo baseInfo) {
        if (isCreateZhanBao && baseInfo == null) {
            isCreateZhanBao = false;
            Toast.makeText(this, "创建失败，请稍后重试？", Toast.LENGTH_SHORT).show();
        }
        // A load-more that returns nothing, or an empty list, undoes the page increment made in
        // onRefresh: pn goes from 3 back to 2 and a no-more toast appears.
        if (isPullToFresh && isPullToMore
                && (baseInfo == null
                || (baseInfo != null && baseInfo instanceof NewBaseInfo
                && ((NewBaseInfo) baseInfo).getList().size() == 0))) {
            pn--;
            Toast.makeText(getApplicationContext(), "亲，没有更多了", Toast.LENGTH_LONG).show();
        }
        // On a null reply, pending push data naming a battle is discarded so onPush will not open
        // it later.
        if (baseInfo == null) {
            PushDataInfo pushDataInfo = Apis.getInstance().getPushDataInfo();
            if (pushDataInfo != null) {
                String battleID = pushDataInfo.getLeiTaiId();
                if (!TextUtils.isEmpty(battleID)) {
                    Apis.getInstance().cleanPushDataInfo();
                }
            }
        }
        // A list reply: newinfo is replaced and merged into the rows. A daily-first flag opens the
        // award dialog, and then any pending push is handled.
        if (baseInfo != null && baseInfo.getRequestKey().equals("903015")) {
            newinfo = (NewBaseInfo) baseInfo;
            initListView(newinfo);
            if (newinfo != null && newinfo.isTodayFirst()) {
                Intent intent = new Intent(this, DialogActivity.class);
                intent.putExtra("from", "PKQuanActivity");
                intent.putExtra("model", "today");
                intent.putExtra("award", newinfo.getTodayFirstAward());
                startActivity(intent);
            }
            onPush();
        } else if (baseInfo != null && baseInfo.getRequestKey().equals("903020")) {
            isCreateZhanBao = false;
            CreateAreanBaseInfo createinfo = (CreateAreanBaseInfo) baseInfo;
            if (Integer.parseInt(createinfo.getSt()) == 0) {
                // A bare "24" is widened to "24:00:00" because turnTime needs three
                // colon-separated parts; otherwise the deadline would equal the current time.
                if (createinfo.getRemaintime().equals("24")) {
                    createinfo.setRemaintime("24:00:00");
                }
                NewPKquanInfo pkinfo = new NewPKquanInfo();
                // The displayed gold drops by 200 at once: "1000" becomes "800" in the header, the
                // shared user info and newinfo, so a later challenge tap checks the reduced value.
                String newGold = (Integer.parseInt(newinfo.getGold()) - 200) + "";
                NumberToPhotoView.AddDefaultPhotoToView(this, pkquanMoneny_ll, newGold, 25, "num_height_type_dp");
                Apis.userInfo.setBean(newGold);
                newinfo.setGold(newGold);
                pkinfo.setBattleid(createinfo.getBattleid());
                pkinfo.setImgurl(newinfo.getImgurl());
                pkinfo.setNickname(newinfo.getNickname());
                pkinfo.setIsover("0");
                pkinfo.setRemaintime(createinfo.getRemaintime());
                pkinfo.setNumber("1");
                pkinfo.setIsapply("1");
                pkinfo.setAward(createinfo.getAward());
                pkinfo.setRank("1");
                pkinfo.setIself("1");
                pkinfo.setNewsid("");
                pkinfo.setPlayer(newinfo.getNickname());
                pkinfo.setNewstype("1");
                pkinfo.setNewsnum("0");
                // The new battle goes to the top with the user as owner, first rank and one
                // participant, marked unfinished and already applied.
                mItemList.add(0, pkinfo);
                HASCREAT = true;
                adapter.notifyDataSetChanged();
            } else if (Integer.parseInt(createinfo.getSt()) == 1) {
                Toast.makeText(this, "创建失败！您是否已经创建过战局？", Toast.LENGTH_SHORT).show();
            }
        }
        // Only a reply to a pull clears the pull flags and stops the spinner. Poll replies never
        // come through here with isPullToFresh set.
        if (isPullToFresh) {
            isPullToFresh = false;
            isPullToMore = false;
            listViewToRefresh.onRefreshComplete();
            LogUtil.Verbose("handlerdisplay post", "onRefreshComplete");
        }
        LogUtil.Verbose("handlerdisplay post", "postDelayed");
        handler.postDelayed(getNewDatas, refreshTime);
    }

    private void saveLocal(PKquanInfo info) {
        List<PKquanMembersInfo> Members = info.getMembers();
        List<ChallengeInfo> Challengelist = info.Challengelist;
    }

    /**
     * Removes later duplicates, judged by equals, from both lists in place and keeps the first
     * occurrence. Each outer pass scans from the end down to i+1, so removals do not shift indexes
     * still to be checked. Members are then sorted by their natural order.
     */
    private PKquanInfo deleteRepeat(PKquanInfo info) {
        List<PKquanMembersInfo> members = info.getMembers();
        for (PKquanMembersInfo membersInfo : members) {
        }

        List<ChallengeInfo> Challengelist = info.Challengelist;
        for (ChallengeInfo challengeinfo : Challengelist) {
        }

        for (int i = 0; i < members.size(); i++) {
            if (members.size() > 1) {
                for (int j = members.size() - 1; j > i; j--) {
                    if (members.get(i).equals(members.get(j))) {
                        members.remove(j);
                    }
                }
            } else {
                break;
            }
        }
        Collections.sort(members);

        // A null entry at position i is skipped as a reference, so nulls are never used to remove
        // other entries.
        for (int i = 0; i < Challengelist.size(); i++) {
            if (Challengelist.size() > 1) {
                for (int j = Challengelist.size() - 1; j > i; j--) {
                    if (Challengelist.get(i) != null && Challengelist.get(i).equals(Challengelist.get(j))) {
                        Challengelist.remove(j);
                    }
                }
            } else {
                break;
            }
        }

        info.setMembers(members);
        for (PKquanMembersInfo membersInfo : members) {
        }
        info.setChallengelist(Challengelist);
        for (ChallengeInfo challengeinfo : Challengelist) {
        }
        return info;
    }

    /**
     * Reports new messages only when the server id is above the stored one and neither the stored
     * id is 0 nor the server id is 1. Stored 5 and server 8 gives true; stored 0 gives false
     * whatever the server sends.
     */
    private boolean isHasNewMessage() {
        boolean isHasNewmessage = false;
        String msgId = info.getMsgid();
        if (msgId != null && !msgId.equals("")) {
            int netMessageId = Integer.parseInt(msgId);
            if (messageId < netMessageId) {
                if (messageId != 0 && netMessageId != 1) {
                    isHasNewmessage = true;
                }
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("mstgId", msgId);
            editor.commit();
        }
        return isHasNewmessage;
    }

    /**
     * The rank change is the stored rank minus the new one, so moving from 12 to 9 gives 3 and the
     * ↑3 label. The new rank then replaces the stored one, so each result is compared only with
     * the previous call.
     */
    public void showdialog() {
        String pkRank = getSharedPreferences("pkrank", MODE_PRIVATE).getString("rank", "0");
        int rankChange = 0;
        if (!TextUtils.isEmpty(info.getpkrank())) {
            rankChange = Integer.parseInt(getSharedPreferences("pkrank", MODE_PRIVATE).getString("rank", "0")) - Integer.parseInt(info.getpkrank());
        }
        getSharedPreferences("pkrank", MODE_PRIVATE).edit().putString("rank", info.getpkrank()).commit();
        String rankChangeText = "-";
        if (rankChange > 0) {
            rankChangeText = "↑" + rankChange;
        } else if (rankChange < 0) {
            rankChangeText = "↓" + rankChange;
        }
        // The dialog is one-shot: whichever branch runs, the flag is cleared at the end, so a
        // second call shows nothing until onCreate arms it again.
        if (ishadShowDialog) {
            if (returnInfo != null && "1".equals(returnInfo.getIsBattle())) {// 接受了挑战
                if ("1".equals(returnInfo.getIsBattle())) {
                    if ("1".equals(returnInfo.getIsGameFinish())) {// 游戏结束
                        if ("1".equals(returnInfo.getIsWin())) {// 获胜
                            // A stored rank of "0" means the player was not ranked before this
                            // win, so the dialog reports entering the board instead of a rise.
                            if ("0".equals(pkRank)) {// 入榜
                                final MyDialog dialog = new MyDialog(this);
                                dialog.setTitle("恭喜你，获胜了！");
                                dialog.setClickListener(new MyDialog.DialogClickListener() {
                                    @Override
                                    public void onclickRightBtn() {
                                        Intent intent = new Intent(PKQuanActivity.this, ActivityTopBoard.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onclickLeftBtn() {

                                    }
                                });
                                CharSequence[] strings = {"获得" + returnInfo.getBattleAward() + "豆", "PK排行：入榜成功"};
                                dialog.setContents(strings);
                                dialog.setIsHighest("0");
                                dialog.setLeftBtnText("我知道了");
                                dialog.setTitleCenter(true);
                                dialog.setRightBtnText("看看排名");
                                dialog.setRightgone(View.GONE);
                                dialog.setFl2gone(View.GONE);
                                dialog.showMyDialog();
                            } else {// 已经在榜单
                                if (rankChange > 0) {// 升榜
                                    final MyDialog dialog = new MyDialog(this);
                                    dialog.setTitle("恭喜你，获胜了！");
                                    dialog.setClickListener(new MyDialog.DialogClickListener() {
                                        @Override
                                        public void onclickRightBtn() {
                                            Intent intent = new Intent(PKQuanActivity.this, ActivityTopBoard.class);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onclickLeftBtn() {

                                        }
                                    });
                                    CharSequence[] strings = {"获得" + returnInfo.getBattleAward() + "豆", Html.fromHtml("PK排行：提升了<font color=\"#ff0000\">" + rankChange + "</font>名")};
                                    dialog.setContents(strings);
                                    dialog.setIsHighest("0");
                                    dialog.setLeftBtnText("我知道了");
                                    dialog.setTitleCenter(true);
                                    dialog.setRightBtnText("看看排名");
                                    dialog.setRightgone(View.GONE);
                                    dialog.setFl2gone(View.GONE);
                                    dialog.showMyDialog();
                                } else {// 未升榜
                                    final MyDialog dialog = new MyDialog(this);
                                    dialog.setTitle("恭喜你，获胜了！");
                                    dialog.setClickListener(new MyDialog.DialogClickListener() {
                                        @Override
                                        public void onclickRightBtn() {
                                            Intent intent = new Intent(PKQuanActivity.this, GauntletInfoViewActivity.class);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onclickLeftBtn() {

                                        }
                                    });
                                    CharSequence[] strings = {"获得" + returnInfo.getBattleAward() + "豆", "攒够豆子将来可兑换奖品哦！"};
                                    dialog.setContents(strings);
                                    dialog.setIsHighest("0");
                                    dialog.setLeftBtnText("我知道了");
                                    dialog.setTitleCenter(true);
                                    dialog.setRightBtnText("去挑战");
                                    dialog.setRightgone(View.GONE);
                                    dialog.setFl2gone(View.GONE);
                                    dialog.showMyDialog();
                                }
                            }
                        } else {// 失败
                            final MyDialog dialog = new MyDialog(this);
                            dialog.setTitle("败北");
                            dialog.setClickListener(new MyDialog.DialogClickListener() {

                                // The play button starts the game and sets finished before
                                // finishing, which onResume also checks.
                                @Override
                                public void onclickRightBtn() {
                                    Apis.getInstance().startGame();
                                    finished = true;
                                    finish();
                                }

                                @Override
                                public void onclickLeftBtn() {
                                }

                            });
                            CharSequence[] strings = {"很可惜，离胜利就差一点点", "你还需练一练哦，马上玩游戏提高分数！"};
                            dialog.setContents(strings);
                            dialog.setIsHighest("0");
                            dialog.setLeftBtnText("我知道了");
                            dialog.setRightBtnText("玩游戏");
                            dialog.setRightgone(View.GONE);
                            dialog.setTitleCenter(true);
                            dialog.setFl2gone(View.GONE);
                            dialog.showMyDialog();
                        }
                    } else {// 游戏未结束
                        final MyDialog dialog = new MyDialog(this);
                        dialog.setTitle("挑战成功啦！");
                        dialog.setClickListener(new MyDialog.DialogClickListener() {

                            @Override
                            public void onclickRightBtn() {
                                Intent intent = new Intent(PKQuanActivity.this, MeActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onclickLeftBtn() {
                            }
                        });
                        CharSequence[] strings = {"他还在打酱油，请耐心等待\n\n在\"我\"的PK历史中可查看本次PK结果", ""};
                        dialog.setContents(strings);
                        dialog.setIsHighest("0");
                        dialog.setTitleCenter(true);
                        dialog.setLeftBtnText("我知道了");
                        dialog.setRightBtnText("我的战果");
                        dialog.setRightgone(View.GONE);
                        dialog.setFl2gone(View.GONE);
                        dialog.showMyDialog();
                    }
                }
            } else if (returnInfo != null && "0".equals(returnInfo.getIsBattle())) {// 发起挑战
                // Opening with from="c01" leaves the title empty; otherwise the score extra from
                // the launching intent is shown in the title.
                CharSequence titleText = "";
                if (!"c01".equals(from)) {
                    titleText = Html.fromHtml("本次游戏成绩：<font color=\"#FFFFFF\">" + score + "</font>&nbsp;分");
                }
                final MyDialog dialog = new MyDialog(this);
                dialog.setTitle(titleText);
                dialog.setClickListener(new MyDialog.DialogClickListener() {

                    @Override
                    public void onclickRightBtn() {
                        Apis.getInstance().startGame();
                        getSharedPreferences("pkgame_playgame", MODE_PRIVATE).edit().putString("from", "c43").commit();
                    }

                    @Override
                    public void onclickLeftBtn() {
                    }

                });
                // A rank of "0" means unranked: one win would place the player. Otherwise the
                // rank, its change label and the wins still needed to move up are shown.
                CharSequence[] strings = {
                        "0".equals(info.getpkrank()) ? "PK排行：未入榜"
                                : Html.fromHtml("PK排行：" + info.getpkrank() + "名" + "    <font color=\"#ee1e1e\">" + rankChangeText + "</font>"),
                        "0".equals(info.getpkrank()) ? Html.fromHtml("赢<font color=\"#ee1e1e\">1</font>场就能入榜哦") : "再赢" + info.getupranktimes() + "场就有机会升榜哦"
                };
                dialog.setContents(strings);
                dialog.setIsHighest(isHighestScore);
                dialog.setLeftBtnText("我知道了");
                dialog.setRightBtnText("先去玩游戏");
                dialog.setRightgone(View.GONE);
                dialog.setTitleCenter(false);
                dialog.setFl2gone(View.GONE);
            }
            ishadShowDialog = false;
        }
    }

    /**
     * Drops every pending poll so no fetch starts while the screen is not in front; onResume posts
     * it again.
     */
    @Override
    protected void onPause() {
        handler.removeCallbacks(getNewDatas);
        LogUtil.Verbose("pause removeCallbacks", "removeCallbacks");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(getNewDatas);
        LogUtil.Verbose("pause removeCallbacks", "removeCallbacks");
    }

    /**
     * Called by the WeChat API. Request types 3 and 4 restart FlashActivity with start_up=2, type
     * 4 also passing the extInfo of its app extension object, and this activity finishes. Every
     * other type is ignored.
     */
    @Override
    public void onReq(BaseReq basereq) {

        Intent intent = new Intent(this, FlashActivity.class);
        switch (basereq.getType()) {
            case 3:
                intent.putExtra("start_up", 2);

                break;

            case 4:
                ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) basereq;

                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("start_up", 2);
                intent.putExtra("action", ((WXAppExtendObject) req.message.mediaObject).extInfo);
                break;

            default:
                return;
        }
        startActivity(intent);
        finish();
        System.out.println("-----------------WXAppExtendObject----------");

    }

    /**
     * Called by the WeChat API after a share. Codes 0, -2 and -4 show the matching result string
     * and finish the activity, and only 0 logs the share code. -1 and any other code return after
     * hiding the loading dialog.
     */
    @Override
    public void onResp(BaseResp baseresp) {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        int i;

        switch (baseresp.errCode) {

            case 0:
                i = Apis.getResIdNew("string", "share_weixin_ok");
                MobileEduService.getInstance().clientcmdrecord(null, "c11");

                if (shareInstance != null) {

                }
                break;

            case -2:
                i = Apis.getResIdNew("string", "share_weixin_cancel");
                break;

            case -4:
                i = Apis.getResIdNew("string", "share_weixin_denied");
                break;

            case -1:
            default:
                return;
        }
        showMessage(i);
        finish();
    }

    /**
     * Builds the share link by concatenating the fixed prefix with device id, linkurl3, encoded
     * game name, uid, SDK version, OS and platform, then asks the QQ SDK to share it with the
     * share picture URL. BaseUiListener receives the outcome.
     */
    public void challengeShare(String linkurl1, String linkurl3, String platform) {

        String name = Apis.getInstance().getAppNameByPackageNameQuan();
        String tempname = " ";
        try {
            // The game name is encoded as GB2312 for the link. If that charset were unavailable,
            // the single-space fallback would be sent instead.
            tempname = URLEncoder.encode(name, "GB2312");
        } catch (UnsupportedEncodingException e1) {

            e1.printStackTrace();
        }
        String linkurl2 = "communityid=" + Apis.deviceId;
        String linkurl4 = "&gamename=" + tempname;
        String linkurl5 = "&uid=" + Apis.Uid;
        String linkurl6 = "&sdkvsn=" + Apis.PKGAME_VERSION + "&os=1";
        String linkurl7 = "&platform=" + platform;

        String linkurl1Share = linkurl1 + linkurl2 + linkurl3 + linkurl4 + linkurl5 + linkurl6 + linkurl7;// 挑战PK

        String strtitle1Share = name;

        // rand runs from 0 to 9, so the two summary texts are chosen with equal odds: odd values
        // pick the first, even values the second.
        int rand = (int) (Math.random() * 10);

        String strdescription1Share = rand % 2 == 1 ? "不得高分，我浑身难受" : "高分几时有，我来玩" + Apis.getInstance().getAppNameByPackageNameQuan();
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", strtitle1Share + "");
        params.putString("summary", strdescription1Share);
        params.putString("targetUrl", linkurl1Share);// 跳转页面
        params.putString("imageUrl", imgurl);
        params.putString("appName", Apis.getInstance().Appname);
        params.putInt("cflag", 2);

        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * Forwarding every result to the QQ SDK lets it complete shareToQQ and invoke BaseUiListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the same link as challengeShare and sends it to WeChat as a webpage message with the
     * saved picture as thumbnail.
     */
    private void wechatShare(int flag, String linkurl1, String linkurl3, String platform) {

        String name = Apis.getInstance().getAppNameByPackageNameQuan();
        String tempname = " ";
        try {
            tempname = URLEncoder.encode(name, "GB2312");
        } catch (UnsupportedEncodingException e1) {

            e1.printStackTrace();
        }

        String linkurl2 = "communityid=" + Apis.deviceId;
        String linkurl4 = "&gamename=" + tempname;
        String linkurl5 = "&uid=" + Apis.Uid;
        String linkurl6 = "&sdkvsn=" + Apis.PKGAME_VERSION + "&os=1";
        String linkurl7 = "&platform=" + platform;

        String linkurl1Share = linkurl1 + linkurl2 + linkurl3 + linkurl4 + linkurl5 + linkurl6 + linkurl7;// 挑战PK

        String strtitle1Share = name;

        int rand = (int) (Math.random() * 10);
        String strdescription1Share = rand % 2 == 1 ? "不得高分，我浑身难受" : "高分几时有，我来玩" + Apis.getInstance().getAppNameByPackageNameQuan();

        
       String  path=Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ "tom_image.jpg";
        File file = new File(path);
        // The thumbnail comes only from the file getIcon saved. If that download has not finished
        // or failed, the method returns without sending and without any message.
        if (file.exists()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = linkurl1Share;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = strtitle1Share + "";
            msg.description = strdescription1Share;

            Bitmap bmp = BitmapFactory.decodeFile(path);
            // The full-size bitmap is recycled as soon as the scaled copy exists, so it cannot be
            // used after this line.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);

            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // 0 发给微信好友，否则发到朋友圈
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }

    }

    /**
     * Receives the QQ share outcome. All three paths hide the loading dialog, and only success
     * logs the share code.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // Success;
            MobileEduService.getInstance().clientcmdrecord(null, "c101");

            if (loadingDialog != null) {
                loadingDialog.hide();
            }
        }

        @Override
        public void onError(UiError e) {
            // Error
            if (loadingDialog != null) {
                loadingDialog.hide();
            }
        }

        @Override
        public void onCancel() {
            // Cancel
            if (loadingDialog != null) {
                loadingDialog.hide();
            }

        }
    }

    /**
     * Copies the stream to a byte array in 1024-byte reads until read returns -1, then closes the
     * input. The caller must not use the stream afterwards, and the whole body is held in memory.
     */
    public static byte[] readInputStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Downloads the share picture with a GET and a 5 s connect timeout and overwrites
     * tom_image.jpg in external storage. Any failure is only printed, leaving the file missing or
     * from an earlier run. It must run off the main thread, which GetIconTask does.
     */
    public void getIcon() {

        try {
            URL url = new URL(Apis.sharePic);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);
            InputStream inStream = conn.getInputStream(); 

            byte[] data = readInputStream(inStream);


            File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ "tom_image.jpg");
            FileOutputStream outStream = new FileOutputStream(imageFile);
            outStream.write(data);
            outStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the GIF at Apis.gifPicURL into MyDownload/pk.gif in external storage, deleting any
     * earlier copy first.
     */
    class GifDownloadTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;

        GifDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                String dirName = Environment.getExternalStorageDirectory() + "/MyDownload/";
                File f = new File(dirName);
                if (!f.exists()) {
                    // mkdir creates only the last directory level; if it fails, opening the output
                    // file throws and the exception is printed.
                    f.mkdir();
                }
                String newFilename = "pk.gif";

                newFilename = dirName + newFilename;

                File file = new File(newFilename);

                if (file.exists()) {
                    file.delete();
                }

                URL url = new URL(Apis.gifPicURL);
                URLConnection con = url.openConnection();
                int contentLength = con.getContentLength();
                System.out.println("长度 :" + contentLength);
                InputStream is = con.getInputStream();
                byte[] bs = new byte[1024];
                int len;
                OutputStream os = new FileOutputStream(newFilename);
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                }
                // isfinish is set after the last chunk is written but before the streams close. An
                // exception at any step leaves it unchanged.
                isfinish = true;
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * List adapter for mItemList. Rows read newinfo for the user's own nickname and avatar, so the
     * nickname comparisons in getView need a parsed reply.
     */
    class Adapter extends BaseAdapter {
        private Context context;
        private List<NewPKquanInfo> mList;
        public Adapter(Context context, List<NewPKquanInfo> list) {
            this.context = context;
            setList(list);
        }

        /**
         * Keeps the given list by reference instead of copying it. Null becomes an empty list, so
         * getCount is never called on null.
         */
        public void setList(List<NewPKquanInfo> list) {
            mList = list;
            if (mList == null) {
                mList = new ArrayList<NewPKquanInfo>();
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public NewPKquanInfo getItemInfo(int position) {
            return mList.get(position);
        }

        /**
         * Inflates a row once and caches its views in a ViewHolder tag; recycled rows reuse the
         * holder. Every field is set on each call, because a recycled view still shows the
         * previous row's state.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(Apis.getResIdNew("layout", "pkquan_list_item_6"), null);
                holder.challegeStatusTV = (TextView) convertView.findViewById(Apis.getResIdNew("id", "challege_status_tv"));
                holder.pkquanListUsertv = (TextView) convertView.findViewById(Apis.getResIdNew("id", "pkquan_list_usertv"));
                holder.pkquanListUseriv = (ImageView) convertView.findViewById(Apis.getResIdNew("id", "pkquan_list_useriv"));
                holder.tvNewsTotal = (TextView) convertView.findViewById(Apis.getResIdNew("id", "tv_pk_newstotal"));
                holder.touxiang = (ImageView) convertView.findViewById(Apis.getResIdNew("id", "touxiang"));
                holder.challenger_Name = (TextView) convertView.findViewById(Apis.getResIdNew("id", "challenger_name"));
                holder.time_tv = (TextView) convertView.findViewById(Apis.getResIdNew("id", "time_tv"));
                holder.userChallegeinfo_ll = (LinearLayout) convertView.findViewById(Apis.getResIdNew("id", "user_challegeinfo_ll"));
                holder.time_iv = (ImageView) convertView.findViewById(Apis.getResIdNew("id", "timmer_iv"));
                holder.ll_timer = (LinearLayout) convertView.findViewById(Apis.getResIdNew("id", "time"));
                holder.llTimeScore = (LinearLayout) convertView.findViewById(Apis.getResIdNew("id", "ll_timeandscore"));
                holder.challenge_Tv = (TextView) convertView.findViewById(Apis.getResIdNew("id", "challenge_tv"));
                holder.bechallenger_Name = (TextView) convertView.findViewById(Apis.getResIdNew("id", "bechallenged_name"));
                holder.joinNo_tv = (TextView) convertView.findViewById(Apis.getResIdNew("id", "joinno_tv"));
                holder.challenge_Results = (TextView) convertView.findViewById(Apis.getResIdNew("id", "challenge_results"));
                holder.tiaozhanoryingzhan = (ImageView) convertView.findViewById(Apis.getResIdNew("id", "tiaozhanoryingzhan"));
                holder.llItem = (LinearLayout) convertView.findViewById(Apis.getResIdNew("id", "ll_pkquan_list_item_6"));
                holder.listDounum_ll = (LinearLayout) convertView.findViewById(Apis.getResIdNew("id", "list_dounum_ll"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both avatars are reset to the default background first, so a recycled row does not
            // show the previous user's picture while its image loads.
            holder.pkquanListUseriv.setBackgroundResource(Apis.getResIdNew("drawable", "friend_moren"));
            holder.touxiang.setBackgroundResource(Apis.getResIdNew("drawable", "friend_moren"));
            if (newinfo != null) {
                loadImage(newinfo.getImgurl(), holder.pkquanListUseriv, position);
            }
            if (position < mList.size()) {
                final NewPKquanInfo info = getItemInfo(position);
                NumberToPhotoView.AddDefaultPhotoToView(PKQuanActivity.this, holder.listDounum_ll, info.getAward(), 18, "num_height_type_dp");
                holder.tvNewsTotal.setVisibility(View.GONE);
                if (info != null) {
                    // An isover of "1" marks a finished battle: the timer and the challenge button
                    // are hidden and the participant info is shown. Any other value is treated as
                    // running.
                    if (info.getIsover().equals("1")) {// 已经结束
                        holder.time_iv.setVisibility(View.INVISIBLE);
                        holder.time_tv.setVisibility(View.INVISIBLE);
                        holder.userChallegeinfo_ll.setVisibility(View.VISIBLE);
                        holder.tiaozhanoryingzhan.setVisibility(View.INVISIBLE);
                        holder.challegeStatusTV.setText("(已结束)");
                        areanSatus = "(已结束)";
                    } else {// 没有结束
                        LogUtil.Verbose("getBattleid:", info.getBattleid());
                        LogUtil.Verbose("dd", info.getRemaintime());
                        // The deadline is rebuilt from the remaining time on every draw, measured
                        // from the moment the row is drawn.
                        info.setDeadLine(turnTime(info.getRemaintime()));
                        LogUtil.Verbose("dd", turnTime(info.getRemaintime()).toLocaleString());
                        final Date time = info.getDeadLine();
                        holder.time_iv.setVisibility(View.VISIBLE);
                        holder.time_tv.setVisibility(View.VISIBLE);
                        holder.userChallegeinfo_ll.setVisibility(View.INVISIBLE);
                        holder.tiaozhanoryingzhan.setVisibility(View.VISIBLE);
                        holder.time_tv.setText(comparetostrNum(time));
                        holder.time_tv.setText(info.getRemaintime());
                        areanSatus = "(进行中)";
                        // The challenge button is hidden when the battle is the user's own or the
                        // user has already applied; isapply "1" counts as applied.
                        if (info.getNickname().equals(newinfo.getNickname()) || Integer.parseInt(info.getIsapply()) == 1) {// 自己是发起人或已应战
                            holder.userChallegeinfo_ll.setVisibility(View.VISIBLE);
                            holder.tiaozhanoryingzhan.setVisibility(View.INVISIBLE);
                        }
                        // The unread badge compares the server's news total with the count stored
                        // locally for this battle. The row already hid the badge above, so each
                        // branch only shows it.
                        DBHelper dbHelper = DBHelper.getInstance(PKQuanActivity.this);
                        String localnewstotal = dbHelper.queryNewsTotal(info.getBattleid());
                        String getnewstotal = info.getNewstotal();
                        if (!TextUtils.isEmpty(getnewstotal)) {
                            LogUtil.Verbose("PKQuanActivity", "1");
                            int getNewstotal = Integer.parseInt(getnewstotal);
                            if (!TextUtils.isEmpty(localnewstotal)) {
                                int localNewstotal = Integer.parseInt(localnewstotal);
                                LogUtil.Verbose("PKQuanActivity", "2");
                                // Only a positive difference shows the badge, capped at "99":
                                // server 120 with local 15 shows 99, server 7 with local 4 shows
                                // 3.
                                if (getNewstotal - localNewstotal > 0) {
                                    holder.tvNewsTotal.setVisibility(View.VISIBLE);
                                    if (getNewstotal-localNewstotal>=99) {
                                        holder.tvNewsTotal.setText("99");
                                    } else {
                                        
                                        holder.tvNewsTotal.setText(String.valueOf(getNewstotal - localNewstotal));
                                    }
                                }
                            } else {
                                // Without a local count a single news item stays hidden, since it
                                // is the row's own entry, and any larger total is shown as sent.
                                LogUtil.Verbose("PKQuanActivity", "6");
                                if (getnewstotal.equals("1")) {
                                    LogUtil.Verbose("PKQuanActivity", "7");
                                    holder.tvNewsTotal.setVisibility(View.GONE);
                                } else {
                                    if (getNewstotal > 1) {
                                        LogUtil.Verbose("PKQuanActivity", "8");
                                        holder.tvNewsTotal.setText(getnewstotal);
                                        holder.tvNewsTotal.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                        }
                    }

                    // The news line is built from newstype: 2 accepted (with the bonus when
                    // newsnum is not 0), 3 a rank rise to newsnum, 4 a win paying newsnum, 1 a new
                    // arena. Other types leave the line empty. A non-numeric newstype throws.
                    if (!TextUtils.isEmpty(info.getPlayer())) {
                        holder.bechallenger_Name.setText(info.getPlayer());
                        int type = Integer.parseInt(info.getNewstype());
                        String news = "";
                        switch (type) {
                            case 2:
                                if (Integer.parseInt(info.getNewsnum()) == 0) {
                                    news = "接受了挑战";
                                } else {
                                    news = "接受了挑战,奖励增加" + info.getNewsnum() + "豆";
                                }
                                break;
                            case 3:
                                news = "打出了高分，排名提升至第" + info.getNewsnum() + "名";
                                break;
                            case 4:
                                news = "获胜，奖励" + info.getNewsnum() + "豆";
                                break;
                            case 1:
                                news = "新建了擂台";
                                break;

                            default:
                                break;
                        }
                        holder.challenge_Results.setText(news);
                    } else {
                        holder.bechallenger_Name.setText("贝斯");
                        holder.challenge_Results.setText("接受了挑战，奖励增加200豆");
                    }
                    holder.pkquanListUsertv.setText("第" + info.getRank() + "名");
                    holder.joinNo_tv.setText(info.getNumber());
                    // When armed by the challenge tap, the row for the user's unfinished battle
                    // shakes. Clearing HASCLICK after starting it keeps the animation to one row
                    // and one draw.
                    if (HASCLICK) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (newinfo.getNickname().equals(info.getNickname()) && Integer.parseInt(info.getIsover()) == 0) {
                                Animation shake = AnimationUtils.loadAnimation(PKQuanActivity.this, R.anim.animationset);
                                convertView.startAnimation(shake);
                                HASCLICK = false;
                            }
                        }
                    }
                }
                // The avatar's tag records this row's position; loadImage's callback uses it to
                // skip images that arrive after the view was recycled.
                holder.touxiang.setTag(position);
                // The listener captures the current position, so a recycled view always opens the
                // row it now shows.
                holder.tiaozhanoryingzhan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setClass(PKQuanActivity.this, ActivityArena.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("itemInfo", getItemInfo(position));
                        intent.putExtra("info", newinfo);
                        intent.putExtra("where", "button");
                        intent.putExtras(bundle);
                        getParent().startActivityForResult(intent, toAreanResult);
                    }
                });
                holder.llItem.setTag(position);
                loadImage(info.getImgurl(), holder.touxiang, position);

                // areanSatus was set above to finished or running for this row, so it must be
                // assigned before this string is built.
                String html = "<p><strong style='color: rgb(0, 0, 0); font-family: Simsun; " +
                        "font-size: medium; line-height: normal;'><span " +
                        "style='font-size: 16px;'></span></strong><strong style='color: rgb(0, 0, 0); " +
                        "font-family: Simsun; font-size: medium; line-height: normal;'>" + info.getNickname() + "</strong>" +
                        "<span style='color: rgb(0, 0, 0); font-family: Simsun; line-height: normal; font-size: 12px;'>的擂台" + areanSatus + "</span><span style='" +
                        "color: rgb(0, 0, 0); font-family: Simsun; line-height: normal;'></span></p>";
                holder.challenger_Name.setText(Html.fromHtml(html));
            }
            return convertView;
        }

        /**
         * Restyles one row in place without a full notifyDataSetChanged. The child index is
         * itemIndex minus the first visible position; a row outside the visible range is only
         * scrolled to.
         */
        private void updateView(int itemIndex) {
            // 得到第一个可显示控件的位置，
            int visiblePosition = listView.getFirstVisiblePosition();
            int visiblePositionLast = listView.getLastVisiblePosition();
            // 只有当要更新的view在可见的位置时才更新  
            if (visiblePosition <= itemIndex && visiblePositionLast >= itemIndex) {
                // The holder is rebuilt with fresh lookups on the on-screen child, not read from
                // its tag, and only the timer views and both avatars are updated.
                View convertView = listView.getChildAt(itemIndex - visiblePosition);
                ViewHolder holder = new ViewHolder();
                holder.challegeStatusTV = (TextView) convertView.findViewById(Apis.getResIdNew("id", "challege_status_tv"));
                holder.pkquanListUsertv = (TextView) convertView.findViewById(Apis.getResIdNew("id", "pkquan_list_usertv"));
                holder.pkquanListUseriv = (ImageView) convertView.findViewById(Apis.getResIdNew("id", "pkquan_list_useriv"));
                holder.touxiang = (ImageView) convertView.findViewById(Apis.getResIdNew("id", "touxiang"));
                holder.challenger_Name = (TextView) convertView.findViewById(Apis.getResIdNew("id", "challenger_name"));
                holder.time_tv = (TextView) convertView.findViewById(Apis.getResIdNew("id", "time_tv"));
                holder.userChallegeinfo_ll = (LinearLayout) convertView.findViewById(Apis.getResIdNew("id", "user_challegeinfo_ll"));
                holder.time_iv = (ImageView) convertView.findViewById(Apis.getResIdNew("id", "timmer_iv"));
                holder.ll_timer = (LinearLayout) convertView.findViewById(Apis.getResIdNew("id", "time"));
                holder.llTimeScore = (LinearLayout) convertView.findViewById(Apis.getResIdNew("id", "ll_timeandscore"));
                holder.challenge_Tv = (TextView) convertView.findViewById(Apis.getResIdNew("id", "challenge_tv"));
                holder.bechallenger_Name = (TextView) convertView.findViewById(Apis.getResIdNew("id", "bechallenged_name"));
                holder.challenge_Results = (TextView) convertView.findViewById(Apis.getResIdNew("id", "challenge_results"));
                holder.tiaozhanoryingzhan = (ImageView) convertView.findViewById(Apis.getResIdNew("id", "tiaozhanoryingzhan"));
                holder.llItem = (LinearLayout) convertView.findViewById(Apis.getResIdNew("id", "ll_pkquan_list_item_6"));
                holder.ll_timer.setVisibility(View.VISIBLE);
                holder.time_iv.setVisibility(View.VISIBLE);
                holder.time_tv.setVisibility(View.VISIBLE);
                loadImage(newinfo.getImgurl(), holder.pkquanListUseriv, itemIndex);
                loadImage(newinfo.getImgurl(), holder.touxiang, itemIndex);

                if (HASCLICK) {
                    Animation shake = AnimationUtils.loadAnimation(PKQuanActivity.this, R.anim.animationset);
                    convertView.startAnimation(shake);// 定义动画效果
                    HASCLICK = false;
                }
            } else {
                listView.smoothScrollToPosition(itemIndex);
            }
        }

        /**
         * Asks the shared async loader for url. A cached drawable is set at once; otherwise the
         * loader later calls CallbackImg. An empty or null url loads nothing.
         */
        private void loadImage(String url, ImageView imageView, int position) {
            class CallbackImg implements AsyncImage.ImageCallBack {
                private int position; // 自定义的位置
                private ImageView imageView;

                public CallbackImg(ImageView imageView, int position) {
                    this.position = position;
                    this.imageView = imageView;
                }

                /**
                 * The late image is applied only if the view's tag still equals the position it
                 * was requested for. A view with no tag never receives it. Applied bitmaps are
                 * also stored in Flag.images under the url.
                 */
                @Override
                public void loadimageback(Drawable drawable) {
                    if (imageView.getTag() != null) {
                        int index = Integer.parseInt(imageView.getTag().toString()); // 需要显示Drawable的ImageView的位置
                        // 只在该ImageView仍对应同一位置时才设置图片
                        if (position == index) {
                            BitmapDrawable bd = (BitmapDrawable) drawable;
                            Bitmap b = bd.getBitmap();
                            Flag.images.put(url, b);
                            imageView.setImageBitmap(b);
                        }
                    }
                }
            }
            CallbackImg callbackImpl = new CallbackImg(imageView, position);
            if (url != null && url.length() > 0) {
                Drawable cacheImage = Apis.getInstance().asyncImage.LoadImage(url, callbackImpl);
                if (cacheImage != null) {
                    Bitmap bm = ((BitmapDrawable) cacheImage).getBitmap();
                    imageView.setImageBitmap(bm);
                }
            }
        }

        public final class ViewHolder {
            public TextView challegeStatusTV;
            public TextView pkquanListUsertv;
            public ImageView pkquanListUseriv;
            public LinearLayout listWithoutIcon_ll;
            public LinearLayout listDounum_ll;
            public ImageView touxiang;
            public LinearLayout llTimeScore;
            public TextView challenger_Name;
            public TextView joinNo_tv;
            public TextView time_tv;
            public ImageView time_iv;
            public LinearLayout userChallegeinfo_ll;
            public TextView challenge_Tv;
            public LinearLayout ll_timer;
            public TextView bechallenger_Name;
            public TextView challenge_Results;
            public ImageView fireImageView;
            public ImageView tiaozhanoryingzhan;
            public LinearLayout llItem;
            private TextView tvNewsTotal;
        }
    }

    /**
     * Copies the arena screen's apply state back into the matching row by battleid and redraws. It
     * returns after the first match, and returns without changes when the code differs, the data
     * is null, or both extras are empty.
     */
    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == toAreanResult) {
            if (data != null) {
                String battleid = data.getStringExtra("battleid");
                String isApply = data.getStringExtra("isApply");
                if (!TextUtils.isEmpty(battleid) || !TextUtils.isEmpty(isApply)) {
                    for (int i = 0; i < mItemList.size(); i++) {
                        if (mItemList.get(i).getBattleid().equals(battleid)) {
                            mItemList.get(i).setIsapply(isApply);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Runs getIcon off the main thread; nothing is done with a result.
     */
    class GetIconTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            getIcon();
            return null;
        }
    }

    /**
     * One poll cycle: getRefreshData replaces newinfo in the background, and onPostExecute merges
     * its list into mItemList on the main thread.
     */
    class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            getRefreshData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The merge runs here, on the main thread, where the adapter reads mItemList.
            // Walks the fresh server list from the end and inserts unseen battles at index 0, so
            // new entries land on top in server order. Server [A, B], both new: B goes in first,
            // then A, giving [A, B, ...old]. Known battles are updated in place instead of being
            // duplicated. Nothing is merged while no reply has come, as when the first load
            // failed.
            List<NewPKquanInfo> fresh = newinfo == null ? new ArrayList<NewPKquanInfo>() : newinfo.getList();
            for (int j = fresh.size() - 1; j >= 0; j--) {
                final NewPKquanInfo info2 = fresh.get(j);
                boolean isExist = false;
                for (int i = 0; i < mItemList.size(); i++) {
                    NewPKquanInfo info1 = mItemList.get(i);
                    if (info1.getBattleid().equals(info2.getBattleid())) {
                        isExist = true;
                        info1.setRemaintime(info2.getRemaintime());
                        info1.setIsapply(info2.getIsapply());
                        info1.setGold(info2.getGold());
                        info1.setAward(info2.getAward());
                        info1.setIsover(info2.getIsover());
                        LogUtil.Verbose("equals", "name:" + info2.getNickname() + "//time:" + info2.getRemaintime()
                                + "//isOver:" + info2.getIsover());
                        break;
                    }
                }
                if (!isExist) {

                    LogUtil.Verbose("PK Quan", "add");
                    mItemList.add(0, info2);
                }
            }

            // Second pass: unfinished rows missing from the fresh list are gathered, then removed.
            // Collecting first avoids changing mItemList while iterating over it. Finished rows
            // always stay, so the list keeps history while dropping vanished open battles.
            List<NewPKquanInfo> lists = new ArrayList<NewPKquanInfo>();
            for (final NewPKquanInfo info2 : mItemList) {
                if (info2.getIsover().equals("0")) {
                    boolean isExist = false;
                    for (NewPKquanInfo info1 : fresh) {
                        if (info1.getBattleid().equals(info2.getBattleid())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        lists.add(info2);
                    }
                }
            }
            for (NewPKquanInfo PKquanInfo : lists) {
                mItemList.remove(PKquanInfo);
            }

            // Clearing isLoadData allows the next getNewDatas to start a fetch. Message 1 then
            // redraws the header and schedules the next poll.
            isLoadData = false;
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the first page and parses it into newinfo, on a background thread. Any exception is
     * printed; if it comes before parsing, newinfo keeps its previous value and the merge
     * reapplies the old list.
     */
    public void getRefreshData() {
        LogUtil.Verbose("PK Quan", "refresh");
        try {
            // One page of 5 rows is polled while only the first page is loaded, and 10 once more
            // pages have been loaded, always from page 1. After pn reaches 2 the poll covers 10
            // rows.
            int size = 5;
            if (pn != 1)
                size = 10;
            String requestBody = MobileEduService.getInstance().getPKQuanRequestBody(1, size);
            LogUtil.Error("requestBody", requestBody);

            // 将参数转为Url编码格式
            String requestUrl = UrlUtil.encodeUrl(Apis.getInstance().getRequestUrl(""));

            InputStream is = Tools.sendPostRequest(requestUrl, requestBody);
            EduParserImpl impl = new EduParserImpl();
            // Replaces newinfo with the parsed result. GetDataTask merges newinfo.getList() on the
            // main thread once this call returns.
            newinfo = impl.parePKQuanResult(null, is);
            for (NewPKquanInfo inf : newinfo.getList()) {
                LogUtil.Verbose("tag", inf.getNickname() + " isover" + inf.getIsover());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
