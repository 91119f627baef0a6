/*
 * Carries a set of named counts in a Serializable object; all of them except messageCount are held
 * as Strings.
 */
package com.lorletia.iflashbuy.entity.info;

import java.io.Serializable;

public class InfoItem implements Serializable {
    /**
     * Fixed serialization id: keeping it lets serialized copies still load after compatible field
     * changes, while altering it makes older data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7643185409145102706L;

    /**
     * Counts kept as Strings default to null and are never parsed here; a caller doing arithmetic
     * must parse them and handle null or non-numeric text.
     */
    private String allCount;
    private String payCount;
    private String sendCount;
    private String overCount;
    private String refundCount;
    private String commentCount;
    /**
     * The one int count, so it defaults to 0 rather than null.
     */
    private int messageCount;
    private String shopCarNum;

    public String getAllCount() {
        return allCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getOverCount() {
        return overCount;
    }

    public String getPayCount() {
        return payCount;
    }

    public String getRefundCount() {
        return refundCount;
    }

    public String getSendCount() {
        return sendCount;
    }

    public String getShopCarNum() {
        return shopCarNum;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setOverCount(String overCount) {
        this.overCount = overCount;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public void setRefundCount(String refundCount) {
        this.refundCount = refundCount;
    }

    public void setSendCount(String sendCount) {
        this.sendCount = sendCount;
    }

    public void setShopCarNum(String shopCarNum) {
        this.shopCarNum = shopCarNum;
    }
}
