/*
 * Holds one entry of a BargainRecord's detail list: the bargainCustermer account, image and
 * nickname, a bargainPrice amount, a bargainTime kept as text, and an int userType.
 */
package com.lorletia.iflashbuy.activity.kill.entity;

public class BargainRecordItem {
    private String bargainCustermerAccount;
    private String bargainCustermerImg;
    private String bargainCustermerNickName;
    /**
     * A double that reads 0.0 until set. The record's bargainPriceSum is stored separately and is
     * never summed from these entries.
     */
    private double bargainPrice;
    /**
     * Kept as the received String and never parsed here, so its format is whatever the setter was
     * given.
     */
    private String bargainTime;
    private int userType;

    public String getBargainCustermerAccount() {
        return bargainCustermerAccount;
    }

    public String getBargainCustermerImg() {
        return bargainCustermerImg;
    }

    public String getBargainCustermerNickName() {
        return bargainCustermerNickName;
    }

    public double getBargainPrice() {
        return bargainPrice;
    }

    public String getBargainTime() {
        return bargainTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setBargainCustermerAccount(String bargainCustermerAccount) {
        this.bargainCustermerAccount = bargainCustermerAccount;
    }

    public void setBargainCustermerImg(String bargainCustermerImg) {
        this.bargainCustermerImg = bargainCustermerImg;
    }

    public void setBargainCustermerNickName(String bargainCustermerNickName) {
        this.bargainCustermerNickName = bargainCustermerNickName;
    }

    public void setBargainPrice(double bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public void setBargainTime(String bargainTime) {
        this.bargainTime = bargainTime;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
