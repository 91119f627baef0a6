/*
 * Pairs whatever BaseEntity carries with one ProductNewItem in data, which stays null until
 * setData is called.
 */
package com.lorletia.iflashbuy.entity.product;

import com.lorletia.iflashbuy.entity.BaseEntity;

/**
 * 单个商品的返回数据
 */

public class ProductNewItemGson extends BaseEntity {
  private ProductNewItem data;

    public ProductNewItem getData() {
        return data;
    }

    public void setData(ProductNewItem data) {
        this.data = data;
    }
}
