package com.lorletia.newiflash.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.NewUserGiftDialog;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.home.EffectiveActivityEntity;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.adapter.HomePageBaseAdapter;
import com.lorletia.newiflash.home.entity.HomeInfoBaseBean;
import com.lorletia.newiflash.home.entity.HomeTabsList;
import com.lorletia.newiflash.home.network.HomePageModule;
import com.lorletia.newiflash.home.network.IHomeInfoCallBack;
import com.lorletia.newiflash.home.network.IHomeTabsCallBack;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 首页(扫一扫页上拉面板的第一个 tab): 顶部搜索栏和频道 tab(getSlideChar),
 * 下面是 CMS 模块列表(getPageInfoByType, type=1), 由 HomePageBaseAdapter 展示;
 * 有效活动(effectiveActivity)里有新人礼时, 面板展开后弹出新人礼弹窗
 */
public class HomePageFragment extends NewBaseFragment {

    /**
     * 首页模块的页面类型
     */
    private static final String HOME_PAGE_TYPE = "1";

    private LinearLayout topLayout;
    private LinearLayout tabsLayout;
    private SwipeRefreshLayout refreshLayout;
    private HomePageBaseAdapter homeAdapter;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 有效活动, 未返回前为 null
     */
    private EffectiveActivityEntity effectiveActivity;
    private NewUserGiftDialog newUserGiftDialog;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        topLayout = view.findViewById(R.id.ll_home_top);
        tabsLayout = view.findViewById(R.id.ll_home_tabs);
        view.findViewById(R.id.tv_home_search).setOnClickListener(v ->
                IntentUtils.openSearchActivity(getActivity(), AppConstant.SEARCH_TYPE_GOODS, ""));

        RecyclerView recyclerView = view.findViewById(R.id.rv_home_page);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeAdapter = new HomePageBaseAdapter();
        homeAdapter.setTitleVisible(true);
        // 限时抢购倒计时结束后刷新首页
        homeAdapter.setCountDownListener(this::loadHomeInfo);
        // 轮播图切换时顶部栏跟随换色
        homeAdapter.setBgColorChangeListener(colorStr -> {
            if (!TextUtils.isEmpty(colorStr)) {
                try {
                    topLayout.setBackgroundColor(Color.parseColor(colorStr));
                } catch (IllegalArgumentException e) {
                    // 颜色格式不对时保持原背景
                }
            }
        });
        recyclerView.setAdapter(homeAdapter);

        refreshLayout = view.findViewById(R.id.srl_home_page);
        refreshLayout.setOnRefreshListener(() -> {
            loadTabs();
            loadHomeInfo();
        });

        loadTabs();
        loadHomeInfo();
        loadEffectiveActivity();
        return view;
    }

    private void loadTabs() {
        disposables.add(HomePageModule.INSTANCE.tabRequest(getActivity(), new IHomeTabsCallBack() {
            @Override
            public void onSuccess(List<HomeTabsList> tabs) {
                showTabs(tabs);
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        }));
    }

    /**
     * 第一个 tab 是首页本身, 其余按 tab 的关联类型跳转
     */
    private void showTabs(List<HomeTabsList> tabs) {
        tabsLayout.removeAllViews();
        addTab(getString(R.string.home_page_tab), null);
        if (tabs == null) {
            return;
        }
        for (HomeTabsList tab : tabs) {
            addTab(tab.getContent(), tab);
        }
    }

    private void addTab(String title, HomeTabsList tab) {
        TextView tabView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_home_page_tab, tabsLayout, false);
        tabView.setText(title);
        tabView.setGravity(Gravity.CENTER);
        tabView.setSelected(tab == null);
        if (tab != null) {
            tabView.setOnClickListener(v -> NavigationUtils.navigateByType(getActivity(), tab.getId() + "",
                    tab.getRelateIds(), tab.getLinkUrl(), tab.getRelateType() + "", tab.getContent(), "HomeTab"));
        }
        tabsLayout.addView(tabView);
    }

    private void loadHomeInfo() {
        disposables.add(HomePageModule.INSTANCE.homeInfoRequest(getActivity(), HOME_PAGE_TYPE, "type", new IHomeInfoCallBack() {
            @Override
            public void onSuccess(List<HomeInfoBaseBean> beans) {
                refreshLayout.setRefreshing(false);
                homeAdapter.setData(beans);
            }

            @Override
            public void onFailure(Throwable throwable) {
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    private void loadEffectiveActivity() {
        disposables.add(HomePageModule.INSTANCE.effectiveActivity(getActivity(), new IMSFRequestListener<EffectiveActivityEntity>() {
            @Override
            public void onSuccess(EffectiveActivityEntity result) {
                effectiveActivity = result;
            }

            @Override
            public void onError(Throwable errorMsg) {
            }
        }));
    }

    /**
     * 面板展开时由 HomeScannerFragment 调用: 有新人活动时查询新人礼包, 可领取则弹窗
     */
    public void showNewUserGiftDialog() {
        if (effectiveActivity == null || !effectiveActivity.isNewbie() || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        if (newUserGiftDialog == null) {
            newUserGiftDialog = new NewUserGiftDialog((BaseActivity) getActivity());
        }
        newUserGiftDialog.requestGiftBag();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 轮播行绑定之前 bannerView 为 null
        if (homeAdapter.getBannerView() != null) {
            homeAdapter.startBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeAdapter.getBannerView() != null) {
            homeAdapter.stopBanner();
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
