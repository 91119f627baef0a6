/*
 * Holds one product's details as plain fields: prices, images and videos, activity and countdown
 * data, staging, group-buy, membership, coupons, a comment entry, share, trace and scan links, the
 * owning shop and per-item fees. There is no logic; every member is a field with a getter and a
 * setter, and nested objects such as StagingInfo, GroupBuyScrollEntity and the inner ShopInfo are
 * stored by reference. Six setters return this so calls can be chained, while the rest return
 * void, so a chain has to end before the first void setter. Unset fields keep Java defaults (0,
 * false, null), except activityType, which starts at -1.
 */
package com.lorletia.iflashbuy.entity.product;

import com.lorletia.iflashbuy.entity.coupon.CouponInfo;

import java.util.List;

/**
 * 商品详情
 */

public class ProductNewItem {
    private String name;
    /**
     * Declared as a long, unlike the int categoryId and brandId, so ids beyond the int range fit
     * here.
     */
    private long id;
    /**
     * marketPrice, actviePrice and price are float, while originalPrice is double; mixing them
     * promotes the float to double, so a stored 9.9f reads back as about 9.899999618530273.
     */
    private float marketPrice;
    private float actviePrice;

    /**
     * imgs and videos are lists of strings kept by reference, so adding to a list returned by a
     * getter changes this item.
     */
    private List<String> imgs;
    private StagingInfo stageInfo;                            //分期信息
    private float price;
    private List<String> activityLabel;
    /**
     * Kept as a raw long; this class applies no unit or clock, so any countdown arithmetic happens
     * in the caller.
     */
    private long activityRemainingTime;
    private GroupBuyScrollEntity groupBuy;                //团购
    /**
     * Any int is accepted; this class defines no status constants and checks no range.
     */
    private int status;                                       //状态
    /**
     * An int rather than a boolean, so callers compare it to a value instead of testing it
     * directly, and setIsSupportReturn stores any int.
     */
    private int isSupportReturn;                              //是否支持退换货
    private ProductMembership membership;                 //会员折扣
    private String productDetails;
    private ProductCutPriceEntity productActivityDetailVO;              //商品活动详情
    private List<CouponInfo> productCouponList;
    /**
     * stageMinAmount and taxratePrice are strings, so a caller must parse them before doing
     * arithmetic, and a null or non-numeric value only surfaces at that point.
     */
    private String stageMinAmount;
    private String taxratePrice;
    private int limitBuyNum;
    private int paymentType;                   //付款方式
    private int categoryId;
    private int brandId;
    /**
     * Uses the inner ShopInfo type declared at the end of this class.
     */
    private ShopInfo storeVO;

    /**
     * video holds one string and videos a list; they are set independently and nothing keeps them
     * consistent.
     */
    private String video;
    private List<String> videos;
    /**
     * commentText, commentHeadImg and commentMemberName are three separate strings for one comment
     * entry; each is set on its own and any of them can be null while the others are filled.
     */
    private String commentText;                //评论模块
    private String commentHeadImg;
    private String commentMemberName;

    private String  activityName;

    /**
     * Nothing enforces the 0/1 range noted here; setIsCountdown stores any int.
     */
    private int  isCountdown; // (0: 没有倒计时, 1:有倒计时)

    private String  details;
    private String detailUrl;
    private String originPlace;
    private String parameters; //参数,
    private String traceUrl;                 //追溯url
    private String scanUrl;                 //扫一扫url
    private String h5ShareUrl;                 //h5端分享url
    private int bearFreight;
    private double originalPrice;
    private int deliveryMethod;
    private int promotionLab;           //商品或活动或促销型的标签
    private int platform;               //商品平台
    private int promoteType;
    private int scanPopWindowStyle;     //扫一扫弹出框的样式
    /**
     * Defaults to false and is read through isCollected rather than a get-prefixed accessor.
     */
    private boolean collected;          //是否已收藏
    /**
     * 活动类型，默认 -1
     */
    private int activityType = -1;
    /**
     * Null until setFees is called; the list is stored and returned by reference.
     */
    private List<ProductFee> fees;

    public List<String> getActivityLabel() {
        return activityLabel;
    }

    public String getActivityName() {
        return activityName;
    }

    public long getActivityRemainingTime() {
        return activityRemainingTime;
    }

    public int getActivityType() {
        return activityType;
    }

    public float getActviePrice() {
        return actviePrice;
    }

    public int getBearFreight() {
        return bearFreight;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCommentHeadImg() {
        return commentHeadImg;
    }

    public String getCommentMemberName() {
        return commentMemberName;
    }

    public String getCommentText() {
        return commentText;
    }

    public int getDeliveryMethod() {
        return deliveryMethod;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getDetails() {
        return details;
    }

    public List<ProductFee> getFees() {
        return fees;
    }

    public GroupBuyScrollEntity getGroupBuy() {
        return groupBuy;
    }

    public String getH5ShareUrl() {
        return h5ShareUrl;
    }

    public long getId() {
        return id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getIsCountdown() {
        return isCountdown;
    }

    public int getIsSupportReturn() {
        return isSupportReturn;
    }

    public int getLimitBuyNum() {
        return limitBuyNum;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public ProductMembership getMembership() {
        return membership;
    }

    public String getName() {
        return name;
    }

    public String getOriginPlace() {
        return originPlace;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getParameters() {
        return parameters;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getPlatform() {
        return platform;
    }

    public float getPrice() {
        return price;
    }

    public ProductCutPriceEntity getProductActivityDetailVO() {
        return productActivityDetailVO;
    }

    public List<CouponInfo> getProductCouponList() {
        return productCouponList;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public int getPromoteType() {
        return promoteType;
    }

    public int getPromotionLab() {
        return promotionLab;
    }

    public int getScanPopWindowStyle() {
        return scanPopWindowStyle;
    }

    public String getScanUrl() {
        return scanUrl;
    }

    public StagingInfo getStageInfo() {
        return stageInfo;
    }

    public String getStageMinAmount() {
        return stageMinAmount;
    }

    public int getStatus() {
        return status;
    }

    public ShopInfo getStoreVO() {
        return storeVO;
    }

    public String getTaxratePrice() {
        return taxratePrice;
    }

    public String getTraceUrl() {
        return traceUrl;
    }


    public String getVideo() {
        return video;
    }

    public List<String> getVideos() {
        return videos;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Returns this so calls can be chained, e.g.
     * item.setActivityLabel(labels).setActivityType(2).setVideo(url); setGroupBuy,
     * setOriginalPrice and setProductActivityDetailVO chain the same way, but setActivityName and
     * the other void setters end a chain.
     */
    public ProductNewItem setActivityLabel(List<String> activityLabel) {
        this.activityLabel = activityLabel;
        return this;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityRemainingTime(long activityRemainingTime) {
        this.activityRemainingTime = activityRemainingTime;
    }

    /**
     * Overwrites the -1 default; passing -1 again makes the value indistinguishable from never
     * having been set.
     */
    public ProductNewItem setActivityType(int activityType) {
        this.activityType = activityType;
        return this;
    }

    public void setActviePrice(float actviePrice) {
        this.actviePrice = actviePrice;
    }

    public void setBearFreight(int bearFreight) {
        this.bearFreight = bearFreight;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setCommentHeadImg(String commentHeadImg) {
        this.commentHeadImg = commentHeadImg;
    }

    public void setCommentMemberName(String commentMemberName) {
        this.commentMemberName = commentMemberName;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setDeliveryMethod(int deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * through getFees.
     */
    public void setFees(List<ProductFee> fees) {
        this.fees = fees;
    }

    public ProductNewItem setGroupBuy(GroupBuyScrollEntity groupBuy) {
        this.groupBuy = groupBuy;
        return this;
    }

    public void setH5ShareUrl(String h5ShareUrl) {
        this.h5ShareUrl = h5ShareUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list rather than a copy, like the other list setters in this class.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setIsCountdown(int isCountdown) {
        this.isCountdown = isCountdown;
    }

    public void setIsSupportReturn(int isSupportReturn) {
        this.isSupportReturn = isSupportReturn;
    }

    public void setLimitBuyNum(int limitBuyNum) {
        this.limitBuyNum = limitBuyNum;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMembership(ProductMembership membership) {
        this.membership = membership;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginPlace(String originPlace) {
        this.originPlace = originPlace;
    }

    /**
     * Takes a double, unlike the float setters for marketPrice and price, and returns this for
     * chaining.
     */
    public ProductNewItem setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public ProductNewItem setProductActivityDetailVO(ProductCutPriceEntity productActivityDetailVO) {
        this.productActivityDetailVO = productActivityDetailVO;
        return this;
    }

    public void setProductCouponList(List<CouponInfo> productCouponList) {
        this.productCouponList = productCouponList;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public void setPromoteType(int promoteType) {
        this.promoteType = promoteType;
    }

    public void setPromotionLab(int promotionLab) {
        this.promotionLab = promotionLab;
    }

    public void setScanPopWindowStyle(int scanPopWindowStyle) {
        this.scanPopWindowStyle = scanPopWindowStyle;
    }

    public void setScanUrl(String scanUrl) {
        this.scanUrl = scanUrl;
    }

    public void setStageInfo(StagingInfo stageInfo) {
        this.stageInfo = stageInfo;
    }

    public void setStageMinAmount(String stageMinAmount) {
        this.stageMinAmount = stageMinAmount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreVO(ShopInfo storeVO) {
        this.storeVO = storeVO;
    }

    public void setTaxratePrice(String taxratePrice) {
        this.taxratePrice = taxratePrice;
    }

    public void setTraceUrl(String traceUrl) {
        this.traceUrl = traceUrl;
    }

    public ProductNewItem setVideo(String video) {
        this.video = video;
        return this;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    /**
     * Non-static inner class, so creating one from outside needs an enclosing item, as in item.new
     * ShopInfo(), and each instance keeps a hidden reference to that ProductNewItem.
     */
    public class ShopInfo {
        /**
         * companyId is a String while storeId is an int, so the two ids cannot be compared without
         * conversion.
         */
        private String companyId;
        private String logoUrl;
        private String name;
        private int productCount;
        private int storeId;

        public String getCompanyId() {
            return companyId;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getName() {
            return name;
        }

        public int getProductCount() {
            return productCount;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }
    }
}
