/*
 * Shows a product list whose header scrolls with the list and holds a banner, a horizontal strip
 * of coupons and a sort/filter sub-title, with a second copy of that sub-title fixed above the
 * list. Clicking sort on either copy stores sortType, marks the same choice on the other copy and
 * reloads from page 1. Filter results from the dialog or from onActivityResult go through
 * applyFilterResult and also reload from page 1. Reloads and load-more both end in onDataRefresh,
 * which subclasses override to fetch page pageNo with the current sort and filter. Subclasses then
 * call showCoupons, stopListLoading and updateEmptyView to draw the results.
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
import android.view.ViewGroup;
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
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import java.util.List;
import java.util.Map;

public abstract class CouponProductListFragment extends BaseFragment {

    /**
     * Page length for subclasses to pair with pageNo when they build requests in onDataRefresh.
     */
    protected static final int pageSize = 10;

    private QLXListView listView;
    /**
     * Page numbers start at 1. loadProducts resets pageNo to 1, and onLoadMore increases it before
     * calling onDataRefresh.
     */
    protected int pageNo = 1;
    /**
     * Subclasses set this after each page. While it is false, load-more makes no request and only
     * stops the footer.
     */
    protected boolean hasMore = false;
    /**
     * Null until the first filter result arrives. applyFilterResult creates it, and matchesFilter
     * treats null as matching every filter.
     */
    protected ProductFilter filter;
    protected Handler handler = new Handler();
    /**
     * Set from whichever sub-title was clicked, so both copies agree.
     */
    protected int sortType = CommonConstant.CURRENT_PAGE;
    protected String productId;//listview请求id
    protected String resourceId;//埋点id
    protected TextView titleText;
    protected String productName;
    protected TextView noNetworkText;
    protected ImageView noNetworkImage;
    protected LinearLayout noNetworkLayout;
    protected RelativeLayout topLayout;
    /**
     * Both offsets are static, so every instance in the process shares them. headerOffset holds
     * the header sub-title's first positive screen y. stickyOffset is refreshed when scrolling
     * stops and is capped at headerOffset.
     */
    protected static int stickyOffset;
    protected static int headerOffset;


    protected ImageView bannerImage;
    /**
     * 头部的子标题
     */
    protected SubTitleView headerSubTitle;
    /**
     * 吸顶的子标题
     */
    protected SubTitleView floatingSubTitle;
    protected LinearLayout couponListLayout;
    protected MoreProductAdapter adapter;
    protected HorizontalScrollView couponScrollView;
    protected PullToRefreshListView pullListView;
    protected List<CouponInfo> coupons;

    /**
     * Static flags. firstScroll lets onScroll capture headerOffset only once. ignoreHeader is set
     * when load-more has nothing left, and it keeps the floating sub-title hidden until the next
     * scroll state change clears it.
     */
    private static boolean firstScroll = true;
    private static boolean ignoreHeader;

    /**
     * Receives the filter dialog's result and sends it through the same path as onActivityResult.
     */
    private FilterResultCallback filterCallback = new FilterResultCallback() {
        @Override
        public void onFilterResult(Intent intent) {
            applyFilterResult(intent);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_new_product_list, container, false);
        setLayoutMinHeight(getActivity(), R.id.ll_status);
        topLayout = (RelativeLayout) contentView.findViewById(R.id.rl_top);
        floatingSubTitle = (SubTitleView) contentView.findViewById(R.id.choice_title);
        listView = (QLXListView) contentView.findViewById(R.id.listview);
        // The header scrolls with the list as its first row. The floating sub-title is outside the
        // list, in the fixed layout.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_head_product, listView, false);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setDivider(getResources().getDrawable(R.color.app_red));
        listView.addHeaderView(headerView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        bannerImage = (ImageView) headerView.findViewById(R.id.iv_banner);
        //设置banner图高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        // Keeps a 370:250 width-to-height ratio based on screen width. For example, a 1080 px
        // screen gives 250*1080/370 = 729 px after integer division. Multiplying first keeps
        // precision.
        params.height = 250 * CommonUtils.getScreenWidth(getActivity()) / 370;
        bannerImage.setLayoutParams(params);
        headerSubTitle = (SubTitleView) headerView.findViewById(R.id.view_choice_sub_title);
        couponListLayout = (LinearLayout) headerView.findViewById(R.id.ll_coupon_list);
        couponScrollView = (HorizontalScrollView) headerView.findViewById(R.id.hsv_view);
        // Reused buffer for getLocationOnScreen. Index 1 is the y coordinate.
        final int[] screenLocation = new int[2];
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change turns the normal floating sub-title rule back on.
                ignoreHeader = false;
                if (scrollState == SCROLL_STATE_IDLE) {
                    headerSubTitle.getLocationOnScreen(screenLocation);
                    // Clamps the value so it never exceeds headerOffset. With headerOffset 600, a
                    // y of 420 gives 420 and a y of 700 gives 600.
                    stickyOffset = screenLocation[1] <= headerOffset ? screenLocation[1] : headerOffset;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                headerSubTitle.getLocationOnScreen(screenLocation);
                // Records the resting header position on the first scroll that reports a positive
                // y.
                if (firstScroll && screenLocation[1] > 0) {
                    headerOffset = screenLocation[1];
                    firstScroll = false;
                }
                // When a banner or coupons are shown, the floating sub-title appears only once the
                // header sub-title's y is no greater than the top bar's height. When neither is
                // shown, nothing sits above the header sub-title, so the floating copy stays
                // visible and the header copy is hidden.
                if (bannerImage.getVisibility() == View.VISIBLE || couponScrollView.getVisibility() == View.VISIBLE) {
                    if (screenLocation[1] > topLayout.getHeight() || ignoreHeader) {
                        floatingSubTitle.setVisibility(View.INVISIBLE);
                    } else {
                        floatingSubTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    floatingSubTitle.setVisibility(View.VISIBLE);
                    headerSubTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        bindHeaderSubTitle();
        bindFloatingSubTitle();
        // The adapter gets the application context rather than the activity.
        adapter = new MoreProductAdapter(getActivity().getApplicationContext());
        listView.setAdapter(adapter);
        listView.setXListViewListener(new QLXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without the progress dialog.
                loadProducts(false);
            }

            @Override
            public void onLoadMore() { //加载更多数据
                // When hasMore is false, no request is made here. The loading footer is only
                // stopped after 1 s, and removing the pending runnable first keeps a single stop
                // queued. Otherwise onDataRefresh runs for the next pageNo, unlike a refresh.
                if (!hasMore) {
                    ignoreHeader = true;
                    handler.removeCallbacks(stopLoadingRunnable);
                    handler.postDelayed(stopLoadingRunnable, 1000);
                } else {
                    pageNo++;
                    onDataRefresh();
                }
            }
        });
        // Tapping a row opens that product's detail screen.
        adapter.setClickListener((index, good) -> openGoodDetail(good));
        //检索传入的数据
        resourceId = getActivity().getIntent().getStringExtra("resourceId");
        productId = getActivity().getIntent().getStringExtra("more_product_id");
        productName = getActivity().getIntent().getStringExtra("more_product_name");
        titleText = (TextView) contentView.findViewById(R.id.txt_title);
        titleText.setText(productName);
        contentView.findViewById(R.id.imgbtn_goback).setOnClickListener(v -> getActivity().finish());
        // Until this runs, the empty-state helpers do nothing, because noNetworkLayout is still
        // null.
        initNoNetworkView(contentView);

        return contentView;
    }

    private void bindFloatingSubTitle() {
        floatingSubTitle.setSubTitleListener(new SubTitleView.SubTitleListener() {
            @Override
            public void onSelectClick() {
                // The dialog receives the current filter as arguments and reports back through
                // filterCallback, not through onActivityResult.
                NewFilterProductDialog dialog = new NewFilterProductDialog(false);
                dialog.setArguments(buildFilterArgs());
                dialog.setFilterResultCallback(filterCallback);
                dialog.show(getFragmentManager(), dialog.toString());
            }

            @Override
            public void onSalesClick() {
                // Reads the sort type from the clicked view, marks the same choice on the header
                // copy, then reloads page 1 with a progress dialog.
                sortType = floatingSubTitle.getSortType();
                headerSubTitle.selectSales();
                loadProducts(true);
            }

            @Override
            public void onComprehensiveClick() {
                sortType = floatingSubTitle.getSortType();
                headerSubTitle.selectComprehensive();
                loadProducts(true);
            }

            @Override
            public void onPriceClick() {
                sortType = floatingSubTitle.getSortType();
                headerSubTitle.selectPrice();
                loadProducts(true);
            }
        });
    }

    @NonNull
    private Bundle buildFilterArgs() {
        // Price bounds are passed only when positive, so zero or negative bounds leave that key
        // out for the dialog.
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(productId));
        if (filter != null) {
            float minValue = filter.getMinValue();
            float maxValue = filter.getMaxValue();
            if (minValue > 0) {
                bundle.putFloat("minPrice", minValue);
            }
            if (maxValue > 0) {
                bundle.putFloat("maxPrice", maxValue);
            }
            // The discount flag is sent whenever a filter exists, even when it is false.
            bundle.putBoolean("hasDiscount", filter.isDiscount());
        }
        return bundle;
    }

    private void bindHeaderSubTitle() {
        headerSubTitle.setSubTitleListener(new SubTitleView.SubTitleListener() {
            @Override
            public void onSelectClick() {
                // Scrolls so the header sub-title reaches the top, then opens the same dialog as
                // the floating copy. At offset 0 it scrolls by the banner height. Otherwise it
                // scrolls by the banner height minus |offset - banner - subtitle|. For example,
                // banner 700, subtitle 100 and offset 300 give 700 - 500 = 200 px over 100 ms.
                if (getScrollOffset() == 0) {
                    listView.smoothScrollBy(bannerImage.getHeight(), 100);
                } else {
                    listView.smoothScrollBy(bannerImage.getHeight()
                            - Math.abs(getScrollOffset() - bannerImage.getHeight() - headerSubTitle.getHeight()), 100);
                }
                // Calls the floating sub-title's listener, so both copies share one filter dialog
                // flow.
                floatingSubTitle.listener.onSelectClick();
            }

            @Override
            public void onSalesClick() {
                // Same pattern as the floating copy, with the roles swapped.
                sortType = headerSubTitle.getSortType();
                floatingSubTitle.selectSales();
                loadProducts(true);
            }

            @Override
            public void onComprehensiveClick() {
                sortType = headerSubTitle.getSortType();
                floatingSubTitle.selectComprehensive();
                loadProducts(true);
            }

            @Override
            public void onPriceClick() {
                sortType = headerSubTitle.getSortType();
                floatingSubTitle.selectPrice();
                loadProducts(true);
            }
        });
    }

    /**
     * 获取ListView当前的偏移量
     */
    public int getScrollOffset() {
        // Estimates pixels scrolled as first visible position times the first child's height,
        // minus that child's top. It is exact only when all rows share that height. For example,
        // position 2, height 300 and top -50 give 600 + 50 = 650. With no children it returns 0.
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        return firstVisiblePosition * c.getHeight() - c.getTop();
    }

    // 隐藏
    public void hideEmptyView() {
        if (null != noNetworkLayout) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getStatParams must still return the uuid entry during onDestroy.
        BuryPointModule.INSTANCE.updateTime(getActivity(), getStatParams().get("uuid"));
    }

    private void loadProducts(boolean showDialog) {
        // Always restarts from page 1 and empties the adapter before the subclass request, so new
        // results replace the old ones instead of being appended.
        pageNo = 1;
        if (showDialog) showProgress();
        adapter.clearGoods();
        onDataRefresh();
    }

    private void openGoodDetail(HomeSingleGood good) {
        // The resource fields carry this list's stat context, taken from productId and
        // getStatParams.
        Item item = new Item();
        item.setId(String.valueOf(good.getId()));
        item.setName(good.getBrandName());
        item.setImage(good.getImages());
        item.setResourceId(productId);
        item.setResourceType(getStatParams().get("resourceType"));
        item.setResourceSubType(ResourceSubTypeEnum.PRODUCT_LIST.value);
        item.setResourceSubChildType(getStatParams().get("resourceSubChildType"));
        item.setRequest(true);
        IntentUtils.openProductInfoFlash(getActivity(), item, false);
    }

    private void applyFilterResult(Intent data) {
        // A null intent is ignored, and nothing is reloaded.
        if (data == null) return;
        if (filter == null) filter = new ProductFilter();
        // allClear resets the filter and clears the highlight on both sub-titles. Otherwise,
        // missing extras default to -1 for the prices and false for discount, and the highlight
        // follows isHasFilter. In both cases the list then reloads from page 1.
        if (data.getBooleanExtra("allClear", false)) {
            filter.reset();
            headerSubTitle.setFilterSelect(false);
            floatingSubTitle.setFilterSelect(false);
        } else {
            float minPrice = data.getFloatExtra("minPrice", -1);
            float maxPrice = data.getFloatExtra("maxPrice", -1);
            boolean hasDiscount = data.getBooleanExtra("hasDiscount", false);
            filter.setValue(minPrice, maxPrice, hasDiscount);
            boolean hasFilter = filter.isHasFilter();
            headerSubTitle.setFilterSelect(hasFilter);
            floatingSubTitle.setFilterSelect(hasFilter);
        }
        loadProducts(true);
    }

    public void initNoNetworkView(View contentView) {
        noNetworkLayout = (LinearLayout) contentView.findViewById(R.id.llyt_no_network);
        noNetworkText = (TextView) contentView.findViewById(R.id.tv_no_network);
        noNetworkImage = (ImageView) contentView.findViewById(R.id.iv_no_network_bg);
        if (null != noNetworkLayout) {
            noNetworkLayout.setVisibility(View.GONE);
            noNetworkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the empty view reloads only when the network check passes.
                    if (NetworkState.isNetworkAvailable(getActivity().getApplicationContext(), true)) {
                        loadProducts(true);
                    }

                }
            });
        }
    }

    /**
     * A single shared instance, so handler.removeCallbacks can cancel a pending stop.
     */
    protected Runnable stopLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            stopListLoading();
        }
    };

    /**
     * Ends both the pull-refresh header and the load-more footer, whichever is running.
     */
    protected void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    protected boolean matchesFilter(ProductFilter productFilter) {
        // True when no filter has been chosen yet, or when the given filter equals the current
        // one. Subclasses can use it to check a response against the current filter.
        return filter == null || filter.isEqual(productFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter request code is handled here. Other results only reach the superclass.
        if (requestCode == CommonConstant.REQUEST_CODE_FILTER) {
            applyFilterResult(data);
        }
    }

    protected void updateEmptyView() {
        // An empty state is chosen only when the adapter has no rows, and no network takes
        // priority over no data.
        if (adapter.getCount() < 1) {
            if (!NetworkState.isNetworkAvailable(getActivity().getApplicationContext(), true)) {
                showNoNetwork();
            } else {
                showNoData();
            }
        } else {
            hideEmptyView();
        }
    }

    // 空数据
    public void showNoData() {
        if (null != noNetworkLayout) {
            // Assumes the image and text views exist whenever the layout does.
            noNetworkImage.setImageResource(R.drawable.nopic);
            noNetworkText.setText(getString(R.string.no_data));
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    // 无网络
    public void showNoNetwork() {
        if (null != noNetworkLayout) {
            noNetworkImage.setImageResource(R.drawable.net_error);
            noNetworkText.setText(getString(R.string.no_net_desc));
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subclass hook that requests page pageNo with sortType and filter. Both loadProducts and
     * onLoadMore call it, and the base version does nothing.
     */
    protected void onDataRefresh() {

    }

    protected void onPageReset() {

    }

    /**
     * The keys read in this class are uuid, resourceType and resourceSubChildType.
     */
    protected abstract Map<String, String> getStatParams();

    protected void showCoupons(List<CouponInfo> coupons, LinearLayout couponContainerLayout) {
        // The list is stored before the container check so receiveCoupon can redraw it later. A
        // null or empty list hides the coupon strip.
        this.coupons = coupons;
        if (couponContainerLayout == null) return;
        if (this.coupons != null && this.coupons.size() > 0) {
            // Old coupon views are cleared first, because receiveCoupon calls this method again to
            // redraw.
            couponContainerLayout.removeAllViews();
            couponScrollView.setVisibility(View.VISIBLE);
            if (this.coupons.size() > 1) { //展示多张优惠券
                for (final CouponInfo coupon : this.coupons) {
                    // A view inflated without a parent has no layout params until addView gives it
                    // the container's defaults. That is why addView must come before
                    // getLayoutParams.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_coupon_new, null);
                    couponContainerLayout.addView(view);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // Two coupons each take half the screen. Three or more each take a third plus
                    // 25 dp, so together they are wider than the screen and the strip scrolls. For
                    // example, on a 1080 px screen with 25 dp = 75 px, each card is 360 + 75 = 435
                    // px.
                    if (this.coupons.size() == 2) {
                        params.width = 1 * CommonUtils.getScreenWidth(getActivity()) / 2;
                    } else {
                        params.width = CommonUtils.getScreenWidth(getActivity()) * 1 / 3 + CommonUtils.dpToPx(getActivity(), 25);
                    }
                    view.setLayoutParams(params);
                    View llCoupon = view.findViewById(R.id.ll_coupon_1);
                    LinearLayout llBg = (LinearLayout) view.findViewById(R.id.cuppon_one_bg);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tv_coupon_price1);
                    TextView tvCondition = (TextView) view.findViewById(R.id.tv_coupon_condition1);
                    TextView tvBottom = (TextView) view.findViewById(R.id.tv_coupon_bottom1);
                    ImageView ivStatus = (ImageView) view.findViewById(R.id.iv_coupon_status);
                    llCoupon.setTag(coupon);
                    tvPrice.setText(String.valueOf(coupon.getCouponValue()));
                    tvBottom.setText(coupon.getCondition());
                    tvCondition.setText(coupon.getScopeStr());
                    // Receive status 0 means the coupon can still be claimed: pink style, no
                    // badge, and the click is active. Status 1 and any other value both use the
                    // grey style with different badges.
                    if (coupon.getReceiveStatus() == 0) {//粉色样式
                        ivStatus.setVisibility(View.GONE);
                        llBg.setBackgroundResource(R.drawable.ic_coupon_new_bg);
                        tvBottom.setBackgroundColor(Color.parseColor("#FFF797"));
                        tvBottom.setTextColor(Color.parseColor("#FE417B"));
                    } else {//灰色样式
                        ivStatus.setVisibility(View.VISIBLE);
                        llBg.setBackgroundResource(R.drawable.ic_coupon_gray_bg);
                        if (coupon.getReceiveStatus() == 1) {
                            ivStatus.setBackgroundResource(R.drawable.ic_coupon_get);
                        } else {
                            ivStatus.setBackgroundResource(R.drawable.ic_coupon_rob);
                        }
                        tvBottom.setBackgroundColor(Color.WHITE);
                        tvBottom.setTextColor(Color.parseColor("#979797"));
                    }
                    // Only coupons with status 0 respond to clicks. Logged-out users are sent to
                    // the login screen instead.
                    llCoupon.setOnClickListener(v -> {
                        if (coupon.getReceiveStatus() != 0) return;
                        if (UserUtils.isLogin(getActivity())) {
                            showProgress();
                            receiveCoupon(coupon);
                        } else {
                            IntentUtils.openLoginActivity(getActivity());
                        }
                    });
                }
            } else { //展示一张优惠券
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_coupon_1, null);
                couponContainerLayout.addView(view);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                // A single coupon spans the screen width minus 15 dp.
                params.width = CommonUtils.getScreenWidth(getActivity()) - CommonUtils.dpToPx(getActivity(), 15);
                view.setLayoutParams(params);
                View llCoupon = view.findViewById(R.id.ll_coupon_1);
                View couponLeftBg = view.findViewById(R.id.coupon_1_bg_left);
                View couponRightBg = view.findViewById(R.id.coupon_1_bg_right);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
                TextView tvCondition = (TextView) view.findViewById(R.id.tv_coupon_condition);
                TextView tvBottom = (TextView) view.findViewById(R.id.tv_coupon_bottom);
                llCoupon.setTag(this.coupons.get(0));
                final CouponInfo coupon = this.coupons.get(0);
                tvPrice.setText(String.valueOf(coupon.getCouponValue()));
                tvBottom.setText(coupon.getCondition());
                tvCondition.setText(coupon.getScopeStr());
                // Coupons that can't be claimed lose the left background and the right part.
                // Status 1 and other values get different backgrounds.
                if (coupon.getReceiveStatus() != 0) {
                    couponLeftBg.setBackground(null);
                    if (coupon.getReceiveStatus() == 1) {
                        llCoupon.setBackgroundResource(R.drawable.coupon_1_geted);
                    } else {
                        llCoupon.setBackgroundResource(R.drawable.coupon_2_empty);
                    }
                    couponRightBg.setVisibility(View.GONE);
                    tvBottom.setBackgroundColor(Color.WHITE);
                    tvBottom.setTextColor(Color.parseColor("#979797"));
                } else {
                    couponLeftBg.setBackgroundResource(R.drawable.ic_coupon_1_left);
                    couponRightBg.setVisibility(View.VISIBLE);
                    tvBottom.setBackgroundColor(Color.parseColor("#FFF797"));
                    tvBottom.setTextColor(Color.parseColor("#FE417B"));
                }
                llCoupon.setOnClickListener(v -> {
                    if (coupon.getReceiveStatus() != 0) return;
                    if (UserUtils.isLogin(getActivity())) {
                        showProgress();
                        receiveCoupon(coupon);
                    } else {
                        IntentUtils.openLoginActivity(getActivity());
                    }
                });
            }
        } else {
            couponScrollView.setVisibility(View.GONE);
        }
    }

    private void receiveCoupon(CouponInfo info) {
        // When the request finishes, the dialog is dismissed. If the coupon container is gone it
        // stops there. Otherwise it shows the message as a toast and redraws the strip from the
        // stored coupons.
        showProgress();
        AppModule.INS.shopModule().receiveCoupon(getActivity(), info, String.valueOf(info.getStoreId()), (success, message) -> {
            dismissProgress();
            if (couponListLayout == null) return;
            ToastUtils.showToast(getActivity(), message);
            showCoupons(coupons, couponListLayout);
        });
    }
}
