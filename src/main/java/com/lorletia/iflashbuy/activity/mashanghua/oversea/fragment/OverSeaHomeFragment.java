package com.lorletia.iflashbuy.activity.mashanghua.oversea.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.chat.constants.ChatConstant;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.entity.oversea.OverSeaHomePageData;
import com.lorletia.iflashbuy.entity.oversea.adapter.OverSeaHomeAdapter;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeBanner;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomePageBanner;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeRecommend;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaProductItem;
import com.lorletia.iflashbuy.entity.oversea.listener.OverSeaHomeItemOnItemClick;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.module.callback.user.NewsCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.banner.AdBannerImp;
import com.lorletia.newiflash.home.banner.AdBannerView;
import com.lorletia.newiflash.home.banner.BannerClickLister;
import com.lorletia.newiflash.home.banner.BannerSelectChange;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeFlashSale;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

public class OverSeaHomeFragment extends NewBaseFragment implements OkhttpCallback, NewsCallback, View.OnClickListener {


    private static OverSeaHomeFragment instance;
    private View footerView, headerView;
    private PullToRefreshListView listView;
    private OverSeaHomeAdapter adapter;
    private AdBannerView banner;
    private TextView unreadMsgView;
    private boolean userVisible;
    View scrollToTopView;
    private LinearLayout statusLayout, titleBar;
    private ImageView backBg, newsBg;

    private OverSeaHomeItemOnItemClick homeItemClickListener = new OverSeaHomeItemOnItemClick() {
        @Override
        public void onUpNewClick(String productHostType) {
            /**最新上架点击事件**/
            NavigationUtils.openOverseaProducts(
                                getActivity(),
                                productHostType,
                                "",
                                "",
                            false);
        }

        @Override
        public void onNewWelfareClick(OverSeaHomeBanner overSeaHomeBanner) {
            /**新品福利点击事件**/


            if (TextUtils.equals(overSeaHomeBanner.getRelationType(), "activity_special"))
            {
                NavigationUtils.openTopic(getActivity(),
                        "0",
                        overSeaHomeBanner.getName(),
                        overSeaHomeBanner.getId() + "",
                        "international",
                        "",
                        ""
                );
            }
            else
            {
                NavigationUtils.openOverseaProducts(getActivity(),
                        "" + overSeaHomeBanner.getId(),
                        overSeaHomeBanner.getName(),
                        "" ,
                        false);
            }
        }

        @Override
        public void onSubjectClick(OverSeaHomeBanner overSeaHomeBanner) {
            /**主题馆点击事件**/
            NavigationUtils.openOverseaProducts(
                                getActivity(),
                                "" + overSeaHomeBanner.getId(),
                                overSeaHomeBanner.getName(),
                                "",
                                false);
        }

        @Override
        public void onChoiceEntryClick(String id, String bigEntryName, String relationType) {
            /**人工筛选点击的入口点击事件**/
            if (TextUtils.equals(relationType, "more_product"))
            {
                NavigationUtils.openOverseaProducts(
                                    getActivity(),
                                    id,
                                    bigEntryName,
                                    "",
                                    false);
            }
            else if (TextUtils.equals(relationType, "activity_special"))
            {
                NavigationUtils.openTopic(getActivity(),
                        "0",
                        bigEntryName,
                        id,
                        "international",
                        "",
                        ""
                );
            }
        }

        @Override
        public void onChoiceItemClick(int productId, OverSeaProductItem overSeaProductItem) {
            /**人工筛选商品点击事件**/

            String relationType = overSeaProductItem.getRelationType();

            if (overSeaProductItem.getId() == -1)
            {
                NavigationUtils.openOverseaProducts(
                                    getActivity(),
                                    productId + "",
                                    "",
                                    "",
                                    false);
            }
            else if (TextUtils.equals(relationType, "more_product"))
            {
                NavigationUtils.openItemNoScan(
                                    getActivity(),
                                    overSeaProductItem.getId() + "",
                                    overSeaProductItem.getProductName(),
                                    "",
                                    "",
                                    "",
                                        "",
                                        "",
                                    false
                                    );
            }
            else  if (TextUtils.equals(relationType, "point_url"))
            {

                NavigationUtils.openWebUrl(getActivity(), overSeaProductItem.getId()+"", "", "", overSeaProductItem.getItemUrl());
            }
        }

        @Override
        public void onRecommendGoodClick(OverSeaHomeRecommend overSeaProductItem) {
            /**品汇热推点击事件**/
            NavigationUtils.openItemNoScan(
                                getActivity(),
                                overSeaProductItem.getResourceId() + "",
                                overSeaProductItem.getName(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                false
                    );
        }

        @Override
        public void onFlashSale(HomeFlashSale productItem) {
            /**点击抢购**/
            IntentUtils.openFlashSaleActivity(getActivity(),
                    true,
                    "",
                    "");
        }

        /**点击按钮区域**/
        @Override
        public void onChoiceClick(int gender, String relationType) {
            if (TextUtils.equals(relationType, "more_product"))
            {
                NavigationUtils.openOverseaProducts(
                                    getActivity(),
                                    gender + "",
                                    "",
                                    "",
                                    false);
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static OverSeaHomeFragment getInstance() {

        if (instance == null) {
            instance = new OverSeaHomeFragment();
        }
        return instance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_search:
                /**搜索**/
                IntentUtils.openDefaultWebPage(context);
                break;
            case R.id.iv_scroll_to_top://回到顶部
                if (listView != null) {
                    listView.getRefreshableView().setSelection(0);
                }
                break;
            case R.id.rl_news:
                if (UserUtils.isLogin(getActivity()))
                {
                    IntentUtils.openNewsActivity(getActivity());
                }
                else
                {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;

            case R.id.rl_back:
                getActivity().finish();
                break;


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_oversea_home, container, false);
        initViews(root);
        AppModule.INS.overSeaModule().requestHomeData();

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoScroll();
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (userVisible) {

            if (banner != null) {
                banner.startAutoScroll();
            }

            refreshNewsBadge();

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {

            if (banner != null) {
                banner.startAutoScroll();
            }


        } else {
            if (banner != null) {
                banner.stopAutoScroll();
            }

        }
    }

    private void initViews(View view)
    {
        disablePermanentMenuKey();
        bindClicks(view);

        int topHeight = ScreenUtils.getStatusBarHeight(getActivity());

        statusLayout = (LinearLayout) view.findViewById(R.id.ll_status);
        statusLayout.setMinimumHeight(topHeight);

        titleBar = (LinearLayout) view.findViewById(R.id.ll_titlebar);
        backBg = (ImageView) view.findViewById(R.id.iv_back_bg);
        newsBg = (ImageView) view.findViewById(R.id.iv_system_msg_bg);


        listView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_home);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        initHeaderView();

        ListView actualListView = listView.getRefreshableView();
        actualListView.addHeaderView(headerView);
        footerView = LayoutInflater.from(context).inflate(R.layout.view_home_footer, null);
        actualListView.addFooterView(footerView);
        //去除headerview的分割线
        actualListView.setHeaderDividersEnabled(false);
        //添加下拉刷新监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppModule.INS.overSeaModule().requestHomeData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 2000);
            }
        });


        adapter = new OverSeaHomeAdapter(getActivity());
        adapter.setHomeItemClickListener(homeItemClickListener);


        listView.setAdapter(adapter);


        //添加滚动监听
        actualListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if (headerView != null)
                {
                    if (firstVisibleItem > 3)
                    {
                        scrollToTopView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        scrollToTopView.setVisibility(View.GONE);
                    }
                    if (firstVisibleItem > 1)
                    {
                        statusLayout.getBackground().mutate().setAlpha(255);
                        titleBar.getBackground().mutate().setAlpha(255);
                        backBg.getBackground().mutate().setAlpha(0);
                        newsBg.getBackground().mutate().setAlpha(0);
                    }
                    else
                    {

                        int[] mPoints = new int[2];
                        // headerView的location
                        headerView.getLocationInWindow(mPoints);
                        int y = -mPoints[1];
                        if (y < 0)
                        {
                            y = 0;
                        }

                        int headerHeight = headerView.getHeight();

                        if (y >= 0 && y <= headerHeight) {
                            float headerAlpha = ((float) y) / headerHeight;
                            if (headerAlpha > 1) {
                                headerAlpha = 1f;
                            }
                            if (headerAlpha < 0.01)
                            {
                                headerAlpha = 0;
                            }

                            statusLayout.getBackground().mutate().setAlpha((int) (255 * headerAlpha));
                            titleBar.getBackground().mutate().setAlpha((int) (255 * headerAlpha));
                            backBg.getBackground().mutate().setAlpha((int) (255 * (1 - headerAlpha)));
                            newsBg.getBackground().mutate().setAlpha((int) (255 * (1 - headerAlpha)));

                        }

                    }
                }
            }
        });

    }


    private void refreshNewsBadge()
    {
        AppModule.INS.userModule().loadUnreadNum(new NewsCallback()
        {
            @Override
            public void onResult(int count)
            {
                if (count > 0)
                {
                    unreadMsgView.setVisibility(View.VISIBLE);
                    if (count > 99)
                    {
                        unreadMsgView.setText("99+");
                    }
                    else
                    {
                        unreadMsgView.setText("" + count);
                    }
                }
                else
                {
                    unreadMsgView.setVisibility(View.GONE);
                }
            }
        });

        if (UserUtils.getMessageCount(getContext()) > 0)
        {
            unreadMsgView.setVisibility(View.VISIBLE);
            if (UserUtils.getMessageCount(getContext()) > 99)
            {
                unreadMsgView.setText("99+");
            }
            else
            {
                unreadMsgView.setText(""+ UserUtils.getMessageCount(getContext()));
            }
        } else
        {
            unreadMsgView.setVisibility(View.GONE);
        }
    }

    private void updateNewsCount(int newCount)
    {
        if (newCount > 0)
        {
            UserUtils.setSystemNewsEnabled(getContext(), true);

            Intent intent = new Intent();
            intent.setAction(ChatConstant.SYSTEM_NEW_MESSAGE_KEYSTORE);
            intent.putExtra("SYSTEM_NEWS_RESPONSE", true);
            context.sendBroadcast(intent);
        }
        else
        {
            UserUtils.setSystemNewsEnabled(getContext(), false);

            Intent intent = new Intent();
            intent.setAction(ChatConstant.SYSTEM_NEW_MESSAGE_KEYSTORE);
            intent.putExtra("SYSTEM_NEWS_RESPONSE", false);
            context.sendBroadcast(intent);
        }

        UserUtils.setMessageCount(getContext(), newCount);
    }


    private void initHeaderView()
    {
        headerView = LayoutInflater.from(context).inflate(R.layout.view_oversea_home_head, null);

        banner = (AdBannerView) headerView.findViewById(R.id.rl_banner);
        //设置点击事件
        banner.setOnBannerClickLister(new BannerClickLister() {
            @Override
            public void onBannerClick(int i, AdBannerImp adBannerImp) {
                onFocusBannerClick((FoucsBanner) adBannerImp);
            }
        });
        //设置选中事件
        banner.setBannerSelectChangeListener(new BannerSelectChange() {
            @Override
            public void onBannerSelected(int i) {

            }
        });
        banner.setAspectRatio(375, 250);
    }

    /**
     * 处理顶部焦点图的
     * 点击跳转
     */
    private void onFocusBannerClick(FoucsBanner banner)
    {
        if (banner == null) {
            return;
        }
        navigateFocusBanner(banner.getId(), banner.getEntCode(),
                banner.getImageUrl(), banner.getBannerName(), banner.getShopIndexUrl(),
                banner.getRelationType(), banner.getRelationUrl(), banner.getShareImg(),
                banner.getShareTitle(), banner.getShareDesc(), banner.getResourceId());
    }

    private void navigateFocusBanner(int id, String entCode,
                                     String bannerImgUrl, String bannerName, String shopIndexUrl,
                                     String relationType, String relationUrl, String shareImg,
                                     String shareTitle, String shareDesc, String resourceId) {
        //主站奢品 单品
        if (TextUtils.equals(relationType, "single_product"))
        {
            NavigationUtils.openItemNoScan(getActivity(),
                    resourceId,
                    bannerName,
                    bannerImgUrl,
                    "",
                    "",
                    "",
                    "",
                    false);
        }
        //主站奢品 更多商品
        else if (TextUtils.equals(relationType, "more_product"))
        {
            NavigationUtils.openOverseaProducts(getActivity(),
                    id + "",
                    bannerName,
                    "",
                    false);
        }
        //主站奢品 单个商铺
        else if (TextUtils.equals(relationType, "single_shop"))
        {
            IntentUtils.openShopInfoWithResource(context, entCode, "", "", "", "", false);
        }
        //主站奢品 连接网页
        else if (TextUtils.equals(relationType, "point_url"))
        {
            NavigationUtils.shareWebUrl(getActivity(),
                    entCode,
                    bannerImgUrl,
                    bannerName,
                    relationUrl,
                    shareImg,
                    shareTitle,
                    shareDesc);
        }
//                主站奢品 专题
        else if (TextUtils.equals(relationType, "activity_special"))
        {
            NavigationUtils.openTopic(getActivity(),
                    "0",
                    bannerName,
                    id + "",
                    "international",
                    "",
                    ""
            );
        }
    }


    /**
     * 绑定点击事件
     */
    private void bindClicks(View view) {

        scrollToTopView = view.findViewById(R.id.iv_scroll_to_top);
        scrollToTopView.setOnClickListener(this);
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        view.findViewById(R.id.ll_search).setOnClickListener(this);
        view.findViewById(R.id.rl_news).setOnClickListener(this);
        unreadMsgView = (TextView) view.findViewById(R.id.iv_unread_system_msg);

    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onResult(int newCount)
    {
        updateNewsCount(newCount);
    }

    @Override
    public void onSuccess(Object data) {

        if (data instanceof OverSeaHomePageData) {
            OverSeaHomePageData overSeaHome = (OverSeaHomePageData) data;

            OverSeaHomePageBanner overSeaHomePageBanner = overSeaHome.getHomeBanner();
            if (overSeaHomePageBanner != null && !overSeaHomePageBanner.isEmpty())
            {
                banner.setBannerView(overSeaHomePageBanner.getOverSeaBannerToFocusBanner());
            }

            adapter.setDate(overSeaHome);
            listView.onRefreshComplete();
        }

    }

    @Override
    public void onError(String error) {
        listView.onRefreshComplete();
    }


}
