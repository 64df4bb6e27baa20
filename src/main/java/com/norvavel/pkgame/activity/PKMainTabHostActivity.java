/*
 * Hosts the five bottom-menu pages (PK circle, guessing, friends, ranking, me) as tabs and keeps
 * the custom bottom navigation bar in step with the current tab. onCreate builds the tabs, sizes
 * the bar, collects its buttons and labels, and marks tab 0 as selected, in that order. The
 * tab-change listener and the navigation click listeners both end in updateChecked, which swaps
 * icons and text colours by index. A registered broadcast receiver shows or hides the "me" bubble,
 * and onActivityResult hands results on to the current child page.
 */
package com.norvavel.pkgame.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.Flag;
import com.norvavel.pkgame.util.AsyncImageLoader;
import com.norvavel.pkgame.util.LogUtil;
import com.norvavel.pkgame.util.OnTabActivityResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * pk的主页面(底部菜单页面)
 */
public class PKMainTabHostActivity extends TabActivity {

    /**
     * Set in onCreate and read through getInstance; it stays null until the first onCreate.
     */
    public static PKMainTabHostActivity pkMainTabHostActivity = null;

    /**
     * The bottom navigation ViewGroup found in onCreate; initTabView resizes it and the receiver
     * passes it to handleNavigation.
     */
    ViewGroup group;
    MessageReceiver receiver;

    // 是否有消息气泡并且消息气泡是否被点击过
    private boolean readMessage = false;
    // 是否有我气泡并且我气泡是否被点击过
    private boolean readMe = false;
    // 获取数据之后其它页面返回数据到该页面
    private int toAreanResult = 0x01;
    /**
     * Request codes 1 and 2 are matched in onActivityResult to choose how the result reaches the
     * current child page.
     */
    private int toDialogResult = 0x02;

    /** 存储底部菜单的大图标对象 */
    private List<RadioButton> list = new ArrayList<RadioButton>();
    /** 存储底部菜单的文字对象 */
    private List<TextView> listTV = new ArrayList<TextView>();

    private boolean isXiaZhaShu;
    /**
     * The layout last passed to initTabOnClickListener; updateChecked only resets the other icons
     * and labels once this is set.
     */
    private ViewGroup navigationLayout = null;

    private String pushToActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.Verbose("PKMainTabHostActivity", "oncreate");
        Apis.initPhoneInfo(this);
        pkMainTabHostActivity = this;

        // The flag is read from the "isZhanShu" extra and passed on unchanged to the first tab.
        isXiaZhaShu = getIntent().getBooleanExtra("isZhanShu", false);
        System.out.print("pk layout ");
        setContentView(Apis.getResIdNew("layout", "pk_main_tabhost_activity"));
        // 底部菜单的布局
        group = (ViewGroup) findViewById(Apis.getResIdNew("id", "bottomNavigation"));
        // 处理Intent
        initTab();
        // Runs after group is looked up, since it sets group's padding and layout params.
        initTabView();
        // Must run before updateChecked(0), which needs the button and label lists and
        // navigationLayout that this call fills in.
        initTabOnClickListener(group);

        updateChecked(0);

        // 注册一个广播接收器
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("xiaoxiqipao");
        // Only "xiaoxiqipao" broadcasts reach MessageReceiver; the receiver is unregistered in
        // onDestroy.
        this.registerReceiver(receiver, filter);
        initPush();
        BaseActivity.addActivityFromList(this);
    }

    private void initPush() {
        if (Apis.getInstance().getPushDataInfo() != null
                && Apis.getInstance().getPushDataInfo().getToActivityType() != null) {
            Apis.getInstance().getPushDataInfo().getToActivityType().equals("0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * 初始化新Tab，把它加入到TabHost当中
     */
    private void initTab() {
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;
        spec = tabHost.newTabSpec("tag1");
        spec.setIndicator("");
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                LogUtil.Verbose("tabId", tabId);
                // Any tab id other than tag1 to tag5 falls back to position 0.
                int pos = 0;
                if (tabId.equals("tag1")) {
                    pos = 0;
                } else if (tabId.equals("tag2")) {
                    pos = 1;
                } else if (tabId.equals("tag3")) {
                    pos = 2;
                } else if (tabId.equals("tag4")) {
                    pos = 3;
                } else if (tabId.equals("tag5")) {
                    pos = 4;
                }
                updateChecked(pos);
            }
        });
        // The first tab alone forwards the caller's "score" and "from" extras; the other four get
        // fixed extras instead.
        Intent intent = new Intent(this, PKQuanActivity.class);
        String score = getIntent().getStringExtra("score");
        String from = getIntent().getStringExtra("from");
        intent.putExtra("from", from);
        intent.putExtra("score", score);
        intent.putExtra("isZhanShu", isXiaZhaShu);
        spec.setContent(intent);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("tag2");
        spec.setIndicator("");
        Intent intent2 = new Intent(this, GuessActivity.class);
        intent2.putExtra("from", "13");
        intent2.putExtra("isHasMsg", "0");
        spec.setContent(intent2);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("tag3");
        spec.setIndicator("");
        Intent intent3 = new Intent(this, PKZhanYouActivity.class);
        intent3.putExtra("from", "13");
        intent3.putExtra("isHasMsg", "0");
        spec.setContent(intent3);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("tag4");
        spec.setIndicator("");
        Intent intent4 = new Intent(this, ActivityTopBoard.class);
        intent4.putExtra("from", "13");
        intent4.putExtra("isHasMsg", "0");

        spec.setContent(intent4);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("tag5");
        spec.setIndicator("");
        Intent intent5 = new Intent(this, MeActivity.class);
        intent5.putExtra("from", "13");
        intent5.putExtra("isHasMsg", "0");
        spec.setContent(intent5);
        tabHost.addTab(spec);
    }

    /**
     * 底部菜单的消息气泡处理逻辑
     * 
     * @param layout
     *            底部菜单的Layout
     * @param message
     * @param me
     *            是否显示我气泡
     * @param flag
     */
    public void handleNavigation(View layout, boolean message, boolean me, int flag) {
        // Binds the click listeners again on the given layout and points navigationLayout at it
        // before the bubble is updated.
        initTabOnClickListener((ViewGroup) layout);
        if (me) {
            ImageView img = (ImageView) layout.findViewById(Apis.getResIdNew("id", "me_notify"));
            // Flag.MEBUBBLEISOPEN records whether the bubble is showing.
            img.setVisibility(View.VISIBLE);
            Flag.MEBUBBLEISOPEN = true;
        } else {
            ImageView img = (ImageView) layout.findViewById(Apis.getResIdNew("id", "me_notify"));
            if (img != null) {
                // INVISIBLE hides the bubble but keeps its space in the layout.
                img.setVisibility(View.INVISIBLE);
            }
            Flag.MEBUBBLEISOPEN = false;
        }
    }

    /**
     * 设置菜单文字的颜色，除被设定的id之外都设置成白色
     * 
     * @param list
     *            TextView对象集合
     * @param id
     *            被设定的TextView id
     */
    private void setNavigationTextColor(List<TextView> list, int id) {
        // The selected label is skipped so it keeps the colour updateChecked gave it, while every
        // other label becomes white.
        int count = list.size();
        for (int i = 0; i < count; i++) {
            TextView tv = list.get(i);
            if (tv.getId() != id) {
                tv.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * 设置底部菜单的背景图标
     * 
     * @param layout
     *            底部菜单的Layout
     * @param id
     *            被设定的RadioButtonid
     */
    private void setNavigationBackground(ViewGroup layout, int id) {
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = layout.getChildAt(i);
            // RadioButton is tested first because a RadioButton is also a TextView; the other
            // buttons get their unselected "up" icon, chosen by id.
            if ((v instanceof RadioButton) && v.getId() != id) {
                if (v.getId() == Apis.getResIdNew("id", "rb_pkquan")) {
                    v.setBackgroundResource(Apis.getResIdNew("drawable", "nav_icon_pk_up"));
                }
                if (v.getId() == Apis.getResIdNew("id", "rb_jingcai")) {
                    v.setBackgroundResource(Apis.getResIdNew("drawable", "navigation_jingcai"));
                }
                if (v.getId() == Apis.getResIdNew("id", "rb_friends")) {
                    v.setBackgroundResource(Apis.getResIdNew("drawable", "nav_icon_zy_up"));
                }
                if (v.getId() == Apis.getResIdNew("id", "rb_rank")) {
                    v.setBackgroundResource(Apis.getResIdNew("drawable", "nav_icon_top_up"));
                }
                if (v.getId() == Apis.getResIdNew("id", "rb_me")) {
                    v.setBackgroundResource(Apis.getResIdNew("drawable", "nav_icon_my_up"));
                }
            } else if (v instanceof TextView && v.getId() != id) {

            } else if (v instanceof ViewGroup) {
                // Recurses so that buttons nested inside child layouts, such as the
                // RelativeLayouts around each button, are also reset.
                setNavigationBackground((ViewGroup) v, id);
            }
        }
    }

    /**
     * 设置和处理底部菜单的选中状态
     * 
     * @param flag
     *            被点中的图标的标识
     */
    private void updateChecked(int flag) {
        // The guard skips the update when the buttons for that index have not been collected yet.
        if (list != null && list.size() > flag) {
            // 选中图标的资源ID
            int[] arrs = new int[] { Apis.getResIdNew("drawable", "nav_icon_pk_down"),
                    Apis.getResIdNew("drawable", "navigation_jingcai_zhong"), Apis.getResIdNew("drawable", "nav_icon_zy_down"),
                    Apis.getResIdNew("drawable", "nav_icon_top_down"), Apis.getResIdNew("drawable", "nav_icon_my_down") };
            // 设定被选中的图标
            list.get(flag).setBackgroundResource(arrs[flag]);
            // 设定被选中的图标文字颜色为红色
            listTV.get(flag).setTextColor(Color.RED);

            // 处理剩余的图标
            if (navigationLayout != null) {
                setNavigationBackground(navigationLayout, list.get(flag).getId());
                setNavigationTextColor(listTV, listTV.get(flag).getId());
            }
        }
    }

    RadioButton rbPKquan;
    RadioButton rbJingcai;
    RadioButton rbFriends;
    RadioButton rbRank;
    RadioButton rbMe;

    TextView tvPKquan;
    TextView tvJingcai;
    TextView tvFriends;
    TextView tvRank;
    TextView tvMe;

    RelativeLayout layout1;
    RelativeLayout layout2;
    RelativeLayout layout3;
    RelativeLayout layout4;
    View.OnClickListener onclick1;
    View.OnClickListener onclick2;
    View.OnClickListener onclick3;
    View.OnClickListener onclick4;

    /**
     * 为底部导航按钮添加Listener对象
     */
    private void initTabOnClickListener(ViewGroup layout) {
        // Remembered so that updateChecked can reset the buttons that are not selected.
        navigationLayout = layout;

        rbPKquan = (RadioButton) layout.findViewById(Apis.getResIdNew("id", "rb_pkquan"));
        // Buttons and labels are added in tab order, so index 0 to 4 in list and listTV matches
        // tab positions and the icon array in updateChecked.
        list.add(rbPKquan);
        tvPKquan = (TextView) layout.findViewById(Apis.getResIdNew("id", "tv_pkquan"));
        listTV.add(tvPKquan);
        rbJingcai = (RadioButton) layout.findViewById(Apis.getResIdNew("id", "rb_jingcai"));
        list.add(rbJingcai);
        tvJingcai = (TextView) layout.findViewById(Apis.getResIdNew("id", "tv_jingcai"));
        listTV.add(tvJingcai);
        rbFriends = (RadioButton) layout.findViewById(Apis.getResIdNew("id", "rb_friends"));
        list.add(rbFriends);
        tvFriends = (TextView) layout.findViewById(Apis.getResIdNew("id", "tv_friends"));
        listTV.add(tvFriends);
        rbRank = (RadioButton) layout.findViewById(Apis.getResIdNew("id", "rb_rank"));
        list.add(rbRank);
        tvRank = (TextView) layout.findViewById(Apis.getResIdNew("id", "tv_rank"));
        listTV.add(tvRank);
        rbMe = (RadioButton) layout.findViewById(Apis.getResIdNew("id", "rb_me"));
        list.add(rbMe);
        tvMe = (TextView) layout.findViewById(Apis.getResIdNew("id", "tv_me"));
        listTV.add(tvMe);

        RelativeLayout layout0 = (RelativeLayout) layout.findViewById(Apis.getResIdNew("id", "rb_pkquan_g"));
        // The same listener goes on both the button and its surrounding layout, so a tap on either
        // switches the tab.
        View.OnClickListener onclickpk = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getTabHost().setCurrentTab(0);

            }
        };
        rbPKquan.setOnClickListener(onclickpk);
        layout0.setOnClickListener(onclickpk);

        layout1 = (RelativeLayout) layout.findViewById(Apis.getResIdNew("id", "rb_jingcai_g"));
        onclick1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getTabHost().setCurrentTab(1);

            }
        };
        rbJingcai.setOnClickListener(onclick1);
        layout1.setOnClickListener(onclick1);

        layout2 = (RelativeLayout) layout.findViewById(Apis.getResIdNew("id", "rb_friends_g"));
        onclick2 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getTabHost().setCurrentTab(2);

            }
        };
        rbFriends.setOnClickListener(onclick2);
        layout2.setOnClickListener(onclick2);

        layout3 = (RelativeLayout) layout.findViewById(Apis.getResIdNew("id", "rb_rank_g"));
        onclick3 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getTabHost().setCurrentTab(3);
            }
        };
        rbRank.setOnClickListener(onclick3);
        layout3.setOnClickListener(onclick3);

        layout4 = (RelativeLayout) layout.findViewById(Apis.getResIdNew("id", "rb_me_g"));
        onclick4 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getTabHost().setCurrentTab(4);
            }
        };
        rbMe.setOnClickListener(onclick4);
        layout4.setOnClickListener(onclick4);
    }

    /**
     * 获取当前act
     * 
     * @return
     */
    public static PKMainTabHostActivity getInstance() {
        // Returns the instance from the latest onCreate, or null if none has run yet.
        if (pkMainTabHostActivity != null) {
            return pkMainTabHostActivity;
        }
        return null;
    }

    /**
     * Switches to tab 4, the MeActivity page; the tab-change listener then updates the bar.
     */
    public void intentToMe() {
        getTabHost().setCurrentTab(4);
    }

    /**
     * 接受广播xiaoxiqipao.也就是告诉主页面tabactivity是否该显示出那个消息泡泡
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any missing extra reads as false, and readMessage and readMe are overwritten on
            // every broadcast.
            boolean message = intent.getBooleanExtra("newMessage", false);
            boolean me = intent.getBooleanExtra("newMe", false);
            int flags = intent.getFlags();
            readMessage = intent.getBooleanExtra("readMessage", false);
            readMe = intent.getBooleanExtra("readMe", false);
            // 处理新消息更新
            if (flags == 23) {
                // Only broadcasts whose intent flags equal 23 update the "me" bubble.
                handleNavigation(group, message, me, 0);
            }
        }
    }

    public void initTabView() {
        int height = Apis.getScreenHeight();
        // Example: a screen height of 1920 gives 480, minus the pixel value getPixels returns for
        // 12; the layout height is the full screen height.
        int width = height / 4;
        width -= AsyncImageLoader.getPixels(this, 12);
        android.widget.RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width, height);
        int paddingTop = AsyncImageLoader.getPixels(this, 15);
        group.setPadding(0, paddingTop, 0, paddingTop);
        group.setLayoutParams(lp2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // In a TabActivity the result comes back to the host, so the page shown at that moment is
        // looked up here.
        Activity subActivity = getLocalActivityManager().getCurrentActivity();
        if (requestCode == toAreanResult) {
            if (subActivity instanceof OnTabActivityResultListener) {
                OnTabActivityResultListener listener = (OnTabActivityResultListener) subActivity;
                listener.onTabActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == toDialogResult) {
            // A result with code 2 makes the current child page, as a BaseActivity, call onclose.
            BaseActivity baseActivity = (BaseActivity) getLocalActivityManager().getCurrentActivity();
            baseActivity.onclose();
        }
    }
}
