/*
 * Base screen for a paged product list: it sets up a sort/filter header, a pull-to-refresh list
 * and an empty or no-network panel, while subclasses supply loadMore and the tracking map. Sort
 * clicks, pull-down, filter results and taps on the error panel all go through reload. reload
 * resets page to 1, clears the adapter, shows progress and calls loadMore. Pull-up calls loadMore
 * directly unless loading is set. The current filter lives in filter, which applyFilter creates on
 * first use and buildDialogArguments feeds back to the dialog. checkEmptyState chooses between the
 * no-network panel and the no-data panel based on the adapter count.
 */
package com.lorletia.iflashbuy.activity.main.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.product.callback.FilterResultCallback;
import com.lorletia.iflashbuy.activity.product.dialog.NewFilterProductDialog;
import com.lorletia.iflashbuy.adapter.product.MoreProductAdapter;
import com.lorletia.iflashbuy.constants.CommonConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.SubTitleView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import java.util.Map;

/**
 * 商品分页模块
 */
public abstract class ProductListActivity extends NewBaseActivity {
    protected static final int pageSize = 10;
    protected TextView titleView;
    protected TextView noNetworkText;
    protected ImageView noNetworkImage;
    protected PullToRefreshListView listView;
    protected LinearLayout noNetworkLayout;
    protected MoreProductAdapter adapter;
    protected String productId;
    protected String productName;
    protected String productIds;
    protected ProductFilter filter;
    protected SubTitleView subTitleView;
    /**
     * Page counter starting at 1; reload sets it back to 1, and moving it forward is left to the
     * loadMore override.
     */
    protected int page = 1;
    /**
     * When true, pull-up does not start another load and only closes the refresh indicator;
     * nothing in this class sets it, so subclasses own it.
     */
    protected boolean loading = false;
    protected boolean isRequest;
    protected String resourceId;
    protected String resourceSubChildType;
    protected String resourceSubType;
    //延迟刷新
    protected android.os.Handler handler = new android.os.Handler();
    /**
     * Starts at CommonConstant.CURRENT_PAGE and is replaced by subTitleView.getSortType() on every
     * sort click, just before reload.
     */
    protected int sortType = CommonConstant.CURRENT_PAGE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_more_product);
        this.setViewMinHeight(this, R.id.ll_status);

        subTitleView = findViewById(R.id.view_sub_title);
        // The three sort clicks copy the header's sort type and reload from page 1; the select
        // click opens the filter dialog with the current filter.
        subTitleView.setSubTitleListener(new SubTitleView.SubTitleListener() {
            @Override
            public void onSelectClick() {
                NewFilterProductDialog dialog = new NewFilterProductDialog(false);
                // The arguments carry the current filter so the dialog opens showing it; the
                // chosen result comes back through filterCallback into applyFilter.
                dialog.setArguments(buildDialogArguments());
                dialog.setFilterResultCallback(filterCallback);
                dialog.show(getSupportFragmentManager(), dialog.toString());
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

        listView = this.findViewById(R.id.pull_refresh_scrollview);

        adapter = new MoreProductAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // While a load is running, remove-then-post keeps only one pending
                // completeRefreshTask, so repeated pulls close the indicator once, 1000 ms after
                // the last pull.
                if (loading) {
                    handler.removeCallbacks(completeRefreshTask);
                    handler.postDelayed(completeRefreshTask, 1000);
                } else {
                    loadMore();
                }
            }
        });

        adapter.setClickListener((position, good) -> {
            this.openProductDetail(good, resourceId);
        });
        // The click listener reads resourceId when a product is tapped, not when it is registered,
        // so it sees the value assigned here.
        resourceId = getIntent().getStringExtra("resourceId");
        resourceSubChildType = getIntent().getStringExtra("resourceSubChildType");
        resourceSubType = getIntent().getStringExtra("resourceSubType");
        isRequest = getIntent().getBooleanExtra("isRequest", false);
        productId = getIntent().getStringExtra("more_product_id");
        productIds = getIntent().getStringExtra("more_product_ids");
        productName = getIntent().getStringExtra("more_product_name");

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(productName);
        ((View) findViewById(R.id.imgbtn_goback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ProductListActivity.this.finish();
            }
        });
        // Looked up last; the panel starts hidden until checkEmptyState or a show method reveals
        // it.
        this.initNoNetworkView();
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filter results can also arrive as an activity result and follow the same path as the
        // dialog callback; resultCode is not checked, and applyFilter ignores a null Intent.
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
            // Only positive bounds are sent, because applyFilter stores -1 for a missing price;
            // for example min -1 and max 200 put only maxPrice=200 in the bundle.
            if (minValue > 0) {
                bundle.putFloat("minPrice", minValue);
            }

            if (maxValue > 0) {
                bundle.putFloat("maxPrice", maxValue);
            }

            // The discount flag is sent whenever a filter exists, even if it is false.
            bundle.putBoolean("hasDiscount", filter.isDiscount());
        }

        return bundle;
    }

    /**
     * page is reset before loadMore so that page 1 is fetched; clearing the adapter first leaves
     * the list empty until the new results arrive.
     */
    private void reload() {
        page = 1;
        showProgress();
        adapter.clearGoods();
        this.loadMore();
    }

    /**
     * Keys read in this class are "uuid", "resourceType" and "resourceSubChildType"; a missing key
     * yields null.
     */
    protected abstract Map<String, String> getTrackingParams();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy and uses the subclass's "uuid" value for the time update.
        BuryPointModule.INSTANCE.updateTime(this, getTrackingParams().get("uuid"));
    }

    /**
     * 展示网络错误页面
     */
    public void showNetworkError() {
        // Only the layout is null-checked; the image and text views are assumed present whenever
        // the layout is.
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
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化网络错误view，设置点击事件
     */
    public void initNoNetworkView() {
        noNetworkLayout = findViewById(R.id.llyt_no_network);
        noNetworkText = findViewById(R.id.tv_no_network);
        noNetworkImage = findViewById(R.id.iv_no_network_bg);
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
            noNetworkLayout.setOnClickListener(view -> {
                // A tap retries only when the network check passes; otherwise the panel stays as
                // it is.
                if (NetworkState.isNetworkAvailable(getApplicationContext(), true)) {
                    reload();
                }
            });
        }
    }

    /**
     * 检查空白页面状态：无网络错误还是空数据
     */
    protected void checkEmptyState() {
        // Empty and offline shows the network error; empty and online shows no-data; any items
        // present hides the panel.
        if (adapter.getCount() < 1) {
            if (!NetworkState.isNetworkAvailable(getApplicationContext(), true)) {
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
        if (noNetworkLayout != null) {
            noNetworkImage.setImageResource(R.drawable.ic_product_list_null);
            noNetworkText.setText(getString(R.string.no_data));
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the pull-to-refresh indicator; it is posted from pull-up while a load is already
     * running.
     */
    protected Runnable completeRefreshTask = new Runnable() {
        @Override
        public void run() {
            listView.onRefreshComplete();
        }

    };

    /**
     * Empty hook: subclasses fetch the page given by page and fill the adapter.
     */
    protected void loadMore() {
    }

    /**
     * 打开商品详情
     */
    private void openProductDetail(HomeSingleGood good, String resourceId) {
        // resourceType and resourceSubChildType come from the tracking map, while resourceSubType
        // comes from the intent extra; the name shown is the brand name.
        Item item = new Item();
        item.setId(String.valueOf(good.getId()));
        item.setName(good.getBrandName());
        item.setImage(good.getImages());
        item.setResourceId(resourceId);
        item.setResourceType(getTrackingParams().get("resourceType"));
        item.setResourceSubType(resourceSubType);
        item.setResourceSubChildType(getTrackingParams().get("resourceSubChildType"));
        IntentUtils.openProductInfoFlash(this, item, false);
    }

    /**
     * 接受筛选
     */
    private FilterResultCallback filterCallback = data -> {
        applyFilter(data);
    };

    private void applyFilter(Intent data) {
        if (data != null) {
            // Created on the first result, so until then buildDialogArguments sends only the id.
            if (filter == null) {
                filter = new ProductFilter();
            }
            // allClear takes precedence: the price and discount extras are ignored and the header
            // mark is cleared.
            boolean allClear = data.getBooleanExtra("allClear", false);
            if (allClear) {
                filter.reset();
                subTitleView.setFilterSelect(false);
            } else {
                // -1 marks a price the dialog did not return; buildDialogArguments later omits
                // such non-positive values.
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
}
