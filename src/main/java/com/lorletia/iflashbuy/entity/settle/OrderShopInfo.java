/*
 * Describes one shop's share of an order at settlement: its line items, item count, freight, SKU
 * total, store identity, shipping method and buyer remark. Values are stored exactly as set; no
 * method derives one field from another or checks ranges.
 */
package com.lorletia.iflashbuy.entity.settle;

import java.io.Serializable;
import java.util.List;

public class OrderShopInfo implements Serializable {

    //特殊商品标记
    private String id;
    private String promotion;
    //商品数量
    private int count;
    private List<OrderShopProductInfo> orderItems;
    /**
     * Money is held as double, so sums carry binary rounding error: 0.1 plus 0.2 gives
     * 0.30000000000000004, which must be rounded before display or comparison.
     */
    private double freight;
    private double skuTotalAmount;

    private String entCode;
    private String storeName;
    private long storeId;
    private int sendMethod; // 0: 其他 1:小店直发
    private String remark;

    public int getCount() {
        return count;
    }

    public String getEntCode() {
        return entCode;
    }

    public double getFreight() {
        return freight;
    }

    public String getId() {
        return id;
    }

    public List<OrderShopProductInfo> getOrderItems() {
        return orderItems;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getRemark() {
        return remark;
    }

    public int getSendMethod() {
        return sendMethod;
    }

    public double getSkuTotalAmount() {
        return skuTotalAmount;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    /**
     * Not tied to orderItems; setting it leaves the list untouched, so a list of two entries can
     * sit beside a count of five.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderItems(List<OrderShopProductInfo> orderItems) {
        this.orderItems = orderItems;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Any int is stored; only 0 and 1 have the meanings documented on the field.
     */
    public void setSendMethod(int sendMethod) {
        this.sendMethod = sendMethod;
    }

    public void setSkuTotalAmount(double skuTotalAmount) {
        this.skuTotalAmount = skuTotalAmount;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
