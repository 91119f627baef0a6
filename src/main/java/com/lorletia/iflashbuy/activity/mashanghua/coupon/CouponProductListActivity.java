/*
 * Shows a paged product list for productId, loading ten items per request through the coupon
 * module and getting results through UserAreaDetailCallback. Loading and the progress indicator
 * start in onCreate. Each callback first drops any result whose product id or filter does not
 * match the current ones, then replaces or appends the goods and moves the page forward. The
 * inherited fields page, loading, filter and sortType hold the paging state.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.product.UserAreaDetailCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponProductListActivity extends ProductListActivity implements UserAreaDetailCallback
{

    @Override
    public void onAreaDetailLoaded(String productId, int offset, int limit, ProductFilter filter, int sort,
                                   String title,
                                   List<HomeSingleGood> list)
    {
        // Results for an older id or filter are dropped, so a slow response cannot overwrite the
        // list for the current selection.
        if (!TextUtils.equals(this.productId, productId) || !isSameFilter(filter))
        {
            return;
        }

        dismissProgress();
        // A page of 0 or 1 means a first load or a refresh: the list is replaced, and the title is
        // updated when one was sent. Later pages are appended.
        if (this.page <= 1)
        {
            loading = false;

            if (!TextUtils.isEmpty(title))
            {
                titleView.setText(title);
            }
            this.adapter.setGoods(list);
            this.adapter.notifyDataSetChanged();
        } else
        {
            this.adapter.appendGoods(list);
            this.adapter.notifyDataSetChanged();
        }
        // A page shorter than the requested 10 sets loading to true, the flag that the first-page
        // branch resets to false. A null list leaves loading as it was.
        if (null != list && list.size() < 10)
        {
            loading = true;
        }

        // The next page comes from the offset in the callback; for example, offset 2 makes page 3
        // for the next loadMore.
        this.page = offset + 1;
        this.listView.onRefreshComplete();
        checkEmptyState();
    }

    @Override
    public void onAreaDetailError(String productId, int offset, int limit, ProductFilter filter, int sort)
    {
        if (!TextUtils.equals(this.productId, productId) || !isSameFilter(filter))
        {
            return;
        }

        // On an error only the progress and refresh state are cleared. The page and the list stay
        // the same, so the next loadMore asks for the same page again.
        dismissProgress();
        this.listView.onRefreshComplete();
        checkEmptyState();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.loadMore();
        showProgress();
    }

    @Override
    protected Map<String, String> getTrackingParams()
    {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", "");
        return params;
    }

    @Override
    protected void loadMore()
    {
        // Asks for 10 items of the current page. The callbacks above compare their productId and
        // filter with the current values before using the result.
        AppModule.INS.couponModule().loadCouponProducts(productId, page, 10, ProductFilter.copyOf(filter), sortType);
    }
}
