/*
 * Reply packet for SJSW01, held in public fields, with activity entries kept as a list of
 * Limit_Grp. parseNormal logs the raw content carried by the MbsResult and then hands the actual
 * parsing to the superclass, returning whatever that produces. SdkException from the superclass
 * passes straight through to the caller.
 */
package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket;

import com.ccb.sdk.SdkException;
import com.ccb.sdk.util.LogUtil;
import com.ccb.sdk.transaction.MbsResult;
import com.ccb.sdk.transaction.OutreachResponse;

import java.util.List;

public class SJSW01Response extends OutreachResponse {
	/**
	 * Log tag used only by parseNormal.
	 */
	private static final String TAG = "SJSW01Response";

	// 接入系统
	public String Svc_ID;

	// 交易码
	public String Oprt_MtIt_ID;

	// 交易场所代码
	public String BookEntr_InsID;

	// 客户号
	public String Cst_ID;

	// 币种
	public String CcyCd;

	// 活动信息区
	public List<Limit_Grp> Limit_Grp;

	// 资金账号
	public String Cptl_AccNo;

	// 客户手机号
	public String Cst_MblPh_No;

	// 产品代码
	public String Dep_Acdn_Cd;
	// 可用金额
	public String Avl_Bal;
	public String CshEx_Ind;
	// 帐面金额
	public String Book_Bal;
	public String Dcl_Ind;

	/**
	 * Element type of the Limit_Grp list. It holds plain string fields only and has no behaviour.
	 */
	public static class Limit_Grp {
		public String mobile;
		public String channel;
		public String cardNo;
		public String operationCode;
		public String shareholderCode;
		public String customerManager;
	}

	// 信用卡种类
	public String Crdt_TpCd;

	// 信用卡号
	public String Crdt_No;

	// 客户户名简称
	public String Cst_AccNo_ShrtNm;

	public String CardNo;

	@Override
	public <T> T parseNormal(MbsResult mbsResult) throws SdkException {
		mbsResult.getResponseCode();
		// Logs the content before delegating, so it is recorded even when the superclass parse
		// throws.
		LogUtil.d(TAG, "报文密文:[" + mbsResult.getStrContent() + "]");
		mbsResult.getConnExp();
		return super.parseNormal(mbsResult);
	}

}
