/*
 * Reports a product request's result. Both methods receive an int id and a JSON string, and
 * success also gets the parsed ChoiceBrandPage.
 */
package com.lorletia.iflashbuy.module.callback.home;

import com.lorletia.iflashbuy.entity.brand.ChoiceBrandPage;

public interface GetProductCallback {

    void onGetProductSuc(int id,String json, ChoiceBrandPage choiceBrandPage);

    void onGetProductFail(int id, String json);
}
