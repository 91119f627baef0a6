/*
 * Bottom sheet that asks the user to pick one of six fixed cancellation reasons and hands the
 * chosen reason text to a listener. onCreate wires each reason row, the confirm button and the
 * close icon to the shared onClick. It also caches the six check icons and anchors the window to
 * the bottom at two thirds of the screen height. Each row tap updates reasonIndex and reasonText
 * together and redraws the icons so one shows as checked. Confirm is refused with a toast until a
 * row has been chosen; after that the text goes to onCancelReason and the dialog closes.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

public class CancelOrderDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Check icons for the six rows. They are assigned in onCreate, so resetReasonIcons and onClick
     * rely on onCreate having run.
     */
    private ImageView reason1Icon;
    private ImageView reason2Icon;
    private ImageView reason3Icon;
    private ImageView reason4Icon;
    private ImageView reason5Icon;
    private ImageView reason6Icon;

    /**
     * 0 means no reason has been chosen yet; 1 to 6 match the rows ll_reason1 to ll_reason6. The
     * confirm branch checks only this value, not reasonText.
     */
    private int reasonIndex = 0;

    /**
     * The text handed to the listener. Each row branch sets it together with reasonIndex, so the
     * two agree.
     */
    private String reasonText = "";
    OnCancelOrderListener listener;
    protected PullToRefreshListView refreshListView;
    protected ListView listView;

    public CancelOrderDialog(@NonNull Context context, OnCancelOrderListener listener) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sets every row back to unchecked. Each row branch calls this before checking its own icon,
     * so only the last tapped row appears selected.
     */
    private void resetReasonIcons() {
        reason1Icon.setImageResource(R.drawable.store_uncheck);
        reason2Icon.setImageResource(R.drawable.store_uncheck);
        reason3Icon.setImageResource(R.drawable.store_uncheck);
        reason4Icon.setImageResource(R.drawable.store_uncheck);
        reason5Icon.setImageResource(R.drawable.store_uncheck);
        reason6Icon.setImageResource(R.drawable.store_uncheck);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_reason1:
                reasonIndex = 1;
                // The listener receives this fixed label for the row, not the numeric index.
                reasonText = "商品无货";
                resetReasonIcons();
                reason1Icon.setImageResource(R.drawable.store_check);
                break;
            case R.id.ll_reason2:
                reasonIndex = 2;
                reasonText = "不想要了";
                resetReasonIcons();
                reason2Icon.setImageResource(R.drawable.store_check);
                break;
            case R.id.ll_reason3:
                reasonIndex = 3;
                reasonText = "商品信息填写错误";
                resetReasonIcons();
                reason3Icon.setImageResource(R.drawable.store_check);
                break;
            case R.id.ll_reason4:
                reasonIndex = 4;
                reasonText = "地址信息填写错误";
                resetReasonIcons();
                reason4Icon.setImageResource(R.drawable.store_check);
                break;
            case R.id.ll_reason5:
                reasonIndex = 5;
                reasonText = "商品降价";
                resetReasonIcons();
                reason5Icon.setImageResource(R.drawable.store_check);
                break;
            case R.id.ll_reason6:
                reasonIndex = 6;
                reasonText = "其他";
                resetReasonIcons();
                reason6Icon.setImageResource(R.drawable.store_check);
                break;
            // While reasonIndex is still 0, the toast is shown and the dialog stays open. For
            // example, tapping row 3 and then confirm sends row 3's label and dismisses.
            case R.id.btn_detrmine:
                if (reasonIndex == 0) {
                    ToastUtils.showToast(context, "请选择取消订单原因");
                    return;
                }
                // The listener may be null; the dialog still dismisses once a reason has been
                // chosen.
                if (listener != null) {
                    listener.onCancelReason(reasonText);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_cancel_order);
        findViewById(R.id.ll_reason1).setOnClickListener(this);
        findViewById(R.id.ll_reason2).setOnClickListener(this);
        findViewById(R.id.ll_reason3).setOnClickListener(this);
        findViewById(R.id.ll_reason4).setOnClickListener(this);
        findViewById(R.id.ll_reason5).setOnClickListener(this);
        findViewById(R.id.ll_reason6).setOnClickListener(this);

        reason1Icon = (ImageView) findViewById(R.id.iv_reason1);
        reason2Icon = (ImageView) findViewById(R.id.iv_reason2);
        reason3Icon = (ImageView) findViewById(R.id.iv_reason3);
        reason4Icon = (ImageView) findViewById(R.id.iv_reason4);
        reason5Icon = (ImageView) findViewById(R.id.iv_reason5);
        reason6Icon = (ImageView) findViewById(R.id.iv_reason6);

        findViewById(R.id.btn_detrmine).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        Window window = getWindow();
        // Applies the AnimBottom animation style, then pins the window to the bottom edge at full
        // screen width.
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = CommonUtils.getScreenWidth(context);
        // Integer math: on a 1920 px screen, 1920 * 2 / 3 = 1280 px. Multiplying before dividing
        // avoids losing the remainder early.
        params.height = CommonUtils.getScreenHeight(context) * 2 / 3;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    public interface OnCancelOrderListener {
        void onCancelReason(String reason);
    }
}
