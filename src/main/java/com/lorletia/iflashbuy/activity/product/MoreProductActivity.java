/*
 * Shows a paged product list for one product id and filter, built on ProductListActivity. loadMore
 * asks the product module for the current page, 10 items at a time. The answer comes back through
 * the MoreProductFilterCallback methods. A callback is handled only if its product id and filter
 * match this screen. A matching callback then replaces or appends the adapter's goods, advances
 * the page counter and finishes the refresh. A new uuid is made on each resume and reported as the
 * only tracking parameter.
 */
package com.lorletia.iflashbuy.activity.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.product.MoreProductFilterCallback;
import com.lorletia.iflashbuy.utils.UUIDUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreProductActivity extends ProductListActivity implements MoreProductFilterCallback {

    private String uuid;

    @Override
    public void onMoreFilteredProducts(String productId, int page, ProductFilter filter, int totalItems, List<HomeSingleGood> items) {
        // Callbacks whose product id or filter differ from this screen's are ignored. isSameFilter
        // is inherited and compares against the screen's current filter.
        boolean isSameFilter = isSameFilter(filter);
        if (!TextUtils.equals(this.productId, productId) || !isSameFilter) {
            return;
        }
        dismissProgress();

        // When a page is not empty, its first item's banner name, if any, becomes the screen
        // title.
        if (items != null && items.size() > 0) {
            HomeSingleGood mHomeSingleGood = items.get(0);
            String bannerName = mHomeSingleGood.getBannerName();
            if (!TextUtils.isEmpty(bannerName)) {
                titleView.setText(bannerName);
            }
        }
        // The current page counter decides the branch. At 1 or below, the goods are replaced and
        // loading is cleared; a later page is appended instead.
        if (this.page <= 1) {
            loading = false;
            adapter.setGoods(items);
        } else {
            adapter.appendGoods(items);
        }
        adapter.notifyDataSetChanged();
        if (items != null) {
            // A page with fewer than the 10 items requested in loadMore sets loading to true. A
            // null item list leaves loading unchanged.
            if (items.size() < 10) {
                loading = true;
            }
        }
        // The next page comes from the page in the callback, not from the field. A callback for
        // page 2 sets the next request to page 3.
        this.page = page + 1;
        listView.onRefreshComplete();
        checkEmptyState();
    }

    @Override
    public void onMoreFilterChanged(String productId, int page, ProductFilter filter, int totalItems) {
        boolean isSameFilter = isSameFilter(filter);
        if (!isSameFilter || !TextUtils.equals(this.productId, productId)) {
            return;
        }
        dismissProgress();
        listView.onRefreshComplete();
        checkEmptyState();
    }

    @Override
    protected void loadMore() {
        // The request uses the current page, a page size of 10, ProductFilter.copyOf(filter)
        // rather than the field itself, and the current sort type.
        AppModule.INS.productModule().loadBannerProducts(productId, page,
                10, ProductFilter.copyOf(filter), sortType);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested as soon as the base class has set the screen up.
        loadMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new uuid is made on every resume. The tracking map therefore carries whatever value
        // the latest resume produced.
        uuid = UUIDUtil.generateUuid();
    }

    @Override
    protected Map<String, String> getTrackingParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        return params;
    }
}
