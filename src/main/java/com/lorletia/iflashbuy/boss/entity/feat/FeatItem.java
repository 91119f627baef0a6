package com.lorletia.iflashbuy.boss.entity.feat;

import java.io.Serializable;

public class FeatItem implements Serializable {

    private zz.T_15 image;
    private CharSequence name;
    private CharSequence saleCount;
    private zz.T_18 state;
    private CharSequence tradeCount;

    public zz.T_15 getImage() {
        return image;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getSaleCount() {
        return saleCount;
    }

    public zz.T_18 getState() {
        return state;
    }

    public CharSequence getTradeCount() {
        return tradeCount;
    }
}
