/*
 * Shop staff contact with shop id, user name, display name, label and remark. shopId, label and
 * remark have setters, but userName and displayName are set only through the three-argument
 * constructor.
 */
package com.lorletia.iflashbuy.ease.entity;

/**
 * 店铺页面小二
 */

public class ShopCustomer {

    private String shopId;

    private String userName;

    private String displayName;

    private String label;

    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getUserName() {
        return userName;
    }

    public ShopCustomer() {
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * Returns the same displayName field as getDisplayName; there is no separate short-name field.
     */
    public String getShortName() {
        return displayName;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Parameters are ordered shopId, displayName, userName, which differs from the field order;
     * all three are Strings, so swapping them compiles.
     */
    public ShopCustomer(String shopId, String displayName, String userName) {
        this.shopId = shopId;
        this.displayName = displayName;
        this.userName = userName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
