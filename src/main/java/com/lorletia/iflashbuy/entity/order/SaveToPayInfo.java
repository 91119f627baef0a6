/*
 * Adds one BusDataBean value, data, to what BaseEntity holds. BusDataBean is a Serializable bag of
 * values for a payment step: orderId, merchantId, branchId, curCode, payment, remarks and several
 * other parameters. All but one are kept as strings exactly as given. No method transforms or
 * validates them, and every getter returns what its setter stored.
 */
package com.lorletia.iflashbuy.entity.order;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.io.Serializable;

public class SaveToPayInfo extends BaseEntity {
    /**
     * This is null until setData runs; getData applies no default.
     */
    private BusDataBean data;

    public BusDataBean getData() {
        return data;
    }

    public void setData(BusDataBean data) {
        this.data = data;
    }

    /**
     * It is static so it can be created without an enclosing SaveToPayInfo. It declares no
     * serialVersionUID, so Java computes one from the class shape. Adding, removing or retyping a
     * field therefore changes that number and stops earlier serialized copies from reading back.
     */
    public static class BusDataBean implements Serializable{
        private String orderId;
        private String posid;
        private String branchId;
        private String type;
        /**
         * payment is held as a String, not a number, so its text passes through unchanged with no
         * rounding or formatting here.
         */
        private String payment;
        private String curCode;
        private String remark1;
        private String remark2;
        private String fzinfo1;
        private String fzinfo2;
        private String merchantId;
        private String gateWay;
        /**
         * This is the only non-String field. It reads 0 when never set, while the String fields
         * read null.
         */
        private int installnum;
        private String pub;
        private String proInfo;
        /**
         * timeout is also text; nothing here converts it to a number or a duration.
         */
        private String timeout;
        private String txCode;

        public String getBranchId() {
            return branchId;
        }

        public String getCurCode() {
            return curCode;
        }

        public String getFzinfo1() {
            return fzinfo1;
        }

        public String getFzinfo2() {
            return fzinfo2;
        }

        public String getGateWay() {
            return gateWay;
        }

        public int getInstallnum() {
            return installnum;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPayment() {
            return payment;
        }

        public String getPosid() {
            return posid;
        }

        public String getProInfo() {
            return proInfo;
        }

        public String getPub() {
            return pub;
        }

        public String getRemark1() {
            return remark1;
        }

        public String getRemark2() {
            return remark2;
        }

        public String getTimeout() {
            return timeout;
        }

        public String getTxCode() {
            return txCode;
        }

        public String getType() {
            return type;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setCurCode(String curCode) {
            this.curCode = curCode;
        }

        public void setFzinfo1(String fzinfo1) {
            this.fzinfo1 = fzinfo1;
        }

        public void setFzinfo2(String fzinfo2) {
            this.fzinfo2 = fzinfo2;
        }

        public void setGateWay(String gateWay) {
            this.gateWay = gateWay;
        }

        public void setInstallnum(int installnum) {
            this.installnum = installnum;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setPosid(String posid) {
            this.posid = posid;
        }

        public void setProInfo(String proInfo) {
            this.proInfo = proInfo;
        }

        public void setPub(String pub) {
            this.pub = pub;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }

        public void setTxCode(String txCode) {
            this.txCode = txCode;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
