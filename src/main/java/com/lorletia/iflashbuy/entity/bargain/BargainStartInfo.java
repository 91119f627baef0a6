/*
 * Holds an activity name, order id, status, an int node price, and the original and current
 * bargained prices as doubles; BarginStartEntity wraps it as data.
 */
package com.lorletia.iflashbuy.entity.bargain;

public class BargainStartInfo {
    private String actName;
    /**
     * An int here but a double in BargainHelpInfo, so a value such as 9.5 cannot be stored here
     * without losing the fraction.
     */
    private int bargainNodePrice;
    private int bargainOrderId;
    private double currenBargainedPrice;
    private double originalPrice;
    private int status;

    public String getActName() {
        return actName;
    }

    public int getBargainNodePrice() {
        return bargainNodePrice;
    }

    public int getBargainOrderId() {
        return bargainOrderId;
    }

    public double getCurrenBargainedPrice() {
        return currenBargainedPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setBargainNodePrice(int bargainNodePrice) {
        this.bargainNodePrice = bargainNodePrice;
    }

    public void setBargainOrderId(int bargainOrderId) {
        this.bargainOrderId = bargainOrderId;
    }

    public void setCurrenBargainedPrice(double currenBargainedPrice) {
        this.currenBargainedPrice = currenBargainedPrice;
    }

    /**
     * The only setter here that returns this, so a call can be chained; for example,
     * info.setOriginalPrice(99.0).getOriginalPrice() gives 99.0.
     */
    public BargainStartInfo setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
