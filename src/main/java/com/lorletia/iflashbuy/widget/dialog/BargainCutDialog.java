/*
 * Shows a dialog with a price and an animated GIF from a drawable resource, and reports taps on
 * its button to a listener. The constructor stores the context, price and listener. onCreate
 * inflates the layout, fills in the price, starts the GIF load and stretches the window to the
 * screen width. Only the tv_btn tap is forwarded, through onConfirm. The dialog does not dismiss
 * itself there, so closing it is left to the listener.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

public class BargainCutDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private double price;
    /**
     * Can be replaced later through setListener. onClick dereferences it directly, so a non-null
     * listener is needed before the button can be tapped.
     */
    private BargainCutDioaloglistener listener;

    public BargainCutDialog(@NonNull Context context, double price,BargainCutDioaloglistener listener) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
        this.price = price;
        this.listener = listener;
    }

    public void setListener(BargainCutDioaloglistener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn:
                listener.onConfirm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bargain_cut_price);
        ImageView iv_coin = findViewById(R.id.iv_cut_coin_gif);
        TextView tv_price =  findViewById(R.id.tv_price);
        // Concatenating with an empty string uses Double's default text form, so 12.5 shows as
        // "12.5" and 12 shows as "12.0".
        tv_price.setText("" + price);

        ImageLoaderUtil.INS.loadGifImage(context, R.drawable.iv_bargain_coin, iv_coin);

        findViewById(R.id.tv_btn).setOnClickListener(this);

        // The window takes the full screen width, and its height follows the inflated layout.
        int width = CommonUtils.getScreenWidth(context);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public interface BargainCutDioaloglistener{
        void onConfirm();
        void dismiss();
    }

}
