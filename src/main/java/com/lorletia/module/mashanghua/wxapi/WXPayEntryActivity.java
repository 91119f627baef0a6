/*
 * Receives WeChat Pay results: onCreate passes the launching intent to the WeChat API, which calls
 * onResp. For a pay response it either sets a static flag on PaymentActivity and closes, or
 * forwards the response to the CCB pay utility, depending on the static
 * PaymentActivity.isPlatformOne switch.
 */
package com.lorletia.module.mashanghua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ccb.ccbnetpay.util.CcbPayUtil;
import com.lorletia.iflashbuy.activity.order.PaymentActivity;
import com.lorletia.module.mashanghua.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String wxapiPackage = "com.lorletia.module.flashbuy.wxapi";
    protected TextView resultView;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        resultView = (TextView) findViewById(R.id.tv_pay_result);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // The new intent is stored but not passed to handleIntent, so only the intent that created
        // this activity produces an onResp call.
        setIntent(intent);
    }


    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType();
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The response itself is not read in this branch; only the static flag is set for
            // PaymentActivity to act on.
            if (PaymentActivity.isPlatformOne) {
                PaymentActivity.pendingPayCheck = true;
                finish();
            } else {
                CcbPayUtil.getInstance().onWXPayResult(this, resp);
            }
        }
    }
}
