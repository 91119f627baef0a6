package com.lorletia.iflashbuy.utils.pay;

/**
 * 银联手机支付返回结果（由 UpompHandler 从 XML 解析）
 */
public class Upomp {

    private String application;
    private String merchantId;
    private String merchantOrderId;
    private String merchantOrderTime;
    private String respCode;
    private String respDesc;

    public void setApplication(String application) {
        this.application = application;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public void setMerchantOrderTime(String merchantOrderTime) {
        this.merchantOrderTime = merchantOrderTime;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }
}
