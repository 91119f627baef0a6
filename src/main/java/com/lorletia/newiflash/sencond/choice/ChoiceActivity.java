/*
 * Shows a paged list of goods for one choice activity, identified by productId, on top of
 * ProductListActivity. onCreate asks the app's product module for the first page, and the module
 * answers through the ChoiceActivityCallback methods. Each handler acts only when the id and
 * filter in the answer still match this screen. A goods answer replaces the list for the first
 * page, appends for later pages, and moves page on for the next loadMore call.
 */
package com.lorletia.newiflash.sencond.choice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.product.ChoiceActivityCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceActivity extends ProductListActivity implements ChoiceActivityCallback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMore();
        showProgress();
    }

    @Override
    protected Map<String, String> getTrackingParams() {
        Map<String, String> params = new HashMap<>();

        params.put("uuid", "");
        params.put("resourceType", "");
        params.put("resourceSubChildType", "");

        return params;
    }

    @Override
    protected void loadMore() {
        // Asks for 10 goods per page, and onActivityGoodsLoaded uses the same 10 to spot a short
        // page.
        AppModule.INS.productModule().loadChoiceActivity(productId, page, 10, filter, sortType);
    }

    @Override
    public void onActivityChosen(
            String activityId,
            int pageIndex,
            int pageSize,
            ProductFilter filter,
            int startIndex) {
        // This handler only ends the progress and refresh states and rechecks emptiness, and the
        // goods in the adapter stay as they are.
        if (TextUtils.equals(productId, activityId) && isSameFilter(filter)) {
            dismissProgress();

            listView.onRefreshComplete();
            checkEmptyState();
        }
    }

    @Override
    public void onActivityError(String error) {
    }

    @Override
    public void onActivityGoodsLoaded(
            String activityId,
            int pageIndex,
            int pageSize,
            ProductFilter filter,
            int startIndex,
            String title,
            List<HomeSingleGood> goods) {
        if (TextUtils.equals(productId, activityId) && isSameFilter(filter)) {
            dismissProgress();

            // page still holds the number that was requested, so 1 or lower means this is the
            // first answer and the list is replaced rather than appended.
            if (page <= 1) {
                //first update
                loading = false;
                titleView.setText(title);
                adapter.setGoods(goods);
            } else {
                adapter.appendGoods(goods);
            }

            adapter.notifyDataSetChanged();

            // A non-null page with fewer than 10 goods sets loading to true, while a null list
            // leaves loading unchanged.
            if (goods != null && goods.size() < 10) {
                loading = true;
            }

            // The next request asks for the page after the one just answered: pageIndex 2 makes
            // page 3.
            page = pageIndex + 1;

            listView.onRefreshComplete();
            checkEmptyState();
        }
    }

    @Override
    public void onCouponsLoaded(List<CouponInfo> coupons) {
    }
}
