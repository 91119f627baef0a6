/*
 * Shows one category's products, ten per page, as a fragment built on ProductListFragment.
 * newInstance stores the category type in the arguments, onCreate reads it back, and loadMore
 * sends it as the category to fetch. Page 1 replaces the adapter's goods and later pages are
 * appended. A page shorter than ten sets noMoreData. Both callbacks return before touching any
 * view once the fragment has lost its context, and requests tagged with that context are cancelled
 * in onDestroy.
 */
package com.lorletia.iflashbuy.activity.category;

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

public class CategoryProductListFragment extends ProductListFragment {

    private String categoryType;

    private static final String TYPE_ARG = "type";

    private boolean hasNoMore;

    /**
     * The type is passed through the arguments Bundle, so it survives the fragment being recreated
     * by the framework.
     */
    public static CategoryProductListFragment newInstance(String type) {
        CategoryProductListFragment fragment = new CategoryProductListFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_ARG, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryType = getArguments().getString(TYPE_ARG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(getContext());
    }

    /**
     * No extra content is built, and shouldShowHeader hides the header, so the list stands alone.
     */
    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected boolean shouldShowHeader() {
        return false;
    }

    /**
     * Only the sub-child resource type is reported for tracking, unlike the activity, which also
     * adds a uuid and a resource type.
     */
    @Override
    protected Map<String, String> getTrackingParams() {
        Map<String, String> params = new HashMap<>();
        params.put("resourceSubChildType", resourceSubChildType);
        return params;
    }

    @Override
    protected void loadMore() {
        AppModule
                .INS
                .categoryModule()
                .getProductsByCategory(getContext(),
                        categoryType,
                        page,
                        10,
                        filter,
                        sortType,
                        new CategoryProductListCallback() {
                    @Override
                    public void onSuccess(List<HomeSingleGood> products) {
                        dismissProgress();
                        // The progress indicator is dismissed first. After detachment getContext
                        // is null, and the method returns before touching the adapter or the
                        // refresh layout.
                        if (getContext() == null) {
                            return;
                        }
                        // The first page resets noMoreData so a pull-to-refresh can page again.
                        if (page <= 1) {
                            noMoreData = false;
                            adapter.setGoods(products);
                        } else {
                            adapter.addGoods(products);
                        }
                        adapter.notifyDataSetChanged();
                        // For example, 10 results leaves paging open and 4 results sets
                        // noMoreData. A null result changes nothing.
                        if (products != null && products.size() < 10) {
                            noMoreData = true;
                        }
                        page++;
                        // Both finish calls are made because this response may answer either a
                        // pull-to-refresh or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        checkEmptyState();
                    }

                    @Override
                    public void onError(String error) {
                        dismissProgress();
                        // Same detachment check as on success. On error the page number is not
                        // advanced, so the same page is retried.
                        if (getContext() == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        checkEmptyState();
                    }
                });
    }
}
