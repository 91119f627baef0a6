package com.lorletia.iflashbuy.pay.entity;

import java.io.Serializable;

/**
 * 建行支付参数（由服务器返回的支付信息得出）
 */
public class PayParameter implements Serializable {

    /** 分行代码 */
    private String bankId;
    /** 客户端 IP */
    private String clientip;
    /** 币种 */
    private String curCode;
    /** 网关类型 */
    private String gateWay;
    /** 商户代码 */
    private String merchantId;
    /** 订单号 */
    private String orderId;
    /** 付款金额 */
    private String payment;
    /** 柜台代码 */
    private String posId;
    /** 备注1 */
    private String remark1;
    /** 备注2 */
    private String remark2;
    /** 交易码 */
    private String txCode;
    /** 接口类型 */
    private String type;
    /** 商户公钥后30位 */
    private String pubNo;
    /** 支付方式 */
    private String payType;
    /** 分期期数 */
    private String installNum;
    /** 分账信息1 */
    private String fzInfo1;
    /** 分账信息2 */
    private String fzInfo2;
    /** 商品信息 */
    private String proInfo;
    /** 查询地址 */
    private String queryUrl;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getClientip() {
        return clientip;
    }

    public void setClientip(String clientip) {
        this.clientip = clientip;
    }

    public String getCurCode() {
        return curCode;
    }

    public void setCurCode(String curCode) {
        this.curCode = curCode;
    }

    public String getGateWay() {
        return gateWay;
    }

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public String getTxCode() {
        return txCode;
    }

    public void setTxCode(String txCode) {
        this.txCode = txCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPubNo() {
        return pubNo;
    }

    public void setPubNo(String pubNo) {
        this.pubNo = pubNo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getInstallNum() {
        return installNum;
    }

    public void setInstallNum(String installNum) {
        this.installNum = installNum;
    }

    public String getFzInfo1() {
        return fzInfo1;
    }

    public void setFzInfo1(String fzInfo1) {
        this.fzInfo1 = fzInfo1;
    }

    public String getFzInfo2() {
        return fzInfo2;
    }

    public void setFzInfo2(String fzInfo2) {
        this.fzInfo2 = fzInfo2;
    }

    public String getProInfo() {
        return proInfo;
    }

    public void setProInfo(String proInfo) {
        this.proInfo = proInfo;
    }

    public String getQueryUrl() {
        return queryUrl;
    }

    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }
}
