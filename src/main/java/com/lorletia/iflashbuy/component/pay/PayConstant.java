/*
 * Holds shared constants for the payment flow: string result codes, activity request codes, an OK
 * result string, plugin command names and pay type codes. It also holds one mutable static string,
 * payData, which starts empty and which any caller can reassign.
 */
package com.lorletia.iflashbuy.component.pay;

public class PayConstant {
	/**
	 * Results are compared as strings, so "0", "1" and "2" must be matched with equals rather than
	 * parsed as numbers.
	 */
	public final static String PAY_RESULT_FAILED = "0";
	public final static String PAY_RESULT_SUCCESS = "1";
	public final static String PAY_RESULT_PENDING = "2";
	public static String payData = "";

	public static final int REQUEST_CODE_PAY = 1001;
	public static final int REQUEST_CODE_LOGIN = 2001;
	public static final String RESULT_CODE_OK = "0000";


	public static final String CMD_PAY_PLUGIN = "cmd_pay_plugin";
	public static final String CMD_USER_PLUGIN = "cmd_user_plugin";

	public static final String PAY_TYPE_CODE_46 = "46";
	public static final String PAY_TYPE_CODE_14 = "14";
	public static final String PAY_TYPE_CODE_13 = "13";
	public static final String PAY_TYPE_CODE_43 = "43";
	
    // 支付请求ID
    public static final int PAY_REQUEST_ID = 88888;
}
