/*
 * Lists a shop's products page by page, reading an integer shop id from the launching intent and
 * filling the inherited adapter and pull-to-refresh list from the shop module.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorletia.iflashbuy.entity.shop.ShopProductList;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.shop.ShopProductListCallback;

import java.util.List;

public class ShopProductListActivity extends BaseProductListActivity {
    public static final String SHOP_ID_EXTRA = "SHOP_ID";
    private int shopId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which is still sent as the shop id "0".
        this.shopId = getIntent().getIntExtra(SHOP_ID_EXTRA, 0);
        loadData();
        showProgress();
    }

    @Override
    protected void loadData() {
        // Requests a page of 10 items; this size must match the 10 used below to detect the last
        // page.
        AppModule.INS.shopModule().getShopProductList(shopId + "", page, 10, getKeyword(),
                filter, sortType, new ShopProductListCallback() {
                    @Override
                    public void onShopProductsLoaded( List<ShopProductList> shopProductLists) {
                        // Results are dropped when matchesFilter rejects the current filter,
                        // leaving progress, page and refresh state untouched.
                        if(!matchesFilter(filter)){
                            return;
                        }
                        dismissProgress();
                        if (page <= 1) {
                            noMoreData = false;
                            adapter.setProducts(shopProductLists);
                        } else {
                            adapter.addProducts(shopProductLists);
                        }
                        adapter.notifyDataSetChanged();

                        // A short page marks the end: for example, 7 items on page 1 replace the
                        // list, set noMoreData, and page advances to 2.
                        if (shopProductLists.size() < 10) {
                            noMoreData = true;
                        }
                        page += 1;
                        listView.onRefreshComplete();

                        refreshEmptyState();
                    }

                    @Override
                    public void onError( String message) {
                        if(!matchesFilter(filter)){
                            return;
                        }
                        dismissProgress();
                        listView.onRefreshComplete();
                        refreshEmptyState();
                    }
                });
    }
}
