/*
 * Product list fragment that pages through one category's products, 10 per request. newInstance
 * stores the category type, title and title visibility in arguments, and onCreate reads them back.
 * loadMore fetches page after page into the inherited adapter, replacing the list on the first
 * page and appending after it. The fragment reloads when it becomes visible with an empty adapter,
 * and cancels its pending HTTP calls in onDestroy.
 */
package com.lorletia.newiflash.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorletia.iflashbuy.activity.main.base.ProductListFragment;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.category.CategoryProductListCallback;
import com.solvalio.library.network.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCategoryListFragment extends ProductListFragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TITLE_VISIBLE = "title_visible";

    private String type;
    private String title;
    private boolean titleVisible;

    @Override
    protected void loadMore() {
        showProgress();
        AppModule.INS.categoryModule().getProductsByCategory(getContext(), type, page, 10, filter, sortType, new CategoryProductListCallback() {
            @Override
            public void onSuccess(List<HomeSingleGood> res) {
                dismissProgress();
                // Page 1 or lower is a fresh load, so it replaces the goods and clears noMoreData.
                if (page <= 1) {
                    noMoreData = false;
                    adapter.setGoods(res);
                } else {
                    adapter.addGoods(res);
                }
                adapter.notifyDataSetChanged();
                // A page shorter than the size of 10 marks the end, e.g. 7 results set noMoreData;
                // a null result leaves it unchanged yet still advances page.
                if (res != null && res.size() < 10) {
                    noMoreData = true;
                }
                page++;
                checkEmptyState();
            }

            @Override
            public void onError(String msg) {
                dismissProgress();
                checkEmptyState();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
            title = getArguments().getString(ARG_TITLE);
            titleVisible = getArguments().getBoolean(ARG_TITLE_VISIBLE);
        }
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with the host context.
        OkHttpUtils.getInstance().cancelTag(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when shown with no rows, so becoming visible again with rows already loaded
        // keeps them.
        if (isVisibleToUser && adapter != null && adapter.getItemCount() == 0) {
            reload();
        }
    }

    @Override
    protected Map<String, String> getTrackingParams() {
        Map<String, String> params = new HashMap<>();
        params.put("resourceSubChildType", resourceSubChildType);
        params.put("title", title);
        return params;
    }

    @Override
    protected boolean shouldShowHeader() {
        return titleVisible;
    }

    public static HomeCategoryListFragment newInstance(String type, String title, boolean titleVisible) {
        HomeCategoryListFragment fragment = new HomeCategoryListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_TITLE_VISIBLE, titleVisible);
        fragment.setArguments(args);
        return fragment;
    }
}
