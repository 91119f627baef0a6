/*
 * Shows a topic page as a pull-to-refresh list whose header is an auto-scrolling banner carousel
 * and whose rows come from TopicAdapter. onCreateView reads the topic, ids and resource tags from
 * the fragment arguments. If no topic object was passed, it fetches one and keeps the first menu
 * entry that has a page; otherwise it renders the passed one at once. Either way it also requests
 * the first recommendation page, and refresh and load-more reuse that request through the shared
 * pageIndex and noMoreData fields. Banner and row clicks turn a numeric page type into product,
 * product-list, shop or web navigation, passing the resource tags along.
 */
package com.lorletia.iflashbuy.activity.mashanghua.topic.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.mashanghua.topic.TopicClickListener;
import com.lorletia.iflashbuy.activity.mashanghua.topic.adapter.TopicAdapter;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.entity.point.ResourceSubTypeEnum;
import com.lorletia.iflashbuy.entity.topic.TopicFourthObj;
import com.lorletia.iflashbuy.entity.topic.TopicSecondObj;
import com.lorletia.iflashbuy.entity.topic.TopicSubInfo;
import com.lorletia.iflashbuy.entity.topic.TopicThirdObj;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.newhome.HomePageCallback;
import com.lorletia.iflashbuy.module.callback.topic.TopicCallback;
import com.lorletia.iflashbuy.module.callback.topic.TopicRecommendCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.listview.QLXListView;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.banner.AdBannerImp;
import com.lorletia.newiflash.home.banner.AdBannerView;
import com.lorletia.newiflash.home.banner.BannerClickLister;
import com.lorletia.newiflash.home.banner.BannerSelectChange;
import com.lorletia.newiflash.home.entity.HomePageData;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment  extends NewBaseFragment implements HomePageCallback {
    /**
     * Recommendation page size; a response with fewer items than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Topic page rendered into the banner and adapter; it comes from the arguments or is filled in
     * by loadTopicData.
     */
    TopicFourthObj topicInfo;
    String specialId;

    String sourceId;
    String sourceType;
    String resourceId;
    String resourceType;
    int specialMenuId;
    private String resourceSubType;
    private String pageName;


    private TopicAdapter adapter;
    private QLXListView listView;
    private View headerView;
    private AdBannerView bannerView;


    /**
     * 1-based index of the next recommendation page to request; refresh resets it to 1 and each
     * successful response advances it.
     */
    int pageIndex = 1;
    /**
     * Set when a short page arrives and cleared when page 1 reloads; while it is set, load-more
     * only closes its spinner and sends no request.
     */
    boolean noMoreData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_topic, null);
        // The list, adapter and banner must exist before loading starts, because the load
        // callbacks and showTopicData write into them.
        initListView(view);
        // The arguments bundle is read without a null check, so whoever creates this fragment has
        // to supply it.
        Bundle bundle = getArguments();
        topicInfo  = (TopicFourthObj) bundle.getSerializable("item");
        specialId = bundle.getString("specialId");
        specialMenuId = bundle.getInt("specialMenuId");
        sourceId = bundle.getString("sourceId");
        resourceId = bundle.getString("resourceId");
        sourceType = bundle.getString("sourceType");
        resourceType = bundle.getString("resourceType");
        resourceSubType = bundle.getString("resourceSubType");

        if(topicInfo == null) {
            showProgress();
            loadTopicData();
        }else {
            showTopicData();
        }

        // Runs on both branches above, so the topic request and the recommendation request are in
        // flight together and may finish in either order.
        loadRecommendData();
        return view;
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops the delayed stopLoadMore posted by onLoadMore so it cannot run after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            // Banner scrolling is paused while the fragment is not in the foreground and restarted
            // in onResume.
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
    }

    private void initListView(View view) {
        initBase();
        initContentView(view);
        initHeaderView();

        listView = (QLXListView)view.findViewById(R.id.listview);
        listView.addHeaderView(headerView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // With the page back at 1, the next response replaces the adapter's
                // recommendations and clears noMoreData. Any older in-flight response is discarded
                // by the page check in loadRecommendData.
                pageIndex = 1;
                loadRecommendData();

            }

            @Override
            public void onLoadMore() {
                if(noMoreData) {
                    // Clearing first means repeated pulls at the end keep only one pending stop;
                    // the spinner closes 2 seconds later without any request.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.stopLoadMore();
                        }
                    }, 2000);

                } else {
                    loadRecommendData();
                }
            }
        });
        adapter = new TopicAdapter(getActivity());
        adapter.setClickListener(clickListener);
        listView.setAdapter(adapter);

    }
    private void loadTopicData() {
        // Fetches the topic by specialMenuId and sourceType, with empty strings for the other
        // arguments. The progress shown by the caller is dismissed in both callbacks.
        AppModule.INS.topicModule().loadTopicInfo(context,"", specialMenuId,"",sourceType, new TopicCallback() {
            @Override
            public void onTopicLoaded(TopicSecondObj specialObj) {
                dismissProgress();
                // A missing or empty menu list ends here with a toast and leaves topicInfo null.
                if(specialObj == null || specialObj.getActivitySpecialMenuDTOList() == null || specialObj.getActivitySpecialMenuDTOList().size() <= 0) {
                    ToastUtils.show(context, "暂无数据");

                    return;
                }
                // Keeps the server's special id so that later category clicks in onItemClick open
                // products under it.
                specialId = "" + specialObj.getSpecialId();
                for (int i = 0; i < specialObj.getActivitySpecialMenuDTOList().size(); i++) {
                    //查找第一个menuId有数据的
                    topicInfo = ((TopicThirdObj) specialObj.getActivitySpecialMenuDTOList().get(i)).getActivityPageDTO();
                    if(topicInfo != null) {
                        break;
                    }
                }

                // If no menu entry had a page, topicInfo is left null by the loop and the user
                // only sees a toast.
                if(topicInfo != null) {
                    showTopicData();
                } else {
                    ToastUtils.show(context, "暂无数据");
                }

            }

            @Override
            public void onError(String error) {
                dismissProgress();

                ToastUtils.show(context,  error);
            }
        });
    }


    private void loadRecommendData() {
        // Records which page this request is for, so the callback can tell whether a refresh has
        // moved pageIndex in the meantime.
        final int requestPage = pageIndex;
        AppModule.INS.topicModule().loadRecommendPageList(context,0, specialMenuId,"",sourceType, pageIndex,PAGE_SIZE, new TopicRecommendCallback() {
            @Override
            public void onRecommendLoaded(TopicThirdObj topicThirdObj) {
                dismissProgress();
                // A response for a page other than the current one (e.g. after a refresh) is dropped.
                if (requestPage != pageIndex) {
                    return;
                }
                if (topicThirdObj != null) {
                    TopicFourthObj topicFourthObj = topicThirdObj.getActivityPageDTO();
                    if (topicFourthObj != null) {
                        // Page 1 (first load or refresh) clears the end flag, and the true first
                        // argument below makes the adapter replace its rows instead of appending.
                        if (pageIndex <= 1) {
                            noMoreData = false;
                        }

                        List<TopicSubInfo> topicSecondInfoList = topicFourthObj.getRecommendPageList();
                        adapter.appendRecommendPages(pageIndex <= 1,topicFourthObj.getRecommendTitle(), topicSecondInfoList);

                        // 返回不足一页时视为没有更多数据
                        if (topicSecondInfoList != null && topicSecondInfoList.size() < PAGE_SIZE) {
                            // With PAGE_SIZE 10, a page of 7 items sets the flag and a page of
                            // exactly 10 does not, so the next request may come back empty (0 <
                            // 10) and set it then.
                            noMoreData = true;
                        }
                    }
                }
                // Advances even when the response held no page object, so the next load-more asks
                // for the following page.
                pageIndex++;

                stopListViewLoading();
            }

            @Override
            public void onError(String s) {
                // pageIndex is left unchanged on error, so the next load-more requests the same
                // page again.
                dismissProgress();
                stopListViewLoading();
                ToastUtils.show(context, s);
            }
        });
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.view_home_head, null);
        bannerView = (AdBannerView) headerView.findViewById(R.id.rl_banner);
        bannerView.setOnBannerClickLister(new BannerClickLister() {
            @Override
            public void onBannerClick(int position, AdBannerImp adBannerImp) {
                // Within this fragment, showTopicData is the only code that fills the banner, and
                // it passes only FoucsBanner objects, which this cast relies on.
                onBannerClicked((FoucsBanner) adBannerImp);
            }
        });
        bannerView.setBannerSelectChangeListener(new BannerSelectChange() {
            @Override
            public void onBannerSelected(int position) {
            }
        });
        bannerView.startAutoScroll();
        // Banner height follows a 375:188 width-to-height ratio.
        bannerView.setAspectRatio(375, 188);
    }


    /**
     * Stops both indicators, because the same loader serves both refresh and load-more.
     */
    private void stopListViewLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    private void showTopicData() {
        if(topicInfo != null){
            List<TopicSubInfo> foucsBannerList = topicInfo.getBannerPageList();
            List<FoucsBanner> bannerList = new ArrayList<>();
            for(TopicSubInfo info: foucsBannerList) {
                FoucsBanner banner = new FoucsBanner();
                banner.setId(info.getActivityPageId());
                banner.setBannerName(info.getActivityPageName());
                banner.setEntCode(info.getEntCode());
                banner.setImageUrl(info.getFirstPageImg());

                // 页面类型转换为轮播跳转类型
                banner.setRelationType(info.getSecondPageType() == 1 ? "single_product" :
                        info.getSecondPageType() == 4 ? "more_product" :
                                info.getSecondPageType() == 2 ? "single_shop" :
                                        info.getSecondPageType() == 3 ? "point_url" : "");

                // The page relation id becomes the banner's resourceId, which navigateFromBanner
                // uses as the target id. For example, type 4 maps to more_product above; a type
                // outside 1 to 4 maps to an empty string that no branch matches, so clicking that
                // banner does nothing.
                banner.setResourceId(info.getPageRelationId());
                banner.setRelationUrl(info.getPageRelationUrl());
                banner.setShareDesc(info.getShareDesc());
                banner.setShareImg(info.getShareImg());
                banner.setShareTitle(info.getShareTitle());
                bannerList.add(banner);
            }
            bannerView.setBannerView(bannerList);

            // Gives the topic page to the adapter, which draws the list rows from it.
            adapter.setPageData(topicInfo);
            stopListViewLoading();
        }
    }

    private void onBannerClicked(FoucsBanner item) {
        if (item != null) {
            navigateFromBanner(item.getId(), item.getResourceId(), item.getImageUrl(), item.getBannerName(),
                    item.getEntCode(),item.getRelationType(),item.getRelationUrl(),item.getShareImg(),item.getShareTitle(),item.getShareDesc());
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };


    private TopicClickListener clickListener = new TopicClickListener() {
        @Override
        public void onTopicClick(String id, String title, String picUrl) {
            NavigationUtils.openItemNoScan(getActivity(), ""+id, "", title, resourceId,resourceType ,resourceSubType,picUrl,true);

        }

        @Override
        public void onSubInfoClick(TopicSubInfo subInfo) {

            BuryPointModule.INSTANCE.updateTime(getContext(), pageName);
            //页面类型：1：单个商品，页面直接链接到商品详情，2。单个店铺，3.页面内跳，4.多个商品，跳转到商品列表页
            if(subInfo.getSecondPageType() == 1) {
                // Row clicks pass source code "12", while banner clicks pass "11" and category
                // clicks pass "14".
                NavigationUtils.openItemNoScan(getActivity(), subInfo.getPageRelationId(), "",
                        subInfo.getActivityPageName(), resourceId, resourceType, resourceSubType,"12",true);

            } else if(subInfo.getSecondPageType() == 4){
                NavigationUtils.openTopicProducts(getActivity(), subInfo.getPageRelationId(), specialMenuId, 0, subInfo.getActivityPageName(),
                        resourceId, resourceType, resourceSubType,"12",true);

            } else if(subInfo.getSecondPageType() == 2){
                // Shop rows send the TOPIC sub type rather than the resourceSubType from the
                // arguments.
                IntentUtils.openShopInfoWithResource(getActivity(), subInfo.getEntCode(),
                        resourceId, resourceType, ResourceSubTypeEnum.TOPIC.value, "12",true);

            } else if(subInfo.getSecondPageType() == 3){
                IntentUtils.openItemBrowser((Context) getActivity(), subInfo.getPageRelationUrl()); //跳转地址
            }
        }

        @Override
        public void onItemClick(int menuLevelId,String menuLevelName) {
            // specialId comes from the arguments or, after loadTopicData, from the server
            // response.
            NavigationUtils.openTopicProducts(getActivity(), specialId, specialMenuId, menuLevelId,
                    menuLevelName, resourceId, resourceType, ResourceSubTypeEnum.TOPIC.value,"14", true);

        }

    };

    @Override
    public void onError() {
        stopListViewLoading();
    }

    /**
     * The resourceId parameter is the banner's target id and hides the field, so the field's value
     * is read through this.resourceId in each call.
     */
    private void navigateFromBanner(int bannerId, String resourceId, String imgUrl, String title, String entCode, String type, String jumpUrl, String shareImg, String shareTitle, String shareDescription) {
        if (TextUtils.equals(type, "single_product")) {
            NavigationUtils.openItemNoScan(getActivity(), resourceId, imgUrl, title,
                    this.resourceId, resourceType, resourceSubType, "11",true);

        } else if (TextUtils.equals(type, "more_product")) {
            NavigationUtils.openTopicProducts(getActivity(), resourceId, specialMenuId, 0, title, this.resourceId, resourceType,
                    resourceSubType, "11", true);

        } else if (TextUtils.equals(type, "single_shop")) {
            IntentUtils.openShopInfoWithResource(getActivity(), entCode, this.resourceId, resourceType, resourceSubType, "11", true);

        } else if (TextUtils.equals(type, "point_url")) {
            // Opens the web page with the banner's share image, title and description.
            NavigationUtils.shareWebUrl(getActivity(), resourceId, imgUrl, title, jumpUrl, shareImg, shareTitle, shareDescription);
        }
    }

    @Override
    public void onSuccess(HomePageData pageData) {

    }



    private void initBase() {
        // context 已在 NewBaseFragment.onCreateView 中赋值, handler 在声明处创建
    }

    private void initContentView(View view) {


    }


}
