package com.lorletia.iflashbuy.pay.url.util;

import com.lorletia.iflashbuy.pay.entity.PayParameter;
import com.lorletia.iflashbuy.utils.MD5Util;

/**
 * 建行支付下单串：参数按接口顺序以 & 连接，末尾 MAC 为含商户公钥（PUB）的整串的 MD5
 */
public class UrlMake {

    private final PayParameter parameter;

    public UrlMake(PayParameter parameter) {
        this.parameter = parameter;
    }

    /**
     * App / H5 / 银联 / 微信 / 支付宝下单串
     */
    public String makeOrderUrl(PayParameter parameter) {
        StringBuilder sb = baseParams(parameter);
        append(sb, "CLIENTIP", parameter.getClientip());
        append(sb, "PROINFO", parameter.getProInfo());
        append(sb, "INSTALLNUM", parameter.getInstallNum());
        append(sb, "FZINFO1", parameter.getFzInfo1());
        append(sb, "FZINFO2", parameter.getFzInfo2());
        return withMac(sb, parameter);
    }

    /**
     * 钱包支付下单串
     */
    public String makePurseUrl(PayParameter parameter) {
        StringBuilder sb = baseParams(parameter);
        append(sb, "CLIENTIP", parameter.getClientip());
        append(sb, "PROINFO", parameter.getProInfo());
        return withMac(sb, parameter);
    }

    private StringBuilder baseParams(PayParameter p) {
        StringBuilder sb = new StringBuilder();
        append(sb, "MERCHANTID", p.getMerchantId());
        append(sb, "POSID", p.getPosId());
        append(sb, "BRANCHID", p.getBankId());
        append(sb, "ORDERID", p.getOrderId());
        append(sb, "PAYMENT", p.getPayment());
        append(sb, "CURCODE", p.getCurCode());
        append(sb, "TXCODE", p.getTxCode());
        append(sb, "REMARK1", p.getRemark1());
        append(sb, "REMARK2", p.getRemark2());
        append(sb, "TYPE", p.getType());
        append(sb, "GATEWAY", p.getGateWay());
        return sb;
    }

    private String withMac(StringBuilder sb, PayParameter p) {
        String plain = sb.toString();
        String mac = MD5Util.md5(plain + "&PUB=" + (p.getPubNo() == null ? "" : p.getPubNo()));
        return plain + "&MAC=" + mac;
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(value == null ? "" : value);
    }
}
