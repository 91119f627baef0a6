/*
 * Describes the product inside a group-buy detail: activity id and price, platform price, image,
 * product id and name, group size, participant figures, and an order id and code. Most fields are
 * written and read through matching setters and getters. The order id and order code are only read
 * here.
 */
package com.lorletia.iflashbuy.entity.groupbuy.detail;

public class GroupBuyProductInfoEntity {

    /**
     * actId : 商品信息 团购活动id
     * activityPrice : 商品团购活动价格
     * images : 商品图片
     * platformPrice : 商品划线原价
     * productId : 商品信息 商品id
     * aboutParticipateNumber : 商品信息 约需参团人数
     * productName : 商品信息 商品名称
     * participateUserCount : 商品信息 已参团人数
     * <p>
     * groupNum : 参团人数;
     */

    private String aboutParticipateNumber;
    private int actId;
    private double activityPrice;
    private int groupNum;
    private String images;
    private int participateUserCount;
    /**
     * platformPrice and activityPrice are independent doubles, and no difference between them is
     * stored.
     */
    private double platformPrice;
    /**
     * productId is a String here, unlike the int productId of GroupBuyEntity, so values passed
     * between the two need conversion.
     */
    private String productId;
    private String productName;

    public String getAboutParticipateNumber() {
        return aboutParticipateNumber;
    }

    public int getActId() {
        return actId;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public String getImages() {
        return images;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getParticipateUserCount() {
        return participateUserCount;
    }

    public double getPlatformPrice() {
        return platformPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setAboutParticipateNumber(String aboutParticipateNumber) {
        this.aboutParticipateNumber = aboutParticipateNumber;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setParticipateUserCount(int participateUserCount) {
        this.participateUserCount = participateUserCount;
    }

    public void setPlatformPrice(double platformPrice) {
        this.platformPrice = platformPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Starts as an empty string rather than null, so getOrderId returns a String even when no
     * order value was supplied.
     */
    private String orderId = "";

    /**
     * Starts empty in the same way as orderId, and is read through getOrderCode.
     */
    private String orderCode = "";
}
