package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表中的单个商品
 */
public class HomeSingleGood implements Serializable {

    private List<String> activityLabel;
    private int activitySaleTagNO;
    private String bannerName;
    private String brandName;
    private String clickCount;
    private int id;
    private String images;
    private float marketPrice;
    private float mprice;
    private String name;
    private float price;
    private String productName;
    private int promotionLabel;
    private String sellCount;
    private String upTime;

    public HomeSingleGood() {
    }

    public HomeSingleGood(int id, float price, String productName, String brandName, String images) {
        this.id = id;
        this.price = price;
        this.productName = productName;
        this.brandName = brandName;
        this.images = images;
    }

    public HomeSingleGood(int id, float price, String productName, String brandName, String images, int promotionLabel) {
        this(id, price, productName, brandName, images);
        this.promotionLabel = promotionLabel;
    }

    public HomeSingleGood(int id, float price, String productName, String brandName, String images, int promotionLabel, String bannerName) {
        this(id, price, productName, brandName, images, promotionLabel);
        this.bannerName = bannerName;
    }

    public List<String> getActivityLabel() {
        return activityLabel;
    }

    public void setActivityLabel(List<String> activityLabel) {
        this.activityLabel = activityLabel;
    }

    public int getActivitySaleTagNO() {
        return activitySaleTagNO;
    }

    public void setActivitySaleTagNO(int activitySaleTagNO) {
        this.activitySaleTagNO = activitySaleTagNO;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public float getMprice() {
        return mprice;
    }

    public void setMprice(float mprice) {
        this.mprice = mprice;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPromotionLabel() {
        return promotionLabel;
    }

    public void setPromotionLabel(int promotionLabel) {
        this.promotionLabel = promotionLabel;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }
}
