/*
 * Flat holder for one product entry: an int actType code plus six strings for the ids, name,
 * image, label and two prices. Each field has a getter and a setter, and none of them converts or
 * checks its value.
 */
package com.lorletia.iflashbuy.entity.new_user;

public class NewUserProductItemEntity {
    /**
     * actType reads as 0 when it was never set.
     */
    private int actType;
    /**
     * Both prices are strings, so comparing or subtracting activityPrice and platformPrice means
     * parsing them first, and a null or non-numeric value is not caught here.
     */
    private String activityPrice;
    /**
     * images is held as one string rather than a list.
     */
    private String images;
    private String labelUrl;
    private String platformPrice;
    private String productId;
    private String productName;

    public int getActType() {
        return actType;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public String getImages() {
        return images;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public String getPlatformPrice() {
        return platformPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public void setPlatformPrice(String platformPrice) {
        this.platformPrice = platformPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
