/*
 * Pairs a refund method's display name with its numeric code; ReturnTypeDialog uses the code as a
 * list item id and the name as the row label.
 */
package com.lorletia.newiflash.returns.entity;

public class RefundType {
    private String refundMethodr;
    private int refundMethodrCode;

    public String getRefundMethodr() {
        return refundMethodr;
    }

    public int getRefundMethodrCode() {
        return refundMethodrCode;
    }

    public void setRefundMethodr(String refundMethodr) {
        this.refundMethodr = refundMethodr;
    }

    public void setRefundMethodrCode(int refundMethodrCode) {
        this.refundMethodrCode = refundMethodrCode;
    }
}
