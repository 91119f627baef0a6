/*
 * Shows one shop's products inside the shared product list fragment, with the header hidden and
 * the shop id passed through fragment arguments. The first fetch happens through reload() when the
 * fragment becomes visible with an empty adapter. loadMore requests pages of 10 and converts each
 * shop product into a HomeSingleGood for the inherited adapter. It discards replies whose filter
 * no longer matches the one captured at request time. Becoming visible also positions the dialog
 * relative to the subtitle view.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorletia.iflashbuy.activity.main.base.ProductListFragment;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.entity.shop.ShopProductList;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.shop.ShopProductListCallback;
import com.lorletia.iflashbuy.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopProductListFragment extends ProductListFragment {
    private static final String SHOP_ID_ARG = "shop_id";

    private String shopId;

    @Override
    protected boolean shouldShowHeader() {
        return false;
    }

    /**
     * Stores shopId in the arguments so it survives fragment re-creation; onCreate reads it back.
     */
    public static ShopProductListFragment newInstance(String shopId) {
        ShopProductListFragment fragment = new ShopProductListFragment();
        Bundle args = new Bundle();
        args.putString(SHOP_ID_ARG, shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString(SHOP_ID_ARG);
        }
        // Turns on the inherited load-more-disabled setting as soon as the fragment is created.
        setLoadMoreDisabled(true);
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when nothing is shown yet, so returning to a filled tab does not refetch.
        if (isVisibleToUser && adapter != null && adapter.getItemCount() == 0) {
            reload();
        }

        // The dialog top is the subtitle's y in the window minus the status bar height, e.g. 300 -
        // 72 = 228 px; subTitleView must already exist when this runs.
        if (isVisibleToUser ) {
            int[] location = new int[2];
            subTitleView.getLocationInWindow(location);
            int subViewTop = location[1];
            setDialogMarginTop(subViewTop - ScreenUtils.getStatusBarHeight(getActivity()));
        }
    }

    @Override
    protected Map<String, String> getTrackingParams() {
        Map<String, String> params = new HashMap<>();
        params.put("resourceSubChildType", resourceSubChildType);
        params.put("title", "");
        return params;
    }

    @Override
    protected void loadMore() {
        // Copying the filter now lets the callback tell whether the user changed it while the
        // request was pending.
        final ProductFilter requestFilter = ProductFilter.copyOf(filter);
        AppModule.INS.shopModule().getShopProductList(shopId, page, 10,"" ,
                filter, sortType, new ShopProductListCallback() {
                    @Override
                    public void onShopProductsLoaded( List<ShopProductList> shopProductLists) {
                        List<HomeSingleGood> recommendNews = new ArrayList<>();
                        for (int i = 0; i <shopProductLists.size(); i++) {
                            HomeSingleGood homeSingleGood = new HomeSingleGood();
                            homeSingleGood.setActivitySaleTagNO(shopProductLists.get(i).getActivitySaleTagNO());
                            // Id, price and market price arrive as strings and are parsed here; a
                            // non-numeric value throws NumberFormatException before the filter
                            // check.
                            homeSingleGood.setId(Integer.parseInt(shopProductLists.get(i).getId()));
                            homeSingleGood.setPrice(Float.parseFloat(shopProductLists.get(i).getPrice()));
                            homeSingleGood.setMprice(Float.parseFloat(shopProductLists.get(i).getMprice()));
                            homeSingleGood.setProductName(shopProductLists.get(i).getName());
                            homeSingleGood.setImages(shopProductLists.get(i).getImage());
                            homeSingleGood.setActivityLabel(shopProductLists.get(i).getActivityLabel());
                            recommendNews.add(homeSingleGood);
                        }
                        // A reply for an outdated filter is dropped after conversion, without
                        // touching progress, page or refresh state.
                        if (!isSameFilter(requestFilter)) {
                            return;
                        }
                        dismissProgress();
                        if (page <= 1) {
                            noMoreData = false;
                            adapter.setGoods(recommendNews);
                        } else {
                            adapter.addGoods(recommendNews);
                        }
                        adapter.notifyDataSetChanged();

                        // Fewer than 10 converted goods means the last page was reached.
                        if (recommendNews.size() < 10) {
                            noMoreData = true;
                        }
                        page += 1;
                        // Both refresh and load-more indicators are stopped because either gesture
                        // may have started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        checkEmptyState();
                    }

                    @Override
                    public void onError(String message) {
                        // Errors keep page as it is, so the same page is requested next time.
                        if (!isSameFilter(requestFilter)) {
                            return;
                        }
                        dismissProgress();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        checkEmptyState();
                    }
                });
    }
}
