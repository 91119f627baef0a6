/*
 * Drives the settings screen. Its header shows the login state; its rows open suggestions, about,
 * messages, login or the personal centre; other rows clear the cache, check for updates and log
 * out. onResume refreshes the header each time the screen returns. For a logged-in user, it also
 * creates the static QQ or WeChat handle matching the stored platform. Logging out runs from a
 * confirmation dialog to loginModule().logout, which reports back through this class's
 * LoginoutCallback methods. onSuccess then clears the third-party, chat, stored login and push
 * state, resets the header, and posts a status event on RxBus. The activity is registered with
 * NotificationCenter from onStart until onDestroy.
 */
package com.lorletia.iflashbuy.activity.mashanghua.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.constants.CommonConstant;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.entity.rxentity.LogStatusRxEntity;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.user.LoginoutCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.RxBus;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.storage.MSFStorageUtil;
import com.lorletia.iflashbuy.utils.update.CheckUpdate;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class SettingActivity extends BaseActivity implements LoginoutCallback {
    TextView suggestButton;
    TextView versionText;
    TextView aboutButton;
    TextView clearCacheButton;
    TextView logoutButton;
    ImageView headImage;
    TextView userNameText;
    TextView userPhoneText;
    /**
     * This handle and tencent below are static, so they are shared across instances of this
     * activity. Each is created lazily in onResume, and only for the matching platform.
     */
    public static IWXAPI wxApi;
    public static Tencent tencent;

    private void logoutThirdParty() {
        // For QQ the SDK handle is logged out. For WeChat only the stored code is cleared to an
        // empty string, and wxApi itself is left in place.
        if (UserUtils.getUserPlatform(this).equals("qq") && tencent != null) {
            tencent.logout(this);
        }
        if (UserUtils.getUserPlatform(this).equals("wechat") && wxApi != null) {
            UserUtils.setWxCode(this, "");
        }
    }

    protected void checkUpdate() {
        // With no network the method returns before any progress indicator is shown.
        if (!NetworkState.isNetworkAvailable(this, true)) {
            return;
        }
        showProgressIfHidden();
        new CheckUpdate(this, handler).startUpdate(false);
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is rebuilt on every resume, so returning from login or the personal centre
        // shows the current user.
        if (!UserUtils.isLogin(this)) {
            logoutButton.setVisibility(View.GONE);
            userNameText.setText("登录/注册");
            userPhoneText.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
            if (UserUtils.getUserPlatform(this).equals("qq")) {
                // The handle is created once and then reused by logoutThirdParty.
                if (tencent == null) {
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                }
            }
            if (UserUtils.getUserPlatform(this).equals("wechat")) {
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                }
            }
            // The avatar is loaded only when an image is stored; otherwise headImage keeps
            // whatever it last showed.
            if (!TextUtils.isEmpty(UserUtils.getUserImage(this))) {
                // The same 60dp value, converted to pixels, is used for both width and height, so
                // the avatar is drawn square.
                int size = CommonUtils.dpToPx(this, 60.0F);
                ImageLoaderUtil.INS.loadCircleImageWithTag(this,
                        UserUtils.getUserImage(this), headImage,
                        size, size,
                        R.mipmap.user_logo_my);
            }
            userNameText.setText(UserUtils.getUserName(this));
            userPhoneText.setVisibility(View.VISIBLE);
            // The account is masked before it is displayed.
            userPhoneText.setText("用户名:" + CommonUtils.maskPhoneNumber(UserUtils.getUserAccount(this)));
        }
        // A view-tracking event is sent on every resume, whether or not the user is logged in.
        BuryPointModule.INSTANCE.trackingInfo(this, TrackingTypeEnum.VIEW_SETTING.value, "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removal pairs with the addObserver call in onStart.
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    private CheckBox pushCheckBox;

    @Override
    public void initData() {
        setTitleText("设置");
        setLayoutMinHeight(this, R.id.ll_status);
        suggestButton = (TextView) findViewById(R.id.btn_suggest);
        versionText = (TextView) findViewById(R.id.txt_version);
        aboutButton = (TextView) findViewById(R.id.btn_about);
        clearCacheButton = (TextView) findViewById(R.id.btn_clear_cache);
        logoutButton = (TextView) findViewById(R.id.btn_out_login);
        msgButton = (TextView) findViewById(R.id.btn_msg);
        headImage = (ImageView) findViewById(R.id.imgv_head);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        userPhoneText = (TextView) findViewById(R.id.tv_user_phone);
        // The push toggle is backed by UserUtils.isPushEnabled/setPushEnabled, not by the
        // preference keys that MessageActivity writes.
        pushCheckBox = (CheckBox) findViewById(R.id.cb_message_push);
        suggestButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        clearCacheButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        // The update row and the user header have no fields; handleClick tells them apart by id.
        findViewById(R.id.llyt_update).setOnClickListener(this);
        findViewById(R.id.ll_user).setOnClickListener(this);
        versionText.setText("V" + SystemIntentUtils.getVersionName(this));
        // The initial state is set before the listener is attached, so loading it does not call
        // setPushEnabled.
        pushCheckBox.setChecked(UserUtils.isPushEnabled(this));
        pushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the state it already has is a no-op for CompoundButton and does not fire
                // this listener again.
                pushCheckBox.setChecked(isChecked);
                UserUtils.setPushEnabled(SettingActivity.this, isChecked);
            }
        });
    }

    @Override
    public View createView() {
        // This layout must contain every id looked up in initData, or those lookups return null.
        return LayoutInflater.from(this).inflate(R.layout.activity_setting1, null, false);
    }

    TextView msgButton;

    @Override
    protected void handleClick(View v) {
        // Clicks arrive here for every view registered with this activity as its OnClickListener
        // in initData.
        switch (v.getId()) {
            case R.id.btn_suggest:
                IntentUtils.openSuggestionActivity(SettingActivity.this);
                break;
            case R.id.btn_about:
                IntentUtils.openItemBrowser(this, IPConfig.MSH_M_URL + "/aboutCode");
                break;
            case R.id.btn_clear_cache:
                // A new dialog is built on each click. On confirm, the app cache directory is
                // deleted; any exception shows the failure toast instead of the success toast.
                ClearDialog dialog = new ClearDialog();
                dialog.setClickListener(new ClearDialog.ClearClickListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            FileUtils.deleteFile(getApplicationContext().getCacheDir());
                            Toast.makeText(SettingActivity.this, R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SettingActivity.this, R.string.clear_cache_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "ClearDialog");
                break;
            case R.id.btn_out_login:
                showLogoutDialog(this);
                break;
            case R.id.llyt_update:
                checkUpdate();
                break;
            case R.id.ll_user:
                if (!UserUtils.isLogin(this)) {
                    IntentUtils.openLoginActivity(this);
                } else {
                    IntentUtils.openPersonalCenterActivity(this);
                }
                break;
            case R.id.btn_msg:
                // The inner Intent is copied into a new one, which then opens MessageActivity.
                Intent intent = new Intent(new Intent(this, MessageActivity.class));
                startActivity(intent);
                break;
        }
    }

    private void showLogoutDialog(Activity activity) {
        // Positive button: the logout request is sent with this activity as its callback, and the
        // dialog closes right away, before any result arrives. Negative button: the dialog only
        // closes.
        DialogHelp.showDialog(activity, activity.getResources().getString(
                R.string.login_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppModule.INS.loginModule().logout(SettingActivity.this);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccess() {
        // logoutThirdParty reads the stored user platform, and it runs before
        // UserUtils.clearLoginData is called.
        try {
            MSFLogUtil.logDefaultInfo("onLoginoutSuc:" + MSFStorageUtil.getDefault().getString("location_params"));
            ToastUtils.showToastById(this, R.string.user_exit_success);
            CommonConstant.IS_SHOW_LOADING = false;
            logoutThirdParty();
            // 登出聊天
            EaseModule.INS.logout(null);
            UserUtils.clearLoginData(getApplicationContext());
            EaseModule.INS.setChatLogin(false);
            // Removes the push alias; 0 is the sequence value passed to JPush.
            JPushInterface.deleteAlias(getApplicationContext(), 0);
            // These steps reset the header to the same logged-out form that onResume builds, with
            // the login_logo image as the avatar.
            logoutButton.setVisibility(View.GONE);
            userNameText.setText("登录/注册");
            userPhoneText.setVisibility(View.GONE);
            headImage.setImageResource(R.mipmap.login_logo);
            UserUtils.setShopcarNum(this, 0);
            MSFLogUtil.logDefaultInfo("onLoginoutSuc end:" + MSFStorageUtil.getDefault().getString("location_params"));
            // Posts status 1 to RxBus subscribers so other screens can react to the logout.
            RxBus.getInstance().post(new LogStatusRxEntity(1));
        } catch (Exception e) {
            // Any exception stops the remaining steps, and only its stack trace is printed.
            e.printStackTrace();
        }
    }
}
