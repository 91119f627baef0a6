/*
 * Fragment form of the paged product list: a two-column RecyclerView inside a SmartRefreshLayout,
 * with the same sort/filter header and empty or no-network panel. onCreateView builds the views,
 * reads extras from the host activity's intent and loads the first page at once. After that, sort
 * clicks, pull-down, filter results and error-panel taps all go through reload, which resets page,
 * clears the adapter and calls loadMore. Load-more gestures call loadMore unless noMoreData is
 * set, in which case a toast appears instead. The host sets dialogMarginTop and loadMoreDisabled
 * through setters; subclasses supply loadMore, shouldShowHeader and the tracking map.
 */
package com.lorletia.iflashbuy.activity.main.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.mashanghua.shop.adpter.MoreProductListAdapter;
import com.lorletia.iflashbuy.activity.product.callback.FilterResultCallback;
import com.lorletia.iflashbuy.activity.product.dialog.NewFilterProductDialog;
import com.lorletia.iflashbuy.constants.CommonConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CommonItemDecoration;
import com.lorletia.iflashbuy.widget.MSFRefreshHeader;
import com.lorletia.iflashbuy.widget.SubTitleView;
import com.lorletia.module.mashanghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;

/**
 * 商品分页模块
 */
public abstract class ProductListFragment extends BaseFragment {

    protected static final int pageSize = 10;
    protected TextView titleView;
    protected TextView noNetworkText;
    protected ImageView noNetworkImage;
    protected LinearLayout noNetworkLayout;
    protected MoreProductListAdapter adapter;
    protected String productId;
    protected ProductFilter filter;
    protected SubTitleView subTitleView;
    /**
     * Page counter starting at 1; reload sets it to 1, and moving it forward is left to the
     * loadMore override.
     */
    protected int page = 1;
    protected boolean isRequest;
    protected String resourceId;
    protected String resourceSubChildType;
    protected String resourceSubType;
    protected SmartRefreshLayout refreshLayout;
    /**
     * When true, a load-more gesture shows a toast instead of calling loadMore; nothing in this
     * class sets it.
     */
    protected boolean noMoreData = false;
    protected android.os.Handler handler = new android.os.Handler();
    protected int sortType = CommonConstant.CURRENT_PAGE;
    /**
     * Passed to the filter dialog as "dialog_margin_top"; it stays 0 unless setDialogMarginTop is
     * called before the user opens the filter.
     */
    private int dialogMarginTop;
    /**
     * Read only once in onCreateView, so it must be set before the view is created to have any
     * effect.
     */
    private boolean loadMoreDisabled;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_product, container, false);
        this.subTitleView = view.findViewById(R.id.view_sub_title);
        this.subTitleView.setSubTitleListener(new SubTitleView.SubTitleListener() {
            @Override
            public void onSelectClick() {
                NewFilterProductDialog dialog = new NewFilterProductDialog(false);
                Bundle bundle = buildDialogArguments();
                // Unlike the plain argument bundle, the fragment also passes the top margin so the
                // dialog can be positioned under the host's layout.
                bundle.putInt("dialog_margin_top", dialogMarginTop);
                dialog.setArguments(bundle);
                dialog.setFilterResultCallback(filterCallback);
                dialog.show(getFragmentManager(), dialog.toString());
            }

            @Override
            public void onSalesClick() {
                sortType = subTitleView.getSortType();
                reload();
            }

            @Override
            public void onComprehensiveClick() {
                sortType = subTitleView.getSortType();
                reload();
            }

            @Override
            public void onPriceClick() {
                sortType = subTitleView.getSortType();
                reload();
            }
        });
        refreshLayout = view.findViewById(R.id.refresh);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new MoreProductListAdapter(getActivity());
        // Two columns, with CommonItemDecoration given 10 for item spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        CommonItemDecoration decoration = new CommonItemDecoration(getActivity(), 10);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new MSFRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        // Only automatic load-more on reaching the end is toggled; manual pull-up load-more stays
        // enabled by the next call.
        refreshLayout.setEnableAutoLoadMore(!loadMoreDisabled);

        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh runs right after reload starts, so the header closes without
                // waiting for data; onLoadMore does the same with finishLoadMore.
                reload();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once noMoreData is set, pulling up only shows the toast, and the footer is still
                // closed below.
                if (noMoreData) {
                    ToastUtils.showToast(getActivity(), "无更多数据~");
                } else {
                    loadMore();
                }
                refreshLayout.finishLoadMore();
            }
        });

        adapter.setProductClickListener((position, good) -> {
            this.openProductDetail(good, resourceId);
        });
        // Extras come from the host activity's intent, so the fragment must be attached to an
        // activity when its view is created.
        resourceId = getActivity().getIntent().getStringExtra("resourceId");
        resourceSubChildType = getActivity().getIntent().getStringExtra("resourceSubChildType");
        resourceSubType = getActivity().getIntent().getStringExtra("resourceSubType");
        isRequest = getActivity().getIntent().getBooleanExtra("isRequest", false);

        // The subclass decides whether the top bar with title and back button is shown.
        if (shouldShowHeader()) {
            view.findViewById(com.solvalio.library.R.id.top).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(com.solvalio.library.R.id.top).setVisibility(View.GONE);
        }
        view.findViewById(R.id.imgbtn_goback).setOnClickListener(v -> {
            getActivity().finish();
        });
        titleView = view.findViewById(R.id.txt_title);
        // The title comes from the subclass's tracking map under "title"; a missing key yields
        // null.
        titleView.setText(getTrackingParams().get("title"));
        this.initNoNetworkView(view);
        // The first page is requested as soon as the view exists, with page still at its initial
        // 1.
        this.loadMore();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommonConstant.REQUEST_CODE_FILTER) {
            applyFilter(data);
        }
    }

    @NonNull
    private Bundle buildDialogArguments() {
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

            bundle.putBoolean("hasDiscount", filter.isDiscount());
        }

        return bundle;
    }

    /**
     * Protected here, so subclasses may override it; page is reset before loadMore so that page 1
     * is fetched.
     */
    protected void reload() {
        page = 1;
        showProgress();
        adapter.clear();
        this.loadMore();
    }

    protected void loadMore() {
    }

    protected abstract boolean shouldShowHeader();

    protected abstract Map<String, String> getTrackingParams();

    /**
     * 展示网络错误页面
     */
    public void showNetworkError() {
        if (noNetworkLayout != null) {
            noNetworkImage.setImageResource(R.drawable.net_error);
            noNetworkText.setText(getString(R.string.no_net_desc));
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清除空白页面
     */
    public void hideEmptyView() {
        // isAdded skips the change when the fragment is no longer attached to its activity.
        if (noNetworkLayout != null && isAdded()) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化网络错误view，设置点击事件
     */
    public void initNoNetworkView(View view) {
        noNetworkLayout = view.findViewById(R.id.llyt_no_network);
        noNetworkText = view.findViewById(R.id.tv_no_network);
        noNetworkImage = view.findViewById(R.id.iv_no_network_bg);
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
            noNetworkLayout.setOnClickListener(v -> {
                // A tap retries only when the network check passes; otherwise nothing happens.
                if (NetworkState.isNetworkAvailable(getActivity().getApplicationContext(), true)) {
                    reload();
                }
            });
        }
    }

    /**
     * 检查空白页面状态：无网络错误还是空数据
     */
    protected void checkEmptyState() {
        // Empty and offline shows the network error; empty with a null context falls through to
        // showEmptyView, which itself returns when the fragment is not added.
        if (adapter.getItemCount() < 1) {
            if (getContext() != null && !NetworkState.isNetworkAvailable(getContext().getApplicationContext(), true)) {
                showNetworkError();
            } else {
                showEmptyView();
            }
        } else {
            hideEmptyView();
        }
    }

    /**
     * 展示空白页面
     */
    public void showEmptyView() {
        // The isAdded guard matters because getString needs an attached fragment.
        if (noNetworkLayout != null && isAdded()) {
            noNetworkImage.setImageResource(R.drawable.ic_product_list_null);
            noNetworkText.setText(getString(R.string.no_data));
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开商品详情
     */
    private void openProductDetail(HomeSingleGood good, String resourceId) {
        Item item = new Item();
        item.setId(String.valueOf(good.getId()));
        item.setName(good.getBrandName());
        item.setImage(good.getImages());
        item.setResourceId(resourceId);
        item.setResourceType(getTrackingParams().get("resourceType"));
        item.setResourceSubType(resourceSubType);
        item.setResourceSubChildType(getTrackingParams().get("resourceSubChildType"));
        // Only the fragment marks the item with setRequest(true) before opening the detail screen.
        item.setRequest(true);
        IntentUtils.openProductInfoFlash(getActivity(), item, false);
    }

    /**
     * Takes effect the next time the filter dialog is opened, since the value is read in
     * onSelectClick.
     */
    public void setDialogMarginTop(int dialogMarginTop) {
        this.dialogMarginTop = dialogMarginTop;
    }

    /**
     * 接受筛选
     */
    private FilterResultCallback filterCallback = data -> {
        applyFilter(data);
    };

    private void applyFilter(Intent data) {
        if (data != null) {
            // Created on the first result; allClear takes precedence over the price extras, and -1
            // marks a price the dialog did not return.
            if (filter == null) {
                filter = new ProductFilter();
            }
            boolean allClear = data.getBooleanExtra("allClear", false);
            if (allClear) {
                filter.reset();
                subTitleView.setFilterSelect(false);
            } else {
                float minValue = data.getFloatExtra("minPrice", -1);
                float maxValue = data.getFloatExtra("maxPrice", -1);
                boolean discount = data.getBooleanExtra("hasDiscount", false);
                filter.setValue(minValue, maxValue, discount);
                subTitleView.setFilterSelect(filter.isHasFilter());
            }
            // Every non-null result reloads from page 1, even if the filter did not change.
            reload();
        }
    }

    /**
     * Reports true while no filter has been created; otherwise the comparison is left to
     * ProductFilter.isEqual.
     */
    protected boolean isSameFilter(ProductFilter filter) {
        if (this.filter == null) {
            return true;
        }
        return this.filter.isEqual(filter);
    }

    /**
     * Must be called before onCreateView, which reads the flag once to set automatic load-more.
     */
    public void setLoadMoreDisabled(boolean loadMoreDisabled) {
        this.loadMoreDisabled = loadMoreDisabled;
    }
}
