/*
 * Main four-tab screen. initData builds a ViewPager with home, category, cart and personal-center
 * fragments, then wires the bottom bar, whose icons and labels selectTab recolors. A launch
 * without a JPush extra simulates a tap on the scan button; with one, or on a later onNewIntent,
 * handlePushIntent reports the push id and opens the linked page. onResume checks for updates,
 * applies a tab requested through the static pendingTabIndex, and refreshes the cart badge,
 * fetching the count when logged in. Pressing back twice within two seconds stores the exit time
 * and ends the process.
 */
package com.lorletia.iflashbuy.activity.mashanghua;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.category.CategoryLanMuFragment;
import com.lorletia.iflashbuy.activity.common.IPConfigDialog;
import com.lorletia.iflashbuy.activity.main.frag.tab.ZoneFragment;
import com.lorletia.iflashbuy.activity.shopcart.ShoppingCarFragment;
import com.lorletia.iflashbuy.entity.jpush.JPushExtra;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.product.ShopcartProductCountCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.storage.MSFStorageUtil;
import com.lorletia.iflashbuy.utils.update.CheckUpdate;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.HomePageFragment;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 马尚花主界面
 */
public class HomeMSFActivity extends BaseActivity implements ShopcartProductCountCallback {
    private static final String AC_LOG_TAG = "odp";
    /**
     * Tab to open on the next onResume, which then resets it to 0. Because 0 means "nothing
     * pending", this field cannot request the home tab.
     */
    public static int pendingTabIndex;
    public static int defaultPageSize = 20;
    public static String BANNER_URL_KEY = "BANNER_URL";
    private MSFViewPager pager;
    private ArrayList<Fragment> fragments;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    private ImageView homeIcon;
    private ImageView categoryIcon;
    private ImageView cartIcon;
    private ImageView mineIcon;
    private TextView homeLabel;
    private TextView categoryLabel;
    private TextView cartLabel;
    private TextView mineLabel;
    private View bottomBar;
    private TextView cartCountView;
    /**
     * tabIcons and tabLabels are filled in pager order (0 home, 1 category, 2 cart, 3 mine), so
     * updateTabColors can pair them by index.
     */
    private List<ImageView> tabIcons;
    private List<TextView> tabLabels;
    /**
     * Subscription returned by the push-count report; onDestroy disposes it.
     */
    private Disposable pushCountDisposable;

    private void initBottomTabs() {
        bottomBar = findViewById(R.id.rl_bottom);
        homeIcon = (ImageView) findViewById(R.id.iv_home);
        categoryIcon = (ImageView) findViewById(R.id.iv_category);
        cartIcon = (ImageView) findViewById(R.id.iv_shopcart);
        mineIcon = (ImageView) findViewById(R.id.iv_mine);
        homeLabel = (TextView) findViewById(R.id.tv_home);
        categoryLabel = (TextView) findViewById(R.id.tv_category);
        cartLabel = (TextView) findViewById(R.id.tv_shopcart);
        mineLabel = (TextView) findViewById(R.id.tv_mine);
        tabIcons = new ArrayList<>();
        tabIcons.add(homeIcon);
        tabIcons.add(categoryIcon);
        tabIcons.add(cartIcon);
        tabIcons.add(mineIcon);
        tabLabels = new ArrayList<>();
        tabLabels.add(homeLabel);
        tabLabels.add(categoryLabel);
        tabLabels.add(cartLabel);
        tabLabels.add(mineLabel);

        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_category).setOnClickListener(this);
        // The scan entry has no icon in the tab lists and no pager page; it opens the scanner
        // instead of switching tabs.
        findViewById(R.id.ll_scanner).setOnClickListener(this);
        findViewById(R.id.ll_shopcart).setOnClickListener(this);
        findViewById(R.id.ll_mine).setOnClickListener(this);
        cartCountView = (TextView) findViewById(R.id.tv_shopcart_count);
        // selectTab does nothing while pager is null, so initData must run initPager before this
        // method.
        selectTab(0);
    }

    private void initPager() {
        pager = (MSFViewPager) findViewById(R.id.msf_vp_tab);
        fragments = new ArrayList<>();
        fragments.add(HomePageFragment.newInstance());// 首页
        fragments.add(CategoryLanMuFragment.getInstance());// 分类
        fragments.add(ShoppingCarFragment.getInstance());// 购物车
        fragments.add(ZoneFragment.getInstance());// 个人中心
        pager.setAdapter(new HomeMSFAdapter(getSupportFragmentManager(), fragments));
        pager.setScanScroll(false);// 设置viewpager事件拦截（不能滚动跳转）
        // A limit equal to the page count keeps all four fragments alive, so switching tabs does
        // not rebuild them.
        pager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_category:// 分类（栏目页）
                selectTab(1);
                break;
            case R.id.ll_home:// 首页
                selectTab(0);
                break;
            case R.id.ll_mine:// 个人中心
                selectTab(3);
                break;
            case R.id.ll_scanner:// 扫一扫
                IntentUtils.openScannerForResult(this);
                break;
            case R.id.ll_shopcart:// 购物车
                // The cart tab needs a logged-in user. Otherwise the login screen opens and the
                // current tab stays selected.
                if (UserUtils.isLogin(this)) {
                    selectTab(2);
                    // Called with a null callback, unlike the fetch in onResume.
                    AppModule.INS.productModule().fetchShopcartCount((Context) this, (ShopcartProductCountCallback) null);
                } else {
                    IntentUtils.openLoginActivity(this);
                }
                break;
        }
    }

    // 处理推送的id，需要同时获到push_id和使用传递的reftype和refid
    private void handlePushIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // The push payload is a JSON string under the JPush extra key. Gson maps it to JPushExtra,
        // the push id is reported, and the ref type and ref id choose the page to open.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
            Gson gson = new Gson();
            JPushExtra jPushExtra = gson.fromJson(bundle.getString("cn.jpush.android.EXTRA"), JPushExtra.class);
            if (jPushExtra != null) {
                pushCountDisposable = BuryPointModule.INSTANCE.queryPushCount(this, jPushExtra.getPushId());
                IntentUtils.openByLinkType(this, jPushExtra.getRefType(), jPushExtra.getRefId());
            }
        }
    }

    private boolean interceptClick(View v) {
        // Shows IPConfigDialog as a full-width bottom sheet with the AnimBottom animation. The
        // window attributes are changed after show() and then written back with setAttributes. It
        // always returns true.
        Dialog website = new IPConfigDialog(this);
        website.show();
        Window window = website.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = CommonUtils.getScreenWidth(this);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return true;
    }

    // 底部切换Tab
    private void selectTab(int tab) {
        // Does nothing until initPager has created pager.
        if (pager != null) {
            pager.setCurrentItem(tab);
            updateTabColors(tab);
        }
    }

    // 选中tab时刷新图标文字颜色
    private void updateTabColors(int index) {
        // Assumes tabIcons and tabLabels have the same size. The selected index gets the theme
        // green and every other tab gets color_333333.
        for (int i = 0; i < tabIcons.size(); i++) {
            if (index == i) {
                tabIcons.get(i).setSelected(true);
                tabLabels.get(i).setTextColor(getResources().getColor(R.color.color_theme_green));
            } else {
                tabIcons.get(i).setSelected(false);
                tabLabels.get(i).setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
    }

    protected void checkUpdate() {
        // Update checks run only when the network is available.
        if (NetworkState.isNetworkAvailable(this, true)) {
            new CheckUpdate(this, handler).startUpdate(false);
        }
    }

    public void exitApp() {
        // Ends the whole process after finish(), not just this activity.
        System.exit(0);
    }

    public void refreshCartCount() {
        // Posts to the UI thread so it can be called from callbacks on other threads. The badge
        // reads the stored count: 150 shows "99+", 7 shows "7", and 0 or a logged-out user hides
        // the badge.
        runOnUiThread(() -> {
            if (UserUtils.isLogin(this)) {
                if (UserUtils.getShopcarNum(this) > 0) {
                    String count = "";
                    if (UserUtils.getShopcarNum(this) > 99) count = "99+";
                    else count += UserUtils.getShopcarNum(this);
                    cartCountView.setVisibility(View.VISIBLE);
                    cartCountView.setText(count);
                } else {
                    cartCountView.setVisibility(View.GONE);
                }
            } else {
                cartCountView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCountLoaded(int count) {
        // The loaded count is ignored; refreshCartCount reads the stored number from UserUtils
        // instead.
        refreshCartCount();
    }

    @Override
    public void onCountError(String error) {
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        // Forwards the result to every fragment the manager holds and skips null entries, so a tab
        // fragment receives results such as the scanner's.
        if (fm.getFragments() != null && fm.getFragments().size() > 0) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onStart.
        NotificationCenter.INSTANCE.removeObserver(this);
        RxDisposeManager.dispose(pushCountDisposable);
    }

    // 连续点击两次系统退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press counts, so holding the key does not trigger an
        // exit. Presses at t and t+1500 ms exit; a second press at t+2500 ms shows the toast again
        // and restarts the two-second window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
                long killDate = System.currentTimeMillis();
                MSFLogUtil.logError(AC_LOG_TAG, "onKeyDown:" + killDate);
                // The exit time is stored under "killDate" before the process ends.
                MSFStorageUtil.getDefault().putLong("killDate", killDate);
                finish();
                exitApp();
            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_once_click_back, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            // Back is always consumed here, so the default back handling never finishes the
            // activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_home_msf, null, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void initData() {
        initPager();
        initBottomTabs();
        Bundle bundle = getIntent().getExtras();
        // With no push payload, a simulated tap on the scan button opens the scanner; otherwise
        // the push link is followed instead.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
            findViewById(R.id.ll_scanner).performClick();
        } else {
            handlePushIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkUpdate();
        // Applies and clears a tab request left in the static field.
        if (pendingTabIndex != 0) {
            selectTab(pendingTabIndex);
            pendingTabIndex = 0;
        }
        // Shows the stored count at once, then again once the fetch below returns.
        refreshCartCount();
        if (UserUtils.isLogin(this)) {
            AppModule.INS.productModule().fetchShopcartCount(this, new ShopcartProductCountCallback() {
                @Override
                public void onCountLoaded(int count) {
                    refreshCartCount();
                }

                @Override
                public void onCountError(String err) {
                }
            });
        }
    }
}
