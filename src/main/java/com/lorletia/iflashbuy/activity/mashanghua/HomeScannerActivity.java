/*
 * Hosts the scanner home screen. It keeps the display on, puts a HomeScannerFragment into the
 * window content, and forwards notification taps, activity results and back presses to that
 * fragment. On setup it checks for updates, asks for notification permission, and shows the
 * privacy dialog until the user accepts it. A notification tap is read as a JSON push extra from
 * the launch intent after a 500 ms delay, or from a new intent at once. The extra is parsed with
 * Gson, counted, and then opened by its link type. The fragment field is set in createView, and
 * onKeyDown and onNewIntent use it without a null check.
 */
package com.lorletia.iflashbuy.activity.mashanghua;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.chat.AnyEventType;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.jpush.JPushExtra;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.storage.MSFStorageUtil;
import com.lorletia.iflashbuy.utils.update.CheckUpdate;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeScannerActivity extends BaseActivity {

    private HomeScannerFragment fragment;
    private Disposable disposable;

    @Override
    protected void onPreCreate() {
        // Keeps the display from sleeping while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showNotificationPermissionDialog() {
        // Asks only when app-level notifications are off. Opening settings does not report back,
        // so the check runs again each time initData runs.
        boolean notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!notificationsEnabled) {
            DialogHelp.showDialog(this, "\"码上花\"需要获取通知权限，授权？", "授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IntentUtils.openNotificationSettings(HomeScannerActivity.this);
                    dialog.dismiss();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 检测App更新
     */
    protected void checkAppUpdate() {
        // Both conditions must hold: a usable network and the AppConstant.IS_CHECK_UPDATE switch.
        // startUpdate(false) gets the handler field, which is not declared in this class.
        if (NetworkState.isNetworkAvailable(this, true)) {
            if (AppConstant.IS_CHECK_UPDATE) {
                new CheckUpdate(this, handler).startUpdate(false);
            }
        }
    }

    @Override
    public void initData() {
        // The update check, the permission prompt and the privacy prompt start one after another,
        // and none waits for the others.
        checkAppUpdate();
        showNotificationPermissionDialog();
        showPrivacyDialog();

        //点击通知栏进入指定页面
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Only a launch intent with a non-empty push extra is routed. The delayed task checks
            // fragment for null before calling handleBackPressed, then parses the same launch
            // intent.
            if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment != null) {
                            fragment.handleBackPressed();
                        }
                        handleJPushIntent(getIntent());
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void handleClick(View v) {
    }

    @Override
    public View createView() {
        // The inflated view is returned to the caller. The fragment goes into
        // android.R.id.content, the window's content container, and this is where the fragment
        // field that later handlers rely on gets its value.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_zone, null, false);
        fragment = new HomeScannerFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        return view;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the closing transition on every finish, including the double-back exit in
        // onKeyDown.
        overridePendingTransition(R.anim.activity_in_close, R.anim.activity_out_close);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //将结果通知到子Fragment
        FragmentManager fm = getSupportFragmentManager();
        // super.onActivityResult is not called, so results reach fragments only through this loop.
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && fragments.size() > 0) {
            // Forwards the result to each non-null top-level fragment and, recursively, to their
            // child fragments.
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    dispatchActivityResult(fragment, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 递归向子Fragment派发结果
     */
    private void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // The support library packs a fragment index into the upper 16 bits of the request code,
        // and masking recovers the fragment's own code. For example, 0x00020005 & 0xffff gives 5.
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        // Recursion reaches nested fragments at any depth, and each one gets the same masked code.
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null)
                    dispatchActivityResult(childFragment, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Time of the last unconfirmed back press. It starts at 0, so the first press always shows the
     * toast instead of exiting.
     */
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first KEYCODE_BACK event counts. Repeats from a held key go to super.onKeyDown.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            boolean isOwnBackEvent = fragment.handleBackPressed();
            if (isOwnBackEvent) {
                // The second press must come within 2000 ms of the first. A press at t=0 shows the
                // toast, and a press at t=1500 stores the time under "killDate" and finishes. A
                // press at t=2500 instead shows the toast again and restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    long killDate = System.currentTimeMillis();
                    MSFLogUtil.debug("odp", "onKeyDown:" + killDate);
                    MSFStorageUtil.getDefault().putLong("killDate", killDate);
                    finish();
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), R.string.toast_once_click_back, Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                }
                return true;
            } else {
                // When the fragment returns false, the key is still consumed, so the activity does
                // not close.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initData, a new intent is routed right away, with no delay and no
        // handleBackPressed call.
        handleJPushIntent(intent);
    }

    /**
     * 处理通知栏点击跳转
     */
    private void handleJPushIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent with no extras brings the home tab forward. An intent that has extras but no
        // push extra is ignored.
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // The JSON extra maps onto JPushExtra. Its push id is reported, and its ref type
                // and ref id choose the screen to open.
                JPushExtra entity = new Gson().fromJson(extra, JPushExtra.class);
                if (entity != null) {
                    //点击推送时计数
                    disposable = BuryPointModule.INSTANCE.queryPushCount(this, entity.getPushId());
                    IntentUtils.openByLinkType(this, entity.getRefType(), entity.getRefId());
                }
            }
        } else {
            if (fragment != null) {
                fragment.showHomeTab();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts an AnyEventType with code 111 to the default EventBus on every resume while a user
        // is logged in. The tracking call below runs whether or not anyone is logged in.
        if (UserUtils.isLogin(this)) {
            EventBus.getDefault().post(new AnyEventType(111));
        }
        //浏览扫一扫
        BuryPointModule.INSTANCE.trackingInfo(this, TrackingTypeEnum.VIEW_SCANNER.value, "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposable stays null when no push was handled during this activity's life.
        RxDisposeManager.dispose(disposable);
    }
    /**
     * 隐私政策提示所用
     */
    void showPrivacyDialog() {
        // Shows again on each creation until the agree button stores "privacy" as true.
        if (!SharedPreferencesUtils.getInstance(this).getBoolean("privacy", false)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("请你务必审慎阅读、充分理解“服务协议和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。\n你可以阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击同意开始接受我们的服务。");

            // Both links open pages under IPConfig.WEB_URL and draw in the paint's link color with
            // no underline.
            ClickableSpan spanPrivacy = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    IntentUtils.openItemBrowser((Context) HomeScannerActivity.this, IPConfig.WEB_URL + "/aboutCode/privacyPolicy");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan spanAgreement = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    IntentUtils.openItemBrowser((Context) HomeScannerActivity.this, IPConfig.WEB_URL + "/aboutCode/codeAgreement");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };
            // The offsets are fixed character positions in the text above. The agreement link
            // covers 84 to 90 and the privacy link covers 91 to 97 (84+7 to 90+7), so any edit to
            // the text shifts which characters are linked.
            builder.setSpan(spanPrivacy, 84 + 7, 90 + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#37D1DF")), 84 + 7, 90 + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(spanAgreement, 84, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#37D1DF")), 84, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            DialogHelp.showDialog(this, "隐私政策", builder, "同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferencesUtils.getInstance(HomeScannerActivity.this).putBoolean("privacy", true);
                    dialog.dismiss();
                }
            }, "退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining kills this app's own process at once. The flag stays false, so the
                    // dialog appears again on the next launch.
                    Process.killProcess(Process.myPid());
                }
            });
        }
    }
}
