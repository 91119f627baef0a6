/*
 * Drives the user's personal-center tab. It switches between a logged-in panel and a logged-out
 * panel, and loads two server records: "getInfo" for order badge counts and the system-message
 * flag, and "getLeaguer" for the profile name and head image. onResume and onPageShow reload
 * through initLogin only while isRefresh is true, and onClick sets isRefresh just before leaving
 * for another screen, so that flag decides whether coming back reloads. Order counts can also
 * arrive through onSuccess. Every badge goes through the same rule: zero hides it, and anything
 * above 99 shows "99+".
 */
package com.lorletia.iflashbuy.activity.main.frag.tab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.main.callback.UserHeadImageListener;
import com.lorletia.iflashbuy.activity.mine.SettingActivity;
import com.lorletia.iflashbuy.chat.utils.ChatIntentUtils;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.info.InfoGsonResult;
import com.lorletia.iflashbuy.entity.info.InfoItem;
import com.lorletia.iflashbuy.entity.leaguer.LeaguerGsonResult;
import com.lorletia.iflashbuy.entity.leaguer.LeaguerItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.user.NewsCallback;
import com.lorletia.iflashbuy.module.callback.user.UserMsgCallBack;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.ReturnRecordActivity;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class ZoneFragment1 extends NewBaseFragment implements View.OnClickListener, NewsCallback, UserMsgCallBack {

    /**
     * Host activity, captured in onCreateView. Both requests, preference reads and receiver
     * registration use it, and initLogin returns early while it is still null.
     */
    private Activity context;
    private RelativeLayout rlytNotlogin;
    private RelativeLayout rlytLogin;
    private RelativeLayout btnSend;
    private RelativeLayout btnPay;
    private RelativeLayout btnRefund;
    private RelativeLayout btnReceiving;
    private ImageView imgBack;
    private ImageView imgHead;
    private ImageView ivBg;
    private TextView txtPayCount;
    private TextView txtSendCount;
    private TextView txtReceivingCount;
    private TextView txtRefundCount;
    private TextView txtCode;
    private TextView tvRegister;
    private TextView txtLogin;
    private TextView txtName;
    private RelativeLayout btnAllOrder;
    private RelativeLayout btnMyFav;
    private RelativeLayout btnMyRecord;
    private RelativeLayout btnReceivingAddr;
    private RelativeLayout rlSetting;
    /**
     * First profile record from the latest "getLeaguer" response. It is overwritten on every
     * successful response.
     */
    private LeaguerItem item;
    /**
     * Optional single listener told about the new head image each time a profile response is
     * applied.
     */
    private UserHeadImageListener headImageListener;
    private ImageView imgvNothead;
    /**
     * True means the next onResume or onPageShow reloads login state and server data. It starts
     * true so the first show loads, and onClick resets it for each destination.
     */
    private boolean isRefresh = true;
    /**
     * Tracks whether newChatMessageReceiver is registered. onPause and onDestroy can both run, and
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private boolean receiverRegistered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context is stored before initView returns, so the first onResume, which runs after
        // onCreateView, already has a non-null activity.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_zone1, container, false);
        context = getActivity();
        initView(view);
        return view;
    }

    /**
     * Finds the views once and routes their clicks to this fragment's onClick. Only the ids given
     * a listener here, plus tv_register, can reach onClick through this layout.
     */
    private void initView(View view) {
        rlytNotlogin = (RelativeLayout) view.findViewById(R.id.rlyt_notlogin);
        rlytLogin = (RelativeLayout) view.findViewById(R.id.rlyt_login);
        txtCode = (TextView) view.findViewById(R.id.txt_code);
        txtLogin = (TextView) view.findViewById(R.id.tv_login);
        btnAllOrder = (RelativeLayout) view.findViewById(R.id.btn_all_order);
        btnMyFav = (RelativeLayout) view.findViewById(R.id.btn_my_fav);
        btnMyRecord = (RelativeLayout) view.findViewById(R.id.btn_my_record);
        btnReceivingAddr = (RelativeLayout) view.findViewById(R.id.btn_receiving_addr);
        imgBack = (ImageView) view.findViewById(R.id.iv_back);
        txtName = (TextView) view.findViewById(R.id.txt_username);
        // The username is drawn with fake bold through its paint object rather than through a
        // typeface.
        TextPaint paint = txtName.getPaint();
        paint.setFakeBoldText(true);
        imgHead = (ImageView) view.findViewById(R.id.imgv_head);
        imgvNothead = (ImageView) view.findViewById(R.id.imgv_nothead);
        imgvNothead.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        txtPayCount = (TextView) view.findViewById(R.id.txt_pay_number);
        txtSendCount = (TextView) view.findViewById(R.id.txt_send_number);
        txtReceivingCount = (TextView) view.findViewById(R.id.txt_receiving_number);
        txtRefundCount = (TextView) view.findViewById(R.id.txt_refund_number);
        btnPay = (RelativeLayout) view.findViewById(R.id.btn_pay);
        btnReceiving = (RelativeLayout) view.findViewById(R.id.btn_receiving);
        btnSend = (RelativeLayout) view.findViewById(R.id.btn_send);
        btnRefund = (RelativeLayout) view.findViewById(R.id.btn_refund);

        imgBack.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnReceiving.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnRefund.setOnClickListener(this);
        txtLogin.setOnClickListener(this);
        btnAllOrder.setOnClickListener(this);
        btnMyFav.setOnClickListener(this);
        btnMyRecord.setOnClickListener(this);
        btnReceivingAddr.setOnClickListener(this);

        rlSetting = (RelativeLayout) view.findViewById(R.id.rlyt_my_setting);
        rlSetting.setOnClickListener(this);

        //设置背景
        ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        // Sizes the header background to the full screen width and half that height, rounded to
        // nearest. For example, width 1081 gives 540.5 + 0.5 = 541.0, so the height is 541; width
        // 1080 gives 540.
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        bgParams.width = SGApplication.screenWidth;
        bgParams.height = (int) (SGApplication.screenWidth / 2d + 0.5);
        ivBg.setLayoutParams(bgParams);

        tvRegister = (TextView) view.findViewById(R.id.tv_register);

        tvRegister.setOnClickListener(this);
    }

    /**
     * Picks the head image source in a fixed order. The exact value "/0" only resets the
     * placeholder view. Any other non-empty path is loaded into imgHead as a 55dp circle, with the
     * default logo while it loads or if it fails. Empty text puts the default logo on both views.
     */
    private void initHeadImg(String headimg) {
        // This test runs before the emptiness check, so "/0" never reaches the image loader.
        if (headimg.equals("/0")) {
            imgvNothead.setBackgroundResource(R.mipmap.user_logo_default);
        } else if (!TextUtils.isEmpty(headimg)) {
            ImageLoaderUtil.INS.loadCircleImageWithTag(context, headimg, imgHead, CommonUtils.dpToPx(context, 55.0F), CommonUtils.dpToPx(context, 55.0F), R.mipmap.user_logo_default);
        } else {
            imgHead.setBackgroundResource(R.mipmap.user_logo_default);
            imgvNothead.setBackgroundResource(R.mipmap.user_logo_default);
        }
    }

    /**
     * Called when this tab becomes the visible page. It only reloads while the fragment is
     * resumed; otherwise onResume does the reload when it comes.
     */
    @Override
    public void onPageShow() {
        if (isRefresh && isResumed()) {
            initLogin();
        }
    }

    /**
     * Order matters: the login panels and requests are refreshed first, then the receiver is
     * registered and the flag set, and then the order-count refresh is requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            initLogin();
        }
        updateChatMessage();

        // A fresh filter is built on every resume because onPause unregisters the receiver each
        // time.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("iflashbuy.keystore.newmessage");
        context.registerReceiver(newChatMessageReceiver, intentFilter);
        receiverRegistered = true;
        // Asks the shared user module to reload order counts. Values delivered to onSuccess are
        // only shown when the user is logged in.
        AppModule.INS.userModule().refreshOrderCount();
        // Logged out, all four badges are forced to "0", which updateCount turns into hidden,
        // empty badges.
        if (!UserUtils.isLogin(context)) {//未登录，将所有消息数量置0
            updateCount("0", txtPayCount);
            updateCount("0", txtSendCount);
            updateCount("0", txtRefundCount);
            updateCount("0", txtReceivingCount);
        }
    }

    /**
     * Undoes the registration from onResume, so the receiver only listens between resume and
     * pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (receiverRegistered) {
            context.unregisterReceiver(newChatMessageReceiver);
            receiverRegistered = false;
        }
    }

    private void updateChatMessage(){
    }

    /**
     * Called right after a new cart count is stored in UserUtils. It does nothing here, so an
     * overriding subclass can read the stored value.
     */
    protected void showShopCarNum() {

    }

    /**
     * Shows the panel that matches the stored login state. Logged in, it shows the cached name and
     * requests counts. Logged out, it clears the name. In both cases it then applies the cached
     * head image and requests the profile, so the "getLeaguer" call is made even when logged out.
     */
    private void initLogin() {
        if (context != null) {
            if (UserUtils.isLogin(context)) {
                rlytNotlogin.setVisibility(View.GONE);
                rlytLogin.setVisibility(View.VISIBLE);

                String name = UserUtils.getUserName(context);
                // An empty cached name leaves the current text as it is; the profile response may
                // fill it in later.
                if (!TextUtils.isEmpty(name)) {
                    txtName.setText(name);
                }
                startAsyncThread();
            } else {
                txtName.setText("");
                rlytNotlogin.setVisibility(View.VISIBLE);
                rlytLogin.setVisibility(View.GONE);
            }
            String headimg = UserUtils.getUserImage(context);
            initHeadImg(headimg);
            initData();
        }
    }

    /**
     * Posts a "getInfo" request with the JSON built by RequestJSONObject in the form field "para".
     * Network errors are ignored, so the badges keep their previous state.
     */
    private void startAsyncThread() {
        RequestParam rp = new RequestParam();
        rp.setMethod("getInfo");
        JSONObject content = RequestJSONObject.buildBaseJson(context, rp);
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils.post().url(url)
                .addParams("para", content.toString())
                .build().execute(new GenericsCallback<InfoGsonResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            // Only the first item of the page is used. Any exception inside, such as a non-numeric
            // count, is printed and stops the remaining steps. For example, if showCount throws,
            // the cart count is not stored.
            @Override
            public void onResponse(InfoGsonResult response, int id) {
                try {
                    if (response != null && response.getPage() != null
                            && response.getPage().getDatas() != null
                            && response.getPage().getDatas().getItems() != null) {
                        List<InfoItem> list = response.getPage().getDatas().getItems();
                        if (list != null && list.size() > 0) {
                            InfoItem item = list.get(0);
                            if (item != null) {
                                showCount(item);
                                // Integer.valueOf rejects non-numeric text, which lands in the
                                // catch below and leaves the stored cart count unchanged.
                                if (item.getShopCarNum() != null && !"".equals(item.getShopCarNum())) {
                                    UserUtils.setShopcarNum(context, Integer.valueOf(item.getShopCarNum()));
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

    /**
     * Applies one "getInfo" item: it broadcasts and stores the system-message state, then sets the
     * four badges. If the user logged out while the request was in flight, all badges are zeroed
     * instead and nothing is broadcast.
     */
    private void showCount(InfoItem item) {
        if (!UserUtils.isLogin(getContext())) {
            updateCount("0", txtPayCount);
            updateCount("0", txtSendCount);
            updateCount("0", txtRefundCount);
            updateCount("0", txtReceivingCount);
            return;
        }
        // Sends "iflashbuy.keystore.system.newmessage" with SYSTEM_NEWS_RESPONSE true when
        // messageCount is above zero and false otherwise. Listeners always get the current state,
        // including a change back to no messages.
        if (item.getMessageCount() > 0) {
            UserUtils.setSystemNewsEnabled(context, true);
            Intent intent = new Intent();
            intent.setAction("iflashbuy.keystore.system.newmessage");
            intent.putExtra("SYSTEM_NEWS_RESPONSE", true);
            context.sendBroadcast(intent);
        } else {
            UserUtils.setSystemNewsEnabled(context, false);
            Intent intent = new Intent();
            intent.setAction("iflashbuy.keystore.system.newmessage");
            intent.putExtra("SYSTEM_NEWS_RESPONSE", false);
            context.sendBroadcast(intent);
        }
        UserUtils.setMessageCount(context, item.getMessageCount());
        // Badge rule for each count: empty or not above zero hides the view, above 99 shows "99+",
        // and otherwise the server text is shown as given. For example, "150" shows "99+", "7"
        // shows "7" and "0" hides the badge.
        if (!TextUtils.isEmpty(item.getPayCount())
                && Integer.valueOf(item.getPayCount()) > 0) {
            txtPayCount.setVisibility(View.VISIBLE);
            if (Integer.valueOf(item.getPayCount()) > 99) {
                txtPayCount.setText("99+");
            } else {
                txtPayCount.setText(item.getPayCount());
            }
        } else {
            txtPayCount.setText("");
            txtPayCount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getSendCount())
                && Integer.valueOf(item.getSendCount()) > 0) {
            txtSendCount.setVisibility(View.VISIBLE);
            if (Integer.valueOf(item.getSendCount()) > 99) {
                txtSendCount.setText("99+");
            } else {
                txtSendCount.setText(item.getSendCount());
            }
        } else {
            txtSendCount.setText("");
            txtSendCount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getRefundCount())
                && Integer.valueOf(item.getRefundCount()) > 0) {
            txtRefundCount.setVisibility(View.VISIBLE);
            if (Integer.valueOf(item.getRefundCount()) > 99) {
                txtRefundCount.setText("99+");
            } else {
                txtRefundCount.setText(item.getRefundCount());
            }
        } else {
            txtRefundCount.setText("");
            txtRefundCount.setVisibility(View.GONE);
        }

        // The server's overCount feeds the badge named txtReceivingCount.
        if (!TextUtils.isEmpty(item.getOverCount())
                && Integer.valueOf(item.getOverCount()) > 0) {
            txtReceivingCount.setVisibility(View.VISIBLE);
            if (Integer.valueOf(item.getOverCount()) > 99) {
                txtReceivingCount.setText("99+");
            } else {
                txtReceivingCount.setText(item.getOverCount());
            }
        } else {
            txtReceivingCount.setText("");
            txtReceivingCount.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a "getLeaguer" request and copies the first returned profile into UserUtils and onto
     * the screen. Like startAsyncThread, it ignores network errors and prints any exception thrown
     * while applying the response.
     */
    private void initData() {
        RequestParam rp = new RequestParam();
        rp.setMethod("getLeaguer");
        JSONObject content = RequestJSONObject.buildBaseJson(context, rp);
        String url = AppConstant.getQueryFormUrl();
        OkHttpUtils.post().url(url)
                .addParams("para", content.toString())
                .build().execute(new GenericsCallback<LeaguerGsonResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(LeaguerGsonResult response, int id) {
                try {
                    if (response != null && response.getPage() != null
                            && response.getPage().getDatas() != null
                            && response.getPage().getDatas().getItems() != null) {
                        List<LeaguerItem> list = response.getPage().getDatas().getItems();
                        if (list != null && list.size() > 0) {
                            item = list.get(0);
                            String userId = "";
                            // Logged out, the returned password and name are saved with an empty
                            // first credential. Logged in, only the id is kept, so the QQ nickname
                            // fallback below can be used.
                            if (!UserUtils.isLogin(context)) {
                                UserUtils.saveUserCredentials(context, "", item.getLoginPwd(),item.getName());
                            } else {
                                userId = item.getId();
                            }

                            String name = item.getName();
                            // The server name is stored before the fallbacks run, so an empty name
                            // is stored as empty even when a nickname or account is displayed.
                            UserUtils.setUserName(context, name);
                            if (!TextUtils.isEmpty(name)) {
                                txtName.setText(name);
                            } else {
                                // Display fallback order: server name, then the QQ nickname stored
                                // for this user id (only when logged in), then the stored account.
                                // The account read here is the one saved before this response,
                                // because the new account is written further down.
                                if (!TextUtils.isEmpty(userId)) {
                                    name = UserUtils.getQqNicknameFor(context, userId);
                                }
                                if (!TextUtils.isEmpty(name)) {
                                    txtName.setText(name);
                                } else {
                                    txtName.setText(UserUtils.getUserAccount(context));
                                }
                            }

                            // The image path is saved before initHeadImg runs, so the next
                            // initLogin starts from this value.
                            UserUtils.setUserImage(context, item.getImage());
                            imgHead.setVisibility(View.VISIBLE);
                            initHeadImg(item.getImage());
                            UserUtils.setUserAccount(context, item.getAccount());
                            UserUtils.setUserLoginType(context, item.getLoginType());//保存用户类型
                            UserUtils.setMagicalNum(context, item.getMagicalNum());//保存用户魔法币

                            if (headImageListener != null) {
                                headImageListener.onHeadImageUpdated(item.getImage());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every branch sets isRefresh before leaving. Order, favorites, profile, settings, login and
     * register destinations set it to true, so returning reloads counts and profile. Address list,
     * chat, browsing history and the service call set it to false. Most destinations require login
     * and open the login screen otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send://点击待发货
                if (UserUtils.isLogin(getActivity())) {
                    isRefresh = true;
                    IntentUtils.openItemBrowser(getActivity(), AppConstant.getBaseUrl() + "/iflashbuy/rest/order/getNoSend");
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_pay://点击待付款
                if (UserUtils.isLogin(getActivity())) {
                    isRefresh = true;
                    IntentUtils.openItemBrowser(getActivity(), AppConstant.getBaseUrl() + "/iflashbuy/rest/order/getNoPay");
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_receiving://点击待收货
                if (UserUtils.isLogin(getActivity())) {
                    isRefresh = true;
                    IntentUtils.openItemBrowser(getActivity(), AppConstant.getBaseUrl() + "/iflashbuy/rest/order/getNoOver");
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_refund://点击退货
                if (UserUtils.isLogin(getActivity())) {
                    isRefresh = true;
                    Intent intent = new Intent(context, ReturnRecordActivity.class);
                    startActivity(intent);
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_all_order:
                if (UserUtils.isLogin(getActivity())) {
                    isRefresh = true;
                    IntentUtils.openItemBrowser(getActivity(), AppConstant.getBaseUrl() + "/iflashbuy/rest/order/getAll");
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_receiving_addr:
                if (UserUtils.isLogin(getActivity())) {
                    // Editing addresses does not change counts or profile, so returning from the
                    // address list skips the reload.
                    isRefresh = false;
                    IntentUtils.openItemBrowser(getActivity(), AppConstant.getBaseUrl() + "/iflashbuy/rest/address/list");
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_my_chat:
                isRefresh = false;
                if (UserUtils.isLogin(getActivity())) {
                    ChatIntentUtils.go2ChatLoginOfHome(getActivity(), R.id.btn_message);
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            case R.id.btn_my_fav:
                if (UserUtils.isLogin(getActivity())) {
                    IntentUtils.openFavoriteIfOnline(getActivity());
                    isRefresh = true;
                } else {
                    IntentUtils.openLoginActivity(getActivity());
                }
                break;
            // Browsing history opens without a login check.
            case R.id.btn_my_record:
                isRefresh = false;
                IntentUtils.openProductHistoryActivity(getActivity());
                break;
            case R.id.tv_login:
            case R.id.imgv_nothead:
                isRefresh = true;
                IntentUtils.openLoginActivity(getActivity());
                break;
            // The back arrow finishes the host activity itself, not just this fragment.
            case R.id.iv_back:
                context.finish();
                break;
            case R.id.imgv_head:
                isRefresh = true;
                IntentUtils.openItemBrowser(getActivity(), AppConstant.getBaseUrl() + "/iflashbuy/rest/leaguer/leaguerdata");
                break;
            case R.id.rlyt_my_setting:
                isRefresh = true;
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.llyt_service:
                isRefresh = false;
                SystemIntentUtils.dialPhone(getActivity(), getString(R.string.txt_suggestion_hint_phone));
                break;
            case R.id.imgv_head1:
                isRefresh = true;
                IntentUtils.openItemBrowser(getActivity(), AppConstant.getBaseUrl() + "/iflashbuy/rest/leaguer/leaguerdata");
                break;
            case R.id.tv_register:
                isRefresh = true;
                IntentUtils.openRegisterForResult10007(getActivity());
                break;
        }
    }

    /**
     * Only the last listener set is kept. It is notified from the profile response callback, so it
     * must be set before that response arrives.
     */
    public void setHeadImageListener(UserHeadImageListener headImageListener) {
        this.headImageListener = headImageListener;
    }

    @Override
    public void onResult(int index) {
    }

    /**
     * Covers the case where the fragment is destroyed while the receiver is still registered. The
     * flag stops a second unregister after onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(newChatMessageReceiver!=null && receiverRegistered) {
            context.unregisterReceiver(newChatMessageReceiver);
            receiverRegistered = false;
        }
    }
    /**
     * Held in a field so the same instance is passed to registerReceiver in onResume and to
     * unregisterReceiver later; unregistering needs the exact registered object.
     */
    protected BroadcastReceiver newChatMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("iflashbuy.keystore.newmessage".equals(action)) {
            }else if("iflashbuy.keystore.system.newmessage".equals(action)){
                intent.getBooleanExtra("SYSTEM_NEWS_RESPONSE",false);
            }

        }
    };
    /**
     * Counts from the user module are shown only while logged in, so the zeros written in onResume
     * for a logged-out user stay in place.
     */
    @Override
    public void onSuccess(InfoItem item) {
        if (UserUtils.isLogin(getActivity())) {
            String payCount = item.getPayCount();
            String sendCount = item.getSendCount();
            String refundCount = item.getRefundCount();
            String overCount = item.getOverCount();
            updateCount(payCount, txtPayCount);
            updateCount(sendCount, txtSendCount);
            updateCount(refundCount, txtRefundCount);
            updateCount(overCount, txtReceivingCount);
        }
    }

    /**
     * Shared badge rule. Integer.parseInt rejects null, empty or non-numeric text with a
     * NumberFormatException that this method does not catch. For example, "0" hides the badge,
     * "42" shows "42" and "100" shows "99+". The text comes from the parsed number, so "007" shows
     * "7".
     */
    private void updateCount(String count, TextView textView) {
        int number = Integer.parseInt(count);
        if (number > 0) {
            textView.setVisibility(View.VISIBLE);
            if (number > 99) {//确保小于等于3位数
                textView.setText("99+");
            } else {
                textView.setText(String.valueOf(number));
            }
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmpty() {
    }
}
