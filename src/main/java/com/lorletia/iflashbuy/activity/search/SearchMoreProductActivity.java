/*
 * Fills the inherited product list screen from the popular-terms search, 10 items per page, using
 * the inherited moreProductId, pageNumber, productFilter and sortType. onCreate starts the first
 * load. Each successful response replaces the goods on the first page and appends them on later
 * pages, then advances pageNumber. It also shows or hides a coupon strip and a banner image
 * depending on what the response carries.
 */
package com.lorletia.iflashbuy.activity.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.lorletia.iflashbuy.activity.main.base.NewProductListActivity;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.oversea.OverSeaMoreProduct;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.oversea.OverSeaMoreProductCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMoreProductActivity extends NewProductListActivity {

    @Override
    protected void loadData() {
        // The page size of 10 here is the same number the short-page check below compares against.
        AppModule.INS.searchModule().loadProductsByPopularTermsId(moreProductId, pageNumber, 10, productFilter, sortType,  new OverSeaMoreProductCallback() {
            @Override
            public void onMoreProductLoaded(OverSeaMoreProduct oPorduct) {
                dismissProgress();
                List<HomeSingleGood> items = oPorduct.getItems();
                // On the first page the goods are replaced and the title takes the response's name
                // when it is non-empty.
                if (pageNumber <= 1) {
                    needDelayedRefresh = false;
                    if (!TextUtils.isEmpty(oPorduct.getName())){
                        titleText.setText(oPorduct.getName());
                    }
                    adapter.setGoods(items);
                } else {
                    adapter.appendGoods(items);
                }
                adapter.notifyDataSetChanged();
                // A page with fewer than 10 items is treated as the last one. For example, 7 items
                // set needDelayedRefresh to true and call finishLoading(false); a null item list
                // leaves it false.
                if (items != null && items.size() < 10) {
                    needDelayedRefresh = true;
                } else {
                    needDelayedRefresh = false;
                }
                finishLoading(!needDelayedRefresh);
                // pageNumber advances only on success, so after an error the next load asks for
                // the same page again.
                pageNumber++;
                finishList();

                checkEmptyState();
                // 代金券
                List<CouponInfo> couponlist = oPorduct.getCouponItems();
                // The coupon block is shown only when coupons exist.
                if (couponlist != null && couponlist.size() > 0) {
                    renderCoupons(couponlist, couponLayout);
                    couponScrollView.setVisibility(View.VISIBLE);
                } else {
                    couponScrollView.setVisibility(View.GONE);
                }


                // 广告图片
                if (!TextUtils.isEmpty(oPorduct.getImgUrl())) {
                    bannerImage.setVisibility(View.VISIBLE);
                    subTitleTop.setVisibility(View.VISIBLE);
                    // post runs the image load after the view is laid out, so getWidth and
                    // getHeight give its measured size rather than zero.
                    bannerImage.post(() -> {
                        ImageLoaderUtil.INS.loadImage(SearchMoreProductActivity.this, bannerImage, oPorduct.getImgUrl(), bannerImage.getWidth(), bannerImage.getHeight());
                    });
                } else {
                    bannerImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Errors end the progress and list state without changing pageNumber or the
                // adapter.
                dismissProgress();
                finishList();
                checkEmptyState();
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is started before the progress indicator is shown.
        loadData();
        showProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Map<String, String> getPageParams() {
        // Supplies the three page-parameter keys, each with an empty value.
        Map<String, String> map = new HashMap<>();
        map.put("uuid", "");
        map.put("resourceType", "");
        map.put("resourceSubChildType", "");
        return map;
    }
}
