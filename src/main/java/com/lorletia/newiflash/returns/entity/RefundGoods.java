/*
 * Mutable holder for one goods entry in a refund: count, SKU id and attribute text, product name,
 * refund amount and freight. It can be built empty and filled by setters, or filled at once by the
 * six-argument constructor.
 */
package com.lorletia.newiflash.returns.entity;

public class RefundGoods {
    private int count;
    private int skuId;
    private String skuAttr;
    private String productName;
    private double refundAmount;
    private double freight;

    /**
     * Leaves numeric fields at zero and strings null until the setters run.
     */
    public RefundGoods() {
    }

    public int getCount() {
        return count;
    }

    public double getFreight() {
        return freight;
    }

    public String getProductName() {
        return productName;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public String getSkuAttr() {
        return skuAttr;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setSkuAttr(String skuAttr) {
        this.skuAttr = skuAttr;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    /**
     * Arguments follow the field order: count, skuId, skuAttr, productName, refundAmount, freight.
     */
    public RefundGoods(int count, int skuId, String skuAttr, String productName, double refundAmount, double freight) {
        this.count = count;
        this.skuId = skuId;
        this.skuAttr = skuAttr;
        this.productName = productName;
        this.refundAmount = refundAmount;
        this.freight = freight;
    }
}
