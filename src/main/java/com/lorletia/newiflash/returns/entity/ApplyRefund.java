/*
 * Data holder for a refund application, keeping status and type as integer codes and turning two
 * of them into display labels.
 */
package com.lorletia.newiflash.returns.entity;

public class ApplyRefund {
    private int applyRefundId; // refund apply id
    private int goodsStatus; // 0 已收到货, 1 未收到货
    private int refundType; // 0 仅退货, 1 退货退款
    private int refundExplain; // refund explain
    private String refundVoucher;

    public int getApplyRefundId() {
        return applyRefundId;
    }

    public void setApplyRefundId(int applyRefundId) {
        this.applyRefundId = applyRefundId;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public int getRefundExplain() {
        return refundExplain;
    }

    public void setRefundExplain(int refundExplain) {
        this.refundExplain = refundExplain;
    }

    public String getRefundVoucher() {
        return refundVoucher;
    }

    public void setRefundVoucher(String refundVoucher) {
        this.refundVoucher = refundVoucher;
    }

    /**
     * Only 0 maps to the received label, so any other value, such as 2, shows the not-received
     * label.
     */
    public String getGoodsStatusString() {
        return this.goodsStatus == 0 ? "已收到货" : "未收到货";
    }

    /**
     * Only 0 maps to the return-only label, and every other code shows the return-and-refund
     * label.
     */
    public String getRefundTypeString() {
        return this.refundType == 0 ? "仅退货" : "退货退款";
    }
}
