/*
 * Asks for an image verification code for the given phone number before a registration verify code
 * request is sent. Each time the dialog starts it fetches a fresh image and its uuid; tapping the
 * image fetches another unless the taps come within 1.5 seconds. OK sends the phone, the uuid and
 * the typed code through the login module, then stays disabled until onStart or showAuthCodeResult
 * enables it again. showAuthCodeResult shows an error and can swap in a replacement image.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.mine.RegisterActivity;
import com.lorletia.iflashbuy.entity.ImgCodeInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.imgcode.ImgCodeCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

public class RegisterDialog extends Dialog implements View.OnClickListener {

    private RegisterActivity activity;

    TextView errorText;
    ImageView authCodeImage;
    EditText authCodeEdit;
    ImageView closeImage;

    /**
     * uuid identifies the image on screen and is sent with the typed code, so it is replaced
     * together with the image every time.
     */
    String phone;
    String uuid;

    public RegisterDialog(@NonNull RegisterActivity context, String phone) {
        super(context, R.style.Scanner_Dialog);
        this.activity = context;
        this.phone = phone;
    }

    Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_auth_code);
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
        authCodeImage = (ImageView) findViewById(R.id.img_auth_code);
        closeImage = (ImageView) findViewById(R.id.img_close);
        errorText = (TextView) findViewById(R.id.txt_error);
        authCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRapidClick()) {
                    loadAuthCode();
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = authCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(activity, "请输入图形验证码");
                } else {
                    // The button stays disabled until showAuthCodeResult or the next onStart
                    // enables it; the request carries the uuid of the last image loaded.
                    okButton.setEnabled(false);
                    activity.showProgressIfHidden();
                    AppModule.INS.loginModule().requestRegisterVerifyCode(activity, phone, "1", uuid, code);
                }
            }
        });
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = CommonUtils.getScreenWidth(activity);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    private long lastClickTime;

    private final int minClickInterval = 1500;

    /**
     * Returns true when less than 1500 ms passed since the previous call. The time is stored on
     * every call, rapid or not, so taps at t, t+1000 and t+2000 give false, true, true. The first
     * call ever compares against 0 and is never rapid.
     */
    public boolean isRapidClick() {
        long nowTime = System.currentTimeMillis();
        long timeInterval = nowTime - lastClickTime;
        boolean isRapidClick = true;
        if (timeInterval < minClickInterval) {
        } else {
            isRapidClick = false;
        }
        lastClickTime = nowTime;
        return isRapidClick;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate fetches a new image each time the dialog is shown
        // again.
        loadAuthCode();
        okButton.setEnabled(true);
    }

    private void loadAuthCode() {
        AppModule.INS.loginModule().requestImgCode(activity, new ImgCodeCallback() {
            @Override
            public void onSuccess(ImgCodeInfo.ImgCodeData imgCodeData) {
                // The activity's progress dialog is hidden on both outcomes; a null data object
                // leaves the old image and uuid in place.
                activity.dismissProgressDialog();
                if (imgCodeData != null) {
                    uuid = imgCodeData.getUuid();
                    authCodeImage.setImageBitmap(decodeImage(imgCodeData.getSrc()));
                }
            }

            @Override
            public void onError(String msg) {
                activity.dismissProgressDialog();
                ToastUtils.showToast(activity, msg);
            }
        });
    }

    public void showAuthCodeResult(String error, ImgCodeInfo.ImgCodeData imgCodeData) {
        // The views are null-checked because this can be called before onCreate has bound them.
        if (errorText != null) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(error);
        }
        if (okButton != null) {
            okButton.setEnabled(true);
        }
        if (imgCodeData != null && authCodeImage != null) {
            uuid = imgCodeData.getUuid();
            authCodeImage.setImageBitmap(decodeImage(imgCodeData.getSrc()));
        }
    }

    /**
     * Base64-decodes the second comma-separated part of text shaped like "header,payload". It
     * returns null for empty text, text without a comma, a decode exception, or bytes
     * BitmapFactory cannot read.
     */
    public static Bitmap decodeImage(String src) {//将图形验证码的Base64字符串解码为Bitmap图片
        Bitmap image = null;
        if (!TextUtils.isEmpty(src) && src.split(",").length >= 2) {
            try {
                byte[] data = Base64.decode(src.split(",")[1], Base64.DEFAULT);
                image = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }
}
