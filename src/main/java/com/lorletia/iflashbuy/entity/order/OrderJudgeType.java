/*
 * A plain holder of an orderCode, an orderPid and an int type, each set and read independently
 * with no validation. Type reads 0 and the strings read null until their setters run.
 */
package com.lorletia.iflashbuy.entity.order;

public class OrderJudgeType {
    private String orderCode;
    private String orderPid;
    private int type;

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderPid() {
        return orderPid;
    }

    public int getType() {
        return type;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderPid(String orderPid) {
        this.orderPid = orderPid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
