/*
 * Shows a paged list of goods for one entry detail, identified by productId, on top of
 * ProductListActivity. onCreate asks the product module for the first page, and the results come
 * back through onEntryDetailLoaded or onEntryDetailError. Both act only when the id and filter
 * still match this screen. A new uuid is made on each onResume and returned by getTrackingParams.
 */
package com.lorletia.newiflash.sencond.entry;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.product.EntryDetailCallback;
import com.lorletia.iflashbuy.utils.UUIDUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryDetailActivity extends ProductListActivity implements EntryDetailCallback {
    private String uuid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMore();
        showProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uuid = UUIDUtil.generateUuid();
    }

    @Override
    protected Map<String, String> getTrackingParams() {
        Map<String, String> params = new HashMap<>();

        params.put("uuid", uuid);

        return params;
    }

    @Override
    protected void loadMore() {
        // Asks for 10 goods per page, and the loaded handler compares against the same 10.
        AppModule.INS.productModule().loadEntryDetail(productId, page, 10, filter, sortType);
    }

    @Override
    public void onEntryDetailLoaded(
            String resourceId,
            int pageIndex,
            int pageSize,
            ProductFilter filter,
            int startIndex,
            String title,
            List<HomeSingleGood> goods) {
        if (TextUtils.equals(productId, resourceId) && isSameFilter(filter)) {
            dismissProgress();

            if (page <= 1) {
                //first update
                loading = false;
                // An empty or null title keeps whatever titleView already shows.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                adapter.setGoods(goods);
            } else {
                adapter.appendGoods(goods);
            }

            adapter.notifyDataSetChanged();

            // A non-null page with fewer than 10 goods sets loading to true, and nothing here sets
            // it back except a later first-page answer.
            if (goods != null && goods.size() < 10) {
                loading = true;
            }

            // Moves on from the page just answered: pageIndex 3 sets page to 4.
            page = pageIndex + 1;

            listView.onRefreshComplete();
            checkEmptyState();
        }
    }

    @Override
    public void onEntryDetailError(
            String resourceId,
            int page,
            int pageSize,
            ProductFilter filter,
            int sortType) {
        // The page parameter hides the field of the same name, and the field is not changed on
        // error. Only the progress and refresh states end and emptiness is checked again.
        if (TextUtils.equals(productId, resourceId) && isSameFilter(filter)) {
            dismissProgress();

            listView.onRefreshComplete();
            checkEmptyState();
        }
    }
}
