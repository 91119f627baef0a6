/*
 * Runs the checkout screen for one or more already-created orders: it loads the order's payment
 * data, shows only the payment rows the server allows, lets the user pick one row (and an
 * installment plan for the two installment rows), then starts the matching payment SDK. Loading
 * goes through loadPaymentInfo into busData, which showPaymentInfo, updateWalletView, the
 * installment builders and submitPayment all read, so nothing can be paid before that load
 * succeeds. Submission either saves pay info on the server first (savePayInfo then launchPay) or
 * requests third-party order data (requestPayment). Every payment attempt ends in a server status
 * query that posts the status on RxBus, reports analytics and opens the result screen with "1" for
 * paid or "0" otherwise. The wallet row depends on a second asynchronous balance query that runs
 * only once the phone-state permission is granted.
 */
package com.lorletia.iflashbuy.activity.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.lorletia.iflashbuy.Constant;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.CCBFaceActivity;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.listener.CheckPermissionListener;
import com.lorletia.iflashbuy.component.pay.PayResult;
import com.lorletia.iflashbuy.entity.order.BusDataInfo;
import com.lorletia.iflashbuy.entity.order.OverSeaPayInfo;
import com.lorletia.iflashbuy.entity.order.QueryStatusNativeInfo;
import com.lorletia.iflashbuy.entity.order.SaveToPayInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.pay.PaymentCallback;
import com.lorletia.iflashbuy.module.callback.pay.QueryStatusNativeCallback;
import com.lorletia.iflashbuy.module.callback.pay.SaveToPayInfoCallback;
import com.lorletia.iflashbuy.pay.entity.PayParameter;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.RxBus;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.CustumViewGroup;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.adapter.HomePageBaseAdapter;
import com.lorletia.newiflash.home.entity.HomeInfoBaseBean;
import com.lorletia.newiflash.home.network.HomePageModule;
import com.lorletia.newiflash.home.network.IHomeInfoCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen's state lives in instance fields that the click handler, the network callbacks and
 * the UI builders share, while isPlatformOne, pendingPayCheck and orderSn are static and therefore
 * outlive this instance and are visible to every other instance.
 */
public class PaymentActivity extends BaseActivity {

    @Override
    public void initData() {
        // initViews has to run before loadPaymentInfo, because the load callback writes into the
        // views it looks up.
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.title_mashanghua);

        initViews();
        // When both extras are present, orderPid wins; loadPaymentInfo falls back to orderCode
        // only when orderPid is empty.
        orderPid = getIntent().getStringExtra("orderpid");
        orderCode = getIntent().getStringExtra("orderCode");
        allNameStr = getIntent().getStringExtra("allNameStr");
        loadPaymentInfo();

        // If the permission is already held, the balance query starts right away through
        // permissionListener; otherwise it starts from onRequestPermissionsResult once the user
        // grants it.
        checkPermission(Manifest.permission.READ_PHONE_STATE, REQUEST_CODE_PHONE_STATE);

        // The same app id string is used to create the API object and to register it, so both
        // calls have to be kept in step.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public View createView() {
        // Inflating with a null parent and attachToRoot false returns the bare layout root, which
        // the base class is then expected to attach.
        return LayoutInflater.from(this).inflate(R.layout.activity_payment, null, false);
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionListener.onPermissionGranted(requestCode);
        } else {
            permissionListener.onPermissionDenied(requestCode);
        }
        // The listener gets the raw result after the granted or denied callback, so a listener
        // handling both sees the specific callback first.
        permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs only when the loaded order's platform equals 1, pendingPayCheck is true
        // and requestPayment's WeChat branch has stored an orderSn. Returning to the screen then
        // triggers a status query for that order using the same channel code the WeChat request
        // was built with.
        if (isPlatformOne) {
            if (pendingPayCheck && !TextUtils.isEmpty(orderSn)) {
                queryPayStatusWithType(orderSn, "010000000000024");
            }
        }
        // orderSn is cleared on every resume, whether or not a query ran, so a later resume cannot
        // query the same order a second time.
        orderSn = "";
        // activityStatus is refreshed on each resume and read later by reportPaymentFinish to
        // decide whether the second analytics event is sent. Errors leave the previous value
        // unchanged.
        BuryPointModule.INSTANCE.getYmActivitySwitch(this, new BuryPointModule.IActivityListener() {
            @Override
            public void onActivityStatus(int status) {
                PaymentActivity.this.activityStatus = status;
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * 订单数据
     */
    SaveToPayInfo saveToPayInfo;

    /**
     * 我的订单
     */
    LinearLayout llMyOrder;
    /**
     * 订单总应付xx元
     */
    TextView txtOrderTotal;
    /**
     * 龙支付描述1
     */
    TextView txtDragonPayDescribe1, txtDragonPayDescribe2;
    /**
     * 龙支付
     */
    ImageView imgDragonPay, imgCcbPay, imgWechatPay, imgUnionPay, imgAlipay;
    /**
     * 支付
     */
    Button btnPay;
    /**
     * 订单列表
     */
    LinearLayout llOrderItems;
    /**
     * These are the clickable payment-method rows. showPaymentInfo hides each row the server marks
     * unavailable, and the wallet row stays hidden until the balance query answers.
     */
    RelativeLayout rlWallet, rlCcb, rlUnion, rlWechat, rlDragon, rlAlipay;
    /**
     * ccb
     */
    TextView txtCcb, txtCcbun, tvWalletPay;
    /**
     * imgWalletPay and imgCcbPay1 are the check marks for the wallet row and the
     * cardless-installment row; resetPayChecks clears them together with all the others.
     */
    ImageView ccbLogo, imgWalletPay, imgCcbPay1;
    TextView ccbName, walletName;
    /**
     * This row starts disabled in initViews and is enabled in showPaymentInfo only when
     * installments are allowed.
     */
    RelativeLayout rlCcbUnka;
    /**
     * 无卡分期 logo
     */
    ImageView ccbLogo1;
    TextView ccbName1;
    /**
     * The alpha of walletLogo doubles as the wallet's selectable flag: updateWalletView sets it to
     * 1.0 only when the balance covers the total, and the rl_wallet click tests exactly that
     * value.
     */
    ImageView walletLogo;
    /**
     * ccb 分期view
     */
    LinearLayout llView, llAddViewInstallment, llAddViewInstallment1;
    /**
     * 更多 订单
     */
    ImageView imgOrderMore;

    /**
     * Filled by loadHomeRecommend with the recommendation list shown under the payment options; it
     * has no part in payment.
     */
    private HomePageBaseAdapter homeAdapter;

    /**
     * 查询订单支付状态
     */
    private void queryPayStatus(final String order_sn) {
        // The progress dialog is made non-cancelable before it shows, so the user cannot dismiss
        // it while the status request is in flight.
        if (getProgressDialog() != null) {
            getProgressDialog().setCancelable(false);
        }
        showProgressIfHidden();
        // Used after the server-saved flows in launchPay, with the order id from the save response
        // instead of a channel code.
        AppModule.INS.paymentModule().queryStatusNative(this, order_sn, new QueryStatusNativeCallback() {

            @Override
            public void onStatusLoaded(QueryStatusNativeInfo data) {
                dismissProgressDialog();
                // The status goes out on RxBus before the result screen opens, so any subscriber
                // sees the outcome whichever screen comes next.
                postStatus(data);
                reportPaymentFinish();
                // Only a status of exactly 1 counts as paid. A null response, null data or any
                // other status opens the result screen with "0".
                if (data != null && data.getData() != null && data.getData().getStatus() == 1) {
                    IntentUtils.openPaymentResultActivity(PaymentActivity.this, "1");
                } else {
                    IntentUtils.openPaymentResultActivity(PaymentActivity.this, "0");
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                // An empty BusData is posted on failure so subscribers still get an event; it
                // carries the default status, which is not 1. reportPaymentFinish is not called on
                // this path.
                QueryStatusNativeInfo statusNativeInfo = new QueryStatusNativeInfo();
                statusNativeInfo.setData(new QueryStatusNativeInfo.BusData());
                postStatus(statusNativeInfo);
                IntentUtils.openPaymentResultActivity(PaymentActivity.this, "0");
            }
        });
    }

    /**
     * This variant asks for a third-party channel's status by channel type. onResume calls it with
     * the WeChat code and payHandler with the Alipay code, and unlike queryPayStatus it does not
     * make the dialog non-cancelable.
     */
    private void queryPayStatusWithType(final String order_sn, String type) {
        showProgressIfHidden();
        AppModule.INS.paymentModule().queryThirdPartyPayStatus(this, order_sn, type, new QueryStatusNativeCallback() {
            @Override
            public void onStatusLoaded(QueryStatusNativeInfo queryStatusNativeInfo) {
                dismissProgressDialog();
                postStatus(queryStatusNativeInfo);
                reportPaymentFinish();
                if (queryStatusNativeInfo != null && queryStatusNativeInfo.getData() != null && queryStatusNativeInfo.getData().getStatus() == 1) {
                    IntentUtils.openPaymentResultActivity(PaymentActivity.this, "1");
                } else {
                    IntentUtils.openPaymentResultActivity(PaymentActivity.this, "0");
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                QueryStatusNativeInfo statusNativeInfo = new QueryStatusNativeInfo();
                statusNativeInfo.setData(new QueryStatusNativeInfo.BusData());
                postStatus(statusNativeInfo);
                IntentUtils.openPaymentResultActivity(PaymentActivity.this, "0");
            }
        });
    }

    /**
     * The message code that the Alipay worker thread sends to payHandler.
     */
    private static final int MSG_PAY_RESULT = 1;

    /**
     * A Handler made with no Looper is tied to the thread that creates it; this field is set up
     * while the activity is built, so handleMessage runs on the main thread even though the
     * message is sent from the Alipay worker thread.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // msg.obj is the map returned by payV2 with the extra MSH_OrderSn entry added
                    // in requestPayment, which is how getOrderSn can hand the order number to the
                    // query.
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(result);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // A result status of 6001 ends the flow silently, leaving the user on this
                    // screen. Any other status, success or failure alike, goes to the server
                    // query, so the server decides which result screen opens.
                    if (TextUtils.equals(resultStatus, "6001")) {
                    } else {
                        queryPayStatusWithType(payResult.getOrderSn(), "010000000000022");
                    }
                    break;
            }
        }
    };

    /**
     * The listener is told the current state before the system dialog appears: denied and then a
     * permission request, or granted straight away. A request that is granted later reaches the
     * listener again through onRequestPermissionsResult.
     */
    public void checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            CheckPermissionListener checkPermissionListener = permissionListener;
            if (checkPermissionListener != null)
                checkPermissionListener.onPermissionDenied(requestCode);

            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            CheckPermissionListener checkPermissionListener = permissionListener;
            if (checkPermissionListener != null)
                checkPermissionListener.onPermissionGranted(requestCode);
        }
    }

    /**
     * Only REQUEST_CODE_PHONE_STATE does anything here: on grant it asks the bank module for the
     * wallet balance. Denial leaves the wallet row hidden, because only this query makes it
     * visible.
     */
    CheckPermissionListener permissionListener = new CheckPermissionListener() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case REQUEST_CODE_PHONE_STATE:
                    AppModule.INS.ccbModule().queryBalance(PaymentActivity.this, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                // Reply 1 carries the balance as msg.obj, stored as a string and
                                // parsed later in updateWalletView. Any what other than 1 or 2 is
                                // ignored, so the row stays hidden.
                                case 1:
                                    walletState = 1;
                                    rlWallet.setVisibility(View.VISIBLE);
                                    walletBalance = msg.obj.toString();
                                    updateWalletView();
                                    break;
                                // Reply 2 makes the row visible but leaves walletBalance unset, so
                                // updateWalletView shows the open-now label and a tap starts
                                // startCcbFace.
                                case 2:
                                    // 未开通
                                    walletState = 2;
                                    rlWallet.setVisibility(View.VISIBLE);
                                    updateWalletView();
                                    break;
                            }
                        }
                    }, null);
                    break;
            }
        }

        @Override
        public void onPermissionDenied(int requestCode) {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    };

    /**
     * Entered when the wallet row is tapped while walletState is 2.
     */
    private void startCcbFace() {
        showProgressIfHidden();
        AppModule.INS.ccbModule().requestWallet(this, true, new SaveAddressCallback() {
            @Override
            public void onSuccess2(String msg) {
                dismissProgressDialog();
                ToastUtils.show(PaymentActivity.this, msg);
            }

            // The callback names are reversed from what they suggest: onError2 with a non-empty
            // string is the path that goes on. That string is put into the static
            // Constant.TEST_DEBANK_URL before CCBFaceActivity starts; an empty string does nothing
            // after the dialog closes.
            @Override
            public void onError2(String json_pubKey) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(json_pubKey)) {
                    Constant.TEST_DEBANK_URL = json_pubKey;
                    startActivity(new Intent(PaymentActivity.this, CCBFaceActivity.class));
                }
            }
        });
    }

    /**
     * Passed in through the intent and sent unchanged as the item field of the finish-payment
     * analytics event.
     */
    private String allNameStr;
    /**
     * id
     */
    String orderPid;
    String orderCode;

    /**
     * Null until loadPaymentInfo succeeds. submitPayment returns early while it is null, and
     * updateWalletView treats null as the wallet being unusable.
     */
    BusDataInfo busData;

    /**
     * Set only by balance reply 1. It must be parseable as a double, because updateWalletView
     * compares it with the order total.
     */
    String walletBalance;

    /**
     * 用户id
     */
    String userId;

    /**
     * 订单编号，以"-"连接
     */
    String orderCodes;

    /**
     * 1:查询成功，2:未开通
     */
    private int walletState = 2;

    /**
     * 从1开始 ,1:龙支付 ,2:建行
     */
    private int selectedPayType = 0;
    /**
     * 分期期数，0为不分期
     */
    private int installmentNum = 0;

    /**
     * 分期 选中的view
     */
    View selectedView;

    /**
     * The request code that links checkPermission, onRequestPermissionsResult and the switch in
     * permissionListener; it has to match in all three.
     */
    private static final int REQUEST_CODE_PHONE_STATE = 5;

    private void initViews() {
        llMyOrder = (LinearLayout) findViewById(R.id.ll_myOrder);
        txtOrderTotal = (TextView) findViewById(R.id.txt_order_total);
        txtDragonPayDescribe1 = (TextView) findViewById(R.id.txt_dragon_pay_describe1);
        txtDragonPayDescribe2 = (TextView) findViewById(R.id.txt_dragon_pay_describe2);
        imgDragonPay = (ImageView) findViewById(R.id.img_dragon_pay);
        imgCcbPay = (ImageView) findViewById(R.id.img_ccb_pay);
        imgWechatPay = (ImageView) findViewById(R.id.img_wechat_pay);
        imgUnionPay = (ImageView) findViewById(R.id.img_union_pay);
        imgAlipay = (ImageView) findViewById(R.id.img_alipay);
        btnPay = (Button) findViewById(R.id.btn_pay);
        llOrderItems = (LinearLayout) findViewById(R.id.ll_order_items);
        rlWallet = (RelativeLayout) findViewById(R.id.rl_wallet);
        rlCcb = (RelativeLayout) findViewById(R.id.rl_ccb);
        rlUnion = (RelativeLayout) findViewById(R.id.rl_union);
        rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rlDragon = (RelativeLayout) findViewById(R.id.rl_dragon);
        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        ccbLogo = (ImageView) findViewById(R.id.ccb_logo);
        ccbName = (TextView) findViewById(R.id.ccb_name);
        txtCcb = (TextView) findViewById(R.id.txt_ccb);
        txtCcbun = (TextView) findViewById(R.id.txt_ccbun);
        imgWalletPay = (ImageView) findViewById(R.id.img_wallet_pay);
        tvWalletPay = (TextView) findViewById(R.id.tv_wallet_pay);
        walletName = (TextView) findViewById(R.id.wallet_name);
        walletLogo = (ImageView) findViewById(R.id.wallet_logo);
        imgCcbPay1 = (ImageView) findViewById(R.id.img_ccb_pay1);
        rlCcbUnka = (RelativeLayout) findViewById(R.id.rl_ccb_unka);
        ccbLogo1 = (ImageView) findViewById(R.id.ccb_logo1);
        ccbName1 = (TextView) findViewById(R.id.ccb_name1);
        llAddViewInstallment1 = (LinearLayout) findViewById(R.id.ll_addViewInstallment1);
        // Both installment panels start hidden and are built only when their row is tapped, since
        // building needs busData.
        llAddViewInstallment1.setVisibility(View.GONE);
        llView = (LinearLayout) findViewById(R.id.ll_view);
        llAddViewInstallment = (LinearLayout) findViewById(R.id.ll_addViewInstallment);
        imgOrderMore = (ImageView) findViewById(R.id.img_order_more);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        homeAdapter = new HomePageBaseAdapter();
        recyclerView.setAdapter(homeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The recommendation request starts here, apart from the payment load, and its failure is
        // ignored.
        loadHomeRecommend();

        llOrderItems.setVisibility(View.GONE);
        llAddViewInstallment.setVisibility(View.GONE);

        // Every row and button sends clicks to this activity, which the base class routes to
        // handleClick.
        llMyOrder.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        rlWallet.setOnClickListener(this);
        rlCcb.setOnClickListener(this);
        rlUnion.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        rlDragon.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        // 默认不能点击
        rlCcb.setEnabled(false);
        rlCcbUnka.setOnClickListener(this);
        // The cardless row is clickable but disabled until showPaymentInfo finds the order
        // eligible for installments.
        rlCcbUnka.setEnabled(false);
    }

    /**
     * 加载推荐列表
     */
    private void loadHomeRecommend() {
        // The "5" and "type" arguments are passed through to the home module as they stand.
        HomePageModule.INSTANCE.homeInfoRequest(this,
                "5", "type", new IHomeInfoCallBack() {
                    @Override
                    public void onSuccess(List<HomeInfoBaseBean> list) {
                        homeAdapter.setData(list);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    /**
     * 点击事件
     */
    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // selectedPayType stays 0 until a row is tapped, so payment cannot start with
                // nothing chosen.
                if (selectedPayType != 0) {
                    submitPayment();
                } else {
                    ToastUtils.show(PaymentActivity.this, "请选择您的支付方式！");
                }
                break;
            case R.id.ll_myOrder:
                // Opening the list rebuilds its rows from busData every time, and the arrow turns
                // to 90 degrees; closing it turns the arrow back to 0.
                if (llOrderItems.getVisibility() == View.GONE) {
                    llOrderItems.setVisibility(View.VISIBLE);
                    rotateView(imgOrderMore, 90);
                    refreshOrderItems();
                } else {
                    rotateView(imgOrderMore, 0);
                    llOrderItems.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_wallet:

                // walletState 2 means the wallet is not opened or no balance has arrived, so the
                // tap starts opening it. Otherwise the row is selectable only when
                // updateWalletView has set the logo to full opacity, meaning the balance covers
                // the total; a tap at lower opacity does nothing.
                if (walletState == 2) {
                    startCcbFace();
                } else if (walletLogo.getAlpha() == 1.0F) {
                    llAddViewInstallment.setVisibility(View.GONE);
                    llAddViewInstallment1.setVisibility(View.GONE);
                    // Each selection path hides the other installment panel, clears all check
                    // marks and then checks its own, so exactly one check mark shows afterwards.
                    resetPayChecks();
                    imgWalletPay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_check);
                    selectedPayType = 5;
                }
                break;
            case R.id.rl_ccb:
                // Plans are rebuilt only when the panel is hidden. A second tap keeps the earlier
                // plan choice; a rebuilt panel starts with no plan chosen.
                if (llAddViewInstallment.getVisibility() == View.GONE) {
                    llAddViewInstallment.setVisibility(View.VISIBLE);
                    fillInstallmentsTop();
                    installmentNum = 0;
                }
                llAddViewInstallment1.setVisibility(View.GONE);
                resetPayChecks();
                imgCcbPay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_check);
                selectedPayType = 2;
                break;
            case R.id.rl_dragon:
                // Choosing a row without installments hides both plan panels but leaves
                // installmentNum as it was; that value is read only by pay types 2 and 6.
                llAddViewInstallment.setVisibility(View.GONE);
                llAddViewInstallment1.setVisibility(View.GONE);
                resetPayChecks();
                imgDragonPay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_check);
                selectedPayType = 1;
                break;
            case R.id.rl_wechat:
                llAddViewInstallment.setVisibility(View.GONE);
                llAddViewInstallment1.setVisibility(View.GONE);
                resetPayChecks();
                imgWechatPay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_check);
                selectedPayType = 3;
                break;
            case R.id.rl_union:
                llAddViewInstallment.setVisibility(View.GONE);
                llAddViewInstallment1.setVisibility(View.GONE);
                resetPayChecks();
                imgUnionPay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_check);
                selectedPayType = 4;
                break;
            case R.id.rl_alipay:
                llAddViewInstallment.setVisibility(View.GONE);
                llAddViewInstallment1.setVisibility(View.GONE);
                resetPayChecks();
                imgAlipay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_check);
                selectedPayType = 7;
                break;
            case R.id.rl_ccb_unka:
                // Works like rl_ccb but for the bottom panel: rebuilt only when hidden, with the
                // plan reset to 0.
                if (llAddViewInstallment1.getVisibility() == View.GONE) {
                    llAddViewInstallment1.setVisibility(View.VISIBLE);
                    fillInstallmentsBottom();
                    installmentNum = 0;
                }
                llAddViewInstallment.setVisibility(View.GONE);
                resetPayChecks();
                imgCcbPay1.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_check);
                selectedPayType = 6;
                break;
        }
    }

    /**
     * 提交支付
     */
    private void submitPayment() {
        // Returns without feedback when the payment data has not loaded, for example when neither
        // orderPid nor orderCode was passed or the load failed.
        if (busData == null) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        // Joins the codes of every order in busData with "-"; see the note on orderCodes.
        for (int i = 0; i < busData.getOrders().size(); i++) {
            if (builder.length() > 0) {
                builder.append("-");
            }
            builder.append(busData.getOrders().get(i).getOrderCode());
        }
        orderCodes = builder.toString();
        userId = UserUtils.getUserId(this);
        // The stored WeChat order number is cleared before any new attempt so onResume cannot
        // query a previous order.
        orderSn = "";
        switch (selectedPayType) {
            case 1:
                //龙支付
                installNum = "0";
                // Pay types 1, 2, 4, 5 and 6, and type 3 when the platform is not 1, go through
                // savePayInfo, which saves on the server and then calls launchPay with the saved
                // parameters.
                savePayInfo(installNum, payPlatform, "010000000000018");
                break;
            case 2:
                //建行分期
                installNum = String.valueOf(installmentNum);
                // Sent with the marked channel code; savePayInfo strips the mark before saving and
                // decides after the save whether a plan was really chosen. For example,
                // installmentNum 6 gives installNum "6".
                savePayInfo(installNum, payPlatform, "010000000000018A");
                break;
            case 3:
                //微信支付
                orderSn = "";
                pendingPayCheck = false;
                installNum = "0";
                // When the platform is 1, WeChat is paid through requestPayment, which sends the
                // request straight to the WeChat API and stores orderSn for the check in onResume.
                // Any other platform uses the server-saved flow with a different channel code.
                if (isPlatformOne) {
                    requestPayment(installNum, payPlatform, "010000000000024");
                } else {
                    savePayInfo(installNum, payPlatform, "010000000000013");
                }

                break;
            case 4:
                //银联支付
                installNum = "0";
                savePayInfo(installNum, payPlatform, "010000000000002");
                break;
            case 5:
                //建行钱包
                installNum = "0";
                savePayInfo(installNum, payPlatform, "010000000000019");
                break;
            case 6:
                //建行无卡分期
                installNum = String.valueOf(installmentNum);
                savePayInfo(installNum, payPlatform, "010000000000021");
                break;
            case 7:
                //支付宝支付
                installNum = "0";
                // Alipay always goes through requestPayment, whatever the platform.
                requestPayment(installNum, payPlatform, "010000000000022");
                break;
        }
    }

    /**
     * 上报支付完成
     */
    private void reportPaymentFinish() {
        // userId is normally set in submitPayment; this covers a status reply that arrives without
        // it.
        if (TextUtils.isEmpty(userId)) {
            userId = UserUtils.getUserId(this);
        }
        Map<String, String> map = new HashMap<>();
        // When the screen was opened by orderCode, orderPid is empty, so the id falls back to the
        // pid from the loaded payment data.
        map.put("orderid", TextUtils.isEmpty(orderPid) ? busData.getPid() : orderPid);
        map.put("userid", userId);
        map.put("item", allNameStr);
        map.put("amount", busData.getOrderSumAmount());
        // The first event is sent on every successful status reply; the second only while the
        // switch fetched in onResume reports 1.
        MobclickAgent.onEvent(this, "__finish_payment_uApp", map);
        if (activityStatus == 1) {
            MobclickAgent.onEvent(this, "__finish_payment", map);
        }
    }

    /**
     * Holds the installment count as a string for the server request: "0" for one payment, or the
     * plan count such as "6" for pay types 2 and 6.
     */
    String installNum = "0"; // 分期类型,不分期：0，分期：对应分期期数
    //微信支付接口
    IWXAPI wxApi;
    /**
     * Set in showPaymentInfo from the loaded order's platform; it decides both which WeChat flow
     * submitPayment uses and whether onResume checks the status.
     */
    public static boolean isPlatformOne = false;
    public static boolean pendingPayCheck = false;
    /**
     * Set only by the WeChat branch of requestPayment and cleared at each resume and at each
     * submit.
     */
    private static String orderSn;

    String payPlatform = "app";


    private void loadPaymentInfo() {
        // Exactly one of the two requests runs, with pid taking priority. A null result closes the
        // dialog but leaves busData as it was, and neither request runs when both extras are
        // empty.
        if (!TextUtils.isEmpty(orderPid)) {
            showProgressIfHidden();
            AppModule.INS.paymentModule().getOrderPayInfo(PaymentActivity.this, orderPid, new PaymentCallback() {
                @Override
                public void onPaymentInfoLoaded(BusDataInfo result) {
                    dismissProgressDialog();
                    if (result != null) {
                        busData = result;
                        showPaymentInfo(result);
                    }
                }

                @Override
                public void onError(String msg) {
                    dismissProgressDialog();
                    ToastUtils.show(PaymentActivity.this, msg);
                }
            });
        } else if (!TextUtils.isEmpty(orderCode)) {
            showProgressIfHidden();
            AppModule.INS.paymentModule().getOrderPayInfoByCode(PaymentActivity.this, orderCode, new PaymentCallback() {
                @Override
                public void onPaymentInfoLoaded(BusDataInfo result) {
                    dismissProgressDialog();
                    if (result != null) {
                        busData = result;
                        showPaymentInfo(result);
                    }
                }

                @Override
                public void onError(String msg) {
                    dismissProgressDialog();
                    ToastUtils.show(PaymentActivity.this, msg);
                }
            });
        }
    }

    /**
     * 显示支付信息
     */
    private void showPaymentInfo(BusDataInfo result) {

        // This is the only place isPlatformOne is set in this screen, so a value from an earlier
        // instance stays until this load finishes.
        isPlatformOne = result.getPlatform() == 1;
        txtDragonPayDescribe1.setText(result.getCcbPayInfo1());
        txtDragonPayDescribe2.setText(result.getCcbPayInfo2());

        txtOrderTotal.setText(SpannableUtil.buildSizedText(this, "¥" + result.getOrderSumAmount(), 10.0F));

        // Both installment rows show the same minimum-amount hint.
        txtCcb.setText("满" + result.getMinInstallmentAmount() + "可使用");
        txtCcbun.setText("满" + result.getMinInstallmentAmount() + "可使用");

        // 判断分期按条件可使用
        if (result.getOrders() != null && result.getOrders().size() <= 1) {
            // Both amounts are parsed as doubles. For example, a total of "800" and a minimum of
            // "600" pass the test; a total of "500" keeps both rows disabled, and so does an empty
            // value on either side.
            if (TextUtils.isEmpty(result.getOrderSumAmount()) || TextUtils.isEmpty(result.getMinInstallmentAmount()) || (Double.parseDouble(result.getOrderSumAmount()) < Double.parseDouble(result.getMinInstallmentAmount()))) {
                rlCcb.setEnabled(false);
                rlCcbUnka.setEnabled(false);
            } else {
                // Even with enough money, the rows turn on only when the server returns at least
                // one plan, since an empty list would give a panel holding only the no-installment
                // tile.
                if (result.getInstallments().size() > 0) {
                    rlCcb.setEnabled(true);
                    ccbLogo.setAlpha(1.0F);
                    ccbName.setTextColor(Color.parseColor("#333333"));

                    rlCcbUnka.setEnabled(true);
                    ccbLogo1.setAlpha(1.0F);
                    ccbName1.setTextColor(Color.parseColor("#333333"));
                }
            }
        } else {
            rlCcb.setVisibility(View.GONE);
            rlCcbUnka.setVisibility(View.GONE);
        }

        // The WeChat row stays if either of its two flags is 1, matching the two WeChat flows in
        // submitPayment. The other rows each follow a single flag, and these checks can hide an
        // installment row that was enabled above.
        if (result.getWxzfAvailable() != 1 && result.getWxpayAvailable() != 1)
            rlWechat.setVisibility(View.GONE);
        if (result.getYlzfAvailable() != 1)
            rlUnion.setVisibility(View.GONE);
        if (result.getCcblkAvailable() != 1)
            rlDragon.setVisibility(View.GONE);
        if (result.getStagingAvailable() != 1)
            rlCcb.setVisibility(View.GONE);
        if (result.getCardlessStagingAvailable() != 1)
            rlCcbUnka.setVisibility(View.GONE);
        if (result.getAlipayAvailable() != 1)
            rlAlipay.setVisibility(View.GONE);

        // Called here and again from the balance handler, because the total and the balance arrive
        // from two separate requests in either order; whichever call comes last sees both.
        updateWalletView();
    }

    /**
     * 刷新建行钱包
     */
    private void updateWalletView() {
        // Missing balance, payment data or total all show the greyed row with the open-now label.
        if (TextUtils.isEmpty(walletBalance) || busData == null || TextUtils.isEmpty(busData.getOrderSumAmount())) {
            imgWalletPay.setVisibility(View.GONE);
            tvWalletPay.setVisibility(View.VISIBLE);
            walletLogo.setAlpha(0.4F);
            walletName.setTextColor(Color.parseColor("#999999"));
            tvWalletPay.setText("立即开通");
            tvWalletPay.setTextColor(getResources().getColor(R.color.color_theme_green));
        } else {
            // Example: balance "50.00" against a total of "80.00" gives 50 < 80, so the row is
            // greyed and marked as short of funds; with a balance of "100.00" the check mark shows
            // and the logo is at full opacity, which makes the row selectable.
            if (Double.parseDouble(walletBalance) < Double.parseDouble(busData.getOrderSumAmount())) { //余额不足
                imgWalletPay.setVisibility(View.GONE);
                tvWalletPay.setVisibility(View.VISIBLE);
                walletLogo.setAlpha(0.4F);
                walletName.setTextColor(Color.parseColor("#999999"));
                tvWalletPay.setText("余额不足");
                tvWalletPay.setTextColor(Color.parseColor("#ff2c68"));
            } else {
                imgWalletPay.setVisibility(View.VISIBLE);
                tvWalletPay.setVisibility(View.GONE);
                walletLogo.setAlpha(1.0F);
                walletName.setTextColor(Color.parseColor("#333333"));
            }
        }
        // The server's wallet flag hides the row only once it is visible; since this method runs
        // again after the balance reply makes it visible, the flag applies whichever request
        // finishes first.
        if (busData != null && busData.getWalletAvailable() != 1 && rlWallet.getVisibility() == View.VISIBLE) {
            rlWallet.setVisibility(View.GONE);
        }

    }


    /**
     * 重置支付
     */
    private void resetPayChecks() {
        // Clears every check mark; the click handler then sets the chosen one.
        imgWalletPay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_uncheck);
        imgDragonPay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_uncheck);
        imgCcbPay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_uncheck);
        imgWechatPay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_uncheck);
        imgUnionPay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_uncheck);
        imgCcbPay1.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_uncheck);
        imgAlipay.setImageResource(com.lorletia.module.mashanghua.R.drawable.store_uncheck);
    }


    /**
     * 刷新订单列表
     */
    private void refreshOrderItems() {
        // Old rows are removed first so that opening the list again does not add the orders twice.
        llOrderItems.removeAllViews();
        if (busData != null && busData.getOrders() != null) {
            List<BusDataInfo.OrderInfoBean> orders = busData.getOrders();
            if (orders != null) {
                for (int i = 0; i < orders.size(); i++) {
                    addOrderRow(orders.get(i).getOrderCode(), orders.get(i).getOrderState(), orders.get(i).getOrderAmount(), orders.get(i).getOrderDate());
                }
            }
        }

        // Asks for a layout pass after the rows are replaced.
        llOrderItems.requestLayout();
    }

    /**
     * 填入分期商信息
     */
    private void fillInstallmentsTop() {
        // Called only when the top panel is hidden, so each rebuild replaces earlier tiles and
        // clears any highlight shown in this panel.
        llAddViewInstallment.removeAllViews();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        CustumViewGroup customViewGroup = new CustumViewGroup(this);
        if (busData.getOrders() != null) {
            List<BusDataInfo.InstallmentsBean> list = busData.getInstallments();
            int i = 0;
            // One tile more than there are plans: tile 0 is the no-installment choice and tile k
            // shows plan k-1. For example, 3 plans give 4 tiles, and tile 2 shows list.get(1).
            int size = list.size();
            for (int n = 0; n < size + 1; n++) {
                View view = View.inflate(this, R.layout.item_installments, null);
                final LinearLayout notInstallment = (LinearLayout) view.findViewById(R.id.ll_not_installment);
                LinearLayout ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
                TextView txt_installment = (TextView) view.findViewById(R.id.txt_installment);
                TextView txt_service_charge = (TextView) view.findViewById(R.id.txt_service_charge);
                //调整
                WindowManager wm = this.getWindowManager();
                Display display = wm.getDefaultDisplay();
                // Each tile is half the display width, for example 540 pixels on a 1080-pixel
                // screen, which sets how many tiles fit on a row of the custom group.
                ll_view.getLayoutParams().width = display.getWidth() / 2;
                if (i == 0) {
                    txt_installment.setText("不分期");
                    txt_service_charge.setText("无服务费");
                } else {
                    // With first 100, num 3 and charge 5 this reads "¥ 100x3期" and "含服务费：每期¥ 5".
                    txt_installment.setText("¥ " + String.valueOf(list.get(i - 1).getFirst()) + "x" + String.valueOf(list.get(i - 1).getNum()) + "期");
                    txt_service_charge.setText("含服务费：每期¥ " + String.valueOf(list.get(i - 1).getCharge()));

                }
                i++;
                // The loop index is copied into a final local so the click listener can use it.
                final int itemIndex = n;
                notInstallment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tile tapped is highlighted and the previous one reset to white; v
                        // and notInstallment are the same view, so the second background call
                        // below sets the same highlight again.
                        v.setBackgroundResource(com.lorletia.module.mashanghua.R.drawable.bg_view_select);
                        if (selectedView != null) {
                            selectedView.setBackgroundResource(com.lorletia.module.mashanghua.R.color.white);
                        }
                        selectedView = v;
                        if (itemIndex == 0) {
                            installmentNum = 0;
                            notInstallment.setBackgroundResource(R.drawable.bg_view_select);
                        } else {
                            // installmentNum takes the plan's count (for example 3), and 0 for
                            // tile 0; submitPayment then sends it as installNum.
                            installmentNum = list.get(itemIndex - 1).getNum();
                            notInstallment.setBackgroundResource(R.drawable.bg_view_select);
                        }
                    }
                });
                customViewGroup.addView(view);
            }
            llAddViewInstallment.addView(customViewGroup);
            llAddViewInstallment.requestLayout();
        }
    }


    /**
     * 填入分期商信息
     */
    private void fillInstallmentsBottom() {
        // Builds the same tiles as fillInstallmentsTop for the cardless panel and shares
        // selectedView and installmentNum with it, so only the panel picked last matters.
        llAddViewInstallment1.removeAllViews();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        CustumViewGroup customViewGroup = new CustumViewGroup(this);
        if (busData.getOrders() != null) {
            List<BusDataInfo.InstallmentsBean> list = busData.getInstallments();
            int i = 0;
            // Again plans plus one tiles, with tile 0 meaning no installments.
            int size = list.size();
            for (int n = 0; n < size + 1; n++) {
                View view = View.inflate(this, R.layout.item_installments, null);
                final LinearLayout notInstallment = (LinearLayout) view.findViewById(R.id.ll_not_installment);
                LinearLayout ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
                TextView txt_installment = (TextView) view.findViewById(R.id.txt_installment);
                TextView txt_service_charge = (TextView) view.findViewById(R.id.txt_service_charge);
                //调整
                WindowManager wm = this.getWindowManager();
                Display display = wm.getDefaultDisplay();
                ll_view.getLayoutParams().width = display.getWidth() / 2;
                if (i == 0) {
                    txt_installment.setText("不分期");
                    txt_service_charge.setText("无服务费");
                } else {
                    txt_installment.setText("¥ " + String.valueOf(list.get(i - 1).getFirst()) + "x" + String.valueOf(list.get(i - 1).getNum()) + "期");
                    txt_service_charge.setText("含服务费：每期¥ " + String.valueOf(list.get(i - 1).getCharge()));
                }
                i++;
                final int itemIndex = n;
                notInstallment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setBackgroundResource(com.lorletia.module.mashanghua.R.drawable.bg_view_select);
                        if (selectedView != null) {
                            selectedView.setBackgroundResource(com.lorletia.module.mashanghua.R.color.white);
                        }
                        selectedView = v;
                        if (itemIndex == 0) {
                            installmentNum = 0;
                            notInstallment.setBackgroundResource(R.drawable.bg_view_select);
                        } else {
                            // Same plan lookup as the top panel: tile index minus one gives the
                            // position in the list.
                            installmentNum = list.get(itemIndex - 1).getNum();
                            notInstallment.setBackgroundResource(R.drawable.bg_view_select);
                        }
                    }
                });
                customViewGroup.addView(view);
            }
            llAddViewInstallment1.addView(customViewGroup);
            llAddViewInstallment1.requestLayout();
        }

    }

    /**
     * 旋转
     */
    private void rotateView(ImageView image, int angle) {
        // The rotation pivots on the image's centre and always starts from 0, so the angle given
        // is the final absolute turn, not a step added to the current one.
        Animation rotate = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // With zero duration, fillAfter keeps the image at the final angle right away; without it
        // the image would snap back to 0 when the animation ends.
        rotate.setFillAfter(true);
        rotate.setDuration(0);     //设置动画时间
        rotate.setRepeatCount(0);   //设置是否重复
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDetachWallpaper(true);
        image.startAnimation(rotate);
    }

    /**
     * Filled in onResume from the activity switch and read by reportPaymentFinish; it is 0 until
     * the first reply arrives.
     */
    private int activityStatus;


    /**
     * Asks the server for third-party order data and then starts the SDK directly, with no
     * launchPay step. A merged order is identified by its pid, otherwise by its order code; the
     * same rule is used in savePayInfo.
     */
    private void requestPayment(String installNum, final String platForm, String channel) {
        final String payType = new String(channel);
        showProgressIfHidden();

        AppModule.INS.paymentModule().saveThirdPartyPayInfo(PaymentActivity.this,
                busData.getIsMerge() == 1 ? busData.getPid() : busData.getOrderCode(),
                busData.getIsMerge(),
                installNum, payType, platForm,
                new OkhttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissProgressDialog();
                        final OverSeaPayInfo info = (OverSeaPayInfo) o;

                        // Only the two channel codes sent by submitPayment are handled; for any
                        // other code the dialog closes and nothing else happens.
                        if (TextUtils.equals("010000000000022", payType)) {

                            // payV2 blocks while the Alipay screen is open, so it runs on a new
                            // thread, and its result goes back to the main thread through
                            // payHandler.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {

                                    PayTask alipay = new PayTask(PaymentActivity.this);
                                    Map<String, String> result = alipay.payV2(info.getOrderString(), true);
                                    if (result != null) {
                                        // The order number from the server is added to the result
                                        // map so the handler can query the status of this exact
                                        // order.
                                        result.put("MSH_OrderSn", info.getOrderSn());
                                    }
                                    Log.i("msp", result.toString());

                                    Message msg = new Message();
                                    msg.what = MSG_PAY_RESULT;
                                    msg.obj = result;
                                    //将结果发送给主线程的handler
                                    payHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (TextUtils.equals("010000000000024", payType)) {
                            // The order number is stored in the static field before leaving for
                            // WeChat, so the status check in onResume can find it when the user
                            // comes back.
                            orderSn = info.getOrderSn();
                            // Each PayReq field is copied from the server response unchanged; the
                            // signature must match these values exactly.
                            PayReq req = new PayReq();
                            req.appId = info.getAppid();
                            req.partnerId = info.getPartnerid();
                            req.prepayId = info.getPrepayid();
                            req.packageValue = info.getPackages();
                            req.nonceStr = info.getNoncestr();
                            req.timeStamp = info.getTimestamp();
                            req.sign = info.getSign();
                            wxApi.sendReq(req);


                        }
                    }

                    @Override
                    public void onError(String msg) {
                        dismissProgressDialog();
                        ToastUtils.show(PaymentActivity.this, msg);
                    }
                });


    }

    /**
     * 保存支付信息
     */
    private void savePayInfo(String installNum, String platForm, String channel) {
        // payType keeps the original channel for later use in launchPay, while overagePayType
        // below is what gets saved on the server.
        final String payType = new String(channel);

        // 如果保存支付信息是建行分期，判断实际是否分期（表中存储支付通道编号不分期)
        String overagePayType = TextUtils.equals(channel, "010000000000018A") ? "010000000000018" : payType;

        if (getProgressDialog() != null) {
            getProgressDialog().setCancelable(false);
        }
        showProgressIfHidden();
        AppModule.INS.paymentModule().savePayInfo(PaymentActivity.this, busData.getIsMerge() == 1 ? busData.getPid() : busData.getOrderCode(), busData.getIsMerge(), installNum, overagePayType, platForm, new SaveToPayInfoCallback() {

            @Override
            public void onPayInfoSaved(SaveToPayInfo result) {
                dismissProgressDialog();
                saveToPayInfo = result;
                // A null result or null data closes the dialog with no message and no payment.
                if (result != null && result.getData() != null) {
                    PayParameter payParameter = AppModule.INS.payModule().toPayParameter(result.getData());
                    payParameter.setPayType(payType);
                    // If the marked installment channel comes back with installNum "0", the user
                    // picked the no-installment tile, so the parameter is switched to the plain
                    // channel and launchPay takes the payByApp path instead of payByMorePay.
                    if (TextUtils.equals(String.valueOf(payType), "010000000000018A") && TextUtils.equals("0", payParameter.getInstallNum())) {
                        // 建行分期实际不分期时，改用不分期的支付方式（表中存储支付通道编号不分期)
                        payParameter.setPayType("010000000000018");
                    }
                    // The order id from the save response is the one later passed to
                    // queryPayStatus.
                    launchPay(payParameter, result.getData().getOrderId());
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                ToastUtils.show(PaymentActivity.this, msg);
            }
        });
    }

    /**
     * 执行支付功能
     */
    private void launchPay(PayParameter parameter, final String orderId) {
        // The chosen payment SDK depends only on the parameter's pay type; a pay type that matches
        // no branch does nothing.
        String payType = parameter.getPayType();

        if (TextUtils.equals(String.valueOf(payType), "010000000000018") || TextUtils.equals(String.valueOf(payType), "010000000000021")) {
            //龙支付/无卡分期
            AppModule.INS.payModule().payByApp(PaymentActivity.this, parameter, new CcbPayResultListener() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    // Success and failure both lead to the same server status query, so the result
                    // screen reflects the server's view and not the SDK callback.
                    queryPayStatus(orderId);
                }

                @Override
                public void onFailed(String s) {
                    Log.e("pay", " check pay  fail , code " + s);
                    queryPayStatus(orderId);
                }
            });

        } else if (TextUtils.equals(String.valueOf(payType), "010000000000018A")) {
            //建行分期
            AppModule.INS.payModule().payByMorePay(PaymentActivity.this, parameter, new CcbPayResultListener() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    queryPayStatus(orderId);
                }

                @Override
                public void onFailed(String s) {
                    Log.e("pay", " check pay  fail , code " + s);
                    queryPayStatus(orderId);
                }
            });
        } else if (TextUtils.equals(String.valueOf(payType), "010000000000003")) {
            AppModule.INS.payModule().payByAppOrH5(PaymentActivity.this, parameter, new CcbPayResultListener() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    queryPayStatus(orderId);
                }

                @Override
                public void onFailed(String s) {
                    Log.e("pay", " check pay  fail , s = " + s);
                    queryPayStatus(orderId);
                }
            });
        } else if (TextUtils.equals(String.valueOf(payType), "010000000000013")) {
            //微信
            AppModule.INS.payModule().payByWechat(PaymentActivity.this, parameter, new CcbPayResultListener() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    queryPayStatus(orderId);
                }

                @Override
                public void onFailed(String s) {
                    queryPayStatus(orderId);
                }
            });

        } else if (TextUtils.equals(String.valueOf(payType), "010000000000008")
                || TextUtils.equals(String.valueOf(payType), "010000000000014")
                || TextUtils.equals(String.valueOf(payType), "010000000000002")) {
            //银联支付等
            AppModule.INS.payModule().payByUnionPay(PaymentActivity.this, parameter, new CcbPayResultListener() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    queryPayStatus(orderId);
                }

                @Override
                public void onFailed(String s) {
                    Log.e("pay", " check pay  fail ");

                    queryPayStatus(orderId);
                }
            });

        } else if (TextUtils.equals(String.valueOf(payType), "010000000000019")) {
            //建行钱包
            AppModule.INS.payModule().payByPurse(PaymentActivity.this, parameter, new com.garvenia.ccbsharedpursesdk.message.CcbPayResultListener() {
                // The wallet SDK reports through a single callback with no success or failure
                // split, and it always leads to the status query.
                @Override
                public void onPayResult(String s) {
                    Log.e("pay", " check pay  fail " + s);
                    queryPayStatus(orderId);
                }
            });
        }
    }

    private void postStatus(QueryStatusNativeInfo queryStatusNativeInfo) {
        RxBus.getInstance().post(queryStatusNativeInfo);
    }

    /**
     * 添加订单
     */
    private void addOrderRow(String orderCode, String orderState, String orderAmount, String orderDate) {
        // Builds one order row and adds it to the list; refreshOrderItems calls it once for each
        // order after clearing the list.
        View view = View.inflate(this, R.layout.item_payment_order, null);

        TextView txt_order_num = (TextView) view.findViewById(R.id.txt_order_num);
        TextView txt_order_price = (TextView) view.findViewById(R.id.txt_order_price);
        TextView txt_order_state = (TextView) view.findViewById(R.id.txt_order_state);
        TextView txt_order_time = (TextView) view.findViewById(R.id.txt_order_time);

        // A null field hides its view with INVISIBLE rather than GONE, so the row keeps its layout
        // spacing.
        if (orderCode != null) {
            txt_order_num.setText(orderCode);
        } else {
            txt_order_num.setVisibility(View.INVISIBLE);
            txt_order_num.setText("");
        }
        if (orderState != null) {
            // Each known state code replaces the label; a code that matches none of these leaves
            // the layout's default text.
            if (TextUtils.equals("12", orderState)) {
                txt_order_state.setText("待付款");
            }
            if (TextUtils.equals("11", orderState)) {
                txt_order_state.setText("待发货");
            }
            if (TextUtils.equals("8", orderState)) {
                txt_order_state.setText("已发货");
            }
            if (TextUtils.equals("9", orderState)) {
                txt_order_state.setText("已完成");
            }
            if (TextUtils.equals("3", orderState)) {
                txt_order_state.setText("取消");
            }
            if (TextUtils.equals("18", orderState)) {
                txt_order_state.setText("逾期取消");
            }
            if (TextUtils.equals("34", orderState)) {
                txt_order_state.setText("关闭");
            }
            if (TextUtils.equals("31", orderState)) {
                txt_order_state.setText("待退款");
            }
            if (TextUtils.equals("32", orderState)) {
                txt_order_state.setText("已退款");
            }
        } else {
            txt_order_state.setVisibility(View.INVISIBLE);
            txt_order_state.setText("");
        }
        if (orderAmount != null) {
            // The amount string is shown as given after a "¥" prefix, for example "¥59.00".
            txt_order_price.setText("¥" + orderAmount);
        } else {
            txt_order_price.setVisibility(View.INVISIBLE);
            txt_order_price.setText("");
        }
        if (orderDate != null) {
            txt_order_time.setText(orderDate);
        } else {
            txt_order_time.setVisibility(View.INVISIBLE);
            txt_order_time.setText("");
        }
        llOrderItems.addView(view);
    }

    /**
     * Any failure routed here opens the result screen with "0", the unpaid outcome; an exception
     * from opening it is printed and not rethrown.
     */
    protected void handleFailure(String msg) {
        try {
            IntentUtils.openPaymentResultActivity(PaymentActivity.this, "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
