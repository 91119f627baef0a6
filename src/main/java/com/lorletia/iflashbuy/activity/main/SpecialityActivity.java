/*
 * Lists speciality products page by page on top of ProductListActivity. onCreate triggers
 * loadMore, which asks the product module for a page of 10 using the current product, filter and
 * sort. The module reports back through the SpecialityCallback methods. Each callback is ignored
 * unless its productId and filter match the activity's current ones, so a response for another
 * product or filter leaves this list untouched. The inherited page counter decides whether results
 * replace or extend the adapter's goods.
 */
package com.lorletia.iflashbuy.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.product.SpecialityCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialityActivity extends ProductListActivity implements SpecialityCallback {


    @Override
    public void onSpecialityFiltered(String productId, int current, ProductFilter filter, int per) {
        // Only stops the progress and refresh indicators and rechecks the empty view. The list
        // contents stay as they are.
        boolean isSameType = isSameFilter(filter);
        if (TextUtils.equals(this.productId, productId) && isSameType) {
            dismissProgress();
            listView.onRefreshComplete();
            checkEmptyState();
        }
    }

    @Override
    public void onSpecialityProductsLoaded(String productId, int page, ProductFilter filter, int offset, List<HomeSingleGood> dataList) {
        boolean isSameType = isSameFilter(filter);
        if (TextUtils.equals(this.productId, productId) && isSameType) {
            dismissProgress();
            // An empty or null page returns before page is advanced and before onRefreshComplete
            // is called, after toasting the empty message.
            if ((dataList == null || dataList.size() < 1)) {
                checkEmptyState();
                ToastUtils.show(getApplicationContext(), getString(R.string.load_empty));
                return;
            }
            // Page 1 or lower replaces the goods, and later pages are appended.
            if (this.page <= 1) {
                adapter.setGoods(dataList);
            } else {
                adapter.appendGoods(dataList);
            }
            adapter.notifyDataSetChanged();
            // A page shorter than the requested 10, such as 7 items, sets loading to true. A full
            // page of 10 leaves it unchanged.
            if (dataList.size() < 10) {
                loading = true;
            }
            // The next request uses the page after the one the callback reported, so a reported
            // page 2 sets page to 3.
            this.page = page + 1;
            listView.onRefreshComplete();
            checkEmptyState();
        }
    }


    @Override
    protected void loadMore() {
        AppModule.INS.productModule().loadSpecialtyProducts(productId, page, 10, filter, sortType);
    }

    @Override
    protected Map<String, String> getTrackingParams() {
        Map<String, String> map = new HashMap<>();
        map.put("uuid", "");
        map.put("resourceType", "");
        map.put("resourceSubChildType", "");
        return map;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMore();
    }

}
