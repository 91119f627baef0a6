/*
 * Shows the same paged choice-activity goods list, here on NewProductListActivity, keyed by
 * moreProductId and paged by pageNumber, and it also shows coupons and an error image. onCreate
 * calls loadData, and the product module answers through the ChoiceActivityCallback methods. The
 * goods and chosen handlers act only when the id and filter still match. onResume makes a new uuid
 * each time the screen comes to the front, and getPageParams reports the current one.
 */
package com.lorletia.newiflash.sencond.choice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.lorletia.iflashbuy.activity.main.base.NewProductListActivity;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.product.ChoiceActivityCallback;
import com.lorletia.iflashbuy.utils.UUIDUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewChoiceActivity extends NewProductListActivity implements ChoiceActivityCallback {
    /**
     * Set again on every onResume and null before the first onResume.
     */
    private String uuid;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
        showProgress();
    }

    @Override
    protected Map<String, String> getPageParams() {
        Map<String, String> params = new HashMap<>();

        params.put("uuid", uuid);

        return params;
    }

    @Override
    protected void loadData() {
        // Asks for 10 goods per page, which matches the short-page check in onActivityGoodsLoaded.
        AppModule.INS.productModule().loadChoiceActivity(moreProductId, pageNumber, 10, ProductFilter.copyOf(productFilter), sortType);
    }

    @Override
    public void onCouponsLoaded(List<CouponInfo> list) {
        // Any coupons make the scroll row visible and are rendered into couponLayout, and an empty
        // list hides the row.
        if (list.size() > 0) {
            couponScrollView.setVisibility(View.VISIBLE);
            renderCoupons(list, couponLayout);
        } else {
            couponScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityChosen(
            String activityId,
            int pageIndex,
            int pageSize,
            ProductFilter filter,
            int startIndex) {
        if (TextUtils.equals(moreProductId, activityId) && isSameFilter(filter)) {
            dismissProgress();

            finishList();
            checkEmptyState();
        }
    }

    @Override
    public void onActivityError(String error) {
        // A non-null error string is loaded as the source of the no-data image, and null hides
        // that image.
        if(error != null) {
            noDataImage.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            // Posting to the view's queue runs the load after layout, so getWidth and getHeight
            // give the measured size instead of 0.
            noDataImage.post(()->{
                ImageLoaderUtil.INS.loadImage(this,noDataImage,error,noDataImage.getWidth(),noDataImage.getHeight());
            });
        } else {
            noDataImage.setVisibility(View.GONE);
        }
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
        if (TextUtils.equals(moreProductId, activityId) && isSameFilter(filter)) {
            dismissProgress();
            if (pageNumber <= 1) {
                //first update
                needDelayedRefresh = false;
                titleText.setText(title);
                adapter.setGoods(goods);
            } else {
                adapter.appendGoods(goods);
            }

            adapter.notifyDataSetChanged();

            // needDelayedRefresh ends up true only when a non-null page came back with fewer than
            // 10 goods, and a null list sets it to false.
            if (goods != null && goods.size() < 10) {
                needDelayedRefresh = true;
            } else {
                needDelayedRefresh = false;
            }

            // pageIndex 1 sets pageNumber to 2 for the next loadData.
            pageNumber = pageIndex + 1;

            finishList();
            checkEmptyState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uuid = UUIDUtil.generateUuid();
    }
}
