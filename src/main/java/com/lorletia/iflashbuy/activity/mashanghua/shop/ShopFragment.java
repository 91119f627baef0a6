/*
 * Shows one store's page. The store id and tracking extras come from the host activity's intent; a
 * pull-to-refresh list is built with pull disabled, and header views hold the store banner,
 * coupons and recommended items. The order is createView, then initData, which runs initListView
 * (which calls initHeaderViews) and then loadShopInfo. The load callback stores the result in
 * shopInfo, then fills the header, the recommended items and the adapter's hot list. While
 * shopInfo is null, taps on "more" and "follow" do nothing, and coupon taps lead to receiveCoupon,
 * which redraws through renderCoupons.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.activity.BaseActivityFragment;
import com.lorletia.iflashbuy.adapter.shop.ShopProductAdapter;
import com.lorletia.iflashbuy.component.FavoriteComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.point.ResourceSubTypeEnum;
import com.lorletia.iflashbuy.entity.shop.ShopCategoryInfo;
import com.lorletia.iflashbuy.entity.shop.ShopInfo;
import com.lorletia.iflashbuy.entity.shop.ShopProductInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.shop.ShopInfoCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UUIDUtil;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.image.RoundedCornersTransformation;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import java.util.List;

/**
 * 商店页面，显示商店信息、优惠券和相关的商品信息
 */

public class ShopFragment extends BaseActivityFragment implements View.OnClickListener {
    /**
     * Backs the scrolling hot-product rows below the header views; it is filled only from the
     * store's hot list in the load callback.
     */
    protected ShopProductAdapter productAdapter;
    protected PullToRefreshListView pullRefreshList;
    private RelativeLayout titleBgLayout;
    private RelativeLayout headerBgLayout;
    private View headerView;
    int screenWidth;
    /**
     * headerHeight is half the screen width and sizes both the header view and the background
     * image request, e.g. 540 px on a 1080 px wide screen.
     */
    private int headerHeight,scrollThreshold;
    private ListView listView;
    private ShopInfo shopInfo;
    private String shopId;
    private String resourceId;
    private String resourceType;
    private String resourceSubType;
    private String resourceSubChildType;
    /**
     * Read from the "isRequest" extra with a default of false, and passed through unchanged
     * whenever a product page is opened.
     */
    private boolean requestFlag;
    /**
     * Replaced with a fresh UUID on every onResume, so each visible stretch of the page reports to
     * the tracking module and the popup under a new id.
     */
    private String sessionId;
    private ImageView backIcon,moreButton,shopLogoImage,shopBgImage;
    private TextView shopTitleView,shopDescView,collectionView;
    private LinearLayout couponContainer,productContainer;
    private ImageView adBannerImage;
    private LinearLayout recommendTipView;
    private View couponSectionView;
    private View placeholderViewOne,placeholderViewTwo,placeholderViewThree;
    private View contentView;

    /**
     * Must run after listView has been obtained in initListView, because both header views are
     * added to it here; the headers go in above the adapter rows in the order added, first the
     * title/background block and then the middle section.
     */
    private void initHeaderViews() {
        backIcon =  (ImageView)contentView.findViewById(R.id.iv_back);
        moreButton =  (ImageView)contentView.findViewById(R.id.iv_more);
        // The header is inflated without a parent, so its size comes only from the
        // AbsListView.LayoutParams set below (full width, half as tall).
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_shop_head_title,null);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        headerHeight = screenWidth / 2;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(screenWidth,headerHeight);
        headerView.setLayoutParams(layoutParams);
        listView.addHeaderView(headerView);
        shopBgImage = (ImageView)headerView.findViewById(R.id.iv_shop_bg);
        shopLogoImage = (ImageView)headerView.findViewById(R.id.iv_shop_logo);
        shopTitleView = (TextView)headerView.findViewById(R.id.tv_shop_title);
        shopDescView = (TextView)headerView.findViewById(R.id.tv_shop_desc);
        collectionView = (TextView)headerView.findViewById(R.id.tv_shop_collection);
        View midView =  LayoutInflater.from(getActivity()).inflate(R.layout.include_shop_mid,null);
        listView.addHeaderView(midView);
        recommendTipView = (LinearLayout)midView.findViewById(R.id.shop_recommand_tip);
        adBannerImage = (ImageView)midView.findViewById(R.id.iv_shop_banner);
        // The banner keeps the LinearLayout params from the inflated layout and only its height is
        // overridden to half the screen width, so it has a 2:1 shape on any screen.
        LinearLayout.LayoutParams midLayoutParams = (LinearLayout.LayoutParams)adBannerImage.getLayoutParams();
        midLayoutParams.height = screenWidth / 2;
        adBannerImage.setLayoutParams(midLayoutParams);
        couponSectionView = midView.findViewById(R.id.hsv_view);
        couponContainer = (LinearLayout)midView.findViewById(R.id.ll_coupon);
        productContainer = (LinearLayout)midView.findViewById(R.id.ll_shop_product);
        bindClickListeners();
    }

    /**
     * Registers the fragment itself as the listener for these four views; handleClick tells them
     * apart by view id, and the logo's id has no branch there.
     */
    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shopLogoImage.setOnClickListener(this);
        collectionView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Regenerated here rather than once at creation, so returning to the page starts a new
        // tracking session.
        sessionId = UUIDUtil.generateUuid();
    }

    public void initListView() {
        setLayoutMinHeight(getActivity(), R.id.ll_status);
        // All page parameters come from the host activity's intent; a missing string extra leaves
        // the field null, and a null shopId is passed as is to the store request.
        shopId = getActivity().getIntent().getStringExtra("SHOP_ID");
        resourceId = getActivity().getIntent().getStringExtra("resourceId");
        resourceType = getActivity().getIntent().getStringExtra("resourceType");
        resourceSubType = getActivity().getIntent().getStringExtra("resourceSubType");
        resourceSubChildType = getActivity().getIntent().getStringExtra("resourceSubChildType");
        requestFlag = getActivity().getIntent().getBooleanExtra("isRequest",false);
        titleBgLayout = (RelativeLayout)contentView.findViewById(R.id.rl_title_bg);
        headerBgLayout = (RelativeLayout)contentView.findViewById(R.id.rl_header_bg);
        pullRefreshList = (PullToRefreshListView)contentView.findViewById(R.id.pull_refresh_scrollview);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)pullRefreshList.getLayoutParams();
        pullRefreshList.setLayoutParams(layoutParams);
        productAdapter = new ShopProductAdapter(getActivity().getApplicationContext());
        // Hot-list rows open the product with ResourceSubTypeEnum.STORE as sub-type, not the
        // resourceSubType read from the intent, while the other tracking extras are passed
        // through.
        productAdapter.setClickListener(new ShopProductAdapter.ProductClick() {
            @Override
            public void onItemClick(int position,ShopProductInfo productInfo) {
                NavigationUtils.openItemNoScan(getActivity(),productInfo.getId()+"","","",resourceId,
                        resourceType, ResourceSubTypeEnum.STORE.value,resourceSubChildType,requestFlag);
            }
        });
        // Pull gestures are turned off, so the widget acts as a plain list and the page is loaded
        // once, in loadShopInfo.
        pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshList.setAdapter(productAdapter);
        // listView must be set before initHeaderViews runs on the next lines, which adds header
        // views to it and reads headerHeight, used just below.
        listView = pullRefreshList.getRefreshableView();
        listView.setDividerHeight(0);
        initHeaderViews();
        scrollThreshold = headerHeight - getResources().getDimensionPixelSize(R.dimen.px90);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (titleBgLayout == null || headerView == null) {
                    return;
                }
                if (firstVisibleItem <= 1) {
                    titleBgLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    headerBgLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    headerBgLayout.setBackgroundColor(getResources().getColor(R.color.color_7f000000));
                }
            }
        });

    }

    /**
     * Shows the progress dialog, then requests the store by shopId; both callbacks dismiss the
     * dialog, and the error path shows the server message as a toast and leaves shopInfo
     * unchanged.
     */
    public void loadShopInfo() {
        showProgressIfHidden();
        AppModule.INS.shopModule().getShopInfo(getActivity(), shopId, new ShopInfoCallback() {
            @Override
            public void onShopInfoLoaded(ShopInfo shopInfo) {
                dismissProgressDialog();
                // Storing the result is what makes the "more", "follow" and coupon-receive paths
                // work, since they read this field.
                ShopFragment.this.shopInfo = shopInfo;
                bindShopInfo(shopInfo);
                 /*推荐的商品*/
                renderRecommendProducts(shopInfo.getChoiceList());
                productAdapter.setProducts(shopInfo.getHotList());
            }
            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }

    /**
     * Adds one inflated card per recommended entry to productContainer; a null or empty list hides
     * both the container and its tip title instead. Each card's image is sized to the screen width
     * minus two 12 dp margins, at a 2:1 ratio.
     */
    private void renderRecommendProducts(List<ShopCategoryInfo> shopCategoryInfos){
        if (shopCategoryInfos == null || shopCategoryInfos.size() == 0) {
            if (productContainer != null) {
                productContainer.setVisibility(View.GONE);
            }
            if (recommendTipView != null) {
                recommendTipView.setVisibility(View.GONE);
            }
            return;
        }
        productContainer.setVisibility(View.VISIBLE);
        recommendTipView.setVisibility(View.VISIBLE);
        for(final ShopCategoryInfo category:shopCategoryInfos){
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.include_shop_recommend_product,null);
            // Cards are appended without clearing the container first, so each call adds to the
            // cards already there.
            productContainer.addView(rootView);
            ImageView itemLogo = (ImageView)rootView.findViewById(R.id.iv_product_logo);
            TextView itemTitle = (TextView)rootView.findViewById(R.id.tv_product_name);
            TextView itemPrice = (TextView)rootView.findViewById(R.id.tv_product_price);
            ImageView itemCollection = (ImageView)rootView.findViewById(R.id.iv_fav);

            // Worked example: if dpToPx(12) gives 36 px, the margin is 72, and on a 1080 px screen
            // the image becomes 1008 by 504.
            int margin = CommonUtils.dpToPx(getActivity(),12) * 2;
            int widthOfImage = getResources().getDisplayMetrics().widthPixels - margin;
            int heightOfImage = widthOfImage / 2;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)itemLogo.getLayoutParams();
            layoutParams.width= widthOfImage;
            layoutParams.height= heightOfImage;
            itemLogo.setLayoutParams(layoutParams);

            Glide.with(getActivity()).load(category.getImg()).asBitmap().into(itemLogo);
            itemTitle.setText(category.getName());
            itemPrice.setText("¥" + category.getPrice());
            // Only an isCollect value of exactly 1 shows the collected icon; any other value shows
            // the uncollected one.
            if (category.getIsCollect() == 1) {
                itemCollection.setImageResource(R.drawable.ic_collected);
            }else{
                itemCollection.setImageResource(R.drawable.ic_uncollected);
            }
            // Chooses between removing and adding a favorite. A tag of "1" or "0" on the icon
            // decides first, so the icon's latest state wins over the data from the load; with no
            // such tag, the server's isCollect flag decides. Exceptions are caught and printed, so
            // a failure leaves the icon as it was.
            itemCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                    if (category != null) {
                        //如果图标已经显示为已收藏
                        if (v.getTag() != null && TextUtils.equals(v.getTag().toString(), "1")) {
                            // 当前显示的是已收藏图标，点击是取消收藏操作
                            FavoriteComponent.removeFavorite(getActivity(), (ImageView) v,
                                    R.drawable.ic_uncollected,
                                    AppConstant.COLLECTION_TYPE_GOODS, category.getId() + "", true);
                        } else if (v.getTag() != null && TextUtils.equals(v.getTag().toString(), "0")) {
                            // 当前显示的是未收藏图标，点击是添加收藏操作
                            FavoriteComponent.addFavorite(getActivity(), (ImageView) v,
                                    R.drawable.ic_collected,
                                    AppConstant.COLLECTION_TYPE_GOODS, category.getId() + "", true, category.getName());
                        } else if (category.getIsCollect() == 1) {
                            // 当前显示的是已收藏图标，点击是取消收藏操作
                            FavoriteComponent.removeFavorite(getActivity(), (ImageView) v,
                                    R.drawable.ic_uncollected,
                                    AppConstant.COLLECTION_TYPE_GOODS, category.getId() + "", true);
                        } else {
                            // 当前图标没有点击过且为未收藏图标，点击是添加收藏操作
                            FavoriteComponent.addFavorite(getActivity(), (ImageView) v,
                                    R.drawable.ic_collected,
                                    AppConstant.COLLECTION_TYPE_GOODS, category.getId() + "", true, category.getName());
                        }
                    }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // The card's tag holds its entry so the click handler reads it back from the view; a
            // card with no tag does nothing when tapped.
            rootView.setTag(category);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopCategoryInfo shopCategoryInfo = (ShopCategoryInfo)v.getTag();
                    if (shopCategoryInfo != null) {
                        // The tracking time update is tied to the current sessionId before the
                        // product page is opened.
                        BuryPointModule.INSTANCE.updateTime(v.getContext(), sessionId);
                        NavigationUtils.openItemNoScan(getActivity(),""+shopCategoryInfo.getId(),"","",resourceId,resourceType, ResourceSubTypeEnum.STORE.value,resourceSubChildType,requestFlag);
                    }
                }
            });
        }
    }
    @Override
    public void initData() {
        initListView();
        loadShopInfo();
    }

    @Override
    public View createView() {
        // initListView and initHeaderViews look up views in contentView, so this must have run
        // before initData.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_shop, null, false);
        return contentView;
    }


    /**
     * Fills the header and middle section from the loaded store. It is called only from the load
     * callback, after initHeaderViews has created every view it touches.
     */
    private void bindShopInfo(final ShopInfo shopInfo) {
        ImageLoaderUtil.INS.loadImage(getActivity(),shopInfo.getBackgroundImg(),shopBgImage,screenWidth,headerHeight);
        int logoSize = CommonUtils.dpToPx(getActivity(),50);
        // The logo is requested at 50 dp square, with a placeholder resource for when no image is
        // shown.
        ImageLoaderUtil.INS.loadImage(getActivity(),shopInfo.getLogo(),shopLogoImage, logoSize, logoSize, R.mipmap.ic_shop_logo);
        // An empty or null ad image hides the banner; otherwise it is loaded at full width and
        // half as tall, with 4 dp rounded corners.
        if (TextUtils.isEmpty(shopInfo.getAdImg())) {
            adBannerImage.setVisibility(View.GONE);
        }else {
            ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(getActivity(),CommonUtils.dpToPx(getActivity(),4),
                    RoundedCornersTransformation.CornerType.ALL,adBannerImage,shopInfo.getAdImg(),screenWidth,screenWidth/2);
        }

        adBannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        shopTitleView.setText(shopInfo.getName());
        // The coupon strip's visibility follows whether the list has any entries; renderCoupons
        // below does nothing on an empty list, so this is what hides the strip.
        if (shopInfo.getCouponList() == null || shopInfo.getCouponList().size() == 0) {
            couponSectionView.setVisibility(View.GONE);
        }else{
            couponSectionView.setVisibility(View.VISIBLE);
        }
        /*优惠券*/
        renderCoupons(shopInfo.getCouponList(),couponContainer);
        /*查看更多*/
        if (shopInfo.getMore() == 1) {
            View bottomView =  LayoutInflater.from(getActivity()).inflate(R.layout.include_shop_bottom,null);
            bottomView.findViewById(R.id.tv_more_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.openShopProductListActivity(getActivity(), shopInfo.getStoreId());
                }
            });
            listView.addFooterView(bottomView);
        }
        // A storeCollect of 0 shows the follow label; any other value shows the followed label,
        // matching the add/remove choice in handleClick.
        collectionView.setText(shopInfo.getStoreCollect() == 0?"+关注":"已关注");
    }

    /**
     * Needs shopInfo to be loaded, since its store id goes with the request; this holds because
     * coupons are only drawn after a load. On success the strip is redrawn from the store's coupon
     * list, which holds the same CouponInfo objects, so the redraw shows whatever state they now
     * hold; on failure the server message is shown.
     */
    private void receiveCoupon(final CouponInfo couponInfo) {
        showProgressIfHidden();
        AppModule.INS.shopModule().receiveCoupon(getActivity(), couponInfo,
                String.valueOf(shopInfo.getStoreId()),(requestSuccess, message) -> {
                    dismissProgressDialog();
                    if (requestSuccess) {
                        // A success that arrives after the coupon views are gone stops here,
                        // before the toast and redraw.
                        if (couponContainer == null) {
                            return;
                        }
                        ToastUtils.showToast(getActivity(), "领取成功");
                        //更新商店的优惠券
                        renderCoupons(shopInfo.getCouponList(),couponContainer);
                    } else {
                        ToastUtils.showToast(getActivity(), message);
                    }
                });
    }

    /**
     * Rebuilds the coupon strip. Old views are removed only when the list has entries, so a null
     * or empty list leaves the strip as it was.
     */
    private void renderCoupons(List<CouponInfo> couponInfoList,LinearLayout couponContainer) {
        if (couponContainer == null) {
            return;
        }
        if (couponInfoList != null && couponInfoList.size() > 0) {
            couponContainer.removeAllViews();
            for(int i = 0;i < couponInfoList.size();i++){
                final CouponInfo coupon = couponInfoList.get(i);
                View couponRootView = LayoutInflater.from(getActivity()).inflate(R.layout.include_coupon_shop,null);
                couponContainer.addView(couponRootView);
                LinearLayout couponLayout = (LinearLayout)couponRootView.findViewById(R.id.ll_coupon);
                TextView valueTextView = (TextView)couponRootView.findViewById(R.id.tv_coupon_value);
                TextView condTextView = (TextView)couponRootView.findViewById(R.id.tv_coupon_condition);
                couponLayout.setTag(coupon);
                valueTextView.setText(""+coupon.getCouponValue());
                condTextView.setText(coupon.getCondition());
                // Status 0 (can be received) alternates backgrounds by position: index 0 red, 1
                // yellow, 2 red, and so on. Status 1 uses the received image, and any other value
                // uses the empty image.
                if(coupon.getReceiveStatus() == 0) {
                     if (i%2 == 1) {
                         couponLayout.setBackgroundResource(R.mipmap.ic_shop_coupon_yellow);
                     }else{
                         couponLayout.setBackgroundResource(R.mipmap.ic_shop_coupon_red);
                     }
                }else if(coupon.getReceiveStatus() == 1) {
                    couponLayout.setBackgroundResource(R.mipmap.ic_shop_coupon_getted);
                }else{
                    couponLayout.setBackgroundResource(R.mipmap.ic_shop_coupon_empty);
                }
                // Only status-0 coupons react to taps; a logged-in user starts the receive
                // request, while anyone else is sent to the login screen and nothing is requested.
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (coupon == null)
                            return;
                        if (coupon.getReceiveStatus() == 0) {//优惠券是可以被领取的
                            if (UserUtils.isLogin(getActivity())) {//说明用户已经登录
                                showProgressIfHidden();
                                if (coupon != null) {
                                    receiveCoupon(coupon);
                                }
                            } else {
                                IntentUtils.openLoginActivity(getActivity());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.iv_more) {
            if (shopInfo != null) {
                ShopPopupWindow.showMorePopup(getActivity(),moreButton,shopId,shopInfo,sessionId);
            }
        } else if (id == R.id.tv_shop_collection) {
            if (shopInfo != null) {
                // The follow toggle reads storeCollect from the loaded store. It is flipped
                // locally only in onSuccess, so a failed request leaves the next tap choosing the
                // same action; 2 is passed as the favorite type in both calls.
                if (shopInfo.getStoreCollect() == 0) {
                    ShopPopupWindow.addFavorite(getActivity(),(TextView)v,
                            2,shopInfo.getStoreId()+"",true,shopInfo,new ShopPopupWindow.IConnectListener() {
                                @Override
                                public void onSuccess() {
                                    shopInfo.setStoreCollect(1);
                                }
                            });
                }else{
                    ShopPopupWindow.removeFavorite(getActivity(),(TextView)v,
                            2,shopInfo.getStoreId()+"",true,shopInfo,new ShopPopupWindow.IConnectListener() {
                                @Override
                                public void onSuccess() {
                                    shopInfo.setStoreCollect(0);
                                }
                            });
                }
            }
        }
    }
}
