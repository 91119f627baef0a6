/*
 * Receives one page of products on success, or the error on failure.
 */
package com.lorletia.newiflash.home.network;

import com.lorletia.iflashbuy.entity.category.CategoryProductList;

public interface IProductListCallBack {
    void onSuccess(CategoryProductList productList);

    void onFailure(Throwable throwable);
}
