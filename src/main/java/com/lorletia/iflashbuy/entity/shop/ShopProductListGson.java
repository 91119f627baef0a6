/*
 * Wraps a list of ShopProductList entries under data alongside BaseEntity's members; data stays
 * null until set.
 */
package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.util.List;

public class ShopProductListGson extends BaseEntity {

    private List<ShopProductList> data;

    public List<ShopProductList> getData() {
        return data;
    }

    public void setData(List<ShopProductList> data) {
        this.data = data;
    }
}
