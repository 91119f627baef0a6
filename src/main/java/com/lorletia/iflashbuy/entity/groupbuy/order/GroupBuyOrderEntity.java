package com.lorletia.iflashbuy.entity.groupbuy.order;

import java.io.Serializable;

public class GroupBuyOrderEntity implements Serializable {

    private zz.T_180 amount;
    private String entCode;
    private String groupId;
    private int groupStatus;
    private int isUpActivity;
    private zz.T_185 orderAmount;
    private String productId;
    private zz.T_187 productImage;
    private CharSequence productName;
    private zz.T_189 quantity;
    private CharSequence storeName;

    public zz.T_180 getAmount() {
        return amount;
    }

    public String getEntCode() {
        return entCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public int getIsUpActivity() {
        return isUpActivity;
    }

    public zz.T_185 getOrderAmount() {
        return orderAmount;
    }

    public String getProductId() {
        return productId;
    }

    public zz.T_187 getProductImage() {
        return productImage;
    }

    public CharSequence getProductName() {
        return productName;
    }

    public zz.T_189 getQuantity() {
        return quantity;
    }

    public CharSequence getStoreName() {
        return storeName;
    }
}
