/*
 * Serializable product record covering store, pricing, delivery, stock, status and media fields.
 * Most accessors return and store values unchanged. A few differ: getFloatPrice parses the first
 * part of the comma-separated price string, getDiscountPrice turns null into "", and getShopId
 * returns 0 without reading any field. skuMap is typed Object and has two setters, so its real
 * type depends on which overload the caller used.
 */
package com.lorletia.iflashbuy.ease.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductInfoBean implements Serializable {

    /**
     * 店铺编号
     */
    private int merchantId;
    /**
     * 店铺id
     */
    private int storeId;

    /**
     * 店铺活动
     */
    private String storeActivity;
    /**
     * 系统活动
     */
    private String sysActivity;
    /**
     * 品牌id
     */
    private int brandId;
    /**
     * 类目id
     */
    private int classifyId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商铺分类id
     */
    private int storeCategoryId;
    /**
     * 发货地址
     */
    private String deliveryAddress;
    /**
     * 发货方式
     */
    private int deliveryMethod;
    /**
     * 运费承担方式
     */
    private int freightAffordBy;
    private int id;
    /**
     * 商品状态
     */
    private int status;
    /**
     * 总库存
     */
    private int totalStock;
    /**
     * 出现在购物车中的个数
     */
    private int shopCartNum;
    /**
     * 点击数
     */
    private int clickCount;

    /**
     * Like the other int flags here, stored and returned as given with no check; a field that was
     * never set reads 0.
     */
    private int onlineStatus;
    /**
     * 是否支持换货
     */
    private int supportExchange;
    /**
     * 是否支持扫码购
     */
    private int isScanBuy;
    /**
     * 运费
     */
    private double freight;
    /**
     * 展示值
     */
    private String discount;
    /**
     * 折扣值展示使用
     */
    private String discountPrice;
    /**
     * 是否已收藏
     */
    private int hasCollection;
    /**
     * 详情链接
     */
    private String detailUrl;
    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 图片
     */
    private String image;
    /**
     * 付款方式
     */
    private int paymentMethod;
    /**
     * 是否有质量检测报告
     */
    private int isQuality;

    /**
     * 是否支持溯源
     */
    private int isTraceSourceAuth;

    private int deleted;
    /**
     * 运费模版
     */
    private int deliveryTemplateId;

    /**
     * 产品视频
     */
    private String video;
    /**
     * Declared as Object, so getSkuMap callers must cast. The value may be a JSONObject or
     * anything passed to the Object overload.
     */
    private Object skuMap;
    /**
     * 价格要求 "price":"33.0,33.0"
     */
    private String price;

    /**
     * Returns the first value of the price string as a float. Example: "33.0,33.0" splits to
     * ["33.0","33.0"] and gives 33.0. "12.5" with no comma gives 12.5. Null or empty skips parsing
     * and gives 0.
     */
    public float getFloatPrice() {
        // This 0 is also what comes back on any failure, so callers cannot tell a real zero price
        // from a missing or unparseable one.
        float fPrice = 0;
        if (!TextUtils.isEmpty(price)) {
            try {
                // Only index 0 is read; later parts are ignored. For ",5" index 0 is "",
                // parseFloat throws, and the catch leaves fPrice at 0.
                String[] mPrices = price.split(",");
                fPrice = Float.parseFloat(mPrices[0]);
            } catch (Exception e) {

            }
        }
        return fPrice;
    }

    /**
     * Unlike getDiscount, which may return null, this never does: null or empty becomes "".
     */
    public String getDiscountPrice() {
        return TextUtils.isEmpty(discountPrice) ? "" : discountPrice;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public int getDeliveryMethod() {
        return deliveryMethod;
    }

    public int getDeliveryTemplateId() {
        return deliveryTemplateId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Returns the raw field, possibly null; use getDiscountPrice when a non-null string is needed.
     */
    public String getDiscount() {
        return discount;
    }

    public double getFreight() {
        return freight;
    }

    public int getFreightAffordBy() {
        return freightAffordBy;
    }

    public int getHasCollection() {
        return hasCollection;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsQuality() {
        return isQuality;
    }

    public int getIsScanBuy() {
        return isScanBuy;
    }

    public int getIsTraceSourceAuth() {
        return isTraceSourceAuth;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Returns the raw comma-separated string; getFloatPrice is the parsed form.
     */
    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShopCartNum() {
        return shopCartNum;
    }

    /**
     * Returns whatever either setSkuMap overload stored, with no conversion.
     */
    public Object getSkuMap() {
        return skuMap;
    }

    public int getStatus() {
        return status;
    }

    public String getStoreActivity() {
        return storeActivity;
    }

    public int getStoreCategoryId() {
        return storeCategoryId;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getSupportExchange() {
        return supportExchange;
    }

    public String getSysActivity() {
        return sysActivity;
    }

    public int getTotalStock() {
        return totalStock;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Always 0, whatever storeId or merchantId hold.
     */
    public int getShopId() {
        return 0;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeliveryMethod(int deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setDeliveryTemplateId(int deliveryTemplateId) {
        this.deliveryTemplateId = deliveryTemplateId;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setFreightAffordBy(int freightAffordBy) {
        this.freightAffordBy = freightAffordBy;
    }

    public void setHasCollection(int hasCollection) {
        this.hasCollection = hasCollection;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsQuality(int isQuality) {
        this.isQuality = isQuality;
    }

    public void setIsScanBuy(int isScanBuy) {
        this.isScanBuy = isScanBuy;
    }

    public void setIsTraceSourceAuth(int isTraceSourceAuth) {
        this.isTraceSourceAuth = isTraceSourceAuth;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShopCartNum(int shopCartNum) {
        this.shopCartNum = shopCartNum;
    }

    /**
     * A call with a static type of JSONObject binds to this overload, and any other reference
     * binds to the Object one. Both write the same field, so the result is the same.
     */
    public void setSkuMap(JSONObject skuMap) {
        this.skuMap = skuMap;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreActivity(String storeActivity) {
        this.storeActivity = storeActivity;
    }

    public void setStoreCategoryId(int storeCategoryId) {
        this.storeCategoryId = storeCategoryId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSupportExchange(int supportExchange) {
        this.supportExchange = supportExchange;
    }

    public void setSysActivity(String sysActivity) {
        this.sysActivity = sysActivity;
    }

    public void setTotalStock(int totalStock) {
        this.totalStock = totalStock;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Accepts any object, including null, and replaces whatever the JSONObject overload stored
     * earlier.
     */
    public void setSkuMap(Object skuMap) {
        this.skuMap = skuMap;
    }
}
