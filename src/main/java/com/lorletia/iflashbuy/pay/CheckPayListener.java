package com.lorletia.iflashbuy.pay;

/** 查询支付状态完成、或者失败的处理接口 */
public interface CheckPayListener {

    /** 查询支付状态失败 */
    void onCheckPayFail();

    /** 查询支付状态成功 */
    void onCheckPaySuc();

}
