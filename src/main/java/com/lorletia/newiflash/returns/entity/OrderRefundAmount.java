package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;
import java.util.List;

public class OrderRefundAmount implements Serializable {

    private double freight;
    private List<RefundGoods> refundGoodsList;
    private double totalAmount;

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setRefundGoodsList(List<RefundGoods> refundGoodsList) {
        this.refundGoodsList = refundGoodsList;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
