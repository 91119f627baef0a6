/*
 * Wraps one ShopWikiInfo under data alongside BaseEntity's members; data is null until set.
 */
package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.BaseEntity;

/**
 * 终端 百科内容实体类
 */

public class ShopWikiInfoGson extends BaseEntity {
    private ShopWikiInfo data;

    public ShopWikiInfo getData() {
        return data;
    }

    public void setData(ShopWikiInfo data) {
        this.data = data;
    }
}
