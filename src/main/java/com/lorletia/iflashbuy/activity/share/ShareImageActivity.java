/*
 * Builds a poster for the Share passed under "share.key" (product image, name, price and a code
 * image fetched from ShareModule), saves a screenshot of that layout as a PNG under DCIM, and
 * shares the file through QQUtil or WeixinUtil. Two asynchronous paths meet in saveIfReady:
 * loadShareImage sets imageReady once the code bitmap is decoded, and the product image load sets
 * drawn on its first pre-draw, so the automatic save runs once, when whichever finishes second
 * arrives. The QQ and WeChat buttons capture and save again, then put the saved file path into the
 * Share before handing it off. A progress dialog shown in init covers the product image load, and
 * the static ShareTask fields are cleared and refilled as in ShareActivity.
 */
package com.lorletia.iflashbuy.activity.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.asyntask.ShareTask;
import com.lorletia.iflashbuy.component.share.tencent.QQUtil;
import com.lorletia.iflashbuy.component.share.tencent.WeixinUtil;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.ShareImageEntity;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.ShareModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.dialog.UserProgressDialog;
import com.lorletia.module.mashanghua.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageActivity extends FragmentActivity implements View.OnTouchListener,
        IWeiboHandler.Response, View.OnClickListener {

    /**
     * Changed in saveAndShare: its image becomes the saved file path and its share-image flag is
     * set before it reaches the share helpers.
     */
    private Share share;

    //QQ分享相关
    private  QQUtil qqUtil=null;

    private RelativeLayout imageLayout;
    private ImageView codeImage;
    private TextView saveTipsView;

    private UserProgressDialog progressDialog;

    // 设置分享ShareTask内容
    private void resetShareTask() {
        ShareTask.shareType = "";// 分享方式 微信 wx 朋友圈 wxf
        ShareTask.productId = "";// 分享的商品id
        ShareTask.shareTag = "";// 分享标签
        ShareTask.shareText = "";// 分享文本
    }

    /**
     * True once the code bitmap has been decoded and shown; stays false if the request fails or
     * returns no image.
     */
    private boolean imageReady = false;
    /**
     * True once the product image view has passed a pre-draw after its bitmap arrived; stays false
     * if that load fails, so no automatic save happens.
     */
    private boolean drawn = false;
    private void saveIfReady(){
        // Called from both completion paths, so the capture waits until both images are on screen;
        // false means save only and update the tips text.
        if (imageReady && drawn){
            saveAndShare(false, "download");
        }
    }

    /**
     * Wires the cancel, QQ and WeChat buttons, fills price and name from share, and loads the
     * product image at 305 dp square. On success it dismisses the dialog and registers a one-shot
     * pre-draw listener that sets drawn; on failure it dismisses the dialog and shows the failure
     * tips text.
     */
    private void initViews() {
        Button qqButton = (Button) findViewById(R.id.btn_qq);
        Button wxButton = (Button) findViewById(R.id.btn_weix);
        TextView cancelView = (TextView) findViewById(com.solvalio.library.R.id.btn_cancel);
        TextView priceView = (TextView) findViewById(R.id.tv_price);
        TextView nameView = (TextView) findViewById(R.id.tv_name);
        saveTipsView = (TextView) findViewById(R.id.tv_save_tips);
        final ImageView productImage = (ImageView) findViewById(R.id.iv_product);
        codeImage = (ImageView) findViewById(R.id.iv_code);

        imageLayout = (RelativeLayout) findViewById(R.id.rl_image);

        cancelView.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);

        // The price gets a "¥" prefix and is sized by SpannableUtil at 13.
        priceView.setText(SpannableUtil.buildSizedText(this, "¥" + share.getPrice(), 13.0f));
        nameView.setText(share.getProductName());

        ImageLoaderUtil.INS.loadImage(this, share.getProductUrl(),
                ScreenUtils.dpToPxRounded(this, 305f), ScreenUtils.dpToPxRounded(this, 305f),
                productImage, new IMSFRequestListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap response) {
                        dismissProgress();
                        ViewTreeObserver vto = productImage.getViewTreeObserver();

                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself on its first call and the drawn
                                // check stops a second save; returning true lets the frame draw.
                                if(vto.isAlive()) {
                                    vto.removeOnPreDrawListener(this);
                                }
                                if (!drawn){
                                    drawn = true;
                                    saveIfReady();
                                }
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        saveTipsView.setText("图片已保存失败~");
                    }
                });
    }

    private void loadShareImage(){
        ShareModule.INSTANCE.getShareImage(this, share.getId(), new IMSFRequestListener<ShareImageEntity>() {
            @Override
            public void onSuccess(ShareImageEntity response) {
                // A null image, like a request error, shows the same toast and leaves imageReady
                // false, so the automatic save never runs.
                if (response.getImage() != null){
                    // Only the text after the first comma is Base64-decoded, so a data-URI prefix
                    // before it is dropped.
                    byte[] bytes = Base64.decode(response.getImage().split(",")[1], Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    codeImage.setImageBitmap(bitmap);
                    imageReady = true;
                    saveIfReady();
                }else {
                    ToastUtils.show(ShareImageActivity.this, "生成真知码异常");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(ShareImageActivity.this, "生成真知码异常");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each result is toasted with its request and result codes before being routed as in
        // ShareActivity.
        ToastUtils.show(this, "requestCode:"+requestCode+" ,resultCode:"+resultCode);
        //QQ回调
        if (requestCode == 10103 || requestCode == 10104) {
            if(qqUtil!=null){
                qqUtil.handleActivityResult(requestCode, resultCode, data);
            }
        }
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
        // Unlike the automatic save, each QQ or WeChat tap captures and writes a new file before
        // sharing it.
        switch (v.getId()){
            case com.solvalio.library.R.id.btn_cancel:
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.btn_weix:
                ShareTask.shareType = "wx";// 分享方式 微信 wx 朋友圈 wxf
                BuryPointModule.INSTANCE.ymShare(this, "微信好友", share.getName(), share.getId());// 插入商品分享记录
                saveAndShare(true, "weixin");
                break;
            case R.id.btn_qq:
                ShareTask.shareType = "qqf";// 分享方式 ：qq好友：qqf
                BuryPointModule.INSTANCE.ymShare(this, "QQ好友", share.getName(), share.getId());// 插入商品分享记录
                saveAndShare(true, "qq");
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        init();
    }

    /**
     * Responses are ignored here; this screen does not close on them.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (finishing) {
            return true;
        }
        // Same outside-tap rule as ShareActivity, with pop_image_layout's top as the cutoff.
        int height = findViewById(R.id.pop_image_layout).getTop();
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
        // Finishes on any touch no child consumed, including the first ACTION_DOWN.
        finish();
        return super.onTouchEvent(event);
    }

    boolean finishing = false;
    /**
     * Passed only to WeixinUtil from saveAndShare; success logs a SHARE tracking event and closes,
     * failure toasts and stays open.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.share_succeed:// 成功
                    /** 统计商品分享次数 **/
                    BuryPointModule.INSTANCE.trackingInfo(ShareImageActivity.this, TrackingTypeEnum.SHARE.value, share.getId(),"");
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    break;
                case R.id.share_fialed:// 失败
                    ToastUtils.show(ShareImageActivity.this, R.string.txt_share_fialed);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Does nothing when no dialog is showing; any exception from dismiss is printed and swallowed.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {

        // Created and shown before initViews starts the product image load, whose callbacks
        // dismiss it.
        progressDialog = new UserProgressDialog(this);
        showProgress();

        resetShareTask();
        // Read before initViews and loadShareImage, both of which use share.
        share = (Share) getIntent().getSerializableExtra("share.key");
        initViews();
        loadShareImage();
        qqUtil = new QQUtil(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = CommonUtils.getScreenWidth(this);
        getWindow().setAttributes(params);
    }

    public void showProgress() {
        if (progressDialog!=null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Callback for saveBitmap, invoked synchronously inside that call on the caller's thread.
     */
    public interface ISaveListener {
        void onSuccess(String path);
        void onFailure(Exception e);
    }

    /**
     * The share parameter hides the field, hence the ShareImageActivity.this.share qualifiers.
     * With true, "qq" goes to QQUtil and "weixin" goes to WeixinUtil chat (target 0) only when the
     * message is non-empty; any other method string does nothing after saving. With false only the
     * tips text changes. Failures toast the exception message.
     */
    private void saveAndShare(boolean share, String method){
        saveBitmap(captureView(imageLayout), new ISaveListener() {
            @Override
            public void onSuccess(String path) {
                if (share){
                    ShareImageActivity.this.share.setImage(path);
                    ShareImageActivity.this.share.setShareImage(true);

                    if (method.equals("qq")){
                        qqUtil.shareToQQ(ShareImageActivity.this.share);
                    }else if (method.equals("weixin")){
                        if (!TextUtils.isEmpty(ShareImageActivity.this.share.getMessage())) {
                            WeixinUtil.shareToWeixin(ShareImageActivity.this, handler, ShareImageActivity.this.share, 0);
                        } else {
                            Toast.makeText(ShareImageActivity.this, R.string.txt_share_fialed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    saveTipsView.setText("图片已保存到相册，快去分享吧~");
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.show(ShareImageActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 截图方法
     *
     * */
    public Bitmap captureView(View view) {
        // Draws the view at its current size into an ARGB_8888 bitmap, 4 bytes per pixel: a 720 by
        // 1000 px layout takes 2,880,000 bytes. createBitmap rejects a zero width or height, so
        // this needs a laid-out view, which is why the automatic save waits for a pre-draw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存截图
     */
    private void saveBitmap(Bitmap bm, ISaveListener listener) {
        String filePath = "";
        // The name ends in the current time in milliseconds, so a call at time 123 writes
        // ".../DCIM/dmashanghua_share123.png" on the default branch; calls in different
        // milliseconds get different files.
        if (Build.BRAND.equals("Xiaomi")) { // 小米手机
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/mashanghua_share" + System.currentTimeMillis();
        } else {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/dmashanghua_share" + System.currentTimeMillis();
        }

        File file = new File(filePath + ".png");
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect. If compress returns false,
            // onFailure is called.
            if (bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                // Closed before the path is reported, so the file is complete when the share
                // helpers read it; the finally block closes it again, which has no further effect.
                out.close();

                // 发送广播，通知刷新图库的显示
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                // The path is reported before the media-scan broadcast, so sharing starts before
                // the gallery refresh is requested.
                listener.onSuccess(file.getPath());
                this.sendBroadcast(intent);
            } else {
                listener.onFailure(new IOException("图片保存失败"));
            }

        } catch (FileNotFoundException e) {
            // A file that cannot be opened for writing is reported through onFailure the same way
            // as a write error.
            e.printStackTrace();
            listener.onFailure(e);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailure(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
