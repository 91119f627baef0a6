package com.lorletia.iflashbuy.entity.oversea.home;

import com.lorletia.iflashbuy.entity.oversea.OverSeaHomePageData;

public class OverSeaHomeRecommend extends OverSeaHomeBase {

    private boolean firstPos;
    private String goodLabel;
    private int id;
    private String imageUrl;
    private String name;
    private String productDetails;
    private String productName;
    private String productPrice;
    private String relationType;
    private int resourceId;
    private String resourceName;
    private String title;

    public OverSeaHomeRecommend(int id, int resourceId, String relationType, String imageUrl, String title, String productName, String productDetails, String productPrice) {
        type = OverSeaHomePageData.OVERSEA_RECOMMEND_GOOD_TYPE;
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

    public String getGoodLabel() {
        return goodLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    @Override
    public boolean isEmpty() {
        // 单个推荐商品，没有需要判空的列表
        return false;
    }
}
