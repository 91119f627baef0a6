/*
 * Provides the shared screen for product lists: a pull-to-refresh list whose header holds a
 * banner, a coupon strip and a sort/filter bar, plus a fixed copy of that bar that appears once
 * the header bar scrolls under the title bar. The two bars mirror each other: a sort click on
 * either one stores sortType, selects the same option on the other, and calls refreshData, which
 * resets pageNumber, clears the adapter and calls the loadData hook. Filter results from the
 * dialog callback or from onActivityResult go through applyFilterResult into productFilter, and
 * then the list is refreshed. Subclasses supply getPageParams and loadData, and report results
 * through renderCoupons, finishList, finishLoading and checkEmptyState.
 */
package com.lorletia.iflashbuy.activity.main.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.product.callback.FilterResultCallback;
import com.lorletia.iflashbuy.activity.product.dialog.NewFilterProductDialog;
import com.lorletia.iflashbuy.adapter.product.MoreProductAdapter;
import com.lorletia.iflashbuy.constants.CommonConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.point.ResourceSubTypeEnum;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.SubTitleView;
import com.lorletia.iflashbuy.widget.listview.QLXListView;
import com.lorletia.module.mashanghua.R;

import java.util.List;
import java.util.Map;

public abstract class NewProductListActivity extends NewBaseActivity {

    protected static final int PAGE_SIZE = 10;
    /** 滚动停止时子标题在屏幕上的位置（不超过初始位置） */
    protected static int savedScrollOffset = 0;
    /** 子标题首次测得的屏幕位置 */
    protected static int headerTopOnScreen;
    /** 是否尚未记录子标题的初始位置 */
    private static boolean firstScrollPending = true;
    /** 延时结束加载期间抑制顶部子标题的切换 */
    private static boolean suppressTitleSwitch = false;
    /** 当前页码 */
    protected int pageNumber = 1;
    protected String resourceId;
    /**
     * Read from the intent extra more_product_id; it is passed to the filter dialog as its id and
     * set as the resource id of each product that is opened.
     */
    protected String moreProductId;
    protected String moreProductName;
    /** 无数据提示布局 */
    protected LinearLayout noDataLayout;
    protected TextView noDataText;
    protected ImageView noDataImage;
    protected MoreProductAdapter adapter;
    protected SubTitleView subTitleTop;
    protected ProductFilter productFilter;
    protected TextView titleText;
    protected RelativeLayout titleBar;
    protected SubTitleView subTitleView;
    protected LinearLayout couponLayout;
    protected HorizontalScrollView couponScrollView;
    protected ImageView bannerImage;
    protected List<CouponInfo> coupons;
    protected boolean needDelayedRefresh = false;//为 true 时上拉加载只延时结束加载状态，不再加载数据
    /**
     * Bound to the looper of the thread that constructs the activity; onLoadMore uses it to post
     * refreshRunnable.
     */
    protected Handler handler = new Handler();
    /** 排序类型 */
    protected int sortType = CommonConstant.CURRENT_PAGE;
    private QLXListView listView;
    /**
     * Sends filter-dialog results to the same handler that onActivityResult uses, so both paths
     * update the filter in the same way.
     */
    private FilterResultCallback filterCallback = new FilterResultCallback() {
        @Override
        public void onFilterResult(Intent data) {
            NewProductListActivity.this.applyFilterResult(data);
        }
    };
    /** 延时结束列表的刷新与加载状态 */
    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            finishList();
        }
    };

    /**
     * Listener for the fixed bar subTitleView, which is the copy shown while the header bar is
     * scrolled out of view.
     */
    private void setupStickySubTitleListener() {
        subTitleView.setSubTitleListener(new SubTitleView.SubTitleListener() {

            @Override
            public void onSelectClick() {
                // The dialog receives the current id and filter values from buildFilterBundle and
                // reports back through filterCallback.
                NewFilterProductDialog filterProductDialog = new NewFilterProductDialog(false);
                filterProductDialog.setArguments(buildFilterBundle());
                filterProductDialog.setFilterResultCallback(filterCallback);
                filterProductDialog.show(getSupportFragmentManager(), filterProductDialog.toString());
            }

            @Override
            public void onSalesClick() {
                // Each sort click copies the sort type from the clicked bar, selects the same
                // option on the header bar so both bars agree, and reloads from page 1 with the
                // progress dialog.
                sortType = subTitleView.getSortType();
                subTitleTop.selectSales();
                refreshData(true);
            }

            @Override
            public void onComprehensiveClick() {
                sortType = subTitleView.getSortType();
                subTitleTop.selectComprehensive();
                refreshData(true);
            }

            @Override
            public void onPriceClick() {
                sortType = subTitleView.getSortType();
                subTitleTop.selectPrice();
                refreshData(true);
            }
        });
    }

    @NonNull
    private Bundle buildFilterBundle() {
        Bundle bundle = new Bundle();
        // String.valueOf turns a missing extra into the text "null" rather than failing.
        bundle.putString("id", String.valueOf(moreProductId));
        if (productFilter != null) {
            float minValue = productFilter.getMinValue();
            float maxValue = productFilter.getMaxValue();
            // Prices are sent only when positive. For example, a min of 0 and a max of 200 with
            // discount on gives a bundle with maxPrice 200 and hasDiscount true, and no minPrice.
            if (minValue > 0) {
                bundle.putFloat("minPrice", minValue);
            }
            if (maxValue > 0) {
                bundle.putFloat("maxPrice", maxValue);
            }
            bundle.putBoolean("hasDiscount", productFilter.isDiscount());
        }
        return bundle;
    }

    /**
     * Listener for the bar inside the list header; it drives the fixed bar in the same way that
     * the fixed bar's listener drives this one.
     */
    private void setupHeaderSubTitleListener() {
        subTitleTop.setSubTitleListener(new SubTitleView.SubTitleListener() {

            @Override
            public void onSelectClick() {
                if (getListScrollOffset() == 0) {
                    listView.smoothScrollBy(bannerImage.getHeight(), 100);
                } else {
                    // Scrolls so that the header bar moves toward the top. With a banner of 400, a
                    // bar of 100 and an offset of 200, the scroll distance is 400 - |200 - 400 -
                    // 100| = 100 pixels over 100 ms.
                    listView.smoothScrollBy(bannerImage.getHeight() - Math.abs(getListScrollOffset() - bannerImage.getHeight() - subTitleTop.getHeight()), 100);
                }
                // Passes the click to the fixed bar's listener so that only one piece of code
                // opens the filter dialog.
                subTitleView.listener.onSelectClick();
            }

            @Override
            public void onSalesClick() {
                sortType = subTitleTop.getSortType();
                subTitleView.selectSales();
                refreshData(true);
            }

            @Override
            public void onComprehensiveClick() {
                sortType = subTitleTop.getSortType();
                subTitleView.selectComprehensive();
                refreshData(true);
            }

            @Override
            public void onPriceClick() {
                sortType = subTitleTop.getSortType();
                subTitleView.selectPrice();
                refreshData(true);
            }
        });
    }

    /**
     * 根据筛选的排序数据变化后刷新商品
     */
    private void refreshData(boolean useProgress) {
        // Going back to page 1 and clearing the adapter before loadData means new results replace
        // the old list instead of being added to it.
        pageNumber = 1;
        if (useProgress) {
            showProgress();
        }
        adapter.clearGoods();
        loadData();
    }

    public void showNoData() {
        if (noDataLayout != null) {
            // Assumes noDataImage and noDataText exist whenever noDataLayout was found.
            noDataImage.setImageResource(R.drawable.nopic);
            noDataText.setText(getString(R.string.no_data));
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showNoNetwork() {
        if (noDataLayout != null) {
            noDataImage.setImageResource(R.drawable.net_error);
            noDataText.setText(getString(R.string.no_net_desc));
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the filter request code is handled here; it shares applyFilterResult with the
        // dialog callback.
        if (requestCode == CommonConstant.REQUEST_CODE_FILTER) {
            applyFilterResult(data);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_product_list);

        setViewMinHeight(this, R.id.ll_status);

        titleBar = (RelativeLayout) findViewById(R.id.rl_top);

        subTitleView = (SubTitleView) findViewById(R.id.choice_title);

        listView = (QLXListView) findViewById(R.id.listview);
        View headerView = LayoutInflater.from(this).inflate(R.layout.listview_head_product, listView, false);
        // Replaces the inflated params with AbsListView.LayoutParams so that the list accepts the
        // header as a row.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.setDivider(getResources().getDrawable(R.color.app_red));
        listView.addHeaderView(headerView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);

        bannerImage = (ImageView) headerView.findViewById(R.id.iv_banner);
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        // Keeps the banner at a 370:250 width-to-height ratio. For example, a 1080 px wide screen
        // gives 1080 * 250 / 370 = 729 px after integer division.
        bannerParams.height = CommonUtils.getScreenWidth(this) * 250 / 370;
        bannerImage.setLayoutParams(bannerParams);
        subTitleTop = (SubTitleView) headerView.findViewById(R.id.view_choice_sub_title);

        couponLayout = (LinearLayout) headerView.findViewById(R.id.ll_coupon_list);
        couponScrollView = (HorizontalScrollView) headerView.findViewById(R.id.hsv_view);
        // One array is reused by both scroll callbacks to receive the header bar's screen
        // coordinates; only index 1, the Y value, is read.
        final int[] location = new int[2];

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                subTitleTop.getLocationOnScreen(location);
                // Records the first positive Y of the header bar once. The flag and the value are
                // static, so they are shared by all instances.
                if (firstScrollPending && location[1] > 0) {
                    headerTopOnScreen = location[1];
                    firstScrollPending = false;
                }
                // While the banner or the coupon strip is visible, the fixed bar appears only once
                // the header bar's Y reaches the title bar height or less, and only if a delayed
                // load-more has not suppressed switching.
                if (bannerImage.getVisibility() == View.VISIBLE
                        || couponScrollView.getVisibility() == View.VISIBLE) {
                    // 标签吸顶，header 卷入顶栏下方 → 显示 fixed 版
                    if (location[1] <= titleBar.getHeight() && !suppressTitleSwitch) {
                        subTitleView.setVisibility(View.VISIBLE);
                    } else {
                        subTitleView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With no banner and no coupons there is nothing to scroll past, so the fixed
                    // bar is always shown and the header bar is hidden.
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleTop.setVisibility(View.INVISIBLE);
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state ends the suppression that a delayed load-more sets.
                suppressTitleSwitch = false;
                if (SCROLL_STATE_IDLE != scrollState) {
                    return;
                }
                // 记录子标题当前的屏幕位置，不超过其初始位置
                subTitleTop.getLocationOnScreen(location);
                // Keeps the smaller of the current and initial Y. For example, with an initial Y
                // of 800, a current Y of 300 stores 300, and a current Y of 900 stores 800.
                savedScrollOffset = location[1] <= headerTopOnScreen ? location[1] : headerTopOnScreen;
            }
        });

        setupHeaderSubTitleListener();
        setupStickySubTitleListener();

        adapter = new MoreProductAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setXListViewListener(new QLXListView.IXListViewListener() {

            @Override
            public void onLoadMore() {
                // In the delayed mode no data is loaded. Any pending refreshRunnable is removed
                // and a new one is posted, so repeated pulls restart the one-second timer before
                // finishList ends the loading state.
                if (needDelayedRefresh) {
                    suppressTitleSwitch = true;
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, 1000);
                } else {
                    loadData();
                }

            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 without the progress dialog.
                refreshData(false);
            }

        });

        // Tapping a product opens its detail screen through openGoodsDetail.
        adapter.setClickListener((position, good) -> openGoodsDetail(good));

        resourceId = getIntent().getStringExtra("resourceId");
        moreProductId = getIntent().getStringExtra("more_product_id");
        moreProductName = getIntent().getStringExtra("more_product_name");

        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setText(moreProductName);

        this.findViewById(R.id.imgbtn_goback).setOnClickListener(v -> finish());

        initNoDataView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports page time using the uuid that the subclass's getPageParams supplies.
        BuryPointModule.INSTANCE.updateTime(this, this.getPageParams().get("uuid"));
    }

    /**
     * Assumes every row has the height of the first visible child. For example, first position 2,
     * child height 300 and child top -50 give 2 * 300 + 50 = 650.
     */
    public int getListScrollOffset() {
        View itemView = listView.getChildAt(0);
        if (itemView == null) {
            return 0;
        }
        int firstPosition = listView.getFirstVisiblePosition();
        // 滚动偏移：已滚过的条目数*条目高度 + 第一条目“被裁掉”的高度
        return firstPosition * itemView.getHeight() + (-itemView.getTop());
    }

    public void hideNoData() {
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * If the layout has no llyt_no_network view, showNoData, showNoNetwork and hideNoData all do
     * nothing.
     */
    public void initNoDataView() {
        noDataLayout = (LinearLayout) findViewById(R.id.llyt_no_network);
        noDataText = (TextView) findViewById(R.id.tv_no_network);
        noDataImage = (ImageView) findViewById(R.id.iv_no_network_bg);
        if (null != noDataLayout) {
            noDataLayout.setVisibility(View.GONE);
            noDataLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the empty-state view reloads with the progress dialog, but only when
                    // the network is reported as available.
                    if (NetworkState.isNetworkAvailable(getApplicationContext(), true)) {
                        refreshData(true);
                    }
                }
            });
        }
    }

    protected void finishList() {
        // Stops both the refresh indicator and the load-more indicator, whichever one started the
        // request.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    protected void checkEmptyState() {
        // An empty adapter shows the network-error view when the network is unavailable and the
        // no-data view otherwise; any rows at all hide the empty state.
        if (adapter.getCount() < 1) {
            if (!NetworkState.isNetworkAvailable(getApplicationContext(), true)) {
                showNoNetwork();
            } else {
                showNoData();
            }
        } else {
            hideNoData();
        }
    }

    private void openGoodsDetail(HomeSingleGood good) {
        // Builds the item passed to the product detail screen: the product id and images, the
        // brand name as its name, moreProductId as its resource id, and resource type fields from
        // getPageParams.
        Item item = new Item();
        item.setId(String.valueOf(good.getId()));
        item.setName(good.getBrandName());
        item.setImage(good.getImages());
        item.setResourceId(moreProductId);
        item.setResourceType(this.getPageParams().get("resourceType"));
        item.setResourceSubType(ResourceSubTypeEnum.PRODUCT_LIST.value);
        item.setResourceSubChildType(this.getPageParams().get("resourceSubChildType"));
        item.setRequest(true);
        IntentUtils.openProductInfoFlash(this, item, false);
    }

    /**
     * onActivityResult 与筛选弹窗共用的筛选结果处理。
     */
    private void applyFilterResult(Intent data) {
        // A null result is ignored and leaves the filter and the list unchanged.
        if (data == null) return;
        if (productFilter == null) productFilter = new ProductFilter();
        // An allClear result resets the filter and clears the filter highlight on both bars.
        if (data.getBooleanExtra("allClear", false)) {
            productFilter.reset();
            subTitleTop.setFilterSelect(false);
            subTitleView.setFilterSelect(false);
        } else {
            // A missing price extra arrives as -1, which buildFilterBundle later leaves out
            // because it is not positive.
            float minValue = data.getFloatExtra("minPrice", -1);
            float maxValue = data.getFloatExtra("maxPrice", -1);
            boolean hasDiscount = data.getBooleanExtra("hasDiscount", false);
            productFilter.setValue(minValue, maxValue, hasDiscount);
            boolean hasFilter = productFilter.isHasFilter();
            subTitleTop.setFilterSelect(hasFilter);
            subTitleView.setFilterSelect(hasFilter);
        }
        // Reloads after every non-null result, even when the values did not change.
        refreshData(true);
    }

    protected boolean isSameFilter(ProductFilter productFilter) {
        // Returns true when no filter has been set yet, or when the stored filter equals the given
        // one.
        return this.productFilter == null || this.productFilter.isEqual(productFilter);
    }

    protected void renderCoupons(List<CouponInfo> coupons, LinearLayout llAddVIew) {
        // The list is stored before the container check so that receiveCoupon can re-render from
        // the latest list.
        this.coupons = coupons;
        if (null == llAddVIew) {
            return;
        }
        View tmpView;
        // A null or empty list hides the strip and returns before any earlier coupon views are
        // removed.
        if (this.coupons == null || this.coupons.size() <= 0) {
            couponScrollView.setVisibility(View.GONE);
            return;
        }
        // Earlier views are removed before rebuilding, so calling this again does not duplicate
        // coupons.
        llAddVIew.removeAllViews();
        couponScrollView.setVisibility(View.VISIBLE);

        if (this.coupons.size() > 1) {
            for (CouponInfo info : this.coupons) {
                tmpView = LayoutInflater.from(this).inflate(R.layout.include_coupon_new, null);
                llAddVIew.addView(tmpView);
                LinearLayout.LayoutParams couponParams = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
                // Two coupons each take half the screen width, for example 540 px on a 1080 px
                // screen. Three or more each take a third of the width plus 25 dp, so the strip
                // scrolls.
                if (this.coupons.size() == 2) {
                    couponParams.width = CommonUtils.getScreenWidth(this) * 1 / 2;
                } else {
                    couponParams.width = CommonUtils.getScreenWidth(this) * 1 / 3 + CommonUtils.dpToPx(this, 25);
                }
                tmpView.setLayoutParams(couponParams);
                View couponLayout = tmpView.findViewById(R.id.ll_coupon_1);
                LinearLayout couponBg = (LinearLayout) tmpView.findViewById(R.id.cuppon_one_bg);
                TextView couponMoney = (TextView) tmpView.findViewById(R.id.tv_coupon_price1);
                TextView couponAt = (TextView) tmpView.findViewById(R.id.tv_coupon_condition1);
                TextView couponCondition = (TextView) tmpView.findViewById(R.id.tv_coupon_bottom1);
                ImageView isGetView = (ImageView) tmpView.findViewById(R.id.iv_coupon_status);
                couponLayout.setTag(info);
                couponMoney.setText(String.valueOf(info.getCouponValue()));
                couponCondition.setText(info.getCondition());
                couponAt.setText(info.getScopeStr());
                // Status 0 gets the active background and colours; any other status gets the grey
                // background and a stamp image.
                if (info.getReceiveStatus() == 0) {
                    isGetView.setVisibility(View.GONE);
                    couponBg.setBackgroundResource(R.drawable.ic_coupon_new_bg);
                    couponCondition.setBackgroundColor(Color.parseColor("#FFF797"));
                    couponCondition.setTextColor(Color.parseColor("#FE417B"));
                } else {
                    isGetView.setVisibility(View.VISIBLE);
                    couponBg.setBackgroundResource(R.drawable.ic_coupon_gray_bg);

                    //0-可领取;1-已领取;其他-已抢光
                    if (info.getReceiveStatus() == 1) {
                        isGetView.setBackgroundResource(R.drawable.ic_coupon_get);
                    } else {
                        isGetView.setBackgroundResource(R.drawable.ic_coupon_rob);
                    }
                    couponCondition.setBackgroundColor(Color.parseColor("#ffffff"));
                    couponCondition.setTextColor(Color.parseColor("#979797"));
                }
                couponLayout.setOnClickListener(v -> {
                    // Only coupons with status 0 respond to a tap; a user who is not logged in is
                    // sent to login instead of claiming.
                    if (info.getReceiveStatus() != 0) {
                        return;
                    }
                    if (UserUtils.isLogin(NewProductListActivity.this)) {
                        showProgress();
                        receiveCoupon(info);
                    } else {
                        IntentUtils.openLoginActivity(NewProductListActivity.this);
                    }
                });
            }
        } else {
            View tmpViewOne = LayoutInflater.from(this).inflate(R.layout.include_coupon_1, null);
            llAddVIew.addView(tmpViewOne);
            LinearLayout.LayoutParams oneCouponParams = (LinearLayout.LayoutParams) tmpViewOne.getLayoutParams();
            // A single coupon spans the screen width minus 15 dp and uses a separate layout with
            // left and right background parts.
            oneCouponParams.width = CommonUtils.getScreenWidth(this) - CommonUtils.dpToPx(this, 15);
            tmpViewOne.setLayoutParams(oneCouponParams);
            View couponLayout = tmpViewOne.findViewById(R.id.ll_coupon_1);
            View couponBgRight = tmpViewOne.findViewById(R.id.coupon_1_bg_right);
            View couponBgLeft = tmpViewOne.findViewById(R.id.coupon_1_bg_left);
            TextView couponMoney = (TextView) tmpViewOne.findViewById(R.id.tv_coupon_price);
            TextView couponAt = (TextView) tmpViewOne.findViewById(R.id.tv_coupon_condition);
            TextView couponCondition = (TextView) tmpViewOne.findViewById(R.id.tv_coupon_bottom);
            couponLayout.setTag(this.coupons.get(0));
            CouponInfo info = this.coupons.get(0);
            couponMoney.setText(String.valueOf(info.getCouponValue()));
            couponCondition.setText(info.getCondition());
            couponAt.setText(info.getScopeStr());
            // A claimed or sold-out single coupon loses its left background, hides the right part
            // and takes a status background on the whole coupon.
            if (info.getReceiveStatus() != 0) {
                couponBgLeft.setBackground(null);
                if (info.getReceiveStatus() == 1) {
                    couponLayout.setBackgroundResource(R.drawable.coupon_1_geted);
                } else {
                    couponLayout.setBackgroundResource(R.drawable.coupon_2_empty);
                }
                couponBgRight.setVisibility(View.GONE);
                couponCondition.setBackgroundColor(Color.parseColor("#ffffff"));
                couponCondition.setTextColor(Color.parseColor("#979797"));
            } else {
                couponBgLeft.setBackgroundResource(R.drawable.ic_coupon_1_left);
                couponBgRight.setVisibility(View.VISIBLE);
                couponCondition.setBackgroundColor(Color.parseColor("#FFF797"));
                couponCondition.setTextColor(Color.parseColor("#FE417B"));
            }

            couponLayout.setOnClickListener(v -> {
                if (info.getReceiveStatus() != 0) {
                    return;
                }
                if (UserUtils.isLogin(NewProductListActivity.this)) {
                    showProgress();
                    receiveCoupon(info);
                } else {
                    IntentUtils.openLoginActivity(NewProductListActivity.this);
                }
            });
        }
    }

    private void receiveCoupon(CouponInfo info) {
        showProgress();
        // The shop module claims the coupon for the coupon's store id; the callback always hides
        // the progress dialog.
        AppModule.INS.shopModule().receiveCoupon(this, info, String.valueOf(info.getStoreId()), (success, desc) -> {
            dismissProgress();
            // Returns before the toast when the coupon container is absent.
            if (couponLayout == null) {
                return;
            }
            ToastUtils.show(this, desc);
            // Rebuilds the strip from the stored list so that the coupon views show the current
            // status values.
            renderCoupons(coupons, couponLayout);
        });
    }


    // 判断是否有更多
    protected void finishLoading(boolean hasMore) {
        // Only a true value changes the list's load-more state; false leaves it as it is.
        if (hasMore) {
            listView.setLoadMoreState(false, true);
        }
    }

    /**
     * Must supply the keys uuid, resourceType and resourceSubChildType, which onDestroy and
     * openGoodsDetail read.
     */
    protected abstract Map<String, String> getPageParams();

    /**
     * Called by refreshData and by non-delayed load-more; the default does nothing, so subclasses
     * must fetch the page given by pageNumber.
     */
    protected void loadData() {
    }

    protected void onDataLoaded() {
    }


}
