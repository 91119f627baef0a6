/*
 * Loads a paged list of overseas products into the inherited list screen: onCreate calls loadData,
 * which requests page pageNumber, 10 items at a time, using the inherited filter and sort state.
 * On success, the first page replaces the adapter's goods and may set the title, while later pages
 * are appended. pageNumber then advances by one. The coupon strip and the banner are shown or
 * hidden depending on what the response carries. An error only dismisses progress and finishes the
 * list, leaving pageNumber unchanged.
 */
package com.lorletia.iflashbuy.activity.mashanghua.oversea.moreproduct;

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

public class OverSeaMoreProductActivity extends NewProductListActivity {

    @Override
    protected void loadData() {
        // The page size 10 passed here is the same 10 used by the short-page check further down;
        // change both together.
        AppModule.INS.overSeaModule().requestMoreProducts(resourceId, pageNumber, 10, productFilter, sortType, new OverSeaMoreProductCallback() {
            @Override
            public void onMoreProductLoaded(OverSeaMoreProduct product) {
                dismissProgress();
                List<HomeSingleGood> dataTmp = product.getItems();

                // A pageNumber of 1 or less counts as the first page. For example, pageNumber 1
                // calls setGoods and is then incremented to 2, so the next load appends.
                if(pageNumber <=1){
                    needDelayedRefresh = false;
                    if (!TextUtils.isEmpty(product.getName())) {
                       titleText.setText(product.getName());
                    }
                    adapter.setGoods(dataTmp);
                }else {
                    adapter.appendGoods(dataTmp);
                }
                adapter.notifyDataSetChanged();

                // A null item list skips this branch and sets needDelayedRefresh to false. A page
                // of 7 items sets it true; a page of exactly 10 sets it false.
                if (dataTmp!=null&&dataTmp.size() < 10) {
                    needDelayedRefresh=true;
                }else{
                    needDelayedRefresh=false;
                }

                // The page counter advances even when the page came back empty.
                pageNumber++;
                finishList();
                List<CouponInfo> couponItems = product.getCouponItems();
                if (couponItems != null && couponItems.size() > 0) {
                    renderCoupons(couponItems,couponLayout);
                    couponScrollView.setVisibility(View.VISIBLE);
                }else {
                    couponScrollView.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(product.getImgUrl())){
                    bannerImage.setVisibility(View.VISIBLE);
                    subTitleTop.setVisibility(View.VISIBLE);
                    // Posting defers the load until the view has been laid out after the
                    // visibility change above, so getWidth and getHeight give the measured banner
                    // size rather than zero.
                    bannerImage.post(() ->
                            ImageLoaderUtil.INS.loadImage(OverSeaMoreProductActivity.this,bannerImage,product.getImgUrl(),bannerImage.getWidth(),bannerImage.getHeight())
                    );
                }else {
                    bannerImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgress();
                finishList();
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is started before the progress indicator is shown; both callback paths
        // dismiss it.
        loadData();
        showProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Map<String,String> getPageParams(){
        // All three keys are present, each with an empty value.
        Map<String,String> params = new HashMap<>();
        params.put("uuid","");
        params.put("resourceType","");
        params.put("resourceSubChildType","");
        return params;
    }
}
