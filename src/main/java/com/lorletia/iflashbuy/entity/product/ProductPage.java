/*
 * Groups one ProductData and one Theme into a Serializable object with a fixed serialization id.
 */
package com.lorletia.iflashbuy.entity.product;

import com.lorletia.iflashbuy.entity.Theme;

import java.io.Serializable;

/**
 * 商品页面实体
 */

public class ProductPage implements Serializable {
    private ProductData datas;
    private Theme theme;
    /**
     * Public constant that callers can use as a key for storing or looking up a ProductPage; this
     * class never reads it.
     */
    public static final String KEY = "page.key";
    /**
     * The fixed id keeps serialized pages readable across builds as long as the fields stay
     * compatible; ProductData and Theme must be serializable too, or writing a page that holds
     * them fails.
     */
    private static final long serialVersionUID = -2920639993715061938L;

    public ProductData getDatas() {
        return datas;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setDatas(ProductData datas) {
        this.datas = datas;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}
