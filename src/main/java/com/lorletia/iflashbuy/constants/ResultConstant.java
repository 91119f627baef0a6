/*
 * Defines int result codes, each named for the outcome it stands for, so callers can branch on
 * order, refund, logistics, login and merchant results. Most codes fall in the range 10003 to
 * 10022 and carry their value in the name. The exceptions are 8, 10, 100011 and the hex pair
 * 0x0100 and 0x0101.
 */
package com.lorletia.iflashbuy.constants;

/**
 * 结果码常量类
 */
public class ResultConstant {

    //----------------------------------订单页结果码-----------------------------------
    /**
     * 获取session失败
     */
    public static final int RESULT_CODE_10003 = 10003;
    /**
     * 获取用户信息失败
     */
    public static final int RESULT_CODE_10004 = 10004;
    /**
     * 订单列表获取失败
     */
    public static final int RESULT_CODE_10005 = 10005;
    /**
     * 网络数据有误
     */
    public static final int RESULT_CODE_10006 = 10006;
    /**
     * 用户未登录
     */
    public static final int RESULT_CODE_10007 = 10007;
    /**
     * 无数据
     */
    public static final int RESULT_CODE_8 = 8;
    /**
     * 获取订单详情失败
     */
    public static final int RESULT_CODE_10009 = 10009;
    /**
     * 申请退款失败
     */
    public static final int RESULT_CODE_10010 = 10010;

    /**
     * 申请退款操作成功
     */
    public static final int RESULT_CODE_100011 = 100011;
    /**
     * 取消订单失败
     */
    public static final int RESULT_CODE_10012 = 10012;

    /**
     * 退款申请信息查询失败
     */
    public static final int RESULT_CODE_10013 = 10013;

    /**
     * 查看物流信息失败
     */
    public static final int RESULT_CODE_10014 = 10014;
    /**
     * 上传退换货物流信息失败
     */
    public static final int RESULT_CODE_10015 = 10015;

    /**
     * 申请商品信息查询失败
     */
    public static final int RESULT_CODE_10016 = 10016;

    /**
     * 没有权限不支持首次申请退款
     */
    public static final int RESULT_CODE_10017 = 10017;


    //登录成功
    public static final int RESULT_CODE_10 = 10;
    //-----------------------------------------------
    public static final int RESULT_CODE_256 = 0x0100;
    /**
     * 0x0100 is 256 and 0x0101 is 257, matching the names. 257 is also the value of
     * CacheConstant.CACHE_FLAG, so the int alone does not tell the two apart.
     */
    public static final int RESULT_CODE_257 = 0x0101;


    /**
     * 用户或商户信息返回为空
     */
    public static final int RESULT_CODE_10018 = 10018;


    /**
     * 没有对应的商户-不是商户
     */
    public static final int RESULT_CODE_10019 = 10019;

    /**
     * 查询商户所接订单-success
     */
    public static final int RESULT_CODE_10020 = 10020;

    /**
     * 查询商户所接订单-error
     */
    public static final int RESULT_CODE_10021 = 10021;

    /**
     * 更新状态出错
     */
    public static final int RESULT_CODE_10022 = 10022;


}
