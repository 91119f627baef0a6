/*
 * Groups a bargain record's totals, bargainCount and bargainPriceSum, with the per-entry
 * BargainRecordItem list. All three are stored as set, and none is recomputed from the others, so
 * the count and sum are not checked against the list.
 */
package com.lorletia.iflashbuy.activity.kill.entity;

import java.util.List;

public class BargainRecord {
    private int bargainCount;
    private double bargainPriceSum;
    private List<BargainRecordItem> bargainRecordDetailList;

    public int getBargainCount() {
        return bargainCount;
    }

    public double getBargainPriceSum() {
        return bargainPriceSum;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<BargainRecordItem> getBargainRecordDetailList() {
        return bargainRecordDetailList;
    }

    public void setBargainCount(int bargainCount) {
        this.bargainCount = bargainCount;
    }

    public void setBargainPriceSum(double bargainPriceSum) {
        this.bargainPriceSum = bargainPriceSum;
    }

    public void setBargainRecordDetailList(List<BargainRecordItem> bargainRecordDetailList) {
        this.bargainRecordDetailList = bargainRecordDetailList;
    }
}
