/*
 * Base screen for the app's activities. onRestoreInstance inflates a shared frame layout and
 * places the subclass's createView() result in its content area. It then wires, in order, the
 * title bar, the optional floating cart and home buttons with the bottom menu, the subclass data,
 * and a no-network panel. Flags such as hasBottomMenu and hasSuspendShopCar are set inside
 * createView() so that initSuspendViews reads them afterwards. onClick sends title-bar clicks to
 * overridable hooks and all other clicks to handleClick, while main-thread EventBus events drive
 * logout, socket reconnection and data refresh.
 */
package com.lorletia.iflashbuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.AnyEventType;
import com.lorletia.iflashbuy.chat.WebSocketClientUtilis;
import com.lorletia.iflashbuy.chat.constants.ChatConstant;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.StatusBarTransparentUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.enums.ReadyState;

/**
 * 应用基础Activity类
 */
public abstract class BaseActivity extends AbstractActivity implements Handler.Callback {

    public boolean isReady = false;
    public boolean isActive = false;

    /**
     * Handles two actions: the keystore new-message action calls showUnReadView, and the system
     * new-message action passes its SYSTEM_NEWS_RESPONSE flag to onNewMessage, false when the
     * extra is absent. Any other action is ignored.
     */
    protected BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("iflashbuy.keystore.newmessage".equals(action)) {
                showUnReadView();
            } else if (ChatConstant.SYSTEM_NEW_MESSAGE_KEYSTORE.equals(action)) {
                boolean exist = intent.getBooleanExtra("SYSTEM_NEWS_RESPONSE", false);
                onNewMessage(exist);
            }
        }
    };

    /**
     * Window in milliseconds within which startActivityForResult drops a second launch of the same
     * target.
     */
    private static final int CLICK_INTERVAL = 1000;
    /**
     * Time and key of the last launch that actually went through. Launches that are skipped leave
     * both values unchanged.
     */
    private long lastStartTime = 0;
    private String lastActivityName = "";

    private TextView titleView;
    public ImageButton backButton;
    private Button rightButton;
    private ImageView rightImageView;
    private LinearLayout contentLayout;
    public RelativeLayout rootLayout;
    public TextView secondaryTextView;

    protected LinearLayout noNetworkLayout;
    protected TextView noNetworkText;
    protected ImageView noNetworkBg;

    public int colorUnselect;// 未选中的颜色
    /** 底部菜单: 在createView()中设置, menu_tag为选中项(1首页 2分类 3我的 5购物车) */
    public boolean hasBottomMenu = false;
    public boolean handleBottomMenu = false;
    public int menu_tag = 0;
    public boolean comeformshopCar = false;
    public boolean comeformIndex = false;
    /** 悬浮购物车、悬浮首页: 在createView()中设置 */
    public boolean hasSuspendShopCar = false;
    public boolean hasSuspendHome = false;
    /**
     * Created in initSuspendViews only when hasSuspendShopCar is true, so it stays null otherwise
     * and the setters check for that.
     */
    public ImageView suspendShopCarView;
    public TextView carNumberView;
    private TextView suspendHomeView;
    public int colorSelect;// 选中的颜色

    public View getContentLayout() {
        return contentLayout;
    }


    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * 获取状态栏高度
     */
    protected int getStatusBarHeight() {
        // Falls back to 0 when the platform defines no status_bar_height dimension.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 隐藏无网络提示
     */
    public void hideNoNetworkLayout() {
        if (null != noNetworkLayout) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化无网络提示视图
     */
    public void initNoNetworkView() {
        // Any of these views may be missing from the layout, so each listener and the initial hide
        // are guarded by a null check.
        noNetworkLayout = (LinearLayout) findViewById(R.id.llyt_no_network);
        noNetworkText = (TextView) findViewById(R.id.tv_no_network);
        noNetworkBg = (ImageView) findViewById(R.id.iv_no_network_bg);
        if (null != noNetworkText) {
            noNetworkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry runs only when the network check reports a connection; otherwise
                    // nothing happens.
                    if (NetworkState.isNetworkAvailable(getApplicationContext(), true)) {
                        onNoNetworkRetry();
                    }
                }
            });
        }

        if (null != noNetworkBg) {
            noNetworkBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkState.isNetworkAvailable(getApplicationContext(), true)) {
                        onNoNetworkRetry();
                    }
                }
            });
        }

        // The panel starts hidden until showNoNetworkLayout is called.
        if (null != noNetworkLayout) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        titleView = (TextView) findViewById(R.id.txt_title);
        rightButton = (Button) findViewById(R.id.btn_title_right);
        rightImageView = (ImageView) findViewById(R.id.imgv_title_right);
        backButton = (ImageButton) findViewById(R.id.imgbtn_goback);
        // Title views send clicks to this activity's onClick, which passes them on to
        // onClickTitleLeft, onRightButtonClick or onRightImageClick.
        if (null != backButton) {
            backButton.setOnClickListener(this);
        }

        if (null != rightButton) {
            rightButton.setOnClickListener(this);
        }

        if (null != rightImageView) {
            rightImageView.setOnClickListener(this);
        }
    }

    /**
     * 隐藏右边ImageView
     */
    public void hideRightImage() {
        if (null != rightImageView) {
            rightImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无网络提示
     */
    public void showNoNetworkLayout() {
        if (null != noNetworkLayout) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @RequiresApi(api = 21)
    public boolean onRestoreInstance(Bundle inInstance) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.layt_base, null, false);
        // createView runs first, so the flags it sets (hasBottomMenu, menu_tag, hasSuspendShopCar,
        // hasSuspendHome) are in place before initSuspendViews reads them.
        View createdView = createView();
        // When createView returns null, contentLayout is never assigned, so methods that use it
        // without a check, such as setContentBackgroundColor, need a non-null content view.
        if (null != createdView) {
            contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
            if (contentLayout != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                createdView.setLayoutParams(params);
                contentLayout.addView(createdView);
            }
        }
        // setContentView must come before the activity-level findViewById calls below, which
        // search the installed view hierarchy.
        setContentView(rootView);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        // Both menu colours are loaded before initSuspendViews, which uses them to colour the
        // bottom menu items.
        colorUnselect = getResources().getColor(R.color.bottom_bar_color_unselect);
        colorSelect = getResources().getColor(R.color.bottom_bar_color_select);

        // Order matters: initSuspendViews needs rootLayout, and initNoNetworkView runs after
        // initData, so the panel is found and hidden last.
        initTitleBar();
        initSuspendViews();
        initData();
        initNoNetworkView();

        return true;
    }

    /**
     * 自定义右边按钮背景
     *
     * @param resId 按钮背景资源ID
     */
    public void setRightButtonBackground(int resId) {
        if (null != rightButton) {
            rightButton.setBackgroundResource(resId);
        }
    }

    /**
     * 设置右边按钮文本
     *
     * @param text 按钮文本
     */
    public void setRightButtonText(String text) {
        if (null != rightButton) {
            rightButton.setText(text);
        }
    }

    /**
     * 设置右边按钮文本
     *
     * @param resId 按钮文本资源ID
     */
    public void setRightButtonTextRes(int resId) {
        if (null != rightButton) {
            rightButton.setText(resId);
        }
    }

    public Button getRightButton() {
        return rightButton;
    }

    /**
     * 设置右边按钮文本颜色
     *
     * @param color 文本颜色值
     */
    public void setRightButtonTextColor(int color) {
        if (null != rightButton) {
            rightButton.setTextColor(color);
        }
    }

    /**
     * 设置右边按钮可见性
     *
     * @param visibility 目标状态
     */
    public void setRightButtonVisibility(int visibility) {
        if (null != rightButton) {
            rightButton.setVisibility(visibility);
        }
    }

    /**
     * Assumes createView returned a view; otherwise contentLayout is null here.
     */
    public void setContentBackgroundColor(int color) {
        contentLayout.setBackgroundColor(color);
    }

    /**
     * 设置返回按钮可见性
     *
     * @param visibility 目标显示、隐藏状态
     */
    public void setBackButtonVisibility(int visibility) {
        if (null != backButton) {
            backButton.setVisibility(visibility);
        }
    }

    /**
     * 设置右边按钮图标
     *
     * @param resId 图标资源ID
     */
    public void setRightImageResource(int resId) {
        if (null != rightImageView) {
            rightImageView.setImageResource(resId);
        }
    }

    /**
     * 设置右边按钮可见性
     *
     * @param visibility 目标状态
     */
    public void setRightImageVisibility(int visibility) {
        if (null != rightImageView) {
            rightImageView.setVisibility(visibility);
        }
    }

    /**
     * 设置标题栏文本
     *
     * @param text 标题栏文本
     */
    public void setTitleText(String text) {
        if (null != titleView) {
            titleView.setText(text);
        }
    }

    /**
     * 设置标题栏文本字体大小
     *
     * @param size 字体大小(像素)
     */
    public void setTitleTextSize(float size) {
        if (null != titleView) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置标题栏图标
     *
     * @param left 左侧图标drawable对象
     * @param top 顶部图标drawable对象
     * @param right 右侧图标drawable对象
     * @param bottom 底部图标drawable对象
     */
    public void setTitleDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (null != titleView) {
            titleView.setCompoundDrawables(left, top, right, bottom);
        }
    }

    /**
     * 设置状态栏颜色(颜色资源)
     *
     * @param color 颜色值资源ID
     */
    public void setStatusBarColorRes(int color) {
        // On API 19 and 20 this makes the status bar translucent and tints it with the colour
        // resource through SystemBarTintManager.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 使用状态栏颜色
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
        // On API 21 and above both blocks run: this one clears the translucent flag set just above
        // and makes the bar itself transparent while still drawing system bar backgrounds.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // 白色特殊处理，通过修改状态栏字体颜色深色
        if (R.color.color_FFFFFF == color) {
            StatusBarTransparentUtil.setStatusBarDarkMode(this, true);
        }
    }

    /**
     * 刷新指定数据
     *
     * @param reqCode data code
     */
    public void reloadData(int reqCode) {
        // Only shows the progress indicator; reqCode is not used at this level.
        showProgressIfHidden();
    }

    @Override
    public void onClick(View v) {
        // Title-bar views are matched by identity and return early, so they never reach
        // interceptClick or handleClick.
        if (v == backButton) {
            onClickTitleLeft(backButton);
            return;
        }
        if (v == rightButton) {
            onRightButtonClick(rightButton);
            return;
        }
        if (v == rightImageView) {
            onRightImageClick(rightImageView);
            return;
        }

        // interceptClick always returns false here, so every other view falls through to
        // handleClick.
        boolean intercepted = interceptClick(v);
        if (intercepted) {
            return;
        }
        handleClick(v);
    }

    protected void onClickTitleLeft(View v) {
        // By default the back button closes this activity.
        finish();
    }

    /**
     * 自定义右边按钮点击事件处理
     *
     * @param v 视图控件
     */
    protected void onRightButtonClick(View v) {

    }

    /**
     * 点击事件拦截
     *
     * @param v 视图控件
     * @return 是否拦截
     */
    private boolean interceptClick(View v) {
        return false;
    }

    protected void onRightImageClick(View v) {

    }

    protected void onNoNetworkRetry() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag and the EventBus registration come before super.onCreate, so the window is
        // already translucent and this subscriber already registered while the superclass creation
        // code runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        EventBus.getDefault().register(this);
        StatusBarTransparentUtil.setTransparent(this);

        super.onCreate(savedInstanceState);//放在最后
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so onEvent stops receiving events once the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setTitle(int res_ID) {
        // Writes into the custom title view instead of the platform title. It does nothing until
        // initTitleBar has found that view.
        if (null != titleView) {
            titleView.setText(getString(res_ID));
        }
    }

    public void showMessageDialog(String message) {
        // Passes the message to showProgressDialog.
        showProgressDialog(message);
    }

    /**
     * Runs on the main thread for each posted AnyEventType. Code 30006 and any code not listed do
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnyEventType event) {
        switch (event.getCode()) {
            case 30006:
                break;
            case 2049:
                // Code 2049 shows a toast saying the account was logged in on another device, then
                // opens the login screen.
                Log.e("", "==========code=========INCOMING_CALL=");

                ToastUtils.showToast(this, "您的账号在其他设备登录！");

                IntentUtils.openLoginActivity(this);
                break;

            case 111:
                Log.e("", "==========================base长连接状态+" + WebSocketClientUtilis.getInstance(getApplicationContext()).getReadyState());
                // Code 111: when the socket is NOT_YET_CONNECTED it calls connect. Otherwise it
                // calls reconnect only when the state is CLOSED, so OPEN and CLOSING are left
                // alone.
                if (!WebSocketClientUtilis.getInstance(getApplicationContext()).getReadyState().equals(ReadyState.NOT_YET_CONNECTED)
                        || WebSocketClientUtilis.getInstance(getApplicationContext()).getReadyState().equals(ReadyState.OPEN)) {
                    if (WebSocketClientUtilis.getInstance(getApplicationContext()).getReadyState().equals(ReadyState.CLOSED)) {
                        Log.e("", "=============长连接处于关闭状态");

                        // Exceptions from reconnect are printed and swallowed, so event handling
                        // continues.
                        try {
                            WebSocketClientUtilis.getInstance(getApplicationContext()).reconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e("", "=========================执行连接操作");

                    WebSocketClientUtilis.getInstance(getApplicationContext()).connect();
                }
                break;
            case 123:
                // Code 123 forwards to onDataRefresh, which is empty at this level.
                onDataRefresh();
                break;
        }
    }


    public void onDataRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void startActivityForResult(Intent intent, int requestCode,
                                       @Nullable Bundle options) {

        // Example: key X launched at 5000 ms and again at 5600 ms is dropped (600 < 1000). Skips
        // do not update the stored time, so a third try at 6100 ms goes through (1100 ≥ 1000).
        long millis = System.currentTimeMillis();
        String key = "";
        // The key is the target class name, or the action when no component is set.
        if (intent.getComponent() != null) {
            key = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            key = intent.getAction();
        }

        // Intents with neither a component nor an action are never throttled and do not touch the
        // stored key or time.
        if (TextUtils.isEmpty(key)) {
            super.startActivityForResult(intent, requestCode, options);
            return;
        }


        // Only the same key is throttled; launching a different target goes through at once and
        // replaces the stored key.
        if (lastActivityName.equals(key) && (millis - lastStartTime < CLICK_INTERVAL)) {
            return;
        }

        lastStartTime = System.currentTimeMillis();
        lastActivityName = key;
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 设置最小子View高度
     *
     * @param activity 包含该layout的Activity
     * @param layout_id 在Activity中显示的layout的id
     */
    public void setLayoutMinHeight(Activity activity, int layout_id) {
        // The height comes from this activity's screen, while the layout is looked up in the given
        // activity. That view must exist and be a LinearLayout, or the cast or the call fails.
        int height = ScreenUtils.getScreenHeight(this); //获取屏幕的高度
        LinearLayout layout = (LinearLayout) activity.findViewById(layout_id);
        layout.setMinimumHeight(height);
    }

    /**
     * Called by newMessageReceiver with the SYSTEM_NEWS_RESPONSE flag; empty at this level.
     */
    public void onNewMessage(boolean exist) {
    }

    /**
     * 按标志添加底部菜单、悬浮购物车和悬浮首页
     */
    private void initSuspendViews() {
        // Nothing is added when the base layout has no rl_root view.
        if (null == rootLayout) {
            return;
        }
        if (hasSuspendShopCar) {
            // The cart icon and count label are added with default layout parameters. The label
            // starts hidden and is then filled from UserUtils.getShopcarNum through
            // showShopCarNum.
            suspendShopCarView = new ImageView(this);
            suspendShopCarView.setImageResource(R.drawable.ic_title_shopcar);
            suspendShopCarView.setOnClickListener(v -> IntentUtils.openShoppingTrolleyActivity(this));
            rootLayout.addView(suspendShopCarView);
            carNumberView = new TextView(this);
            carNumberView.setVisibility(View.GONE);
            rootLayout.addView(carNumberView);
            showShopCarNum();
        }
        // Always called; it creates the home view only when hasSuspendHome is set.
        setSuspendHome();
        if (hasBottomMenu) {
            LinearLayout menu = new LinearLayout(this);
            // names and tags are parallel arrays: item i shows names[i] and opens tags[i], so tag
            // 5 is the cart entry.
            String[] names = {"首页", "分类", "我的", "购物车"};
            int[] tags = {1, 2, 3, 5};
            for (int i = 0; i < names.length; i++) {
                final int tag = tags[i];
                TextView item = new TextView(this);
                item.setText(names[i]);
                // The item whose tag equals menu_tag gets colorSelect; with the default menu_tag
                // of 0, no item is highlighted.
                item.setTextColor(tag == menu_tag ? colorSelect : colorUnselect);
                item.setOnClickListener(v -> openBottomMenu(tag));
                // Zero width with weight 1 gives each of the four items an equal share of the menu
                // width.
                menu.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The menu is pinned to the bottom edge of rootLayout.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(menu, params);
        }
    }

    /**
     * 按 hasSuspendHome 显示或隐藏悬浮首页
     */
    public void setSuspendHome() {
        // The view is created at most once. Later calls only toggle its visibility: for example,
        // setting hasSuspendHome to false and calling again hides the existing view.
        if (hasSuspendHome && null == suspendHomeView && null != rootLayout) {
            suspendHomeView = new TextView(this);
            suspendHomeView.setText("首页");
            suspendHomeView.setOnClickListener(v -> IntentUtils.openHomeScannerClearTask(this));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootLayout.addView(suspendHomeView, params);
        }
        if (null != suspendHomeView) {
            suspendHomeView.setVisibility(hasSuspendHome ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Tapping the item for the current screen does nothing. Tags 1, 2 and 3 open their screens,
     * and any other tag opens the shopping cart.
     */
    private void openBottomMenu(int tag) {
        if (tag == menu_tag) {
            return;
        }
        if (tag == 1) {
            IntentUtils.openHomeScannerClearTask(this);
        } else if (tag == 2) {
            IntentUtils.openHomeScannerMode1(this);
        } else if (tag == 3) {
            IntentUtils.openHomeScannerMode3(this);
        } else {
            IntentUtils.openShoppingTrolleyActivity(this);
        }
    }

    /**
     * 悬浮购物车可见性
     */
    public void setShopCarVisibility(int visibility) {
        if (null != suspendShopCarView) {
            suspendShopCarView.setVisibility(visibility);
        }
    }

    /**
     * 悬浮首页的右边距、下边距(像素)
     */
    public void setSuspendHomeMargin(int right, int bottom) {
        if (null != suspendHomeView) {
            // The cast holds because setSuspendHome created the view with
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) suspendHomeView.getLayoutParams();
            params.rightMargin = right;
            params.bottomMargin = bottom;
            suspendHomeView.setLayoutParams(params);
        }
    }

    /**
     * 悬浮购物车上的数量, 0时隐藏
     */
    public void setShopCarNum(int num) {
        if (null != carNumberView) {
            // Counts above 99 display as "99+", so 150 shows "99+". A count of 0 or less hides the
            // label even though its text is still set.
            carNumberView.setText(num > 99 ? "99+" : String.valueOf(num));
            carNumberView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected void showShopCarNum() {
        // Reads the stored cart count on each call, so calling it again refreshes the label.
        setShopCarNum(UserUtils.getShopcarNum(this));
    }

    /**
     * 收到新消息, 子类刷新未读提示
     */
    protected void showUnReadView() {
    }


}
