/*
 * Lists the products of one topic menu on top of ProductListActivity. onCreate reads the topic id,
 * menu id and page-type extras, then requests the first page. loadMore fetches pages of 10 through
 * the topic module, using the base class's page, filter and sort state. A reply is ignored if the
 * filter has changed since its request was sent.
 */
package com.lorletia.iflashbuy.activity.mashanghua.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.category.CategoryProductListCallback;
import com.lorletia.iflashbuy.utils.UUIDUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专场列表
 */

public class TopicProductListActivity extends ProductListActivity {

    /**
     * Regenerated on every resume and sent as the only tracking parameter.
     */
    private String uuid;

    public static final String FIRST_PAGE_TYPE_KEY = "FIRST_PAGE_TYPE";
    private int firstPageType;

    public static final String SPECIAL_ID_KEY = "SPECIAL_ID";
    private String specialId;

    public static final String SPECIAL_MENU_ID_KEY = "SPECIAL_MENU_ID";
    private int specialMenuId;

    private String resourceType;
    private String resourceSubChildType2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstPageType = getIntent().getIntExtra(FIRST_PAGE_TYPE_KEY, 0);
        specialId = getIntent().getStringExtra(SPECIAL_ID_KEY);
        specialMenuId = getIntent().getIntExtra(SPECIAL_MENU_ID_KEY, 0);
        resourceType = getIntent().getStringExtra("resourceType");
        // The extra "resourceSubChildType" is stored in a field with a different name.
        resourceSubChildType2 = getIntent().getStringExtra("resourceSubChildType");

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
        // Before the first onResume, uuid is still null; HashMap accepts a null value.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        return params;
    }

    @Override
    protected void loadMore() {

        // Snapshot of the filter at request time; each callback compares it with the current
        // filter, so a late reply from an older filter cannot overwrite the list.
        final ProductFilter requestFilter = ProductFilter.copyOf(filter);
        // The page size of 10 must match the short-page check in onSuccess.
        AppModule.INS.topicModule().loadProductList(specialId, specialMenuId,
                firstPageType, page, 10,
                filter, sortType, new CategoryProductListCallback() {
                    @Override
                    public void onSuccess(List<HomeSingleGood> list) {
                        if (isSameFilter(requestFilter)) {
                            dismissProgress();
                            // The first page replaces the adapter's goods and clears loading;
                            // later pages append.
                            if (page <= 1) {
                                loading = false;
                                if (!TextUtils.isEmpty(productName)) {
                                    titleView.setText(productName);
                                }

                                adapter.setGoods(list);
                            } else {
                                adapter.appendGoods(list);
                            }
                            adapter.notifyDataSetChanged();
                            // A short page, e.g. 7 items of 10, sets loading to true; a null list
                            // leaves loading unchanged, but page still advances.
                            if (list != null && list.size() < 10)
                                loading = true;
                            page++;

                            listView.onRefreshComplete();
                            checkEmptyState();
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        // Errors do not advance page, so the next loadMore asks for the same page
                        // again.
                        if (isSameFilter(requestFilter)) {
                            dismissProgress();
                            listView.onRefreshComplete();
                            checkEmptyState();
                        }
                    }
                });
    }
}
