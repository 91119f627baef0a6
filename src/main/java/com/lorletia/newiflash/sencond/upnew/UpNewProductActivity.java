/*
 * Shows a paged list of newly listed goods inside the inherited product-list screen. Pages of 10
 * are requested from the product module's loadUpNewList, and the outcome comes back through the
 * UpNewListCallback methods. The first page replaces the adapter's goods and later pages are
 * appended, with the inherited page counter advancing after every delivered page. A fresh uuid is
 * made on every resume and reported in the tracking parameters.
 */
package com.lorletia.newiflash.sencond.upnew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.product.UpNewListCallback;
import com.lorletia.iflashbuy.utils.UUIDUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpNewProductActivity extends ProductListActivity implements UpNewListCallback {
    private String uuid;

    @Override
    public void onUpNewListLoaded(final List<HomeSingleGood> upNewProducts) {
        dismissProgress();
        if (page <= 1) {
            loading = false;
            adapter.setGoods(upNewProducts);
        } else {
            adapter.appendGoods(upNewProducts);
        }
        adapter.notifyDataSetChanged();

        // A page shorter than the requested 10 sets loading to true; a null list skips this check.
        if (upNewProducts != null && upNewProducts.size() < 10) {
            loading = true;
        }
        page++;
        listView.onRefreshComplete();
        checkEmptyState();
    }

    @Override
    public void onUpNewListEmpty() {
        dismissProgress();
        listView.onRefreshComplete();
        checkEmptyState();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subTitleView.setVisibility(View.GONE);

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
        // The page size of 10 here must match the threshold checked in onUpNewListLoaded.
        AppModule.INS.productModule().loadUpNewList(page, 10);
    }
}
