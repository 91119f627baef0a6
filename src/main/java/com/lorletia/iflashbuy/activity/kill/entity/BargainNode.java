/*
 * Holds one bargain node (a position, a price kept as text and a status code) and orders nodes by
 * position.
 */
package com.lorletia.iflashbuy.activity.kill.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class BargainNode implements Comparable<BargainNode>{
    private int nodePosition;
    private String nodePrice;
    private int nodeStatus;

    public int getNodePosition() {
        return nodePosition;
    }

    public String getNodePrice() {
        return nodePrice;
    }

    /**
     * Reads an empty or null nodePrice as 0, so "" gives 0.0 and "12.5" gives 12.5. Other
     * non-numeric text makes Double.valueOf throw NumberFormatException.
     */
    public double getNodePriceDouble() {
        return Double.valueOf(TextUtils.isEmpty(nodePrice)?"0":nodePrice);
    }
    public int getNodeStatus() {
        return nodeStatus;
    }

    public void setNodePosition(int nodePosition) {
        this.nodePosition = nodePosition;
    }

    public void setNodePrice(String nodePrice) {
        this.nodePrice = nodePrice;
    }

    public void setNodeStatus(int nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    /**
     * Uses < and > instead of subtraction, so no overflow is possible. Positions 3 and 5 give -1,
     * and equal positions give 0 whatever the price or status.
     */
    @Override
    public int compareTo(@NonNull BargainNode o) {
        return this.getNodePosition() > o.getNodePosition() ? 1
                : (this.getNodePosition() < o.getNodePosition() ? -1 : 0);
    }
}
