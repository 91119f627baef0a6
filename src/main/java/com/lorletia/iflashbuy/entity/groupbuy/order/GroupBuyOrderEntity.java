package com.lorletia.iflashbuy.entity.groupbuy.order;

import java.io.Serializable;

public class GroupBuyOrderEntity implements Serializable {

    private String amount;
    private String entCode;
    private String groupId;
    private int groupStatus;
    private int isUpActivity;
    private String orderAmount;
    private String productId;
    private String productImage;
    private String productName;
    private int quantity;
    private String storeName;

    public String getAmount() {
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

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getStoreName() {
        return storeName;
    }
}
