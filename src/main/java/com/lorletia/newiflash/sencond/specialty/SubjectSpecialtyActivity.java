/*
 * Shows a paged list of goods for one subject specialty, identified by productId, on top of
 * ProductListActivity. onCreate asks the product module for the first page, and the answers arrive
 * through onSubjectFiltered or onSubjectProductsLoaded. Both act only when the id and filter still
 * match this screen. A goods answer replaces the list on the first page and appends after that,
 * then moves page on. onResume makes a new uuid for getTrackingParams.
 */
package com.lorletia.newiflash.sencond.specialty;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.product.SubjectSpecialtyCallback;
import com.lorletia.iflashbuy.utils.UUIDUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectSpecialtyActivity extends ProductListActivity implements SubjectSpecialtyCallback{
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
        // Asks for 10 goods per page, and the loaded handler uses 10 as its short-page limit.
        AppModule.INS.productModule().loadSubjectSpecialty(productId, page, 10, ProductFilter.copyOf(filter), sortType);
    }

    @Override
    public void onSubjectFiltered(
            String resourceId,
            int pageIndex,
            int pageSize,
            ProductFilter filter,
            int startIndex) {
        // Ends the progress and refresh states and rechecks emptiness without touching the goods
        // in the adapter.
        if (TextUtils.equals(productId, resourceId) && isSameFilter(filter)) {
            dismissProgress();

            listView.onRefreshComplete();
            checkEmptyState();
        }
    }

    @Override
    public void onSubjectProductsLoaded(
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
                // An empty or null title keeps the existing title.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                adapter.setGoods(goods);
            } else {
                adapter.appendGoods(goods);
            }

            adapter.notifyDataSetChanged();

            // A non-null page with fewer than 10 goods sets loading to true, and a null list
            // leaves loading unchanged.
            if (goods != null && goods.size() < 10) {
                loading = true;
            }

            // pageIndex 1 sets page to 2 for the next loadMore.
            page = pageIndex + 1;

            listView.onRefreshComplete();
            checkEmptyState();
        }
    }
}
