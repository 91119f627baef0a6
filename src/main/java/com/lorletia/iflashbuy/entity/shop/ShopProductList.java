/*
 * Describes one entry of a product list in the shape shown by the class sample: a string price,
 * list price and id, an image name, an activity flag, activity price, sale tag number and labels.
 * It is a plain bean with no logic. Unlike ShopProductInfo, it implements neither Serializable nor
 * Parcelable.
 */
package com.lorletia.iflashbuy.entity.shop;

import java.util.List;

/**
 * 商品列表 实体类
 *
 */

public class ShopProductList {

    /**
     * price : 176
     * name : gsfgfsgfsfgs
     * image : cce120d2-d9a0-4734-8866-c4dc0c950c92.jpg
     * id : 0208E5FA96013B8D53123CFBF7131576
     * mprice : 3
     * activityPrice : 17
     * activity : true
     * activitySaleTagNO : 5
     * activityLabel : [{"type":"DS","name":"美食","value":"减现金"}]
     */

    private String price;
    private String name;
    private String image;
    /**
     * id is a String here, whereas ShopProductInfo uses an int id, so the two cannot share id
     * handling without conversion.
     */
    private String id;
    private String mprice;
    private String activityPrice;
    private boolean activity;
    private int activitySaleTagNO;
    private List<String> activityLabel;

    public List<String> getActivityLabel() {
        return activityLabel;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public int getActivitySaleTagNO() {
        return activitySaleTagNO;
    }


    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }


    public String getMprice() {
        return mprice;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    /**
     * activityLabel, activitySaleTagNO and mprice have fluent setters that return this; the others
     * return void, so a chain must end at any of those.
     */
    public ShopProductList setActivityLabel(List<String> activityLabel) {
        this.activityLabel = activityLabel;
        return this;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public ShopProductList setActivitySaleTagNO(int activitySaleTagNO) {
        this.activitySaleTagNO = activitySaleTagNO;
        return this;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ShopProductList setMprice(String mprice) {
        this.mprice = mprice;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
