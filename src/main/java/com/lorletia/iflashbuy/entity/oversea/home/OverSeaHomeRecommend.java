package com.lorletia.iflashbuy.entity.oversea.home;

import java.io.Serializable;

public class OverSeaHomeRecommend implements Serializable {

    private boolean firstPos;
    private CharSequence goodLabel;
    private int id;
    private String imageUrl;
    private String name;
    private CharSequence productDetails;
    private String productName;
    private zz.T_274 productPrice;
    private String relationType;
    private zz.T_275 resourceId;
    private CharSequence resourceName;
    private String title;

    public OverSeaHomeRecommend(int id, int resourceId, String relationType, String imageUrl, String title, String productName, String productDetails, String productPrice) {
        this.id = id;
        this.resourceId = resourceId;
        this.relationType = relationType;
        this.imageUrl = imageUrl;
        this.title = title;
        this.productName = productName;
        this.productDetails = productDetails;
        this.productPrice = productPrice;
    }

    public boolean isFirstPos() {
        return firstPos;
    }

    public void setFirstPos(boolean firstPos) {
        this.firstPos = firstPos;
    }

    public CharSequence getGoodLabel() {
        return goodLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public CharSequence getProductDetails() {
        return productDetails;
    }

    public zz.T_274 getProductPrice() {
        return productPrice;
    }

    public zz.T_275 getResourceId() {
        return resourceId;
    }

    public CharSequence getResourceName() {
        return resourceName;
    }
}
