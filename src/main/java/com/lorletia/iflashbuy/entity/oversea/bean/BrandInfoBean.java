package com.lorletia.iflashbuy.entity.oversea.bean;

import java.util.List;

/**
 * Groups single products and brand products, which are set separately and may be null.
 */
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
     * Prints only the first entry of each list. Both lists need at least one entry before this is
     * called.
     */
    @Override
    public String toString() {
        return "BrandInfoBean{" +
                "singleProduct=" + singleProduct.get(0).toString() +
                ", brandProduct=" + brandProduct.get(0).toString() +
                '}';
    }
}
