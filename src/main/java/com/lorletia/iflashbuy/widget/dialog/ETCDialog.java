/*
 * Shows a remote image in a full-width dialog and opens a link when the image is tapped. The
 * constructor stores the image URL and the target URL. onCreate wires the close icon, queues the
 * image load at the view's measured size, wires the image tap and then sizes the window.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

public class ETCDialog extends Dialog {

    private Context context;
    private String imageUrl;
    private String jumpUrl;

    public ETCDialog(@NonNull Context context, String imageUrl, String url) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
        this.imageUrl = imageUrl;
        this.jumpUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_etc);
        findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dismiss());

        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
        // load once the view has been measured so the image fits its size
        iv_bg.post(() -> ImageLoaderUtil.INS.loadImage(getContext(), imageUrl, iv_bg.getMeasuredWidth(), iv_bg.getMeasuredHeight(), iv_bg));
        // A tap hands jumpUrl to IntentUtils.openItemBrowser; the dialog itself stays open
        // afterwards.
        iv_bg.setOnClickListener(v -> {
            IntentUtils.openItemBrowser(getContext(), jumpUrl);
        });

        // The window takes the full screen width, and its height wraps the content.
        int width = CommonUtils.getScreenWidth(context);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

}
