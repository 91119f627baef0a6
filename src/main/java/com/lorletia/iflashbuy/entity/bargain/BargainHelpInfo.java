/*
 * Holds bargain help figures as doubles with an order id and an int helpStatus. It extends
 * BaseEntity too, so it has its own code and message, and isSuccess on it checks that inner code,
 * not the wrapping BargainHelpEntity's.
 */
package com.lorletia.iflashbuy.entity.bargain;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class BargainHelpInfo extends BaseEntity {
    /**
     * Declared double here but int in BargainStartInfo, so copying this value into that one needs
     * an explicit cast.
     */
    private double bargainNodePrice;
    private int bargainOrderId;
    private double bargainedPrice;
    private int helpStatus;
    private double remainBargainedPrice;

    public double getBargainNodePrice() {
        return bargainNodePrice;
    }

    public int getBargainOrderId() {
        return bargainOrderId;
    }

    public double getBargainedPrice() {
        return bargainedPrice;
    }

    public int getHelpStatus() {
        return helpStatus;
    }

    public double getRemainBargainedPrice() {
        return remainBargainedPrice;
    }

    public void setBargainNodePrice(double bargainNodePrice) {
        this.bargainNodePrice = bargainNodePrice;
    }

    public void setBargainOrderId(int bargainOrderId) {
        this.bargainOrderId = bargainOrderId;
    }

    public void setBargainedPrice(double bargainedPrice) {
        this.bargainedPrice = bargainedPrice;
    }

    public void setHelpStatus(int helpStatus) {
        this.helpStatus = helpStatus;
    }

    public void setRemainBargainedPrice(double remainBargainedPrice) {
        this.remainBargainedPrice = remainBargainedPrice;
    }
}
