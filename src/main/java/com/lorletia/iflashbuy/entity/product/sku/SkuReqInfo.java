/*
 * Bundles the SKU selection data for one product: attribute strings, the list of ProductSkuVOsBean
 * entries, a buy quota, a flash-sale flag and a total stock, each with a plain getter and setter.
 */
package com.lorletia.iflashbuy.entity.product.sku;

import java.util.List;

/**
 * skuReq
 */

public class SkuReqInfo {
    private List<String> attrListVO;
    private int buyQuota;
    /**
     * An int flag rather than a boolean; any value is stored unchecked.
     */
    private int ifFlashSale;
    private List<ProductSkuVOsBean> skuListVO;
    /**
     * Stored separately from the per-SKU stock values in skuListVO; nothing here sums or checks
     * them, so the two can disagree.
     */
    private int totalStock;

    public List<String> getAttrListVO() {
        return attrListVO;
    }

    public int getBuyQuota() {
        return buyQuota;
    }

    public int getIfFlashSale() {
        return ifFlashSale;
    }

    public List<ProductSkuVOsBean> getSkuListVO() {
        return skuListVO;
    }

    public int getTotalStock() {
        return totalStock;
    }

    public void setAttrListVO(List<String> attrListVO) {
        this.attrListVO = attrListVO;
    }

    public void setBuyQuota(int buyQuota) {
        this.buyQuota = buyQuota;
    }

    public void setIfFlashSale(int ifFlashSale) {
        this.ifFlashSale = ifFlashSale;
    }

    public void setSkuListVO(List<ProductSkuVOsBean> skuListVO) {
        this.skuListVO = skuListVO;
    }

    public void setTotalStock(int totalStock) {
        this.totalStock = totalStock;
    }
}
