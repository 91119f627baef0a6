/*
 * Shows a centred confirmation dialog fragment built from the dialog_clear layout, with a cancel
 * button and an OK button. Both buttons dismiss the dialog. Only OK then calls the registered
 * ClearClickListener, and only if one was set. Touches outside the dialog do not close it.
 */
package com.lorletia.iflashbuy.activity.mashanghua.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorletia.module.mashanghua.R;

public class ClearDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Stays null until setClickListener is called; OK still dismisses the dialog without a
     * listener.
     */
    private ClearClickListener clickListener;

    public void setClickListener(ClearClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // dismissAllowingStateLoss lets the dismissal go through even after the host has
                // saved its state, instead of throwing.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_ok:
                // The dialog is dismissed before the listener runs, so the listener's work happens
                // with the dialog already closing.
                dismissAllowingStateLoss();
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.no_bg_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        // Click handlers are attached by id, so the layout must contain tv_cancel and tv_ok, or
        // findViewById returns null here.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(this);
        return dialog;
    }

    /**
     * 监听
     */
    public interface ClearClickListener {
        void onConfirm();
    }
}
