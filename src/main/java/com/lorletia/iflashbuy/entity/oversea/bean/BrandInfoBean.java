/*
 * Groups two lists that belong to one brand view: SingleProductBean entries and BrandProductBean
 * entries, each stored and returned by plain setters and getters without copying.
 */
package com.lorletia.iflashbuy.entity.oversea.bean;

import java.util.List;

public class BrandInfoBean {


    private List<SingleProductBean> singleProduct;
    private List<BrandProductBean> brandProduct;

    public List<BrandProductBean> getBrandProduct() {
        return brandProduct;
    }

    public List<SingleProductBean> getSingleProduct() {
        return singleProduct;
    }

    public void setBrandProduct(List<BrandProductBean> brandProduct) {
        this.brandProduct = brandProduct;
    }

    public void setSingleProduct(List<SingleProductBean> singleProduct) {
        this.singleProduct = singleProduct;
    }

    /**
     * Prints every entry of each list. Either list may be null or empty.
     */
    @Override
    public String toString() {
        // A null list shows as the text null, and each entry prints through its own toString, such
        // as the one in BrandProductBean.
        return "BrandInfoBean{" +
                "singleProduct=" + singleProduct +
                ", brandProduct=" + brandProduct +
                '}';
    }
}
