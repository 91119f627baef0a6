/*
 * Shows one shop's page as a scrolling list. Two header views hold the shop's banner, logo,
 * coupons, membership panel and recommended products, and the list rows are the shop's hot
 * products. initData reads the intent extras and builds the list and headers through initShopList
 * and initViews. loadShop then fetches the ShopInfo and hands it to bindShopInfo,
 * renderRecommendProducts and the adapter. The loaded shopInfo is kept in a field that the click
 * handlers, coupon claiming and the more popup read. The shop is reloaded on return from the
 * join-membership screen (through pendingRefresh in onResume) or after a successful result for
 * request 10004.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.app.Activity;
import android.content.Intent;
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
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.shop.ShopProductAdapter;
import com.lorletia.iflashbuy.component.FavoriteComponent;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.point.ResourceSubTypeEnum;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.entity.shop.ShopCategoryInfo;
import com.lorletia.iflashbuy.entity.shop.ShopInfo;
import com.lorletia.iflashbuy.entity.shop.ShopMembership;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.shop.ShopInfoCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.image.RoundedCornersTransformation;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 马上花
 * 门店页面
 */
public class ShopActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initData() {

        // initShopList reads SHOP_ID from the intent. It must run before loadShop and the tracking
        // call, since both use shopId.
        initShopList();

        // The fetch is asynchronous. Until onShopInfoLoaded runs, shopInfo stays null, so the more
        // and follow buttons do nothing when tapped.
        loadShop(false);

        // The returned Disposable is kept so onDestroy can dispose it if it is still active.
        trackingDisposable = BuryPointModule.INSTANCE.trackingInfo(this, TrackingTypeEnum.STORE.value, shopId, "");
    }

    @Override
    public View createView() {
        // Inflated without a parent, so the root element's layout params are not resolved against
        // a container here.
        return LayoutInflater.from(this)
                .inflate(R.layout.activity_shop, null, false);
    }

    private ImageView backIcon;
    private ImageView moreButton;

    private ImageView shopBgImage;
    private TextView shopTitleView;// 标题

    private ImageView shopLogoImage;
    private TextView shopDescView;

    private ImageView bannerImage;// 店铺广告图片
    private View couponScrollView;

    private LinearLayout couponLayout; // 店铺优惠券
    private LinearLayout productLayout; // 店铺推荐产品
    private RelativeLayout headerBgLayout; // 头部的背景,滚动时变化

    private TextView collectionView;// 收藏

    private View membershipLayout; //同人专享layout
    private TextView memberNameView;// 会员名
    private TextView memberGrowthView; //成长值
    private TextView toMembershipView;//加入同人or会员中心

    protected PullToRefreshListView pullRefreshListView;
    protected ShopProductAdapter productAdapter;
    private ListView listView;

    private RelativeLayout titleBgLayout;
    /**
     * Last successfully loaded shop. It is null until the first fetch succeeds, and handleClick
     * and receiveCoupon read it.
     */
    private ShopInfo shopInfo;

    private LinearLayout recommendTipLayout; // 推荐提示
    private View headView;

    int screenWidth;
    /**
     * Height of the top header, set in initViews to half the screen width. The shop background
     * image is also loaded at this height.
     */
    private int headHeight;
    private int scrollThreshold;
    private boolean pendingRefresh;// 跳转加入会员时置为true,返回页面时刷新店铺

    private String shopId;
    private String resourceId;
    private String resourceType;
    private String trackingSource;
    private String resourceSubType;
    private String resourceSubChildType;
    /**
     * Comes from the intent's isRequest extra, default false, and is passed on unchanged whenever
     * a product is opened.
     */
    private boolean isRequest;
    private Disposable trackingDisposable;
    /**
     * Footer currently attached to the list, if any, so a later bind can remove it before adding a
     * new one.
     */
    private View moreFooterView;

    /**
     * Builds both list headers and looks up their child views. It dereferences listView, so it may
     * only run after initShopList has assigned it.
     */
    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);

        headView = LayoutInflater.from(this).inflate(R.layout.include_shop_head_title,
                null);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // For example, on a 1080-px-wide screen the header is 1080 by 540.
        headHeight = screenWidth / 2;
        AbsListView.LayoutParams headLp = new AbsListView.LayoutParams(
                screenWidth, headHeight);
        headView.setLayoutParams(headLp);
        // This header is added first, so it sits at list position 0, which the onScroll check
        // relies on.
        listView.addHeaderView(headView);

        shopBgImage = headView.findViewById(R.id.iv_shop_bg);
        // 商店名称,logo,desc等控件
        shopLogoImage = headView.findViewById(R.id.iv_shop_logo);
        shopTitleView = headView.findViewById(R.id.tv_shop_title);
        shopDescView = headView.findViewById(R.id.tv_shop_desc);
        collectionView = headView.findViewById(R.id.tv_shop_collection);

        View headImageView = LayoutInflater.from(this).inflate(R.layout.include_shop_mid,
                null);
        // The second header, at list position 1, holds the membership panel, banner, coupon strip
        // and recommended products.
        listView.addHeaderView(headImageView);

        // 店铺会员专享
        membershipLayout = headImageView.findViewById(R.id.rl_membership);
        memberNameView = headImageView.findViewById(R.id.tv_shop_member);
        memberGrowthView = headImageView.findViewById(R.id.tv_shop_member_grow);
        toMembershipView = headImageView.findViewById(R.id.tv_shop_tomembership);
        recommendTipLayout = headImageView.findViewById(R.id.shop_recommand_tip);

        bannerImage = headImageView.findViewById(R.id.iv_shop_banner);
        // 广告图高度为屏幕宽度的一半
        LinearLayout.LayoutParams bannerLp = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        bannerLp.height = screenWidth / 2;
        bannerImage.setLayoutParams(bannerLp);

        couponScrollView = headImageView.findViewById(R.id.hsv_view);
        couponLayout = headImageView.findViewById(R.id.ll_coupon);
        productLayout = headImageView.findViewById(R.id.ll_shop_product);

        // Runs last, after every view it registers on has been looked up; earlier, those fields
        // would still be null.
        bindClickListeners();
    }

    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shopLogoImage.setOnClickListener(this);
        collectionView.setOnClickListener(this);
    }

    // 设置推荐商品
    private void renderRecommendProducts(List<ShopCategoryInfo> categoryList) {
        // A null or empty list hides both the product block and its tip and leaves any old rows in
        // place. Otherwise the block is cleared and rebuilt with one row per category.
        if (categoryList == null || categoryList.size() == 0) {
            if (productLayout != null) {
                productLayout.setVisibility(View.GONE);
            }
            if (recommendTipLayout != null) {
                recommendTipLayout.setVisibility(View.GONE);
            }
            return;
        }
        productLayout.setVisibility(View.VISIBLE);
        recommendTipLayout.setVisibility(View.VISIBLE);
        // Cleared so that a reload does not append a second set of rows.
        productLayout.removeAllViews();

        for (int i = 0; i < categoryList.size(); i++) {
            final ShopCategoryInfo info = categoryList.get(i);

            View view = LayoutInflater.from(this).inflate(R.layout.include_shop_recommend_product, null);
            productLayout.addView(view);
            ImageView logoImage = view.findViewById(R.id.iv_product_logo);
            TextView nameView = view.findViewById(R.id.tv_product_name);
            TextView priceView = view.findViewById(R.id.tv_product_price);
            ImageView favView = view.findViewById(R.id.iv_fav);
            View viewLine = view.findViewById(R.id.view_line);

            // Image width is the screen width minus twice dpToPx(12), and the height is half of
            // that. For example, if dpToPx(12) gives 36 on a 1080-px screen, the image is 1008 by
            // 504.
            int horizontalMargins = CommonUtils.dpToPx(this, 12)*2;
            int imgWidth = (getResources().getDisplayMetrics().widthPixels - horizontalMargins);
            int imgHeight = imgWidth / 2;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
            lp.width = imgWidth;
            lp.height = imgHeight;
            logoImage.setLayoutParams(lp);

            // Only the last row hides its divider line.
            if(i == (categoryList.size()-1)){
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }

            Glide.with(this).load(info.getImg()).asBitmap().into(logoImage);
            nameView.setText(info.getName());
            priceView.setText("¥" + info.getPrice());

            // isCollect == 1 is drawn as collected, and any other value as not collected.
            if (info.getIsCollect() == 1) {
                favView.setImageResource(R.drawable.ic_collected);
            } else {
                favView.setImageResource(R.drawable.ic_uncollected);
            }

            favView.setOnClickListener(v -> {
                if (info != null) {
                    try {
                        // A tag reading "1" means remove and "0" means add. Only when the tag is
                        // absent or holds something else does the click fall back to
                        // info.getIsCollect(), the value from the last load.
                        if (v.getTag() != null && TextUtils.equals(v.getTag().toString(), "1")) {
                            FavoriteComponent.removeFavorite(ShopActivity.this, (ImageView) v,
                                    R.drawable.ic_uncollected,
                                    AppConstant.COLLECTION_TYPE_GOODS, info.getId() + "", true);
                        } else if (v.getTag() != null && TextUtils.equals(v.getTag().toString(), "0")) {
                            FavoriteComponent.addFavorite(ShopActivity.this, (ImageView) v,
                                    R.drawable.ic_collected,
                                    AppConstant.COLLECTION_TYPE_GOODS, info.getId() + "", true, info.getName());
                        } else {
                            if (info.getIsCollect() == 1) {
                                FavoriteComponent.removeFavorite(ShopActivity.this, (ImageView) v,
                                        R.drawable.ic_uncollected,
                                        AppConstant.COLLECTION_TYPE_GOODS, info.getId() + "", true);
                            } else {
                                FavoriteComponent.addFavorite(ShopActivity.this, (ImageView) v,
                                        R.drawable.ic_collected,
                                        AppConstant.COLLECTION_TYPE_GOODS, info.getId() + "", true, info.getName());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the favorite call is printed and swallowed, so the
                        // tap does not propagate it.
                        e.printStackTrace();
                    }
                }
            });

            // The row carries its category as its tag, which the click handler reads back.
            view.setTag(info);
            view.setOnClickListener(v -> {
                ShopCategoryInfo tag = (ShopCategoryInfo) v.getTag();
                if (tag != null) {
                    BuryPointModule.INSTANCE.updateTime(v.getContext(), trackingSource);
                    // Opens the product with the intent's resourceId, resourceType and
                    // resourceSubChildType and the STORE sub type.
                    NavigationUtils.openItemNoScan(ShopActivity.this, tag.getId() + "", "", "", resourceId, resourceType, ResourceSubTypeEnum.STORE.value, resourceSubChildType, isRequest);
                }
            });
        }
    }

    /**
     * Reads the intent extras, then wires the pull-to-refresh list, its adapter and the scroll
     * listener. initViews runs in the middle because it needs the listView assigned just above it.
     */
    public void initShopList() {
        setLayoutMinHeight(this, R.id.ll_status);
        // shopId is the key used by loadShop, the tracking call, both membership screens, the more
        // popup and hot-list clicks.
        shopId = getIntent().getStringExtra("SHOP_ID");
        resourceId = getIntent().getStringExtra("resourceId");
        resourceType = getIntent().getStringExtra("resourceType");
        resourceSubType = getIntent().getStringExtra("resourceSubType");
        resourceSubChildType = getIntent().getStringExtra("resourceSubChildType");
        isRequest = getIntent().getBooleanExtra("isRequest", false);

        titleBgLayout = findViewById(R.id.rl_title_bg);
        headerBgLayout = findViewById(R.id.rl_header_bg);

        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        final RelativeLayout.LayoutParams pullRefreshListLayoutParams = (RelativeLayout.LayoutParams) pullRefreshListView
                .getLayoutParams();
        pullRefreshListView.setLayoutParams(pullRefreshListLayoutParams);


        productAdapter = new ShopProductAdapter(getApplicationContext());

        productAdapter.setClickListener((position, e) -> {
            // Unlike recommended rows, hot-list rows pass shopId in the resource-id slot, and the
            // click position is ignored.
            NavigationUtils.openItemNoScan(ShopActivity.this, e.getId() + "", "", "", shopId, resourceType, ResourceSubTypeEnum.STORE.value, resourceSubChildType, isRequest);
        });

        // Pull gestures are turned off, so the data only changes through loadShop.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        pullRefreshListView.setAdapter(productAdapter);
        listView = pullRefreshListView.getRefreshableView();
        // A divider height of 0 removes the list's own row separators.
        listView.setDividerHeight(0);

        initViews();

        scrollThreshold = headHeight - getResources().getDimensionPixelSize(R.dimen.px90);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (titleBgLayout == null || headView == null) {
                    return;
                }

                // Positions 0 and 1 are the two headers. While either is the first visible row,
                // both bars are set transparent. Past them, only headerBgLayout gets the
                // semi-transparent colour, and titleBgLayout is left as it is.
                if (firstVisibleItem <= 1) { // 第一项隐藏,第二项时才显示
                    titleBgLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    headerBgLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    headerBgLayout.setBackgroundColor(getResources().getColor(R.color.color_7f000000));
                }
            }


        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request 10004 reloads the shop with isGotoMembership true. Once the data
        // arrives, the membership button's handler then runs against the fresh membership state.
        if (requestCode == 10004
                && resultCode == Activity.RESULT_OK) {
            loadShop(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes only a subscription that is still active, then clears the field so a later
        // check finds nothing.
        if (trackingDisposable != null && !trackingDisposable.isDisposed()) {
            trackingDisposable.dispose();
            trackingDisposable = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so each return from the join screen triggers exactly
        // one reload.
        if (pendingRefresh) {// 从加入会员页面返回后刷新店铺
            pendingRefresh = false;
            loadShop(false);
        }
    }

    /**
     * Fetches shopId's ShopInfo through the shop module and, on success, rebinds every section.
     * With isGotoMembership true, it then clicks the membership button programmatically.
     */
    public void loadShop(final boolean isGotoMembership) {
        showProgressIfHidden();
        AppModule.INS.shopModule().getShopInfo(this, shopId, new ShopInfoCallback() {
            @Override
            public void onShopInfoLoaded(ShopInfo shopInfo) {
                dismissProgressDialog();

                // Stored so that handleClick and receiveCoupon use the newest data.
                ShopActivity.this.shopInfo = shopInfo;
                bindShopInfo(shopInfo);
                renderRecommendProducts(shopInfo.getChoiceList());

                productAdapter.setProducts(shopInfo.getHotList());

                // pendingRefresh is cleared first. performClick may set it again when the user is
                // not a member, so the next onResume reloads once more.
                if (isGotoMembership) {
                    pendingRefresh = false;
                    // 重新加载店铺后自动跳转会员页面
                    toMembershipView.performClick();
                }
            }

            @Override
            public void onError(String message) {
                // On failure the progress dialog closes and the message is shown as a toast. The
                // views and shopInfo keep their previous contents.
                dismissProgressDialog();
                ToastUtils.showToast(ShopActivity.this, message);
            }
        });
    }

    /**
     * Fills the header and middle sections from one ShopInfo and is called on every successful
     * load.
     */
    private void bindShopInfo(final ShopInfo shopInfo) {

        // Loaded at screenWidth by headHeight, the size of the top header.
        ImageLoaderUtil.INS.loadImage(this, shopInfo.getBackgroundImg(), shopBgImage, screenWidth, headHeight);

        // The logo is a square whose side is dpToPx(50).
        int shopLogoW = CommonUtils.dpToPx(this, 50);
        ImageLoaderUtil.INS.loadImage(ShopActivity.this, shopInfo.getLogo(), shopLogoImage, shopLogoW, shopLogoW, R.mipmap.ic_shop_logo);

        // 设置店铺广告图片
        if (TextUtils.isEmpty(shopInfo.getAdImg())) {
            bannerImage.setVisibility(View.GONE);
        } else {
            ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(this, CommonUtils.dpToPx(this, 4), RoundedCornersTransformation.CornerType.ALL,
                    bannerImage, shopInfo.getAdImg(), screenWidth, screenWidth / 2);
        }

        bannerImage.setOnClickListener(v -> {
            // 点击广告图暂无操作
        });

        // 设置标题名称
        shopTitleView.setText(shopInfo.getName());

        // The coupon strip is hidden for a null or empty list, and renderCoupons leaves
        // couponLayout untouched in that case.
        if (shopInfo.getCouponList() == null || shopInfo.getCouponList().size() == 0) {
            couponScrollView.setVisibility(View.GONE);
        } else {
            couponScrollView.setVisibility(View.VISIBLE);
        }

        renderCoupons(shopInfo.getCouponList(), couponLayout);

        // 设置店铺会员专享layout
        final ShopMembership membership = shopInfo.getMembership();
        // Only isShowMembership == 1 shows the panel. For a member the button reads 会员中心 and the
        // growth value is shown; otherwise it reads 加入会员 and the growth line is hidden.
        if (shopInfo.getIsShowMembership() == 1) {
            membershipLayout.setVisibility(View.VISIBLE);
            memberNameView.setText(membership.getCardName());
            if (membership.getIsMember() == 1) {
                toMembershipView.setText("会员中心");
                memberGrowthView.setText("当前成长值 " + membership.getGrowthValue());
                memberGrowthView.setVisibility(View.VISIBLE);
            } else {
                toMembershipView.setText("加入会员");
                memberGrowthView.setVisibility(View.GONE);
            }
            // Logged-out users are sent to login first. Members open the member center. Others set
            // pendingRefresh before the join screen opens, so onResume reloads the shop on return.
            toMembershipView.setOnClickListener(v -> {
                if (!UserUtils.isLogin(this)) {
                    IntentUtils.openLoginActivity(this);
                    return;
                }

                if (membership.getIsMember() == 1) {
                    IntentUtils.openMemberCenter(this, shopId);
                } else {
                    // 设置为true，用于返回的时候刷新店铺
                    pendingRefresh = true;
                    IntentUtils.openJoinMemberOrLogin(this, shopId);
                }
            });
        } else {// 隐藏店铺会员专享
            membershipLayout.setVisibility(View.GONE);
        }

        // Any footer from an earlier load is removed first, so repeated loads never stack footers.
        // A new footer is added only when more == 1.
        if (moreFooterView != null) {
            listView.removeFooterView(moreFooterView);
            moreFooterView = null;
        }
        if (shopInfo.getMore() == 1) {
            View view = LayoutInflater.from(this).inflate(R.layout.include_shop_bottom, null);
            view.findViewById(R.id.tv_more_product).setOnClickListener(v -> {
                // Opens the full product list for the shop's storeId.
                IntentUtils.openShopProductListActivity(this, shopInfo.getStoreId());
            });
            listView.addFooterView(view);
            moreFooterView = view;
        }

        // storeCollect 0 means not followed; any other value shows 已关注.
        collectionView.setText(shopInfo.getStoreCollect() == 0 ? "+关注" : "已关注");
    }

    /**
     * Claims one coupon, passing the shop's storeId as a string. On success it redraws the coupons
     * from the list already held in shopInfo without reloading the shop, so the new status shows
     * only as far as that list reflects it.
     */
    private void receiveCoupon(CouponInfo couponInfo) {
        showProgressIfHidden();
        AppModule.INS.shopModule().receiveCoupon(this, couponInfo,
                String.valueOf(shopInfo.getStoreId()), (status, message) -> {
                    dismissProgressDialog();
                    if (status) {
                        // If the coupon container is gone, both the success toast and the redraw
                        // are skipped.
                        if (couponLayout == null) {
                            return;
                        }
                        ToastUtils.showToast(this, "领取成功");
                        renderCoupons(shopInfo.getCouponList(), couponLayout);
                    } else {
                        ToastUtils.showToast(this, message);
                    }
                });
    }

    /**
     * Replaces couponLayout's children with one view per coupon. A null layout, or a null or empty
     * list, changes nothing and leaves earlier views in place.
     */
    private void renderCoupons(final List<CouponInfo> couponList, LinearLayout couponLayout) {
        if (couponLayout == null) {
            return;
        }
        if (couponList != null && couponList.size() > 0) {

            couponLayout.removeAllViews();
            for (int i = 0; i < couponList.size(); i++) {
                final CouponInfo couponInfo = couponList.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.include_coupon_shop, null);
                couponLayout.addView(view);
                LinearLayout couponView = view.findViewById(R.id.ll_coupon);
                TextView couponValueView = view.findViewById(R.id.tv_coupon_value);
                TextView couponCondtionView = view.findViewById(R.id.tv_coupon_condition);

                couponView.setTag(couponInfo);
                couponValueView.setText(couponInfo.getCouponValue() + "");
                couponCondtionView.setText(couponInfo.getCondition());
                // Status 0 alternates by index: even rows are red and odd rows yellow, so indexes
                // 0, 1, 2 give red, yellow, red. Status 1 uses the claimed image, and any other
                // status the sold-out one.
                if (couponInfo.getReceiveStatus() == 0) {
                    if (i % 2 == 1) {
                        couponView.setBackgroundResource(R.mipmap.ic_shop_coupon_yellow);
                    } else {
                        couponView.setBackgroundResource(R.mipmap.ic_shop_coupon_red);
                    }
                } else if (couponInfo.getReceiveStatus() == 1) {//已领取标志
                    couponView.setBackgroundResource(R.mipmap.ic_shop_coupon_getted);
                } else {// 己抢完
                    couponView.setBackgroundResource(R.mipmap.ic_shop_coupon_empty);
                }

                couponView.setOnClickListener(v -> {
                    // Only status-0 coupons react to taps. Logged-out users are sent to login with
                    // request 10004 instead of claiming.
                    if (couponInfo == null || couponInfo.getReceiveStatus() != 0) {
                        return;
                    }

                    if (!UserUtils.isLogin(this)) {
                        IntentUtils.openLoginForResult10004(this);
                        return;
                    }
                    showProgressIfHidden();
                    if (couponInfo != null) {
                        receiveCoupon(couponInfo);
                    }
                });
            }
        }
    }

    @Override
    protected void handleClick(View view) {
        // Back finishes the activity. The more and follow buttons act only once shopInfo has
        // loaded.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_more) {
            if (this.shopInfo != null) {
                ShopPopupWindow.showMorePopup(ShopActivity.this, moreButton, this.shopId, this.shopInfo, trackingSource);
            }
        } else if (id == R.id.tv_shop_collection && shopInfo != null) {
            // Follow state toggles on storeCollect. Each callback writes the new value back, so
            // the next tap takes the other branch.
            if (shopInfo.getStoreCollect() == 0) {
                ShopPopupWindow.addFavorite(ShopActivity.this, (TextView) view, 2, shopInfo.getStoreId() + "", true, shopInfo,
                        () -> shopInfo.setStoreCollect(1));
            } else {
                ShopPopupWindow.removeFavorite(ShopActivity.this, (TextView) view, 2, shopInfo.getStoreId() + "", true, shopInfo,
                        () -> shopInfo.setStoreCollect(0));
            }
        }
    }
}
