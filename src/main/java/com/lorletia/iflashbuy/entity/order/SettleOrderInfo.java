/*
 * Holds one group of a settlement as a Serializable bean: a store's name, logo, promotion text and
 * shopId, its freight and goods amount, a remark, a send method and its SettleOrderItemInfo lines.
 * Values pass through getters and setters with no checks or derived totals.
 */
package com.lorletia.iflashbuy.entity.order;

import java.io.Serializable;
import java.util.List;

public class SettleOrderInfo implements Serializable{
    /**
     * freight and goodAmount are floats set independently of items. Nothing here sums item price
     * times quantity, so two items at 5.0 give goodAmount 10.0 only if the source supplies it.
     */
    private float freight;
    private float goodAmount;
    /**
     * This is null until setItems runs. The setter keeps the caller's list reference, and getItems
     * returns that same list.
     */
    private List<SettleOrderItemInfo> items;
    private String remark;
    private String sendMethod;
    private int shopId;
    private String storeLogo;
    private String storeName;
    private String storePromotion;

    public float getFreight() {
        return freight;
    }

    public float getGoodAmount() {
        return goodAmount;
    }

    public List<SettleOrderItemInfo> getItems() {
        return items;
    }

    public String getRemark() {
        return remark;
    }

    public String getSendMethod() {
        return sendMethod;
    }

    public int getShopId() {
        return shopId;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePromotion() {
        return storePromotion;
    }

    public void setFreight(float freight) {
        this.freight = freight;
    }

    public void setGoodAmount(float goodAmount) {
        this.goodAmount = goodAmount;
    }

    public void setItems(List<SettleOrderItemInfo> items) {
        this.items = items;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSendMethod(String sendMethod) {
        this.sendMethod = sendMethod;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStorePromotion(String storePromotion) {
        this.storePromotion = storePromotion;
    }
}
