/*
 * Receives WeChat callbacks after a share or login. onCreate and onNewIntent hand the current
 * intent to the WeChat API, which calls back onReq or onResp on this activity. A successful share
 * response starts a ShareTask, a successful login response stores the returned auth code through
 * UserUtils, and every request or response ends with finish().
 */
package com.lorletia.module.mashanghua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorletia.iflashbuy.asyntask.ShareTask;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String wxapiPackage = "com.lorletia.module.flashbuy.wxapi";
    protected TextView resultView;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        resultView = (TextView) findViewById(R.id.tv_pay_result);
        // The third argument, true, asks the SDK to check the app signature before handling
        // intents.
        wxApi = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID", true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is the success code; failed or cancelled responses skip both branches but
        // still reach finish().
        if (resp.errCode == 0) {
            if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
                ShareTask task = new ShareTask(this);
                task.execute();
            }

            if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
                UserUtils.setWxCode(this, ((SendAuth.Resp) resp).code);
            }
        }

        finish();

    }
}
