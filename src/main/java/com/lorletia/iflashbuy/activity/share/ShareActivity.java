/*
 * Shows a bottom-anchored share panel for a Share read from the launching Intent under "share.key"
 * and sends it to the chosen channel: QQUtil for QQ friends and QZone, WeixinUtil for chat and
 * moments, the clipboard for the share URL, or the share-image screen through IntentUtils once
 * storage permissions are held. The static ShareTask fields are shared state: init clears them,
 * and each click fills the product id, tag and message before the matching case sets shareType.
 * Outcomes come back through onActivityResult, the IWeiboHandler response, the permission callback
 * and a Handler passed to WeixinUtil, and several of these close the panel with the same fade.
 */
package com.lorletia.iflashbuy.activity.share;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.asyntask.ShareTask;
import com.lorletia.iflashbuy.component.share.tencent.QQUtil;
import com.lorletia.iflashbuy.component.share.tencent.WeixinUtil;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.loadimage.ChatImageFileCache;
import com.lorletia.module.mashanghua.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * 分享主页面
 */
public class ShareActivity extends AppCompatActivity implements View.OnTouchListener,
        IWeiboHandler.Response, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Product being shared, read from the "share.key" extra in init and handed whole to the QQ and
     * WeChat helpers and to the share-image screen.
     */
    private Share share;

    //QQ分享相关
    private  QQUtil qqUtil=null;

    private Button wxButton;
    private Button wxCircleButton;
    private Button qqZoneButton;
    private Button copyUrlButton;
    private Button shareImgButton;
    private Button qqButton;
    private TextView cancelView;

    /**
     * Matched in onRequestPermissionsResult so only the answer to this activity's storage request
     * opens the image screen or closes the panel.
     */
    private final static int PERMISSION_REQUEST_CODE=0x10;

    /**
     * 获取手机存储的读写权限
     */
    private void requestStoragePermission(){
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Both permissions are requested together if either is missing, and the answer arrives in
        // onRequestPermissionsResult. When both are already granted the image screen opens at once
        // and this panel closes.
        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }else {
            IntentUtils.openShareImageActivity(this, share);
            finish();
        }
    }

    // 设置分享ShareTask内容
    private void resetShareTask() {
        // These fields are static, so values from an earlier share would otherwise carry into this
        // one; init calls this before reading the Intent.
        ShareTask.shareType = "";// 分享方式 微信 wx 朋友圈 wxf
        ShareTask.productId = "";// 分享的商品id
        ShareTask.shareTag = "";// 分享标签
        ShareTask.shareText = "";// 分享文本
    }

    /**
     * Looks up the share buttons and the cancel view, makes this activity their click listener,
     * and hides the moments button; the cancel view's id comes from the com.solvalio.library R
     * class, not this module's.
     */
    private void initViews() {
        qqButton = (Button) findViewById(R.id.btn_qq);
        wxButton = (Button) findViewById(R.id.btn_weix);
        wxCircleButton = (Button) findViewById(R.id.btn_weix_pyq);
        qqZoneButton = (Button) findViewById(R.id.btn_qqkj);
        copyUrlButton = (Button) findViewById(R.id.btn_copy_url);
        shareImgButton = (Button) findViewById(R.id.btn_share_img);

        cancelView=(TextView) findViewById(com.solvalio.library.R.id.btn_cancel);


        cancelView.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        wxCircleButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        copyUrlButton.setOnClickListener(this);
        shareImgButton.setOnClickListener(this);

        if (share!=null&&share.isUnShowWechatFriends()) {
            wxCircleButton.setVisibility(View.GONE);
        } else{
            wxCircleButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MSFLogUtil.log("onActivityResult requestCode:" + requestCode);
        //QQ回调
        if (requestCode == 10103 || requestCode == 10104) {
            // Request codes 10103 and 10104 are forwarded to qqUtil only once it exists.
            if(qqUtil!=null){
                qqUtil.handleActivityResult(requestCode, resultCode, data);
            }
        }
        // A RESULT_OK return for request code 10003 closes the panel with the same fade as the
        // cancel view.
        if (requestCode == 10003 && resultCode == RESULT_OK) {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    @Override
    public void onClick(View v) {
        // 点击任何按钮时，初始化分享内容
        if (share != null) {
            ShareTask.productId = share.getId();// 分享的商品id
            ShareTask.shareTag = share.getTag();// 分享标签
            ShareTask.shareText = share.getMessage();// 分享文本
        }
        switch (v.getId()){
            case com.solvalio.library.R.id.btn_cancel:
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.btn_qq:
                ShareTask.shareType = "qqf";// 分享方式 ：qq好友：qqf
                BuryPointModule.INSTANCE.ymShare(this, "QQ好友", share.getName(), share.getId());// 插入商品分享记录
                qqUtil.shareToQQ(share);
                break;
            case R.id.btn_weix:
                ShareTask.shareType = "wx";// 分享方式 微信 wx 朋友圈 wxf
                BuryPointModule.INSTANCE.ymShare(this, "微信好友", share.getName(), share.getId());// 插入商品分享记录
                // TextUtils.isEmpty treats null as empty, so a missing message shows the
                // share-failed toast instead of calling WeixinUtil. The last argument picks the
                // target: 0 here, 1 for the moments button below.
                if (!TextUtils.isEmpty(share.getMessage())) {
                    WeixinUtil.shareToWeixin(this, handler, share, 0);
                } else {
                    Toast.makeText(this, R.string.txt_share_fialed,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_weix_pyq:
                ShareTask.shareType = "wxf";// 分享方式 微信 wx 朋友圈 wxf
                BuryPointModule.INSTANCE.ymShare(this, "微信朋友圈", share.getName(), share.getId());// 插入商品分享记录
                if (!TextUtils.isEmpty(share.getMessage())) {
                    WeixinUtil.shareToWeixin(this, handler, share, 1);
                } else {
                    Toast.makeText(this, R.string.txt_share_fialed,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_qqkj:
                ShareTask.shareType = "qqf";// 分享方式 ：qq空间同样使用qqf
                BuryPointModule.INSTANCE.ymShare(this, "QQ空间", share.getName(), share.getId());// 插入商品分享记录
                qqUtil.shareToQzone(share);
                break;
            case R.id.btn_copy_url:
                // The URL goes on the system clipboard as plain text under the label "Label"; the
                // panel stays open afterwards.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", share.getShareUrl());
                cm.setPrimaryClip(mClipData);
                ToastUtils.show(this,"复制成功");
                break;
            case R.id.btn_share_img:
                //打开分享图片界面
                requestStoragePermission();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set on the window before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new Intent is not read, so share keeps the value loaded in init.
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MSFLogUtil.log("requestCode:"+requestCode+"  permissions:"+(permissions.length > 0 ? permissions[0] : ""));
        // Index 0 is WRITE_EXTERNAL_STORAGE, the first entry in requestStoragePermission's array,
        // so only write access decides whether the image screen opens.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0 &&
                permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                 grantResults.length > 0 &&  grantResults[0] == PackageManager.PERMISSION_GRANTED){
            IntentUtils.openShareImageActivity(this, share);
        }
        // Any answer to this request, granted or denied, closes the panel.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            finish();
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Closes the panel on every response, whatever its result.
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Set after the first finish, so later events are consumed without finishing again.
        if (finishing) {
            return true;
        }
        // A touch lifted at a y above pop_layout's top edge counts as a tap outside the sheet and
        // closes it; the event is consumed in every case.
        int height = findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                finish();
                finishing = true;
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches no child consumed, and finishes on any action, including the
        // first ACTION_DOWN.
        finish();
        return super.onTouchEvent(event);
    }

    boolean finishing = false;
    /**
     * Passed to WeixinUtil.shareToWeixin. A share_succeed message logs a SHARE tracking event for
     * the product and closes the panel; share_fialed only toasts and leaves it open. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.share_succeed:// 成功
                    /** 统计商品分享次数 **/
                    BuryPointModule.INSTANCE.trackingInfo(ShareActivity.this, TrackingTypeEnum.SHARE.value, share.getId(),"");
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    break;
                case R.id.share_fialed:// 失败
                    ToastUtils.show(ShareActivity.this, R.string.txt_share_fialed);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public void init() {
        // ShareTask is cleared before share is read and before any click can fill it.
        resetShareTask();
        share = (Share) getIntent().getSerializableExtra("share.key");
        getIntent().getBooleanExtra("share.transparent", false);
        //下载商品资源图片
        if (share!=null&&!TextUtils.isEmpty(share.getImage())&&TextUtils.isEmpty(ChatImageFileCache.getInstance().getCachedPath(share.getImage()))) {
            // The download runs on its own thread only when the image URL is non-empty and
            // ChatImageFileCache has no cached path for it; nothing waits for it to finish.
            new Thread(() -> ChatImageFileCache.getInstance().download(ShareActivity.this, share.getImage())).start();
        }
        initViews();
        qqUtil = new QQUtil(this);
        // Pins the window to the bottom at full screen width so the panel sits along the lower
        // edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = CommonUtils.getScreenWidth(this);
        getWindow().setAttributes(params);

        // The share-image button appears only for product-detail shares; otherwise it keeps the
        // visibility set in the layout.
        if (share.isProductInfoView()){
            shareImgButton.setVisibility(View.VISIBLE);
        }
    }
}
