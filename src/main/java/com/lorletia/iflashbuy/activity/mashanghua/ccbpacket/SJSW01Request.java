/*
 * Request packet for the SJSW01 transaction. Each @Parameter field holds one request value and
 * starts as an empty string, so a field the caller never sets still holds "" rather than null. The
 * constructor links the request to SJSW01Response and sets the transaction code.
 */
package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket;

import com.ccb.sdk.transaction.Parameter;
import com.ccb.sdk.transaction.OutreachRequest;

public class SJSW01Request extends OutreachRequest<SJSW01Response> {

    // 接入系统
    @Parameter
    public String Svc_ID = "";

    // 手机号码
    @Parameter
    public String mobile1 = "";

    /**
     * Carries no note of its own. Like the other parameters, it stays empty unless the caller
     * assigns it.
     */
    @Parameter
    public String unit_code = "";

    @Parameter
    public String Txn_Fcn_No = "";

    // 资金账号
    @Parameter
    public String Cptl_AccNo = "";

    // 客户手机号
    @Parameter
    public String Cst_MblPh_No = "";

    // 信用卡种类
    @Parameter
    public String Crdt_TpCd = "";

    // 信用卡号
    @Parameter
    public String Crdt_No = "";

    // 客户户名简称
    @Parameter
    public String Cst_AccNo_ShrtNm = "";

    // 通道种类
    @Parameter
    public String Chnl_TpCd = "";

    // 交易系统参与者标识
    @Parameter
    public String TrdPCt_ID_ID = "";

    // 交易平台运营代码
    @Parameter
    public String TrdPt_Pltfrm_OrCd = "";


    /**
     * Callers only need to fill the fields, because the response type and transaction code are
     * fixed here.
     */
    public SJSW01Request() {
        // Hands the superclass the same response class as the generic type argument, so the two
        // must change together.
        super(SJSW01Response.class);
        setTxCode("SJSW01");
    }

}
