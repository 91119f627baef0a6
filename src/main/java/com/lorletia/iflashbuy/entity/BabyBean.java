/*
 * Holds one product entry (id, name, image, price text and a list of activity labels) together
 * with a selection flag that only the client sets. Each field has a plain getter and setter, and
 * nothing here checks or converts values.
 */
package com.lorletia.iflashbuy.entity;

import java.util.List;

public class BabyBean {
    /**
     * Stays null until setActivityLabel runs; the getter hands back that same list reference, so
     * changes made through it show up here.
     */
    private List<String> activityLabel;
    private String img;
    private String price;
    private int productId;
    private String productName;
    /**
     * 用于本地标志是否为选中
     */
    private boolean isLocalCheck = false;

    public List<String> getActivityLabel() {
        return activityLabel;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isLocalCheck() {
        return isLocalCheck;
    }

    public void setActivityLabel(List<String> activityLabel) {
        this.activityLabel = activityLabel;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLocalCheck(boolean localCheck) {
        isLocalCheck = localCheck;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
