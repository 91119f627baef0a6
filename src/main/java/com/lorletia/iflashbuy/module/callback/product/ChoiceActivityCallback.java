/*
 * Callback with three success methods and one error method that takes only a message. The success
 * methods cover coupons, a chosen activity's key, page, sort, filter and radio, and a page of
 * activity goods, which comes back with its category id, page, size, filter, sort and topic.
 */
package com.lorletia.iflashbuy.module.callback.product;

import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;

import java.util.List;

public interface ChoiceActivityCallback {
    void onCouponsLoaded(List<CouponInfo> coupons);

    void onActivityChosen(String key, int page, int sort, ProductFilter filter, int choicedRadio);

    void onActivityGoodsLoaded(String categoryId, int page, int size, ProductFilter filter, int sort, String topic,
                               List<HomeSingleGood> goods);

    void onActivityError(String msg);
}
