/*
 * Shows a fixed group-buy detail layout in a window that spans the screen width and wraps its
 * content height. The close icon dismisses it.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

public class GroupBuyDetailDialog extends Dialog {

    private Context context;

    public GroupBuyDetailDialog(@NonNull Context context) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bg_group_buy_detail);
        findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dismiss());

        // The width override is applied through the window's layout params after setContentView,
        // and the height follows the layout.
        int width = CommonUtils.getScreenWidth(context);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
