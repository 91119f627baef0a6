/*
 * Shows a paged list of goods for one user area, identified by productId, on top of
 * ProductListActivity. onCreate asks the product module for the first page, and the answers arrive
 * through onAreaDetailLoaded or onAreaDetailError. Both act only when the id and filter still
 * match this screen. The first page replaces the list, later pages append, and page is moved on
 * for the next loadMore. A new uuid is made on each onResume for getTrackingParams.
 */
package com.lorletia.newiflash.sencond.newwelfare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.product.UserAreaDetailCallback;
import com.lorletia.iflashbuy.utils.UUIDUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewUserAreaDetailActivity extends ProductListActivity implements UserAreaDetailCallback {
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
        // Asks for 10 goods per page, and the same 10 marks a short page in onAreaDetailLoaded.
        AppModule.INS.productModule().loadUserAreaDetail(productId, page, 10, ProductFilter.copyOf(filter), sortType);
    }

    @Override
    public void onAreaDetailLoaded(
            String resourceId,
            int pageIndex,
            int pageSize,
            ProductFilter filter,
            int startIndex,
            String title,
            List<HomeSingleGood> goods) {
        if (TextUtils.equals(productId, resourceId) && isSameFilter(filter)) {
            dismissProgress();

            // page still holds the requested number, so 1 or lower means a first answer that
            // replaces the list.
            if (page <= 1) {
                //first update
                loading = false;
                // An empty or null title leaves the current title in place.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                adapter.setGoods(goods);
            } else {
                adapter.appendGoods(goods);
            }

            adapter.notifyDataSetChanged();

            // Only a non-null list with fewer than 10 goods sets loading to true.
            if (goods != null && goods.size() < 10) {
                loading = true;
            }

            // pageIndex 2 sets page to 3 for the next request.
            page = pageIndex + 1;

            listView.onRefreshComplete();
            checkEmptyState();
        }
    }

    @Override
    public void onAreaDetailError(
            String resourceId,
            int page,
            int pageSize,
            ProductFilter filter,
            int sortType) {
        // The page parameter hides the field, so the field is not changed on error. The goods stay
        // as they are while progress and refresh end.
        if (TextUtils.equals(productId, resourceId) && isSameFilter(filter)) {
            dismissProgress();

            listView.onRefreshComplete();
            checkEmptyState();
        }
    }

}
