/*
 * Shares a Share entity to QQ or Qzone through the Tencent SDK for a host activity. shareToQQ and
 * shareToQzone each record the share id, fill a Bundle of SDK keys and pass it to doShare, which
 * picks the SDK call by type. The single uiListener handles every outcome, and the host must
 * forward activity results to handleActivityResult for it to be called. On success it runs
 * ShareTask, records a tracking point with the saved id and shows a toast; cancel, success and
 * error each finish the activity with a fade.
 */
package com.lorletia.iflashbuy.component.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lorletia.iflashbuy.asyntask.ShareTask;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;
import com.solvalio.library.utils.ImageUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class QQUtil {

    /**
     * These are type codes for doShare; any value other than SHARE_TYPE_QQ goes to Qzone.
     */
    public static final String SHARE_TYPE_QQ = "1";
    public static final String SHARE_TYPE_QZONE = "2";

    private Activity activity;
    private Tencent tencent = null;
    /**
     * Id of the latest share started, read by the success callback; starting another share before
     * the reply replaces it.
     */
    private String shareId;

    public QQUtil(Activity activity) {
        this.activity = activity;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
    }

    private IUiListener  uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtils.showToast(activity,"分享取消");
            activity.finish();
            activity.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
        }

        @Override
        public void onComplete(Object response) {
            new ShareTask(activity).execute();
            KLog.e("resultCode分享成功");
            BuryPointModule.INSTANCE.trackingInfo(activity, TrackingTypeEnum.SHARE.value, shareId,"");
            // The toast is posted rather than shown directly, so it runs after this callback,
            // which has already called finish.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    ToastUtils.showToast(activity,
                            R.string.txt_share_succeed);
                }
            });
            activity.finish();
            activity.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
        }

        @Override
        public void onError(UiError e){
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    ToastUtils.showToast(activity,
                            R.string.txt_share_fialed);
                }
            });
            activity.finish();
            activity.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
        }
    };

    public void shareToQQ(Share share) {
        shareId = share.getId();
        KLog.e(share.toString());
        Bundle bundle = new Bundle();
        // 这条分享消息被好友点击后的跳转URL。
        bundle.putString("targetUrl", share.getShareUrl());
        // 分享的标题。
        bundle.putString("title", share.getName());
        // 分享的图片URL
        if(!TextUtils.isEmpty(share.getImage())){
            // An image-only share sends the image as a local path with req_type 5; otherwise it is
            // sent as a remote image URL.
            if(share.isShareImage()) {
                bundle.putString("imageLocalUrl", share.getImage());
                bundle.putInt("req_type", 5);
            }else{
                bundle.putString("imageUrl", share.getImage());
            }
        }
        else{
            // Without an image, the logo is saved as share_logo.png in the share directory and
            // sent as the local image. The path is added whatever the save result, and the bitmap
            // is recycled in every case.
            Bitmap logo = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.logo);
            String path = FileUtils.getShareDirectory(activity)+ File.separator+"share_logo.png";
            try {
                ImageUtils.saveImageToSD(activity,path, logo, 100
                );
            }catch(Exception e){
            }finally {
                if(null!=logo)logo.recycle();
            }
            bundle.putString("imageLocalUrl",path);
        }
        // 分享的消息摘要
        if(!share.isShareImage()) {
            bundle.putString("summary", share.getMessageToUrl());
            // 应用名称
            bundle.putString("appName", activity.getString(com.ccb.sdk.R.string.app_name));
        }
        doShare(bundle, SHARE_TYPE_QQ);
    }


    /**
     * 分享到QQ空间
     *
     */
    public void shareToQzone(Share share) {
        shareId = share.getId();
        final Bundle params = new Bundle();
        // Qzone always gets req_type 1 and an empty app name; an image, when present, is sent as a
        // one-element URL list.
        params.putInt("req_type", 1);
        params.putString("title",
                share.getName());// 标题
        params.putString("summary",
                share.getMessageToUrl());// 摘要
        params.putString("targetUrl",
                share.getShareUrl());// 内容地址
        params.putString("appName", "");// 应用名称
        // 设置图片
        if(!TextUtils.isEmpty(share.getImage())) {
            final ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(share.getImage());
            params.putStringArrayList("imageUrl",
                    imageUrls);
        }

        doShare(params, SHARE_TYPE_QZONE);
    }


    /**
     * 分享内容
     *
     */
    private void doShare(Bundle params, final String type) {
        // The type string picks the SDK call, and both calls report to the same uiListener.
        if (SHARE_TYPE_QQ.equals(type)) {
            tencent.shareToQQ(activity, params, uiListener);
        } else {
            tencent.shareToQzone(activity, params, uiListener);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.e("resultCode" + resultCode);
        // The static SDK entry parses the result and calls back into uiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }
}
