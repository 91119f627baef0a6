/*
 * Runs a Weibo share for a host activity. The constructor prepares the auth info, an SSO handler
 * and a registered share API. onCreate then either hands a pending Weibo reply to
 * responseListener, shares at once with a stored valid token, or starts SSO authorization, whose
 * listener continues the share on success. The host forwards activity results to
 * handleActivityResult and reply intents to handleResponse so the SDK can finish its callbacks,
 * and showShareResult turns a reply code into a toast. shareToWeibo builds text, image and webpage
 * parts from the Share entity, taking images from the chat image cache with the app logo as
 * fallback.
 */
package com.lorletia.iflashbuy.component.share.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.ScalingUtilities;
import com.lorletia.iflashbuy.utils.loadimage.ChatImageFileCache;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;
import com.solvalio.library.utils.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;

public class SinaWeiboUtils {
    private static final String WEIBO_SDK_NAME = "weibosdk";
    /**
     * 微博分享接口实例
     */
    private IWeiboShareAPI shareApi = null;

    /**
     * Host activity, used as SDK context, for toasts and for finishing; showShareResult and
     * shareToWeibo check it for null before most uses.
     */
    private Activity activity;
    /**
     * 微博认证授权回调类
     */
    private SsoHandler ssoHandler;

    /** 访问令牌 */
    private Oauth2AccessToken accessToken;

    /**
     * Content to publish, kept so AuthListener can share it after authorization completes without
     * a second onCreate.
     */
    private Share share;

    /**
     * App key, redirect URL and scope list given to the SSO handler; shareToWeibo builds its own
     * copy with the same values for sendRequest.
     */
    private AuthInfo authInfo;

    /**
     * Receives the reply that the share API parses from an intent, both in onCreate and in
     * handleResponse.
     */
    private IWeiboHandler.Response responseListener;

    /**
     * All SDK objects are created here, so onCreate can follow right after construction;
     * registerApp runs once, before any request goes through shareApi.
     */
    public SinaWeiboUtils(Activity activity, Share share, IWeiboHandler.Response responseListener) {
        this.activity = activity;
        this.share = share;
        this.responseListener = responseListener;
        authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(activity, authInfo);

        shareApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        shareApi.registerApp();
    }

    public void onCreate(Bundle savedInstanceState) {

        // A non-null saved state means the activity is being recreated, so only the Weibo reply in
        // the launching intent is handled and no new share is started.
        if (savedInstanceState != null) {
            shareApi.handleWeiboResponse(activity.getIntent(), responseListener);
            return;
        }

        accessToken = AccessTokenKeeper.readAccessToken(activity);
        // A stored token is reused only while its session is valid; a missing or expired token
        // leads to authorization first.
        if (accessToken != null && accessToken.isSessionValid()) {
            shareToWeibo(share);
        } else {
            // AuthListener.onComplete saves a valid token and calls shareToWeibo itself, so the
            // share resumes from the callback.
            ssoHandler.authorize(new AuthListener());
        }
    }

    public void handleResponse(Intent intent) {
        // The share API parses the reply carried by the intent and calls responseListener with the
        // result.
        shareApi.handleWeiboResponse(intent, responseListener);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Authorization comes back through the host's activity result, and the SSO handler passes
        // it on to AuthListener; the null check covers a handler cleared through setSsoHandler.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void showShareResult(final BaseResponse response) {
        // Code 0 shows success, 1 shows cancel and 2 shows failure; only failure also finishes the
        // activity with the fade pair, and any other code does nothing.
        switch (response.errCode) {
            case 0:
                if (activity != null) {
                    ToastUtils.showToast(activity.getApplicationContext(), "分享成功");
                }
                break;
            case 1:
                if (activity != null) {
                    ToastUtils.showToast(activity.getApplicationContext(), "取消分享");
                }
                break;
            case 2:
                if (activity != null) {
                    ToastUtils.showToast(activity.getApplicationContext(), "分享失败");
                }
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                break;
        }
    }

    private void shareToWeibo(Share share) {
        if (activity == null) {
            return;
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息

        // The text part is the share message, while the webpage part below gets a fixed title.
        weiboMessage.textObject = createTextObject(share.getMessage());
        weiboMessage.imageObject = createImageObject(activity, share.getImage());
        // The share URL is passed as the message argument, so it becomes both the description and
        // the actionUrl of the webpage part; the image URL picks its thumbnail.
        weiboMessage.mediaObject = createWebpageObject(activity, "新浪微博分享", share.getShareUrl(), share.getImage());
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // A millisecond timestamp string serves as the transaction id for this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The token is read again from storage rather than from the field, so one written by
        // AuthListener is seen here; with no stored token, an empty string is sent.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity.getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        // This listener is used when the SDK authorizes during the send: onComplete stores the new
        // token, and errors and cancel are ignored.
        shareApi.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException e) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(activity.getApplicationContext(), newToken);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject createTextObject(String message) {
        TextObject textObject = new TextObject();
        textObject.text = message;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject createImageObject(Context context, String message) {
        ImageObject imageObject = new ImageObject();
        File file = null;
        try {
            // The image URL maps to a file name in the chat image cache; any exception on the way
            // leaves file null, so the logo fallback below applies.
            String fileName = FileUtils.convertUrlToFileName(message);
            String tempFileFullName = fileName+".temp";
            String cachPath = ChatImageFileCache.getInstance().getCacheDir();
            File tempFile = new File(cachPath+File.separator+tempFileFullName);
            file  = new File(cachPath+File.separator+fileName);
        } catch (Exception e2) {
            try {
                KLog.e(e2);
            } catch (Exception e) {
                KLog.e(e);
            }

        }

        Bitmap bitmap;
        // A cached file is decoded to fit within 150x150; otherwise a toast is shown and the
        // drawable logo is used.
        if(file!=null && file.exists()) {
            bitmap = ScalingUtilities.decodeFile(file.getPath(), 150, 150,
                    ScalingUtilities.ScalingLogic.FIT);
        }
        else {
            // new Handler() binds to the calling thread's Looper, so this path needs a thread that
            // has one; the toast runs after the current work.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    ToastUtils.showCenterToast(context, "加载图片失败！");
                }
            });
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        }
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject createWebpageObject(Context context, String title, String message, String thumbUrl) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each webpage object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = message;

        File file = null;
        try {
            // This is the same cache lookup as in createImageObject, keyed here by the thumbnail
            // URL.
            String fileName = FileUtils.convertUrlToFileName(thumbUrl);
            String tempFileFullName = fileName+".temp";
            String cachPath = ChatImageFileCache.getInstance().getCacheDir();
            file  = new File(cachPath+File.separator+fileName);
        } catch (Exception e2) {
            try {
                KLog.e(e2);
            } catch (Exception e) {
                KLog.e(e);
            }

        }

        Bitmap bitmap;
        // A cached file gives a 150x150-fit thumbnail; a missing one gives a toast and the logo,
        // and the common setThumbImage below applies whichever bitmap resulted.
        if (file != null && file.exists()) {
            bitmap = ScalingUtilities.decodeFile(file.getPath(), 150, 150,
                    ScalingUtilities.ScalingLogic.FIT);
            if (bitmap != null)
                mediaObject.setThumbImage(bitmap);
        } else {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    ToastUtils.showCenterToast(context, "加载图片失败！");
                }
            });
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        }
        mediaObject.setThumbImage(bitmap);
        // actionUrl repeats the message argument, which shareToWeibo fills with the share URL.
        mediaObject.actionUrl = message;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }


    /**
     * 微博认证授权回调类。授权成功后保存 Token 并继续分享。
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            // The field is overwritten before the check, so an invalid token also replaces the
            // earlier value.
            if (accessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(activity, accessToken);
                Toast.makeText(activity.getApplicationContext(),
                        R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
                shareToWeibo(share);
            } else {
                // An invalid session may still return a code parameter; it is appended on a new
                // line, e.g. code abc adds "Obtained the code: abc" after the failure text.
                String code = values.getString("code");
                String message = activity.getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG)
                        .show();
            }
        }

        @Override
        public void onCancel() {
            // Cancelling only shows a toast; the activity stays open and nothing is shared.
            Toast.makeText(activity.getApplicationContext(), R.string.weibosdk_demo_toast_auth_canceled,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception's message is shown as-is in a long toast.
            Toast.makeText(activity.getApplicationContext(),
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Replacing the handler changes where handleActivityResult forwards results, and null turns
     * that forwarding into a no-op.
     */
    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    public void setSsoHandler(SsoHandler ssoHandler) {
        this.ssoHandler = ssoHandler;
    }

}
