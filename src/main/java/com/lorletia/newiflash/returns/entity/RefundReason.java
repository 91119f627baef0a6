package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;

public class RefundReason implements Serializable {

    private int id;
    private String refundReason;
    private int sortNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
