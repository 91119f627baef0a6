/*
 * Shows the products of one category, ten per page, on top of the list, adapter and paging fields
 * of ProductListActivity. loadMore requests the current page. Page 1 replaces the list, later
 * pages are appended, and a page shorter than ten sets loading so no further pages are requested.
 * A fresh uuid for each resume, together with the resource type extras, forms the tracking
 * parameters. Requests tagged with this activity are cancelled when it is destroyed.
 */
package com.lorletia.iflashbuy.activity.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.category.CategoryProductListCallback;
import com.lorletia.iflashbuy.utils.UUIDUtil;
import com.solvalio.library.network.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryProductListActivity extends ProductListActivity {

    private String uuid;

    private String resourceType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page request starts immediately. resourceType is read after it, because it is
        // used only in the tracking parameters.
        loadMore();
        showProgress();
        resourceType = getIntent().getStringExtra("resourceType");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new id is generated on every resume, so tracking from one visit shares a single uuid.
        uuid = UUIDUtil.generateUuid();
    }

    @Override
    protected Map<String, String> getTrackingParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("resourceType", resourceType);
        params.put("resourceSubChildType", resourceSubChildType);
        return params;
    }

    @Override
    protected void loadMore() {
        AppModule
                .INS
                .categoryModule()
                .getProductsByCategory(this
                        , productId
                        , page, 10
                        , filter, sortType
                        , new CategoryProductListCallback() {
                    @Override
                    public void onSuccess(List<HomeSingleGood> products) {
                        dismissProgress();
                        // The first page clears the stop flag, so a refresh can page again after
                        // an earlier short page.
                        if (page <= 1) {
                            loading = false;
                            if (!TextUtils.isEmpty(productName)) {
                                titleView.setText(productName);
                            }
                            adapter.setGoods(products);
                        } else {
                            adapter.appendGoods(products);
                        }
                        adapter.notifyDataSetChanged();
                        // For example, 7 results is less than 10, so paging stops. A null result
                        // leaves the flag unchanged.
                        if (products != null && products.size() < 10) {
                            loading = true;
                        }
                        // The page advances only on success. After an error the same page is
                        // requested on the next load.
                        page++;
                        listView.onRefreshComplete();
                        checkEmptyState();
                    }

                    @Override
                    public void onError(String error) {
                        dismissProgress();
                        listView.onRefreshComplete();
                        checkEmptyState();
                    }
                });
    }

}
