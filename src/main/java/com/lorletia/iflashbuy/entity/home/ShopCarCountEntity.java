/*
 * Carries one count, which is zero until set. The setter returns this so calls can be chained.
 */
package com.lorletia.iflashbuy.entity.home;

public class ShopCarCountEntity {

    private int count;

    public int getCount() {
        return count;
    }

    public ShopCarCountEntity setCount(int count) {
        this.count = count;
        return this;
    }
}
