/*
 * Shows a gift-bag dialog with an optional title and an optional remote background image, and
 * reports taps on the image to OnGiftListener. onCreate wires the image tap and the close icon. It
 * replaces the layout's title only when a non-empty title was given, and loads the image at full
 * screen width. Finally the window is sized to the screen width with wrapped height.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

public class GiftDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String imageUrl;
    private String title;
    private OnGiftListener listener;
    private ImageView bgImageView;

    public GiftDialog(@NonNull Context context, String imageUrl, String title, OnGiftListener listener) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
        this.listener = listener;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bg_gift_bag);
        // Image taps go to the listener when one is set; the dialog itself stays open.
        findViewById(R.id.iv_bg).setOnClickListener(v -> {
            if (listener != null) {
                listener.onGiftClick();
            }
        });
        findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dismiss());
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        int width = CommonUtils.getScreenWidth(context);
        // Without a URL, the layout's own image is kept. With a URL, the loader gets a target size
        // and bg_big_gift_bag as an extra drawable argument.
        if (!TextUtils.isEmpty(imageUrl)) {
            // On a 1080 px wide screen, the requested height is 1080 * 400 / 341 = 1266 px,
            // truncated by integer division.
            bgImageView = (ImageView) findViewById(R.id.iv_bg);
            // image keeps a 341:400 width-to-height ratio
            ImageLoaderUtil.INS.loadImage(getContext(), imageUrl, bgImageView, width, width * 400 / 341, R.drawable.bg_big_gift_bag);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public interface OnGiftListener {
        void onGiftClick();
    }

    @Override
    public void onClick(View v) {
    }
}
