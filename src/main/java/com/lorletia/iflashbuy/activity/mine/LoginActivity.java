/*
 * Signs a user in by phone number with either a verification code or a password, or through QQ or
 * WeChat authorization, and closes with RESULT_OK once a login succeeds. A form login starts in
 * handleClick and goes either to VerifyOrAccountsModule, with an inline listener, or to
 * AppModule's login module, which reports back through this activity's callback methods. A QQ
 * login moves from BaseUiListener to saveQQToken and fetchQQUserInfo, then to qqInfoHandler and
 * doThirdLogin. A WeChat login sends an auth request and then waits for onResume to find a code
 * through UserUtils.getWxCode; the code is exchanged for an access token and a profile before
 * doThirdLogin runs. The shared fields loginMode, thirdPartyLogin and wxLoginPending decide which
 * request is sent, which toasts appear and how results are cleaned up.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.chat.AnyEventType;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.entity.QQUnionIdEntity;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.login.VerifyCodeEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.entity.rxentity.LogStatusRxEntity;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.QQModule;
import com.lorletia.iflashbuy.module.VerifyOrAccountsModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.user.LoginCallback;
import com.lorletia.iflashbuy.module.callback.user.ThirdLoginCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.RxBus;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.storage.MSFStorageUtil;
import com.lorletia.iflashbuy.widget.TimeCountDownTextView;
import com.lorletia.iflashbuy.widget.XEditText;
import com.lorletia.module.mashanghua.R;
import com.lorletia.module.mashanghua.wxapi.WxLoginInfo;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.StringCallback;
import com.solvalio.library.utils.AppUtils;
import com.solvalio.library.utils.DialogHelp;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements both callback interfaces so that login module calls given `this` report
 * back to the onSuccess overloads, onFailure, onLoginError and onNeedBind below.
 */
public class LoginActivity extends BaseActivity implements LoginCallback,
        ThirdLoginCallback {
    /**
     * Storage key for the last phone number entered; finishLogin writes it and initData reads it
     * back to prefill the username field.
     */
    private final static String USER_MOBILE_KEY = "UserMobile";
    android.content.Context context;
    /**
     * Static, so one client is shared by every instance in the process; initData creates it only
     * when it is still null, and saveQQToken, fetchQQUserInfo and the QQ paths of handleClick and
     * onActivityResult all use it.
     */
    public static Tencent tencentClient;
    public static IWXAPI wxApi;
    /**
     * Set to true in startWechatLogin just before the auth request is sent; onResume reads it to
     * decide whether to look for a returned code, and onActivityResult reads it to choose between
     * clearing the WeChat code and logging out of QQ.
     */
    public static boolean wxLoginPending = false;

    private ImageView iconView;
    private XEditText usernameInput;   //登录的username或者手机号
    XEditText passwordInput;//登录的password或者验证码
    private TimeCountDownTextView countDownView;  //验证码倒计时
    private TextView forgetPwdLink;//忘记密码
    private TextView agreementLink;//注册协议Button
    private Button loginButton; //登录button
    private TextView switchLoginLink; // 登录方式改变：验证码登录或者username登录
    private String username = "";   //登录用的username
    private String password = "";   //登录用的password
    ImageView togglePwdButton;   //验证码隐藏与显示按钮

    /**
     * Starts true, which matches the PasswordTransformationMethod applied when the form switches
     * into password mode; the btn_display_pwd case flips it each time it is clicked.
     */
    boolean passwordHidden = true;

    protected Button qqLoginButton, wechatLoginButton;
    /**
     * False for form logins and true for QQ and WeChat logins; it stops the generic wrong-password
     * toast on login_failed, and it lets login_success store pendingOpenId.
     */
    boolean thirdPartyLogin = false;
    private boolean fromBrowser = false;//登录成功后是否需要返回web
    /**
     * Consumed by the login_success case only when it is non-empty, then reset to "" so a later
     * login cannot store it again.
     */
    private String pendingOpenId = "";
    /**
     * handleClick reads it to choose between the code request and the password request and to pick
     * the empty-field message; the password watcher reads it to decide whether the show/hide
     * button reacts to typing.
     */
    int loginMode = 0; //0 为验证码登录  1 为密码登录

    /**
     * Runs on the main thread and switches on the message id; messages come from BaseUiListener
     * and handleClick, and the network callbacks use post() on it to get back to the main thread.
     * Returning false means the message is not marked as handled.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case R.id.login_success://登陆到应用服务器成功
                    // The form is re-enabled before the null check, so a message without a user
                    // still leaves the form usable and the screen open.
                    setFormEnabled(true);

                    UserInfo user = (UserInfo) msg.obj;
                    if (user == null) {
                        break;
                    }
                    // 本地存储
                    UserUtils.saveUserInfo(context, user, true);
                    // The open id is stored only for third-party logins and only under the id of
                    // the user that has just logged in.
                    if (thirdPartyLogin && !TextUtils.isEmpty(pendingOpenId)) {
                        UserUtils.saveThirdOpenId(context, user.getId(), pendingOpenId);
                        pendingOpenId = "";
                    }
                    SGApplication.instance.setPushAlias();
                    // The result has to be set before finish() so the calling screen receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                    break;

                case R.id.login_timeout:
                    ToastUtils.show(LoginActivity.this,
                            R.string.warn_netword_timeout);
                    setFormEnabled(true);
                    break;

                case R.id.dialogDiss:
                    dismissProgressDialog();
                    break;

                case R.id.login_failed:
                    // Third-party failures show no toast here; only form logins show the
                    // username/password message.
                    if (!thirdPartyLogin) {
                        ToastUtils.show(LoginActivity.this,
                                R.string.msg_username_no_pass);
                    }
                    setFormEnabled(true);
                    break;
                // The two not-installed cases only close the dialog and show a toast; the form
                // enable state is not touched.
                case R.id.login_fail_no_qq:
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.no_install_qq), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case R.id.login_fail_no_wechat:
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.no_install_wx), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            return false;
        }

    });
    /**
     * Both request handles are kept so onDestroy can dispose them if they are still running when
     * the screen closes.
     */
    private Disposable loginRequest;
    private Disposable verifyCodeRequest;

    /**
     * A code is requested only for a number that passes isValidPhone; for example "12345678901" is
     * accepted, while "0123456789" fails on both its leading zero and its length. Any other input
     * shows the enter-username toast and sends nothing.
     */
    private void requestVerifyCode() {
        if (isValidPhone(usernameInput.getText().toString()) && usernameInput.getText().length() == 11) {
            verifyCodeRequest = VerifyOrAccountsModule.INSTANCE.getVerifyCode(this, usernameInput.getText().toString(), new IMSFRequestListener<MSFHttpResult<VerifyCodeEntity>>() {
                @Override
                public void onSuccess(MSFHttpResult<VerifyCodeEntity> responce) {
                    ToastUtils.show(LoginActivity.this, "获取验证码成功");
                    // The UI changes are wrapped in runOnUiThread, so they run on the main thread
                    // whichever thread calls the listener.
                    runOnUiThread(() -> {
                        // The countdown lasts 60 * 1000 = 60000 ms. The view stays disabled until
                        // the finish listener set in initData shows the resend text and enables it
                        // again.
                        countDownView.setCountDownTimes(60 * 1000L);
                        countDownView.startCountDown();
                        countDownView.setEnabled(false);
                        passwordInput.setFocusable(true);
                        passwordInput.setFocusableInTouchMode(true);
                        passwordInput.requestFocus();
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // On error the countdown never starts, so the user can tap it again at once.
                    ToastUtils.show(LoginActivity.this, "获取验证码失败");
                }
            });
        } else {
            ToastUtils.show(LoginActivity.this, R.string.edt_username);
        }
    }

    /**
     * BaseUiListener calls onQQAuthResult only when the auth response is a non-empty JSON object;
     * this override stores the token on the shared client and then asks for the profile, so the
     * order of the two calls matters.
     */
    IUiListener qqListener = new BaseUiListener() {
        @Override
        protected void onQQAuthResult(JSONObject values) {
            saveQQToken(values);
            fetchQQUserInfo();
        }
    };

    /**
     * Handles message 0 posted by fetchQQUserInfo; it goes on only when the profile has
     * "nickname". A missing "gender" or "figureurl_qq_2" key makes getString throw, and the login
     * is then dropped after the stack trace is printed. QQ is passed as type "2" with an empty
     * union id; doThirdLogin fetches the union id later.
     */
    Handler qqInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.has("nickname")) {
                        try {
                            String nickName = response.getString("nickname");
                            String sex = response.getString("gender");
                            String faceUrl = response.getString("figureurl_qq_2");
                            doThirdLogin("2", tencentClient.getAccessToken(),
                                    tencentClient.getOpenId(), "", "YOUR_QQ_APP_ID",
                                    nickName, sex, faceUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    };
    private com.tencent.connect.UserInfo qqUserInfo;

    // 验证手机号
    private boolean isValidPhone(String phone) {
        // The regex requires a first digit from 1 to 9 followed by exactly ten digits, so 11
        // characters in all; this makes the length check in requestVerifyCode redundant but
        // harmless.
        Pattern p = Pattern.compile("^[1-9]\\d{10}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    private void startQQLogin() {
        // Auth is launched only when the session is not valid; the btn_qq case calls logout first,
        // so a click normally reaches this branch.
        if (!tencentClient.isSessionValid()) {
            showProgressDialog("登录中...");
            tencentClient.login(this, "get_user_info", qqListener);
        }
    }

    private void startWechatLogin() {
        // Any earlier code is cleared so onResume cannot exchange a stale one from a previous
        // attempt.
        UserUtils.setWxCode(this, "");
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);// 创建一个api对象
        }
        // When the app is not installed, a dialog is shown whose confirm button opens a web page;
        // the method returns before wxLoginPending is set, so onResume then does nothing.
        if (!wxApi.isWXAppInstalled()) {
            DialogHelp.showDialog(context,
                    context.getResources().getString(R.string.wechat_uninstall),
                    (dialog, which) -> {
                        new Thread(() -> {
                            Uri uri = Uri.parse("http://weixin.qq.com");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                            startActivity(intent);
                        }).start();
                        dialog.dismiss();
                    }, (dialog, which) -> dialog.dismiss());
            return;
        }
        showProgressDialog("登录中...");
        // Set before sendReq so that when the user comes back, onResume knows to check for the
        // code.
        wxLoginPending = true;
        wxApi.registerApp("YOUR_WX_APP_ID");
        // send oauth请求
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user profile access; the state string is sent with the request
        // unchanged.
        req.scope = "snsapi_userinfo";
        req.state = "iflashbuy_shangou_wx_login";
        wxApi.sendReq(req);

    }

    // qq登录-读取登录用户的个人资料
    final void fetchQQUserInfo() {
        // The profile is requested only once saveQQToken has given the client a valid session;
        // otherwise nothing happens and the progress dialog stays until something else closes it.
        if (tencentClient != null && tencentClient.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(final Object response) {
                    // The raw response is handed to qqInfoHandler as message 0, so the profile is
                    // parsed on that handler's thread.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    qqInfoHandler.sendMessage(msg);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(UiError e) {
                    ToastUtils.show(getApplicationContext(), "获取信息失败，"
                            + "code:" + e.errorCode + ",msg:"
                            + e.errorMessage + ",detail:" + e.errorDetail);
                }
            };
            // The profile request is built from the token that saveQQToken stored on the shared
            // client.
            qqUserInfo = new com.tencent.connect.UserInfo(this, tencentClient.getQQToken());
            qqUserInfo.getUserInfo(listener);
        }
    }

    @Override
    public View createView() {
        // The activity is stored as `context`; later code passes it to UserUtils, DialogHelp and
        // ToastUtils.
        context = this;
        // 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return LayoutInflater.from(this).inflate(R.layout.activity_login, null,
                false);
    }

    /**
     * Shared failure path for the code-login listener, onFailure and onLoginError: it closes the
     * dialog, shows the server text and re-enables the form.
     */
    private void showLoginError(String description) {
        dismissProgressDialog();
        ToastUtils.show(this, description);
        setFormEnabled(true);
    }

    /**
     * Shared success path for form logins, called from the code-login listener and from
     * onSuccess(UserInfo). It sends a "__register" analytics event only when
     * getAutoLoginRegister() is 1, sends a "__login" event every time, and then stores the user
     * and login details. Because it ends with finish(), statements a caller places after it still
     * run.
     */
    private void finishLogin(UserInfo user) {
        MSFStorageUtil.getDefault().putBoolean("isCloseNewUserDialog", true);
        if (user.getAutoLoginRegister() == 1) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", user.getId());
            MobclickAgent.onEvent(this, "__register", map);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", user.getId());
        MobclickAgent.onEvent(this, "__login", map);
        // Form logins post LogStatusRxEntity(1), while the third-party onSuccess posts
        // LogStatusRxEntity(0).
        RxBus.getInstance().post(new LogStatusRxEntity(1));

        dismissProgressDialog();
        UserUtils.setUserPlatform(context, "local");
        // 本地存储
        UserUtils.saveUserInfo(context, user, true);
        SGApplication.instance.setPushAlias();
        // The username and password stored here are the trimmed values taken in handleClick; in
        // code mode the password field holds the verification code.
        UserUtils.saveLoginCredentials(context, username, password);
        // Saves the raw field text under USER_MOBILE_KEY so initData can prefill it next time.
        MSFStorageUtil.getDefault().putString(USER_MOBILE_KEY, usernameInput.getText().toString());
        loginChatAccount(user.getChatAccount(), user.getChatPwd());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Gives EaseModule the chat credentials, then runs its registerJudgeAndLogin on a new thread
     * so the activity can finish without waiting.
     */
    private void loginChatAccount(String account, String pwd) {
        EaseModule.INS.setChatLogin(account, pwd);
        new Thread(EaseModule.INS::registerJudgeAndLogin).start();
    }

    /**
     * Passing false shows the loading dialog through reloadData and locks the inputs and buttons;
     * passing true dismisses the dialog and unlocks them. The field toggles are the same in both
     * cases, so calls are expected to come in pairs.
     */
    private void setFormEnabled(boolean enabled) {
        if (enabled) {
            dismissProgressDialog();
        } else {
            reloadData(R.string.Loading_Login);
        }
        loginButton.setEnabled(enabled);
        forgetPwdLink.setEnabled(enabled);
        passwordInput.setEnabled(enabled);
        usernameInput.setEnabled(enabled);
    }

    // 用微信授权码换取access_token
    public void fetchWechatAccessToken(String code) {
        // The HTTP call is started from a new thread; the surrounding try/catch drops exceptions
        // thrown while the call is built.
        showProgressIfHidden();
        new Thread(() -> {
            try {
                String url = "https://api.weixin.qq.com/sns/oauth2/"
                        + "access_token?appid=" + "YOUR_WX_APP_ID"
                        + "&secret=" + "YOUR_WX_APP_SECRET"
                        + "&code=" + code
                        + "&grant_type=authorization_code";
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failure path posts back to uiHandler so that dismissing the dialog
                        // and showing the toast happen on the main thread.
                        uiHandler.post(() -> {
                            dismissProgressDialog();
                            ToastUtils.show(LoginActivity.this, "获取微信openid失败");
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed into WxLoginInfo with Gson; if it has no access
                        // token, a toast is shown and the flow stops with no further request.
                        dismissProgressDialog();
                        WxLoginInfo loginInfo = new Gson().fromJson(response, WxLoginInfo.class);
                        if (TextUtils.isEmpty(loginInfo.getAccess_token())) {
                            ToastUtils.show(context, "accessToken为空！");
                            return;
                        }
                        // On success the flow moves to the profile request, using the same access
                        // token and openid.
                        fetchWechatUserInfo(loginInfo.getAccess_token(), loginInfo.getOpenid());
                    }
                });
            } catch (Exception e) {
            }

        }).start();
    }

    // 读取微信用户信息，再向服务器发起第三方登录
    public void fetchWechatUserInfo(String accessToken, String openId) {
        // Loads the WeChat profile for the token and openid; when "openid" is present, it passes
        // nickname, avatar, sex and unionid on to doThirdLogin as type "1".
        showProgressIfHidden();
        String url = "https://api.weixin.qq.com/sns/" + "userinfo?access_token=" + accessToken + "&openid=" + openId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                uiHandler.post(() -> {
                    dismissProgressDialog();
                    ToastUtils.show(LoginActivity.this, "获取微信信息失败");
                });
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    dismissProgressDialog();
                    JSONObject object = new JSONObject(response);
                    // getString throws if any of these keys is missing; the catch below only
                    // prints the trace, so the login stops without a message.
                    if (!TextUtils.isEmpty(object.getString("openid"))) {
                        String nickName = object.getString("nickname");
                        String faceUrl = object.getString("headimgurl");
                        String sex = object.getString("sex");
                        String unionId = object.getString("unionid");
                        // doThirdLogin is posted to uiHandler so it starts on the main thread.
                        uiHandler.post(() -> {
                            doThirdLogin("1", accessToken, openId, unionId,
                                    "YOUR_WX_APP_ID", nickName, sex, faceUrl);
                        });

                    } else {
                        ToastUtils.show(LoginActivity.this, "获取微信信息失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 首次第三方登录成功后，跳转绑定界面
    @Override
    public void onNeedBind(String openId, String type, String unionid, String nickname) {
        // Called when the account is not yet bound. It clears the WeChat code so onResume will not
        // redo the exchange, then opens the phone-binding screen; this activity stays open.
        UserUtils.setWxCode(this, "");
        dismissProgressDialog();
        IntentUtils.openBandPhoneActivity(this, openId, type, unionid, nickname);
    }

    // 第三方登录成功
    @Override
    public void onSuccess(UserInfo user, String type) {
        // Third-party success path: it stores `type` as both the platform and the login type,
        // saves the user, logs into chat and closes with RESULT_OK.
        MSFStorageUtil.getDefault().putBoolean("isCloseNewUserDialog", true);
        dismissProgressDialog();
        UserUtils.setUserPlatform(context, type);
        UserUtils.setUserLoginType(context, type);
        // 本地存储
        UserUtils.saveUserInfo(context, user, true);
        SGApplication.instance.setPushAlias();
        loginChatAccount(user.getChatAccount(), user.getChatPwd());
        setResult(RESULT_OK);
        // The RxBus event is posted after setResult and before finish, with status 0 where form
        // logins use 1.
        RxBus.getInstance().post(new LogStatusRxEntity(0));
        finish();
    }

    @Override
    public void onFailure(String description) {
        // The login module's failures share the form error path, so the dialog closes and the form
        // unlocks.
        showLoginError(description);
    }

    @Override
    public void onSuccess(UserInfo user) {
        // Finishes the login and then posts AnyEventType(111) on EventBus; the post still runs
        // because finish() does not end the method.
        finishLogin(user);
        EventBus.getDefault().post(new AnyEventType(111));
    }

    @Override
    public void onLoginError(String description) {
        // Handled the same way as onFailure.
        onFailure(description);
    }

    public void readIntentExtras() {
        // Reads the "fromBrowns" flag; when extras are missing or the key is absent, fromBrowser
        // stays false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromBrowser = extras.getBoolean("fromBrowns", false);
        }
    }

    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.Login);
        // 标题栏右边按钮默认隐藏: 登录页用它进入注册(onRightButtonClick)
        setRightButtonTextRes(R.string.Register);
        setRightButtonVisibility(View.VISIBLE);
        readIntentExtras();
        // The static SDK clients are created once per process; later instances reuse them as they
        // are.
        if (tencentClient == null) {
            tencentClient = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);// 创建一个api对象
            wxApi.registerApp("YOUR_WX_APP_ID");
        }

        usernameInput = (XEditText) findViewById(R.id.edt_username);
        passwordInput = (XEditText) findViewById(R.id.edt_pwd);
        agreementLink = (TextView) findViewById(R.id.btn_agreement);
        agreementLink.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        qqLoginButton = (Button) findViewById(R.id.btn_qq);
        qqLoginButton.setOnClickListener(this);
        wechatLoginButton = (Button) findViewById(R.id.btn_wechat);
        wechatLoginButton.setOnClickListener(this);
        forgetPwdLink = (TextView) findViewById(R.id.btn_forget_pwd);
        forgetPwdLink.setOnClickListener(this);
        switchLoginLink = findViewById(R.id.tv_change_login);
        switchLoginLink.setOnClickListener(this);
        togglePwdButton = findViewById(R.id.btn_display_pwd);
        togglePwdButton.setOnClickListener(this);
        countDownView = findViewById(R.id.countdown);
        countDownView.setOnClickListener(this);
        // When the countdown ends, the view shows the resend text and becomes clickable again; the
        // null check guards a callback that arrives late.
        countDownView.setOnCountDownFinishListener(() -> {
            if (countDownView != null) {
                countDownView.setText(R.string.again_send);
                countDownView.setEnabled(true);
            }
        });
        // Prefills the phone number saved by finishLogin and puts the cursor after it.
        String userMobile = MSFStorageUtil.getDefault().getString(USER_MOBILE_KEY);
        usernameInput.setText(userMobile);
        Drawable drawable = getResources().getDrawable(R.mipmap.login_account);
        //必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        usernameInput.setCompoundDrawables(drawable, null, null, null);
        usernameInput.setSelection(usernameInput.getText().length());
        passwordInput.setOnTextChangeListener(new XEditText.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In code mode (0) the show/hide button stays hidden; in password mode it appears
                // only while the field has text.
                if (loginMode != 0) {
                    if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                        togglePwdButton.setVisibility(View.VISIBLE);
                    } else {
                        togglePwdButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 10007 with RESULT_OK, the chat session is logged out synchronously and this screen
        // closes with RESULT_OK; other result codes for 10007 are ignored.
        if (requestCode == 10007) {
            if (resultCode == RESULT_OK) {
                EaseModule.INS.logoutSync();
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 11101) {
            // QQ登录回调
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (requestCode == 10018) {
            // For 10018, RESULT_OK closes this screen with RESULT_OK; any other result undoes the
            // pending third-party login, clearing the WeChat code if a WeChat login was sent and
            // otherwise logging out of QQ.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                if (wxLoginPending) {
                    UserUtils.setWxCode(this, "");
                } else {
                    tencentClient.logout(this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set only when the screen was opened with the browser flag; otherwise
        // the result is left as it was.
        super.onBackPressed();
        if (fromBrowser) {
            setResult(RESULT_CANCELED);
        }
        this.finish();
    }

    @Override
    public void onClickTitleLeft(View view) {
        // Same exit rule as onBackPressed for the title bar's back button.
        if (fromBrowser) {
            setResult(RESULT_CANCELED);
        }
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in onStart, clears any WeChat code and disposes both pending
        // requests so their listeners do not run on a destroyed screen.
        NotificationCenter.INSTANCE.removeObserver(this);
        UserUtils.setWxCode(this, "");
        RxDisposeManager.dispose(loginRequest, verifyCodeRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only when a WeChat login was sent: a stored code starts the token exchange, and an empty
        // code means the user came back without authorizing, so the progress dialog is closed.
        if (wxLoginPending && !TextUtils.isEmpty(UserUtils.getWxCode(this))) {
            fetchWechatAccessToken(UserUtils.getWxCode(this));
        }
        if (wxLoginPending && TextUtils.isEmpty(UserUtils.getWxCode(this))) {
            dismissProgressDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this activity with NotificationCenter; onDestroy removes it.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Marks the attempt as a form login, so any failure toast and the handling of
                // pendingOpenId follow form rules.
                thirdPartyLogin = false;
                if (NetworkState.isNetworkAvailable(this, true)) {
                    username = usernameInput.getText().toString().trim();
                    password = passwordInput.getText().toString().trim();
                    // Empty username or empty secret stops the attempt before anything is locked;
                    // the message for an empty secret depends on the mode, code or password.
                    if (TextUtils.isEmpty(username)) {
                        ToastUtils.show(this, R.string.edt_username);
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        if (loginMode == 0) {
                            ToastUtils.show(this, R.string.input_code_null);
                        } else {
                            ToastUtils.show(this, R.string.edt_pwd);
                        }
                        return;
                    }
                    // The form is locked and the dialog shown before the request; each result path
                    // unlocks the form again.
                    setFormEnabled(false);
                    showProgressIfHidden();

                    if (loginMode == 0) {//验证码登录
                        // The code request sends the field text as typed, while `username` and
                        // `password` hold the trimmed copies that finishLogin stores.
                        loginRequest = VerifyOrAccountsModule.INSTANCE.login(this, usernameInput.getText().toString(), passwordInput.getText().toString(), new IMSFRequestListener<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo user) {
                                finishLogin(user);
                            }

                            @Override
                            public void onError(Throwable e) {
                                showLoginError(e.getMessage());
                            }
                        });
                    } else { //密码登录
                        // 登录请求
                        AppModule.INS.loginModule().login(this, username, password);
                    }
                }
                break;
            case R.id.btn_qq:
                if (AppUtils.isQQClientAvailable(getApplicationContext())) {

                    thirdPartyLogin = true;
                    // Logging out first makes the session invalid, so startQQLogin always opens a
                    // new authorization.
                    tencentClient.logout(this);
                    startQQLogin();
                } else {
                    // If QQ is not installed, the handler closes the dialog and shows the
                    // not-installed toast.
                    uiHandler.sendEmptyMessage(R.id.login_fail_no_qq);
                }
                break;
            case R.id.btn_wechat:
                if (AppUtils.isWeixinAvilible(getApplicationContext())) {

                    thirdPartyLogin = true;
                    UserUtils.setWxCode(this, "");
                    startWechatLogin();
                } else {
                    uiHandler.sendEmptyMessage(R.id.login_fail_no_wechat);
                }
                break;
            case R.id.btn_forget_pwd:
                IntentUtils.openForgetPasswordActivity(this);
                break;
            case R.id.btn_agreement:
                // Opens the agreement page at a path under IPConfig.H5_URL.
                IntentUtils.openItemBrowser(context, IPConfig.H5_URL + "/#/login/protocolApp");
                break;

            case R.id.tv_change_login:   //切换登录形式
                // Each branch swaps the second field between code mode and password mode: it sets
                // the icon, the texts, the input type and the visibility of the countdown, the
                // show/hide button and the forgot-password link, then clears the field and unlocks
                // the form.
                if (loginMode == 0) {    //验证码切换至密码
                    loginMode = 1;
                    Drawable drawable = getResources().getDrawable(R.mipmap.login_psd);
                    //必须设置图片大小，否则不显示
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    passwordInput.setCompoundDrawables(drawable, null, null, null);
                    switchLoginLink.setText(getResources().getString(R.string.login_verification_code_txt));
                    loginButton.setText(getResources().getString(R.string.Login));
                    passwordInput.setHint(getResources().getString(R.string.hint_input_pwd));
                    countDownView.setVisibility(View.GONE);
                    togglePwdButton.setVisibility(View.VISIBLE);
                    passwordInput.setText("");
                    // Password mode accepts any text and masks it.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    forgetPwdLink.setVisibility(View.VISIBLE);
                    setFormEnabled(true);
                } else {       //密码切换至验证码
                    loginMode = 0;
                    Drawable drawable = getResources().getDrawable(R.mipmap.login_valid);
                    //必须设置图片大小，否则不显示
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    passwordInput.setCompoundDrawables(drawable, null, null, null);
                    switchLoginLink.setText(getResources().getString(R.string.login_accounts_pwd_txt));
                    loginButton.setText(getResources().getString(R.string.login_or_register_txt));
                    countDownView.setVisibility(View.VISIBLE);
                    passwordInput.setHint(getResources().getString(R.string.input_code_null));
                    togglePwdButton.setVisibility(View.GONE);
                    passwordInput.setText("");
                    // Code mode takes digits only and shows them in plain text.
                    passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    forgetPwdLink.setVisibility(View.GONE);
                    setFormEnabled(true);
                }

                break;
            case R.id.btn_display_pwd:
                // Flips between plain and masked text and swaps the icon to match.
                if (passwordHidden) {
                    passwordHidden = !passwordHidden;
                    togglePwdButton.setImageResource(R.mipmap.password_avalib);
                    passwordInput
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    togglePwdButton.setImageResource(R.mipmap.password_unavalib);
                    passwordInput
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    passwordHidden = !passwordHidden;
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.countdown:
                requestVerifyCode();
                break;
        }
    }

    // 向服务器发起第三方登录
    private void doThirdLogin(String type, String accessToken, String openId,
                              String unionId, String appId, String nickName, String sex, String faceUrl) {
        // With an empty token nothing is sent. WeChat (type "1") reports sex as "1" or "2", mapped
        // to gender 1 or 2; QQ reports "男" or "女", also mapped to 1 or 2. Any other value, for
        // example WeChat's "0", becomes 3.
        if (TextUtils.isEmpty(accessToken)) {
            ToastUtils.show(context, "accessToken为空！");
            return;
        }
        try {
            if ("1".equals(type)) {
                int gender = 1;
                if ("1".equals(sex)) {
                    gender = 1;
                } else if ("2".equals(sex)) {
                    gender = 2;
                } else {
                    gender = 3;
                }
                // 第三方登录请求
                AppModule.INS.loginModule().thirdPartyLogin(this, nickName, gender, faceUrl, type, openId, unionId, accessToken, appId);
            } else {
                int gender = 1;
                if ("男".equals(sex)) {
                    gender = 1;
                } else if ("女".equals(sex)) {
                    gender = 2;
                } else {
                    gender = 3;
                }
                // A final copy is needed because the anonymous listener below captures the gender.
                final int qqGender = gender;

                // For QQ the union id is looked up first; a null union id or a failed lookup still
                // leads to the login, sent with "" as the union id.
                QQModule.INSTANCE.getUnionId(accessToken, new IMSFRequestListener<QQUnionIdEntity>() {
                    @Override
                    public void onSuccess(QQUnionIdEntity qqUnionIdEntity) {
                        AppModule.INS.loginModule().thirdPartyLogin(LoginActivity.this, nickName, qqGender, faceUrl, type, openId, qqUnionIdEntity.getUnionid() == null ? "" : qqUnionIdEntity.getUnionid(), accessToken, appId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppModule.INS.loginModule().thirdPartyLogin(LoginActivity.this, nickName, qqGender, faceUrl, type, openId, "", accessToken, appId);

                    }
                });


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null response shows a toast and stops. The token, expiry and openid are applied to the
     * shared client only when all three are non-empty; a missing key makes getString throw, and
     * the error is then logged and nothing is set.
     */
    public void saveQQToken(JSONObject values) {
        if (values == null) {
            ToastUtils.show(this, "qq授权失败");
            return;
        }
        try {

            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencentClient.setAccessToken(token, expires);
                tencentClient.setOpenId(openId);
            }
        } catch (Exception e) {
            MSFLogUtil.logDefaultError(e.getMessage());
        }
    }


    // 标题右边按钮点击
    @Override
    protected void onRightButtonClick(View v) {
        // Opens the register screen for a result; onActivityResult handles request code 10007.
        IntentUtils.openRegisterForResult10007(this);
    }


    /**
     * Base QQ listener: cancel and error send dialogDiss so the progress dialog closes; onComplete
     * accepts only a non-empty JSON object and passes it to the onQQAuthResult hook, which does
     * nothing unless overridden, as qqListener does.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            uiHandler.sendEmptyMessage(R.id.dialogDiss);
        }

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtils.show(getApplicationContext(), "qq第三方授权失败");
                uiHandler.sendEmptyMessage(R.id.dialogDiss);
                return;
            }
            // The response is cast straight to JSONObject, so onComplete expects the SDK to
            // deliver that type.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.show(getApplicationContext(), "qq第三方授权失败");
                uiHandler.sendEmptyMessage(R.id.dialogDiss);
                return;
            }
            onQQAuthResult(jsonResponse);

        }

        protected void onQQAuthResult(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            ToastUtils.show(getApplicationContext(), "qq第三方授权失败"
                    + "code:" + e.errorCode + ",msg:"
                    + e.errorMessage + ",detail:" + e.errorDetail);
            uiHandler.sendEmptyMessage(R.id.dialogDiss);
        }

    }

}
