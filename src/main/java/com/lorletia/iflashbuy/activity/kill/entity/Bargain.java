/*
 * Holds one bargain entry as plain fields with getters and setters: activity, product and sku
 * details, the custermer fields, several price figures, timing values, a status code and a list of
 * BargainNode entries. BargainModule hands it to callers whole through BargainOrderDetailResult
 * and as list items through MyBargainOrderResult. No field is worked out from another. Each getter
 * returns exactly what was last set, and each setter stores its argument with no check.
 */
package com.lorletia.iflashbuy.activity.kill.entity;

import java.util.Date;
import java.util.List;

public class Bargain {

    //砍价品单条记录

    private double currenBargainedPrice;//当前砍价价
    /**
     * endTime and currentTime are raw longs, createTime is a String and loadTime a Date. The class
     * converts between none of these forms, so any time arithmetic or formatting happens in the
     * caller.
     */
    private long endTime;
    private long currentTime;

    /**
     * Until they are set, the int, long and double fields read 0 and the String, List and Date
     * fields read null. Callers must therefore handle null for productName, nodeList and the other
     * reference fields.
     */
    private int actId;
    private String actName;
    private int actProductNum;
    private int bargainId;
    private double bargainNodePrice;
    private int bargainOrderId;
    private String createTime;
    private String custermerAccount;
    private int custermerId;
    private String custermerImg;
    private String custermerNickName;
    private double hadBargainedPrice;
    private int hadSold;
    /**
     * Elements are BargainNode, whose compareTo orders by nodePosition, so Collections.sort on
     * this list arranges the nodes by ascending position. The class itself never sorts the list.
     */
    private List<BargainNode> nodeList;
    private double originalPrice;
    /**
     * Date is mutable and the getter returns the stored instance, so changing the returned Date
     * also changes this object's loadTime.
     */
    private Date loadTime;
    private int productId;
    private String productImg;
    private String productName;
    private double remainBargainedPrice;
    private double reservePrice;
    private String sku;
    private String skuId;
    private int status;

    public int getActId() {
        return actId;
    }

    public String getActName() {
        return actName;
    }

    public int getActProductNum() {
        return actProductNum;
    }

    public int getBargainId() {
        return bargainId;
    }

    public double getBargainNodePrice() {
        return bargainNodePrice;
    }

    public int getBargainOrderId() {
        return bargainOrderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getCurrenBargainedPrice() {
        return currenBargainedPrice;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getCustermerAccount() {
        return custermerAccount;
    }

    public int getCustermerId() {
        return custermerId;
    }

    public String getCustermerImg() {
        return custermerImg;
    }

    public String getCustermerNickName() {
        return custermerNickName;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getHadBargainedPrice() {
        return hadBargainedPrice;
    }

    public int getHadSold() {
        return hadSold;
    }

    public Date getLoadTime() {
        return loadTime;
    }

    /**
     * Returns the stored reference, not a copy, so adding, removing or sorting through it alters
     * this Bargain's list. It is null if setNodeList was never called.
     */
    public List<BargainNode> getNodeList() {
        return nodeList;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public double getRemainBargainedPrice() {
        return remainBargainedPrice;
    }

    public double getReservePrice() {
        return reservePrice;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getStatus() {
        return status;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setActProductNum(int actProductNum) {
        this.actProductNum = actProductNum;
    }

    public void setBargainId(int bargainId) {
        this.bargainId = bargainId;
    }

    public void setBargainNodePrice(double bargainNodePrice) {
        this.bargainNodePrice = bargainNodePrice;
    }

    public void setBargainOrderId(int bargainOrderId) {
        this.bargainOrderId = bargainOrderId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrenBargainedPrice(double currenBargainedPrice) {
        this.currenBargainedPrice = currenBargainedPrice;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setCustermerAccount(String custermerAccount) {
        this.custermerAccount = custermerAccount;
    }

    public void setCustermerId(int custermerId) {
        this.custermerId = custermerId;
    }

    public void setCustermerImg(String custermerImg) {
        this.custermerImg = custermerImg;
    }

    public void setCustermerNickName(String custermerNickName) {
        this.custermerNickName = custermerNickName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns this so calls can chain, e.g. bargain.setHadBargainedPrice(5.0).setSkuId("a"). Only
     * this setter and setSkuId return the object; the other setters return void, so a chain cannot
     * continue after one of them.
     */
    public Bargain setHadBargainedPrice(double hadBargainedPrice) {
        this.hadBargainedPrice = hadBargainedPrice;
        return this;
    }

    public void setHadSold(int hadSold) {
        this.hadSold = hadSold;
    }

    public void setLoadTime(Date loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Stores the given list itself, so later changes to the caller's list show up here.
     */
    public void setNodeList(List<BargainNode> nodeList) {
        this.nodeList = nodeList;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRemainBargainedPrice(double remainBargainedPrice) {
        this.remainBargainedPrice = remainBargainedPrice;
    }

    public void setReservePrice(double reservePrice) {
        this.reservePrice = reservePrice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Also returns this, so a chain can go on from here into setHadBargainedPrice.
     */
    public Bargain setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
