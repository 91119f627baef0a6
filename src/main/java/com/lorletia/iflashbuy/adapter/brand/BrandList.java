/*
 * Holds a list of BrandBean entries behind a getter and setter.
 */
package com.lorletia.iflashbuy.adapter.brand;

import java.util.List;

public class BrandList {
    private List<BrandBean> brands;

    public List<BrandBean> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandBean> brands) {
        this.brands = brands;
    }
}
