package com.lorletia.module.mashanghua.wxapi;

import java.io.Serializable;

/**
 * 网页发起微信支付时传来的参数，调用方只解析不读取
 */
public class PayInfo implements Serializable {
}
