/*
 * Runs the account screen: it paints a logged-in or logged-out header from values stored in
 * UserUtils, then refreshes it from two form POSTs to the same query URL. onResume calls initLogin
 * while isRefresh is set; initLogin paints cached values, fires the getInfo request only when
 * logged in, and fires the getLeaguer request in every case. Both responses write fields back into
 * UserUtils and update views on success. handleClick routes taps to login, in-app browser pages or
 * other activities, and sets isRefresh to decide whether coming back reruns that load.
 * newMessageReceiver is registered in onResume and unregistered in onPause, so those two calls
 * must stay paired.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.chat.utils.ChatIntentUtils;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.entity.info.InfoGsonResult;
import com.lorletia.iflashbuy.entity.info.InfoItem;
import com.lorletia.iflashbuy.entity.leaguer.LeaguerGsonResult;
import com.lorletia.iflashbuy.entity.leaguer.LeaguerItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.CircleImageView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MyIflashBuyActivity extends BaseActivity {

    private CircleImageView imgHead;
    private CircleImageView imgHead1;

    private TextView txtCode, txtName;
    private TextView txtPayCount;
    private TextView txtSendCount;
    private TextView txtReceivingCount;
    private TextView txtRefundCount;
    private RelativeLayout btnPay;
    private RelativeLayout btnReceiving;
    private RelativeLayout btnSend;
    private RelativeLayout btnMsg;
    private RelativeLayout btnRefund;
    private RelativeLayout btnMyRecord;
    private RelativeLayout btnAllOrder;
    private RelativeLayout btnMyChat;
    private RelativeLayout btnMyWallet;
    private RelativeLayout btnMyFav;
    private RelativeLayout btnReceivingAddr;
    private RelativeLayout rlSetting;
    private RelativeLayout rlService;
    private Button btnRegiter;
    /**
     * Starts true so the first onResume loads data. Each tap in handleClick may set it before
     * leaving the screen; false makes the next onResume skip initLogin, for example after the
     * address list, chat, history, wallet or service call.
     */
    private boolean isRefresh = true;
    private static boolean isBindPhone = false;

    /**
     * First leaguer from the latest getLeaguer response; null until one arrives with a non-empty
     * item list.
     */
    private LeaguerItem item;

    private ImageView ivLogin;
    private ImageView ivBg;

    private RelativeLayout llytNotLogin;
    private RelativeLayout llytLogin;
    /**
     * param carries the getLeaguer method and ayncparam the getInfo method; each is rebuilt before
     * its request is sent.
     */
    private RequestParam param, ayncparam;
    private Context context;
    /**
     * Request body of the most recent getLeaguer call, built in startThread.
     */
    private JSONObject jsonObject;
    private Button txtLogin;
    /**
     * rlyt wraps the loaded avatar imgHead and rlyt1 wraps the default avatar imgHead1;
     * initHeadImg makes exactly one of them visible.
     */
    private RelativeLayout rlyt, rlyt1;

    /**
     * imgvUnReadMsg follows the server message count in showCount; imgvUnReadChat follows the
     * local chat unread count in updateChatMessage.
     */
    private ImageView imgvUnReadMsg;
    private ImageView imgvUnReadChat;


    @Override
    public View createView() {
        // Stored before any request runs, because startThread, startAsyncThread and the click
        // handlers all read this field.
        this.context = this;
        hasBottomMenu = true;
        hasSuspendShopCar = false;
        menu_tag = 3;
        // Inflated with no parent and attachToRoot false, so the returned view is not attached to
        // anything here.
        return LayoutInflater.from(this).inflate(R.layout.activity_myiflashbuy, null, false);
    }

    @Override
    public void initData() {
        // Only binds views; loading is left to onResume so it can rerun each time the screen comes
        // back.
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        KLog.e("onResume" + isRefresh + "-----" + UserUtils.isLogin(context));
        // The full reload is skipped when the last tap cleared isRefresh, but the chat unread dot
        // below is refreshed on every resume.
        if (isRefresh)
            initLogin();
        updateChatMessage();
        IntentFilter filter = new IntentFilter();

        filter.addAction("iflashbuy.keystore.newmessage");

        // Registered on each resume and removed in onPause; Android throws on unregistering a
        // receiver that is not registered, so moving either call out of this pair breaks the
        // balance.
        registerReceiver(newMessageReceiver, filter);

    }

    @Override
    protected void onPause() {

        // Unregistered before super.onPause, mirroring the registration that follows
        // super.onResume.
        unregisterReceiver(newMessageReceiver);
        super.onPause();
    }

    @Override
    protected void showUnReadView() {
        super.showUnReadView();
        // After the base class updates its own unread view, the chat dot on this screen is brought
        // in line as well.
        updateChatMessage();
    }

    private void updateChatMessage() {
        // Any positive unread count shows the dot; zero hides it.
        if (EaseModule.INS.getUnreadMessageCount() > 0) {
            imgvUnReadChat.setVisibility(View.VISIBLE);
        } else {
            imgvUnReadChat.setVisibility(View.GONE);
        }
    }

    private void initPageData() {
        // A fresh RequestParam with method getLeaguer is stored in the field that startThread
        // reads.
        param = new RequestParam();
        param.setMethod("getLeaguer");
        startThread();
    }

    private void startThread() {
        // The whole request is one JSON object sent as the single form field "para"; the method
        // name inside it selects the server operation at the shared query URL.
        jsonObject = RequestJSONObject.buildBaseJson(context, param);
        Map<String, String> params = new HashMap<String, String>();
        params.put("para", jsonObject.toString());
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils
                .post()
                .url(url)
                .addParams("para", jsonObject.toString())
                .build()
                .execute(new GenericsCallback<LeaguerGsonResult>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, so the views keep the cached values painted by
                        // initLogin.
                        Log.e("getLeaguer", "exception", e);
                    }

                    @Override
                    public void onResponse(LeaguerGsonResult result, int id) {
                        try {
                            // The raw result goes to LoginUtils.checkOpr before any null check; if
                            // that call throws, the catch below drops the whole update.
                            LoginUtils.checkOpr(MyIflashBuyActivity.this, result, true);
                            // Page, datas and items may each be null; any null leaves the screen
                            // unchanged.
                            if (result != null) if (result.getPage() != null) if (result.getPage().getDatas() != null)
                                if (result.getPage().getDatas().getItems() != null) {
                                    List<LeaguerItem> list = result.getPage().getDatas().getItems();
                                    if (list != null && list.size() > 0) {
                                        // Only the first leaguer in the list is used.
                                        item = list.get(0);
                                        Log.e("hhl", " isLogin , " + UserUtils.isLogin(context));
                                        // Credentials are saved only when no login is stored
                                        // locally, so an existing stored login is not overwritten
                                        // here.
                                        if (!UserUtils.isLogin(context)) {
                                            UserUtils.saveUserCredentials(context, item.getId(), item.getLoginPwd(), item.getName());
                                        }
                                        UserUtils.setUserName(context, item.getName());

                                        // TextUtils.isEmpty is true for both null and "", so
                                        // either one takes the fallback branch.
                                        if (!TextUtils.isEmpty(item.getName())) {
                                            txtName.setText(item.getName());
                                        } else {// fall back to the QQ nickname

                                            txtName.setText(UserUtils.getQqNickname(MyIflashBuyActivity.this));
                                        }
                                        UserUtils.setUserImage(context, item.getImage());
                                        // Made visible again because initLogin hides imgHead while
                                        // logged out.
                                        imgHead.setVisibility(View.VISIBLE);
                                        initHeadImg(item.getImage());
                                        UserUtils.setUserAccount(MyIflashBuyActivity.this, item.getAccount());
                                        UserUtils.setUserLoginType(MyIflashBuyActivity.this, item.getLoginType());
                                        UserUtils.setMagicalNum(MyIflashBuyActivity.this, item.getMagicalNum());
                                        // The login type was just stored from the response, so it
                                        // is read back here: "0" shows the account in txtCode; any
                                        // other value hides it.
                                        if (UserUtils.getLoginType(MyIflashBuyActivity.this).equals("0")) {
                                            txtCode.setText(UserUtils.getUserAccount(MyIflashBuyActivity.this));
                                        } else {
                                            txtCode.setVisibility(View.GONE);
                                        }

                                    }
                                }
                        } catch (Exception e) {
                            // Any exception is printed and dropped; fields already written to
                            // UserUtils and views before it stay as they are.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        llytNotLogin = (RelativeLayout) findViewById(R.id.llyt_notlogin);
        llytLogin = (RelativeLayout) findViewById(R.id.llyt_login);
        txtCode = (TextView) findViewById(R.id.txt_code);
        txtLogin = (Button) findViewById(R.id.btn_login);
        btnAllOrder = (RelativeLayout) findViewById(R.id.btn_all_order);
        btnMyChat = (RelativeLayout) findViewById(R.id.btn_my_chat);
        btnMyWallet = (RelativeLayout) findViewById(R.id.btn_my_red);
        btnMyFav = (RelativeLayout) findViewById(R.id.btn_my_fav);
        btnMyRecord = (RelativeLayout) findViewById(R.id.btn_my_record);
        btnReceivingAddr = (RelativeLayout) findViewById(R.id.btn_receiving_addr);
        txtName = (TextView) findViewById(R.id.txt_username);
        // Draws the name in simulated bold through the text paint, without a bold typeface.
        txtName.getPaint().setFakeBoldText(true);
        imgHead = (CircleImageView) findViewById(R.id.imgv_head);
        imgHead1 = (CircleImageView) findViewById(R.id.imgv_head1);
        // Both avatar views use this activity as their click listener; in handleClick they open
        // the same leaguerdata page.
        imgHead1.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        ivLogin = (ImageView) findViewById(R.id.iv_login);
        txtPayCount = (TextView) findViewById(R.id.txt_pay_number);
        txtSendCount = (TextView) findViewById(R.id.txt_send_number);
        txtReceivingCount = (TextView) findViewById(R.id.txt_receiving_number);
        txtRefundCount = (TextView) findViewById(R.id.txt_refund_number);
        btnPay = (RelativeLayout) findViewById(R.id.btn_pay);
        btnReceiving = (RelativeLayout) findViewById(R.id.btn_receiving);
        btnSend = (RelativeLayout) findViewById(R.id.btn_send);
        btnRefund = (RelativeLayout) findViewById(R.id.btn_refund);
        rlyt = (RelativeLayout) findViewById(R.id.rlyt);
        rlyt1 = (RelativeLayout) findViewById(R.id.rlyt1);
        btnPay.setOnClickListener(this);
        btnReceiving.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnRefund.setOnClickListener(this);
        txtLogin.setOnClickListener(this);
        btnAllOrder.setOnClickListener(this);
        btnMyChat.setOnClickListener(this);
        btnMyWallet.setOnClickListener(this);
        btnMyFav.setOnClickListener(this);
        btnMyRecord.setOnClickListener(this);
        btnReceivingAddr.setOnClickListener(this);
        rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        rlService = (RelativeLayout) findViewById(R.id.rl_service);
        rlSetting.setOnClickListener(this);
        rlService.setOnClickListener(this);
        btnMsg = (RelativeLayout) findViewById(R.id.btn_my_msg);
        btnMsg.setOnClickListener(this);
        imgvUnReadChat = (ImageView) findViewById(R.id.imgv_unread_chat_msg);
        imgvUnReadMsg = (ImageView) findViewById(R.id.imgv_unread_system_msg);

        ivBg = (ImageView) findViewById(R.id.iv_bg);
        // The cast needs ivBg's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        params.width = SGApplication.screenWidth;
        // Height is half the screen width, rounded to the nearest pixel: width 1081 gives 540.5 +
        // 0.5 = 541.0, which becomes 541.
        params.height = (int) (SGApplication.screenWidth / 2.0 + 0.5);
        ivBg.setLayoutParams(params);

        btnRegiter = (Button) findViewById(R.id.btn_register);
        btnRegiter.setOnClickListener(this);

    }


    private void initLogin() {
        // Logged out: show the not-logged-in block and hide both the login block and the avatar.
        if (!UserUtils.isLogin(context)) {
            KLog.e("loginstatus", "登录");
            llytNotLogin.setVisibility(View.VISIBLE);
            imgHead.setVisibility(View.GONE);
            llytLogin.setVisibility(View.GONE);
        } else {
            KLog.e("loginstatus", "未登录");
            llytNotLogin.setVisibility(View.GONE);
            llytLogin.setVisibility(View.VISIBLE);
        }

        // Account text shows only for stored login type "0"; other types hide it.
        if (UserUtils.getLoginType(this).equals("0")) {
            KLog.e("loginstatus", "未登录--0");
            txtCode.setVisibility(View.VISIBLE);
            txtCode.setText(UserUtils.getUserAccount(this));
        } else {
            KLog.e("loginstatus", "未登录--1");
            txtCode.setVisibility(View.GONE);
        }
        // Cached name and image are painted at once, so the header is filled while the two
        // requests are still running.
        txtName.setText(UserUtils.getUserName(this));
        initHeadImg(UserUtils.getUserImage(this));
        // Order counts and messages come from getInfo, which is sent only when logged in;
        // getLeaguer is sent in every case, and its response may store credentials.
        if (UserUtils.isLogin(this))
            AsyncRequest();
        initPageData();

    }

    @Override
    protected void handleClick(View v) {
        // Each branch sets isRefresh before navigating. Branches that need a login send a
        // logged-out user to the login screen without touching isRefresh, so its earlier value
        // decides whether the return reloads.
        switch (v.getId()) {
            case R.id.btn_login:
                // Returning from login always reloads, so the header reflects the new session.
                isRefresh = true;
                IntentUtils.openLoginActivity(context);
                break;
            case R.id.btn_send:
                if (UserUtils.isLogin(context)) {
                    isRefresh = true;
                    // Order, message and profile pages open in the in-app browser at paths under
                    // AppConstant.getBaseUrl().
                    IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl() + "/iflashbuy/rest/order/getNoSend");
                } else {
                    IntentUtils.openLoginActivity(context);
                }
                break;
            case R.id.btn_register:
               isRefresh = true;
                // Started for a result, but this class's onActivityResult reacts only to request
                // 10006; the reload on return comes from isRefresh.
                IntentUtils.openRegisterForResult10007(this);
                break;
            case R.id.btn_pay:
                if (UserUtils.isLogin(context)) {
                    isRefresh = true;
                    IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl() + "/iflashbuy/rest/order/getNoPay");
                } else {
                    IntentUtils.openLoginActivity(context);
                }
                break;
            case R.id.btn_receiving:
                if (UserUtils.isLogin(context)) {
                    isRefresh = true;
                    IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl() + "/iflashbuy/rest/order/getNoOver");
                } else {
                    IntentUtils.openLoginActivity(context);
                }
                break;
            case R.id.btn_refund:
                if (UserUtils.isLogin(context)) {
                    isRefresh = true;
                    IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl() + "/iflashbuy/rest/order/getRefunding");
                } else {
                    IntentUtils.openLoginActivity(context);
                }
                break;
            case R.id.btn_all_order:
                if (UserUtils.isLogin(context)) {
                    isRefresh = true;
                    IntentUtils.openItemBrowser(context,
                            AppConstant.getBaseUrl() + "/iflashbuy/rest/order/getAll");
                } else {
                    IntentUtils.openLoginActivity(context);
                }
                break;
            case R.id.btn_receiving_addr:
                if (UserUtils.isLogin(context)) {
                    // The address list returns without a reload.
                    isRefresh = false;
                    IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl() + "/iflashbuy/rest/address/list");
                } else {
                    IntentUtils.openLoginActivity(context);
                }
                break;
            case R.id.btn_my_msg:
                if (UserUtils.isLogin(context)) {
                    isRefresh = true;
                    IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl() + "/iflashbuy/rest/home/message");
                } else {
                    IntentUtils.openLoginActivity(context);
                }
                break;

            case R.id.btn_my_chat:
                // isRefresh is cleared before the login check, so the return skips the reload even
                // when the login screen was opened.
                isRefresh = false;
                if (UserUtils.isLogin(context)) {
                    ChatIntentUtils.go2ChatLoginOfHome(this, R.id.btn_message);
                } else {
                    IntentUtils.openLoginActivity(context);
                }
                break;
            case R.id.btn_my_fav:
                if (UserUtils.isLogin(context)) {
                    IntentUtils.openFavoriteIfOnline(context);
                    // Set after the favourites screen is started, which has the same effect
                    // because isRefresh is only read in onResume.
                    isRefresh = true;
                } else {
                    IntentUtils.openLoginActivity(context);
                }
                break;

            case R.id.btn_my_record:
                // Browsing history opens without a login check and returns without a reload.
                isRefresh = false;
                IntentUtils.openProductHistoryActivity(context);
                break;
            case R.id.btn_my_red:
                if (UserUtils.isLogin(context)) {
                    isRefresh = false;
                    startActivity(new Intent(context, RedListFragmentActivity.class));
                } else {
                    IntentUtils.openLoginActivity(context);
                }
                break;
            case R.id.rl_setting:
                isRefresh = true;
                // On return, request 10006 with RESULT_OK reruns getInfo in onActivityResult, and
                // isRefresh true also reruns the full load in the following onResume.
                startActivityForResult(new Intent(this, SettingActivity.class), 10006);
                break;
            case R.id.rl_service:
                isRefresh = false;
                // Dials the number held in a string resource; no reload on return.
                SystemIntentUtils.dialPhone(this, getString(R.string.txt_suggestion_hint_phone));
                break;

            case R.id.imgv_head:
                isRefresh = true;
                IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl() + "/iflashbuy/rest/leaguer/leaguerdata");
                break;
            case R.id.imgv_head1:
                isRefresh = true;
                IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl() + "/iflashbuy/rest/leaguer/leaguerdata");
                break;
        }
    }

    private void AsyncRequest() {
        // getInfo gets its own RequestParam in ayncparam, so the getLeaguer parameters in param
        // stay untouched.
        ayncparam = new RequestParam();
        ayncparam.setMethod("getInfo");
        startAsyncThread();
    }

    private void startAsyncThread() {
        // Built into a local variable, so the jsonObject field still holds the last getLeaguer
        // body.
        JSONObject infoRsObj = RequestJSONObject.buildBaseJson(context,
                ayncparam);
        Map<String, String> params = new HashMap<String, String>();
        params.put("para", infoRsObj.toString());
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils
                .post()
                .url(url)
                .addParams("para", infoRsObj.toString())
                .build()
                .execute(new GenericsCallback<InfoGsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("获取用户信息异常", "exception", e);
                    }

                    @Override
                    public void onResponse(InfoGsonResult res, int id) {
                        try {
                            // The full parsed response is logged as JSON through Gson.
                            Log.e("获取用户信息", new Gson().toJson(res));
                            LoginUtils.checkOpr(MyIflashBuyActivity.this, res, true);
                            if (res != null) if (res.getPage() != null) if (res.getPage().getDatas() != null)
                                if (res.getPage().getDatas().getItems() != null) {
                                    List<InfoItem> items = res.getPage().getDatas().getItems();
                                    if (items != null && items.size() > 0) {
                                        InfoItem info = items.get(0);
                                        if (info != null) {
                                            showCount(info);
                                            // A non-numeric shop-car value makes Integer.valueOf
                                            // throw NumberFormatException. The catch below drops
                                            // it after showCount has already updated the badges.
                                            if (info.getShopCarNum() != null && !"".equals(info.getShopCarNum())) {
                                                UserUtils.setShopcarNum(context, Integer.valueOf(info.getShopCarNum()));
                                                showShopCarNum();

                                            }
                                        }
                                    }
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showCount(InfoItem info) {
        // A positive message count stores the flag, broadcasts true and shows the dot. Zero or
        // less stores false, broadcasts false and hides it. Both paths send the broadcast, so
        // listeners always get the current state.
        if (info.getMessageCount() > 0) {
            UserUtils.setSystemNewsEnabled(this, true);
            Intent intent = new Intent();
            intent.setAction("iflashbuy.keystore.system.newmessage");
            intent.putExtra("SYSTEM_NEWS_RESPONSE", true);
            sendBroadcast(intent);
            imgvUnReadMsg.setVisibility(View.VISIBLE);
        } else {
            UserUtils.setSystemNewsEnabled(this, false);
            Intent intent = new Intent();
            intent.setAction("iflashbuy.keystore.system.newmessage");
            intent.putExtra("SYSTEM_NEWS_RESPONSE", false);
            sendBroadcast(intent);
            imgvUnReadMsg.setVisibility(View.GONE);
        }
        UserUtils.setMessageCount(this, info.getMessageCount());

        // The same rule applies to all four badges: an empty or null value hides the badge, a
        // parsed value above 0 shows it, and above 99 it shows "99+". For example, "150" shows
        // "99+", "7" shows "7", and "0" hides it. A non-numeric value throws, and the catch in
        // onResponse leaves the later badges unchanged.
        if (!TextUtils.isEmpty(info.getPayCount()) && Integer.valueOf(info.getPayCount()) > 0) {
            txtPayCount.setVisibility(View.VISIBLE);
            if (Integer.valueOf(info.getPayCount()) > 99) {
                txtPayCount.setText("99+");
            } else {
                txtPayCount.setText(info.getPayCount());
            }
        } else {
            txtPayCount.setText("");
            txtPayCount.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getSendCount()) && Integer.valueOf(info.getSendCount()) > 0) {
            txtSendCount.setVisibility(View.VISIBLE);
            if (Integer.valueOf(info.getSendCount()) > 99) {
                txtSendCount.setText("99+");
            } else {
                txtSendCount.setText(info.getSendCount());
            }
        } else {
            txtSendCount.setText("");
            txtSendCount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getRefundCount()) && Integer.valueOf(info.getRefundCount()) > 0) {
            txtRefundCount.setVisibility(View.VISIBLE);
            if (Integer.valueOf(info.getRefundCount()) > 99) {
                txtRefundCount.setText("99+");
            } else {
                txtRefundCount.setText(info.getRefundCount());
            }

        } else {
            txtRefundCount.setText("");
            txtRefundCount.setVisibility(View.GONE);
        }
        // The over count drives the badge on the receiving button.
        if (!TextUtils.isEmpty(info.getOverCount()) && Integer.valueOf(info.getOverCount()) > 0) {
            txtReceivingCount.setVisibility(View.VISIBLE);
            if (Integer.valueOf(info.getOverCount()) > 99) {
                txtReceivingCount.setText("99+");
            } else {
                txtReceivingCount.setText(info.getOverCount());
            }
        } else {
            txtReceivingCount.setText("");
            txtReceivingCount.setVisibility(View.GONE);
        }
        // Calls the base version directly, so this class's override, and its chat dot refresh,
        // does not run from here.
        super.showUnReadView();
    }

    private void initHeadImg(String image) {
        // "/0" is handled like an empty or null image: the default head shows in rlyt1. Any other
        // non-empty value is loaded into imgHead, with nopic as the placeholder.
        if("/0".equals(image)){
            rlyt.setVisibility(View.GONE);
            rlyt1.setVisibility(View.VISIBLE);
            imgHead1.setImageResource(R.drawable.ic_head_v3);
        }else if (!TextUtils.isEmpty(image)) {
            rlyt.setVisibility(View.VISIBLE);
            rlyt1.setVisibility(View.GONE);
            ImageLoaderUtil.INS.loadImage(context, image, R.drawable.nopic, imgHead);
        } else {
            rlyt.setVisibility(View.GONE);
            rlyt1.setVisibility(View.VISIBLE);
            imgHead1.setImageResource(R.drawable.ic_head_v3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from settings (request 10006) triggers the getInfo refresh here.
        if (requestCode == 10006 && resultCode == RESULT_OK) {
            AsyncRequest();
        }
    }


}
