package com.lorletia.newiflash.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.newhome.HomePageCallback;
import com.lorletia.iflashbuy.module.callback.user.NewsCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.banner.AdBannerImp;
import com.lorletia.newiflash.home.banner.AdBannerView;
import com.lorletia.newiflash.home.banner.BannerClickLister;
import com.lorletia.newiflash.home.banner.BannerSelectChange;
import com.lorletia.newiflash.home.entity.HomePageData;
import com.lorletia.newiflash.home.entity.homeitem.HomePageBanner;
import com.lorletia.newiflash.home.entity.homeitem.HomePageChoiceItem;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendGoods;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendShop;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeFlashSale;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeSubject;
import com.lorletia.newiflash.home.entity.homeitem.data.NewWelfare;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

/**
 * Home page list with a banner header. Data arrives through HomePageCallback and the
 * unread-message count through NewsCallback.
 */
public class HomeFragment extends NewBaseFragment implements HomePageCallback, NewsCallback {
    /**
     * 搜索栏layout
     */
    private LinearLayout searchLayout;
    /**
     * 轮播图
     */
    private AdBannerView bannerView;
    /**
     * 消息提醒
     */
    private ImageView systemMsgDot;
    /**
     * 列表View
     */
    private PullToRefreshListView listView;

    private View headerView;
    private View footerView;

    private HomeAdapter adapter;

    /**
     * The list and adapter must exist before the request is sent, because the success and failure
     * callbacks use both.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home2, null);

        // 初始化listView
        setupListView(view);

        // 加载数据
        AppModule.INS.homeModule().refreshAll();

        return view;
    }

    /**
     * Drops pending posts, such as the delayed pull-up completion, so they never run after the
     * fragment is destroyed.
     */
    @Override public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Auto scroll runs only while the fragment is resumed; onPause stops it.
     */
    @Override public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
        refreshUserState();
    }

    @Override public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    private HomeItemClickListener itemClickListener = new HomeItemClickListener() {
        @Override public void onChoiceEntryClick(String entryId, String entryName, String relationType) {
            NavigationUtils.openHomeCategoryList(getActivity(), entryId, entryName);
        }

        @Override public void onWelfareClick(NewWelfare welfare) {
            NavigationUtils.openNewUserArea(getActivity(), welfare.getId() + "", "", "", false);
        }

        @Override public void onMoreClick() {
            startActivity(new Intent(getActivity(), EntryChoiceActivity.class));
        }

        @Override public void onFlashSale(HomeFlashSale bean) {
            // 抢购产品
            String productId = bean.getProductId() + "";
            String productName = bean.getName();
            NavigationUtils.openItemBasic(getActivity(), productId, "", productName);
        }

        @Override public void onUpNewClick(String activityId) {
            // 新货价到
            NavigationUtils.openNewArrivals(getActivity(), activityId, "", false);
        }

        @Override public void onSubjectClick(HomeSubject bean) {
            NavigationUtils.openSubjectSpecialty(getActivity(), bean.getId() + "", bean.getName(), "", false);
        }

        @Override public void onChoiceClick(int position, String item) {
            // 分类精选
            if (TextUtils.equals(item, "more_product")) {
                // 查看更多分类
                NavigationUtils.openHomeCategoryList(getActivity(), position + "", "");
            }
        }

        // Id -1 is the "see more" entry added by ChoiceAdapter. For other ids, relation types
        // other than "more_product" and "point_url" do nothing.
        @Override public void onChoiceItemClick(int position, HomePageChoiceItem item) {
            String relationType = item.getRelationType();

            if (item.getId() == -1) {  // 查看更多
                NavigationUtils.openHomeCategoryList(getActivity(), position + "", "");

            } else {
                if (TextUtils.equals(relationType, "more_product")) {
                    NavigationUtils.openItemBasic(getActivity(), item.getId() + "", "", item.getProductTitle());

                } else if (TextUtils.equals(relationType, "point_url")) {
                    // 跳转到指定的URL
                    NavigationUtils.openWebUrl(getActivity(), item.getId() + "", "", "", item.getItemUrl());

                }
            }
        }

        @Override public void onRecommendGoodsClick(HomePageRecommendGoods bean) {
            // 跳转到商品
            NavigationUtils.openItemBasic(getActivity(), bean.getRelationId() + "", "", bean.getGoodName());
        }

        @Override public void onRecommendShopClick(HomePageRecommendShop bean) {
            // 跳转到指定店铺
            NavigationUtils.openWebUrl(getActivity(), bean.getRelationId() + "", "", bean.getShopTitle(), bean.getShopUrl());
        }

        // Id -1 stands for viewing the shop itself; any other id opens that product.
        @Override public void onRecommendShopChoiceClick(HomePageRecommendShop shop, HomePageChoiceItem item) {
            if (item.getId() == -1) {
                // 查看店铺
                NavigationUtils.openWebUrl(getActivity(), shop.getRelationId() + "", "", shop.getShopTitle(), shop.getShopUrl());
            } else {
                // 推荐商品
                NavigationUtils.openItemBasic(getActivity(), item.getId() + "", "", item.getProductTitle());
            }
        }

        @Override public void onShopEntryClick(HomePageRecommendShop bean) {
            // 跳转到店铺
            NavigationUtils.openWebUrl(getActivity(), bean.getRelationId() + "", "", bean.getShopTitle(), bean.getShopUrl());
        }
    };

    /**
     * 初始化列表
     * @param view
     */
    private void setupListView(View view) {
        disablePermanentMenuKey();
        // 初始化头部
        initTopBar(view);

        // 初始化列表
        listView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_home);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // This must run before addHeaderView, since setupBanner is where headerView is inflated.
        setupBanner();

        // 添加头部和底部
        ListView refreshableList = listView.getRefreshableView();

        refreshableList.addHeaderView(headerView);
        footerView = LayoutInflater.from(context).inflate(R.layout.view_home_footer, null);
        refreshableList.addFooterView(footerView);
        refreshableList.setHeaderDividersEnabled(false);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppModule.INS.homeModule().refreshAll();
            }

            // Pull up loads nothing. It only ends the refresh spinner after 2000 ms.
            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        listView.onRefreshComplete();
                    }
                }, 2000);
            }
        });

        adapter = new HomeAdapter(getActivity());
        adapter.setClickListener(itemClickListener);
        listView.setAdapter(adapter);
    }

    /**
     * 轮播图
     */
    private void setupBanner() {
        // 初始化轮播图
        headerView = LayoutInflater.from(context).inflate(R.layout.view_home_head, null);

        bannerView = (AdBannerView) headerView.findViewById(R.id.rl_banner);

        bannerView.setOnBannerClickLister(new BannerClickLister() {
            @Override public void onBannerClick(int position, AdBannerImp info) {
                handleBannerClick((FoucsBanner) info);
            }
        });

        bannerView.setBannerSelectChangeListener(new BannerSelectChange() {
            @Override public void onBannerSelected(int position) {

            }
        });

        bannerView.setAspectRatio(375, 188);
    }

    /**
     * Every banner the view reports must be a FoucsBanner or this cast throws.
     */
    private void handleBannerClick(FoucsBanner banner) {
        if (banner != null) {// 跳转链接
            navigateByRelation(banner.getId(), banner.getResourceId(), banner.getImageUrl(), banner.getBannerName(), banner.getShopIndexUrl(),
                    banner.getRelationType(), banner.getRelationUrl());
        }
    }

    /**
     * Relation types not listed here are ignored, and the click does nothing.
     */
    private void navigateByRelation(int bannerId, String resourceId, String imageUrl, String bannerName, String shopIndexUrl, String relationType,
                                    String relationUrl) {
        if (TextUtils.equals(relationType, "single_product")) { // 直接跳转商品单品
            NavigationUtils.openItemBasic(getActivity(), resourceId, imageUrl, bannerName);

        } else if (TextUtils.equals(relationType, "more_product")) {
            // 所属分类
            IntentUtils.openMoreProductActivity(getActivity(), "" + bannerId, bannerName, "", false);

        } else if (TextUtils.equals(relationType, "single_shop")) {
            NavigationUtils.openWebUrl(getActivity(), resourceId, imageUrl, bannerName, shopIndexUrl);
        } else if (TextUtils.equals(relationType, "point_url")) {
            // 跳转指定网址
            NavigationUtils.openWebUrl(getActivity(), resourceId, imageUrl, bannerName, relationUrl);
        }
    }

    /**
     * 初始化头部
     * @param view
     */
    private void initTopBar(View view) {
        // 设置搜索栏
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 搜索
                IntentUtils.openDefaultWebPage(getActivity());
            }
        });
        // 消息提醒
        systemMsgDot = (ImageView) view.findViewById(R.id.iv_unread_system_msg);
        // 系统消息
        view.findViewById(R.id.iv_system_msg).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (UserUtils.isLogin(getContext())) {
                    IntentUtils.openItemBrowser(getActivity(), AppConstant.getBaseUrl() + "/iflashbuy/rest/home/message");
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
            }
        });
    }

    /**
     * The banner is replaced only when the response has banners, so an empty banner list keeps the
     * old ones.
     */
    @Override public void onSuccess(HomePageData homePageData) {
        HomePageBanner homePageBanner = homePageData.getHomeBanner();
        if (homePageBanner != null && !homePageBanner.isEmpty()) {
            bannerView.setBannerView(homePageBanner.getFoucsBannerList());
        }

        adapter.setData(homePageData);

        // The refresh ends on both success and failure, so the spinner never stays up.
        listView.onRefreshComplete();
    }

    @Override public void onError() {
        listView.onRefreshComplete();
    }

    /**
     * 刷新用户状态信息
     */
    private void refreshUserState() {
        AppModule.INS.userModule().refreshOrderCount();

        if (UserUtils.isSystemNewsEnabled(getContext())) {
            systemMsgDot.setVisibility(View.VISIBLE);
        } else {
            systemMsgDot.setVisibility(View.GONE);
        }
    }

    /**
     * 更新消息
     */
    private void updateNewsCount(int messageCount) {
        if (messageCount > 0) {
            UserUtils.setSystemNewsEnabled(getContext(), true);

            Intent intent = new Intent();
            intent.setAction("iflashbuy.keystore.system.newmessage");
            intent.putExtra("SYSTEM_NEWS_RESPONSE", true);
            context.sendBroadcast(intent);
        } else {
            UserUtils.setSystemNewsEnabled(getContext(), false);

            Intent intent = new Intent();
            intent.setAction("iflashbuy.keystore.system.newmessage");
            intent.putExtra("SYSTEM_NEWS_RESPONSE", false);
            context.sendBroadcast(intent);
        }

        UserUtils.setMessageCount(getContext(), messageCount);
    }

    @Override public void onResult(int messageCount) {
        updateNewsCount(messageCount);
    }

    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
        }
    };
}
