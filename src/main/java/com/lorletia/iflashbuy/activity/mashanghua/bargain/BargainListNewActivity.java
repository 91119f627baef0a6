/*
 * Shows bargain sessions as a horizontal selector above a ViewPager, with one BargainListFragment
 * per session. loadNavigation fetches the sessions from the bargain module and turns each into a
 * BargainNavigationInfo, with date and time strings split out of formatStartTime's output. These
 * entries go into navigationList, which both the selector adapter and TabPageIndicatorAdapter
 * read. The selector and the pager keep each other's current index in step through their
 * listeners. Loads run from initData, onResume and pull-to-refresh. The header buttons close the
 * screen, open the rule dialog, open kill history or login, or share, fetching the share data on
 * first use.
 */
package com.lorletia.iflashbuy.activity.mashanghua.bargain;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.bargain.adapter.LateralSlidingSeletionNewAdapter;
import com.lorletia.iflashbuy.activity.mashanghua.bargain.fragment.BargainListFragment;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.ShareRequestBean;
import com.lorletia.iflashbuy.entity.bargain.BargainNavigationInfo;
import com.lorletia.iflashbuy.entity.flashsale.FlashSalesInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.ShareModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.flashsale.IntradayActivityCallBack;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.iflashbuy.widget.dialog.BargainRuleDialog;
import com.lorletia.iflashbuy.widget.horizonCenterSelected.LateralSlidingSelectionView;
import com.lorletia.iflashbuy.widget.horizonCenterSelected.LateralSlidingSelectionViewListener;
import com.lorletia.module.mashanghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BargainListNewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra read in initData into isOversea; when the extra is absent the value defaults to
     * false.
     */
    public static final String OVERSEA_EXTRA_KEY = "IS_OVERSEA";

    private TextView ruleText;
    private TextView shareText;
    private TextView rightText;
    private ImageButton goBackButton;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout topLayout;
    private RelativeLayout topBarLayout;


    /**
     * Created on the first rule click and reused by later clicks.
     */
    private BargainRuleDialog ruleDialog;

    private ViewPager viewPager;// 页卡内容

    LateralSlidingSelectionView selectionView;
    LateralSlidingSeletionNewAdapter selectionAdapter;

    /**
     * Updated by onPageSelected, so it follows the pager's page whether the change came from a
     * swipe or from a selector tap.
     */
    private int currentIndex;


    FragmentPagerAdapter pagerAdapter;


    List<FlashSalesInfo.FlashSalesDataBean> salesDataList;
    private String tabTitle;
    private String subTitle;

    private boolean isOversea;

    private LinearLayout rightLayout;
    /**
     * Held so onDestroy can dispose the share request if it is still pending.
     */
    private Disposable shareDisposable;
    /**
     * Cached after the first successful share request, so later share clicks skip the network
     * call.
     */
    private ShareRequestBean shareBean;


    /**
     * Reads the platform's status_bar_height dimension from the "android" package and returns its
     * pixel size; below Lollipop it returns 0 without querying resources.
     */
    private int getStatusBarHeight2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources resources = this.getResources();
            int resourceId = resources.getIdentifier("status_bar_height",
                    "dimen", "android");
            //获取status_bar_height资源的ID
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }


    /**
     * Builds the refresh layout, the selector and the pager, and wires the two-way index sync
     * between them. This must run before loadNavigation, whose callback uses selectionAdapter,
     * pagerAdapter and selectionView.
     */
    private void initViews() {

        refreshLayout = findViewById(R.id.srl_refresh);
        RefreshHeader mRefreshHeader = new MSFRefreshHeader(this);
        refreshLayout.setRefreshHeader(mRefreshHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(classicsFooter);
        // Only pull-down refresh is used; the footer is attached, but loading more is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing firstLoad stops the reload from jumping to the entry with
                // selectionStatus 1, so a refresh leaves the user on the page they were viewing.
                firstLoad = false;
                loadNavigation();
                // finishRefresh is called right away, not when the request returns, so the header
                // closes while the progress dialog covers the load.
                refreshLayout.finishRefresh();
            }
        });

        selectionView = (LateralSlidingSelectionView) findViewById(R.id.lateral);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        topLayout = (RelativeLayout) findViewById(R.id.ll_topView);
        topBarLayout = (RelativeLayout) findViewById(R.id.rl_topView);


        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), tabTitle);
        viewPager.setAdapter(pagerAdapter);

        selectionAdapter = new LateralSlidingSeletionNewAdapter(this);
        selectionView.setMyOnListener(new LateralSlidingSelectionViewListener() {
            @Override
            public void onItemSelected(int pos) {
                // A tap moves the pager with animation, and that page change then reaches
                // onPageSelected, which pushes the index back into the selector.
                viewPager.setCurrentItem(pos, true);
                selectionView.updateSelection(selectionAdapter);
            }
        });
        selectionView.setAdapter(selectionAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //当滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            //当前页面被滑动时调用
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

            }

            //当新的页面被选中时调用
            @Override
            public void onPageSelected(int pos) {
                currentIndex = pos;
                selectionView.setmIndex(currentIndex);
            }
        });
    }

    int position = 0;

    /**
     * Shows progress and requests the session list. On success with at least one entry, it
     * rebuilds navigationList, updates existing fragments, and refreshes both adapters. A null or
     * empty result leaves the pages as they were. Either outcome dismisses the progress dialog,
     * and errors show the message as a toast.
     */
    private void loadNavigation() {
        showProgressIfHidden();
        AppModule.INS
                .bargainModule().loadBargainActivities(this, new IntradayActivityCallBack() {
            @Override
            public void onSuccess(FlashSalesInfo result) {
                dismissProgressDialog();
                if (result.getData() != null && result.getData().size() > 0) {

                    navigationList.clear();
                    for (int i = 0; i < result.getData().size(); i++) {
                        BargainNavigationInfo flashSaleNavigationInfo = new BargainNavigationInfo();
                        String time = formatStartTime(result.getData().get(i).getStartTime());
                        // The format pattern has one space, so the split gives two parts: index 0
                        // is the month-day part and index 1 is the hour:minute part.
                        String[] timeArray = time.split(" ");
                        flashSaleNavigationInfo.setDate(timeArray[0]);
                        flashSaleNavigationInfo.setTime(timeArray[1]);
                        flashSaleNavigationInfo.setStatus(result.getData().get(i).getStatus());
                        flashSaleNavigationInfo.setId(result.getData().get(i).getId());
                        flashSaleNavigationInfo.setSurplusTime(result.getData().get(i).getSurplusTime());
                        flashSaleNavigationInfo.setSelectionStatus(result.getData().get(i).getSelectionStatus());
                        navigationList.add(flashSaleNavigationInfo);

                    }

                    // Fragments are matched to navigation entries by list position, so the i-th
                    // fragment in creation order takes the i-th entry's session id and surplus
                    // time; every fragment index must stay below navigationList.size().
                    for (int i = 0; i < fragments.size() && i < navigationList.size(); i++) {

                        fragments.get(i).getArguments().putInt("id", navigationList.get(i).getId());
                        fragments.get(i).setSurplusTime(navigationList.get(i).getSurplusTime());
                    }
                    selectionAdapter.setItems(navigationList);
                    selectionAdapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                    selectionView.refresh();
                    // Keeping every page alive means each fragment is built once by getItem and
                    // then only updated through its id argument and setSurplusTime.
                    viewPager.setOffscreenPageLimit(navigationList.size());

                    // The loop does not break, so if several entries have selectionStatus 1, the
                    // last one ends up selected. No jump happens once a refresh has cleared
                    // firstLoad.
                    for (int i = 0; i < navigationList.size(); i++) {
                        if (navigationList.get(i).getSelectionStatus() == 1 && firstLoad) {
                            selectionView.setmIndex(i);
                            viewPager.setCurrentItem(i);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                ToastUtils.showToast(BargainListNewActivity.this, msg);
            }
        });

    }

    /**
     * Only pull-to-refresh sets this to false; loads from initData and onResume keep it true.
     */
    private boolean firstLoad = true;


    /**
     * Shared by both adapters and rebuilt in place on each successful load, so getCount and
     * getPageTitle always see the latest list.
     */
    private List<BargainNavigationInfo> navigationList = new ArrayList<>();
    /**
     * Grows by one each time getItem runs, in the order the pager requests pages; loadNavigation
     * pairs its i-th element with navigationList's i-th entry.
     */
    List<BargainListFragment> fragments = new ArrayList<>();

    /**
     * Page adapter whose count and page data come from the activity's navigationList; the title
     * passed in is stored but not read by these methods.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        private final String title;

        public TabPageIndicatorAdapter(FragmentManager fm, String title) {
            super(fm);
            this.title = title;
        }

        @Override
        public int getCount() {
            return navigationList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment, records it in fragments, and seeds its arguments
            // with the entry's id, surplus time and status.
            Fragment fragment = new BargainListFragment();
            Bundle bundle = new Bundle();
            // Arguments are set when the fragment is created; later loads put the entry's id
            // into them and push the surplus time through setSurplusTime.
            bundle.putInt("id", navigationList.get(position).getId());
            bundle.putLong("surplusTime", navigationList.get(position).getSurplusTime());
            bundle.putInt("status", navigationList.get(position).getStatus());
            fragment.setArguments(bundle);
            fragments.add((BargainListFragment) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list; for example, position 3 with 5 entries
            // reads entry 3.
            int index = position % navigationList.size();
            return navigationList.get(index).getDate();//标题
        }

    }


    /**
     * Fetches share data through ShareModule. On success it caches the bean and calls share right
     * away. On failure it toasts the exception message. Both outcomes dismiss the progress dialog.
     */
    private void requestShare() {
        showProgressIfHidden();
        shareDisposable = ShareModule.INSTANCE.getBargainActivityShare(this, new IMSFRequestListener<ShareRequestBean>() {
            @Override
            public void onSuccess(ShareRequestBean shareRequestBean) {
                dismissProgressDialog();
                shareBean = shareRequestBean;
                share();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                ToastUtils.showToast(BargainListNewActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Copies title, url, content and icon into a Share and opens the share screen. The content is
     * used both as the message and as the url message. With no cached bean, it shows a retry toast
     * instead.
     */
    private void share() {
        if (shareBean != null) {
            Share share = new Share();
            share.setName(shareBean.getTitle());
            share.setShareUrl(shareBean.getUrl());
            share.setMessage(shareBean.getContent());
            share.setMessageToUrl(shareBean.getContent());
            share.setImage(shareBean.getIcon());
            IntentUtils.openShareActivity(this, share);
        } else {
            ToastUtils.showToast(this, "暂时无法分享，稍后请重试");
        }
    }

    /**
     * Treats startTime as epoch milliseconds in a decimal string; Long.valueOf throws
     * NumberFormatException for non-numeric input. The output uses the device's default time zone,
     * and its single space is what loadNavigation splits on.
     */
    public static String formatStartTime(String startTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
        Long time = Long.valueOf(startTime);
        return formatter.format(new Date(time));
    }

    @Override
    protected void handleClick(View view) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_goback:
                finish();
                break;

            case R.id.tv_bargain_share:
                // Reuses the cached share data when present; otherwise requestShare fetches it and
                // calls share once the fetch succeeds.
                if (shareBean!=null){
                    share();
                }else {
                    requestShare();
                }

                break;
            case R.id.tv_right:
                // Kill history is opened only for a logged-in user; otherwise the login screen
                // opens instead.
                if (UserUtils.isLogin(this)) {
                    IntentUtils.openKillHistoryActivity(this);
                } else {
                    IntentUtils.openLoginActivity(this);
                }

                break;
            case R.id.tv_bargain_rule:
                if (ruleDialog == null) {
                    ruleDialog = new BargainRuleDialog(this);
                    ruleDialog.show();
                } else {
                    ruleDialog.show();
                }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the sessions each time the screen comes back, so surplus times and ids are
        // refreshed on return.
        loadNavigation();
    }

    @Override
    public void onDestroy() {
        // Disposing cancels the share request if it is still pending.
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Reads the oversea flag, binds the header views and their click handlers, and hides the
     * right-hand layout while showing its text. It then builds the pager and selector before the
     * first load, because the load's callback relies on them.
     */
    @Override
    public void initData() {
        isOversea = getIntent().getBooleanExtra(OVERSEA_EXTRA_KEY, false);
        goBackButton = (ImageButton) findViewById(R.id.imgbtn_goback);
        rightText = findViewById(R.id.tv_right);
        ruleText = findViewById(R.id.tv_bargain_rule);
        shareText = findViewById(R.id.tv_bargain_share);
        rightLayout = findViewById(R.id.ll_right);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.txt_title_bargain_list);
        goBackButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        initViews();
        loadNavigation();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bargain_list_new, null, false);
    }
}
