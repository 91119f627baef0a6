package com.lorletia.iflashbuy.boss.entity.feat;

import java.io.Serializable;

public class FeatItem implements Serializable {

    private String image;
    private String name;
    private String saleCount;
    private String state;
    private String tradeCount;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getState() {
        return state;
    }

    public String getTradeCount() {
        return tradeCount;
    }
}
