/*
 * Holds a Serializable settlement summary: float money totals, a duplicateToken, a coupon string,
 * an AddressInfo and a list of SettleOrderInfo groups. Each value is stored and returned as set,
 * with no totals computed from the orders.
 */
package com.lorletia.iflashbuy.entity.order;

import java.io.Serializable;
import java.util.List;

public class SettleInfo implements Serializable {
    /**
     * 总金额
     */
    private float totalAmount;
    /**
     * Like totalAmount, every amount here is a float, which keeps about seven significant digits.
     * For example, 123456.78 is stored as 123456.78125, so sums may show small cent errors.
     */
    private float freightAmount;
    private String duplicateToken;
    private float discountAmount;
    /**
     * initAmount, discountAmount, freightAmount and totalAmount are set independently; no
     * arithmetic here links them.
     */
    private float initAmount;
    private String coupon;

    private AddressInfo address;
    private List<SettleOrderInfo> orders;

    public AddressInfo getAddress() {
        return address;
    }

    public String getCoupon() {
        return coupon;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public String getDuplicateToken() {
        return duplicateToken;
    }

    public float getFreightAmount() {
        return freightAmount;
    }

    public float getInitAmount() {
        return initAmount;
    }

    public List<SettleOrderInfo> getOrders() {
        return orders;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDuplicateToken(String duplicateToken) {
        this.duplicateToken = duplicateToken;
    }

    public void setFreightAmount(float freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setInitAmount(float initAmount) {
        this.initAmount = initAmount;
    }

    public void setOrders(List<SettleOrderInfo> orders) {
        this.orders = orders;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }
}
