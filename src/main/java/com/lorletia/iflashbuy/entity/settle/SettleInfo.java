/*
 * Gathers what a settlement view needs: the delivery address, per-shop orders, usable coupons, the
 * money breakdown, a real-name check flag, a shopping-cart origin flag and a platform code. Each
 * amount is stored exactly as supplied; no method recomputes totalAmount from the product,
 * freight, tax, discount or coupon amounts, so whoever fills the object owns their consistency.
 */
package com.lorletia.iflashbuy.entity.settle;

import com.lorletia.iflashbuy.entity.addaddr.InfoAddress;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @detials 结算信息实体类
 */
public class SettleInfo implements Serializable {

    /**
     * For Java serialization to succeed, the address, each OrderShopInfo and each CouponInfo must
     * be serializable; OrderShopInfo is.
     */
    private InfoAddress address;
    private List<OrderShopInfo> orders;
    private List<CouponInfo> availCoupons;
    /**
     * Doubles, so a sum such as 1.1 plus 2.2 yields 3.3000000000000003; compare or display these
     * amounts with rounding.
     */
    private double productTotalAmount;//商品总额
    /**
     * Any int is accepted; only 1 and 0 carry the meanings documented beside it.
     */
    private int isFromShopcart;//1从购物车来的 0不是
    private double preferentialAmount;//优惠金额
    private double couponAmount;//抵用券金额
    private double freightAmount;//运费
    private double totalAmount;//总金额
    private double totalTaxrateAmount;//税费
    private boolean checkRealName;//是否过实名认证 true:已通过，false:未通过
    /**
     * Stored unchecked; values outside 1, 4 and 5 have no documented meaning.
     */
    private int platform; // 1基地网上商城  4买购精购平台  5平台

    public InfoAddress getAddress() {
        return address;
    }

    public List<CouponInfo> getAvailCoupons() {
        return availCoupons;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getFreightAmount() {
        return freightAmount;
    }

    public int getIsFromShopcart() {
        return isFromShopcart;
    }

    public List<OrderShopInfo> getOrders() {
        return orders;
    }

    public int getPlatform() {
        return platform;
    }

    public double getPreferentialAmount() {
        return preferentialAmount;
    }

    public double getProductTotalAmount() {
        return productTotalAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalTaxrateAmount() {
        return totalTaxrateAmount;
    }

    /**
     * Defaults to false when never set, which reads as not yet verified.
     */
    public boolean isCheckRealName() {
        return checkRealName;
    }

    public void setAddress(InfoAddress address) {
        this.address = address;
    }

    public void setAvailCoupons(List<CouponInfo> availCoupons) {
        this.availCoupons = availCoupons;
    }

    public void setCheckRealName(boolean checkRealName) {
        this.checkRealName = checkRealName;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setFreightAmount(double freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setIsFromShopcart(int isFromShopcart) {
        this.isFromShopcart = isFromShopcart;
    }

    public void setOrders(List<OrderShopInfo> orders) {
        this.orders = orders;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPreferentialAmount(double preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public void setProductTotalAmount(double productTotalAmount) {
        this.productTotalAmount = productTotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalTaxrateAmount(double totalTaxrateAmount) {
        this.totalTaxrateAmount = totalTaxrateAmount;
    }
}
