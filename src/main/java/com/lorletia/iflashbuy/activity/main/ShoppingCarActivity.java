/*
 * Shows a shopping-cart web page and relays payment requests from its JavaScript to the Alipay SDK
 * and the UnionPay plugin. Each request arrives in handleMessage as a message id, and each outcome
 * goes back to the page through sendJsCallback as a numeric type code with a data string. Alipay
 * runs on a worker thread and posts its result back into handleMessage. A non-empty static
 * PayConstant.payData is read once in onResume and then cleared. Between onStart and onStop the
 * activity is registered with NotificationCenter, so onResult, which refreshes the unread-message
 * icon, can reach it only while it is started.
 */
package com.lorletia.iflashbuy.activity.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorletia.iflashbuy.activity.html.ABrowserActivity;
import com.lorletia.iflashbuy.activity.html.JsCallBackParam;
import com.lorletia.iflashbuy.component.pay.PayConstant;
import com.lorletia.iflashbuy.component.pay.PayResult;
import com.lorletia.iflashbuy.component.share.ShareUtil;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.user.NewsCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.pay.Upomp;
import com.lorletia.iflashbuy.utils.pay.UpompHandler;
import com.lorletia.module.flashbuy.wxapi.UpayOrder;
import com.lorletia.module.mashanghua.R;
import com.google.gson.Gson;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * <p>描述:自建购物车</p>
 * |------------------------------------------------------------------------------|
 */
public class ShoppingCarActivity extends ABrowserActivity implements NewsCallback {

    /**
     * Log tag used when handleMessage catches an exception.
     */
    private final static String TAG = ShoppingCarActivity.class.getSimpleName();
    /**
     * Set in createView and made visible in onPageLoad, so createView must run before any page
     * load.
     */
    private ImageButton backView;

    /**
     * 解析银联插件返回的xml结果并回调给页面
     */
    private Handler handler = new Handler() {
        // Expects msg.obj to be a byte[] of UTF-8 XML, which is SAX-parsed into a Upomp. The page
        // gets type 13 with data "0" when respCode is "0000" and "1" otherwise. A null or empty
        // array sends nothing.
        @Override
        public void handleMessage(Message msg) {
            // Clears the spinner first, so it is dismissed whatever the outcome below.
            dismissProgressDialog();
            if (msg.obj != null) {
                byte[] data = (byte[]) msg.obj;
                JsCallBackParam param = new JsCallBackParam();
                param.setType("13");
                if (data != null) {
                    try {
                        if (data.length > 0) {
                            UpompHandler upompHandler = new UpompHandler();
                            String xml = new String(data, "utf-8");
                            StringReader reader = new StringReader(xml);
                            InputSource source = new InputSource(reader);
                            SAXParserFactory.newInstance().newSAXParser().parse(source, upompHandler);
                            Upomp upomp = upompHandler.getUpomp();
                            // If getRespCode returns null, equals throws, and the catch block
                            // reports "1".
                            if (upomp != null && upomp.getRespCode().equals("0000")) {
                                param.setData("0");
                                sendJsCallback(param);
                                return;
                            }
                            // This respDesc match only shows a cancel toast and returns without
                            // calling sendJsCallback.
                            if (upomp != null && upomp.getRespDesc().equals("\u672a\u8fdb\u884c\u652f\u4ed8")) {
                                param.setData("2");
                                Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            param.setData("1");
                            sendJsCallback(param);
                        }
                    } catch (Exception e) {
                        // A decoding or parsing failure is reported to the page as failure "1".
                        e.printStackTrace();
                        param.setData("1");
                        sendJsCallback(param);
                    }
                }
            }
        }
    };

    @Override
    public View createView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_shopcar, null, false);
        // getExtras() must be non-null and hold "url", or this throws. Only the cart-list path
        // sets comeformshopCar. When opened from the index, it also turns on the bottom menu with
        // tag 5.
        if (getIntent().getExtras().getString("url").contains("/iflashbuy/rest/shopcart/list")) {
            comeformshopCar = true;
            if (getIntent().getExtras().containsKey("come_from_index") && getIntent().getExtras().getBoolean("come_from_index", false)) {
                comeformIndex = getIntent().getExtras().getBoolean("come_from_index", false);
                hasBottomMenu = true;
                menu_tag = 5;
                handleBottomMenu = true;
            }
        }
        backView = (ImageButton) view.findViewById(R.id.imgbtn_goback);
        // Asks for a fresh order count each time the view is built.
        AppModule.INS.userModule().refreshOrderCount();
        return view;
    }

    @Override
    protected void onPageLoad(String flag) {
        // The cast assumes the web view's parent is a RelativeLayout. Zeroing bottomMargin removes
        // space kept for a bottom bar.
        backView.setVisibility(View.VISIBLE);

        if (webView != null) {
            ((RelativeLayout.LayoutParams) webView.getLayoutParams()).bottomMargin = 0;
        }

    }

    @Override
    public void initData() {
        // The web view must exist before auth parameters are applied and the page is loaded. The
        // share button is set up before loading.
        initWebView();
        applyAuthParams();
        initShareView();
        loadPage(webView, url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // payData is filled outside this class while a payment is in progress. Only "0" and "-1"
        // are forwarded to the page, as type 46.
        if (!TextUtils.isEmpty(PayConstant.payData)) {
            /**
             * 停止等待
             */
            dismissProgressDialog();

            if (PayConstant.payData.equals("0") || PayConstant.payData.equals("-1")) {
                JsCallBackParam param = new JsCallBackParam();
                param.setType("46");
                param.setData(PayConstant.payData);
                sendJsCallback(param);
            }

            // Cleared so the same result is not sent again on the next resume.
            PayConstant.payData = "";
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with addObserver in onStart, so callbacks stop once the activity is no longer
        // visible.
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public boolean handleMessage(final android.os.Message msg) {
        // The superclass handles the message first, then the cases below. The method returns false
        // in every case.
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                //显示等待
                case R.id.js_show_loading:
                    showProgressIfHidden();
                    break;
                //隐藏等待
                case R.id.js_hiden_loading:
                    dismissProgressDialog();
                    break;
                //跳转到支付宝
                case R.id.js_invoke_alipay:
                    // msg.obj's text is the order string handed to the Alipay SDK.
                    alipay(msg.obj.toString());
                    break;
                case R.id.js_invoke_unionpay:
                    ToastUtils.showToast(this, "请联系商家更新新的银联");
                    break;
                // Posted by alipay(). The result maps to type 14: 9000 gives "0", 8000 (pending)
                // gives "1", 6001 (cancel) shows a toast and sends nothing, and any other status
                // gives "1".
                case R.id.js_invoke_alipay_callback: {
                    dismissProgressDialog();
                    JsCallBackParam param = new JsCallBackParam();
                    param.setType("14");
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        param.setData("0");
                        sendJsCallback(param);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                        param.setData("1");
                        sendJsCallback(param);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        param.setData("2");
                        Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        param.setData("1");
                        sendJsCallback(param);
                    }
                    break;
                }

                case R.id.js_invoke_new_unionpay: {
                    // The JSON must deserialize to an UpayOrder with a non-empty tn, or only a
                    // toast is shown.
                    String json = msg.obj.toString();

                    UpayOrder order = new Gson().fromJson(json, UpayOrder.class);

                    if (order == null || TextUtils.isEmpty(order.getTn())) {

                        ToastUtils.showToast(getApplicationContext(), "获取交易号失败");

                    } else {
                        Log.e("upaymsg", "调用银联支付接，tn:" + order.getTn());

                        // The tn and mode "00" are passed unchanged to the plugin launcher.
                        doStartUnionPayPlugin(this, order.getTn(), "00");
                    }
                    break;
                }

                case R.id.js_show_wechat_exit:{
                    JsCallBackParam param = new JsCallBackParam();
                    // Type 87 is sent with no data.
                    param.setType("87");
                    sendJsCallback(param);
                }
            }
        } catch (Exception e) {
            // A null msg.obj or bad JSON in any case lands here and is only logged.
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

        return false;
    }

    /**
     * Starts the UnionPay plugin through its PayActivity with the given transaction number and
     * mode.
     */
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }

    /**
     * PayTask.pay blocks, so it runs on a new thread. The result string is posted to the
     * superclass handler with what set to js_invoke_alipay_callback.
     */
    private void alipay(final String xml) {
        Runnable payRunnable = new Runnable() {
            public void run() {
                PayTask alipay = new PayTask(ShoppingCarActivity.this);
                String result = alipay.pay(xml, true);
                Message msg = new Message();
                msg.what = R.id.js_invoke_alipay_callback;
                msg.obj = result;
                ShoppingCarActivity.super.handler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_system_msg:
                // Logged-in users open the message page, and others are sent to login.
                if (UserUtils.isLogin(getApplicationContext())) {
                    IntentUtils.openItemBrowser(this, AppConstant.getBaseUrl() + "/iflashbuy/rest/home/message");
                } else {
                    IntentUtils.openLoginActivity(this);
                }
                break;
            default:
                break;
        }
    }

    private void initShareView() {
        // The share button appears only when the current item's clientOp is "17".
        if (item != null && "17".equals(item.getClientOp())) {
            setRightImageVisibility(View.VISIBLE);
            setRightImageResource(R.drawable.btn_share_selector);
            getRightImageView().setOnClickListener(shareOnClickListener);
        }
    }

    private View.OnClickListener shareOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The share URL is set to the page URL before the share is built.
            item.setShareUrl(item.getUrl());
            Share share = ShareUtil.createShare(ShoppingCarActivity.this, item);
            IntentUtils.openShareActivity(ShoppingCarActivity.this, share);
        }
    };

    /**
     * The count argument is ignored, and the icon is refreshed from its own source.
     */
    @Override
    public void onResult(int num) {
        /**
         * 更新未读消息view
         */
        updateSystemMsgIcon();
    }
}
