/*
 * Shows a paged list of home-page goods. They are fetched page by page for one product id, or in a
 * single batch for a list of ids. onCreate starts the first load, and each later loadMore call
 * reuses the inherited page, filter, sort and loading state to request more. Every callback hides
 * the progress, updates the adapter and ends the list's pull-to-refresh state, and onDestroy
 * disposes the pending request.
 */
package com.lorletia.iflashbuy.activity.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.main.base.ProductListActivity;
import com.lorletia.iflashbuy.entity.category.CategoryProductList;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.CustomModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.newiflash.home.network.HomePageModule;
import com.lorletia.newiflash.home.network.IProductListCallBack;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页商品列表
 */
public class HomeProductListActivity extends ProductListActivity {
    /**
     * Holds only the most recent request, since each loadMore call overwrites it.
     */
    private Disposable requestDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMore();
        showProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxDisposeManager.dispose(requestDisposable);
    }

    @Override
    protected Map<String, String> getTrackingParams() {
        return new HashMap<String, String>();
    }

    @Override
    protected void loadMore() {
        showProgress();
        //http请求拿到数据
        if(!TextUtils.isEmpty(productId)){
            requestDisposable = HomePageModule.INSTANCE.productListRequest(this, productId, filter, sortType, page, 10, new IProductListCallBack() {
                @Override
                public void onSuccess(CategoryProductList data) {
                    dismissProgress();
                    List<HomeSingleGood> newProductList = data.getData();
                    // Page 1 or lower replaces the adapter contents and sets the title; later
                    // pages append to what is shown.
                    if (page <= 1) {
                        loading = false;
                        if (!TextUtils.isEmpty(productName)) {
                            titleView.setText(productName);
                        }
                        adapter.setGoods(newProductList);
                    } else {
                        adapter.appendGoods(newProductList);
                    }
                    adapter.notifyDataSetChanged();
                    // A page shorter than the 10 requested sets loading to true, the same state
                    // the id-list branch sets after its single load. For example, page 1 returning
                    // 7 goods sets it and moves page to 2. A null list leaves the flag unchanged.
                    if (newProductList != null && newProductList.size() < 10) {
                        loading = true;
                    }
                    page++;
                    listView.onRefreshComplete();
                    checkEmptyState();
                }

                @Override
                public void onFailure(Throwable e) {
                    dismissProgress();
                    listView.onRefreshComplete();
                    checkEmptyState();
                }
            });
        }else if(!TextUtils.isEmpty(productIds)){
            //productId带ids的逻辑
            requestDisposable = CustomModule.INSTANCE.getProductIds(this,productIds, new IMSFRequestListener<List<HomeSingleGood>>() {

                // The id list comes back in one call with no paging, so the result replaces the
                // adapter contents and loading is set true at once.
                @Override
                public void onSuccess(List<HomeSingleGood> data) {
                    dismissProgress();
                    adapter.setGoods(data);
                    adapter.notifyDataSetChanged();
                    loading = true;
                    listView.onRefreshComplete();
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgress();
                    listView.onRefreshComplete();
                    checkEmptyState();
                }
            });
        }
    }
}
