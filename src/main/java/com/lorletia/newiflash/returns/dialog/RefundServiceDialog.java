/*
 * Dialog fragment showing refund-service content in a full-width, centered, animated window that
 * closes on tapping outside or on its confirm view.
 */
package com.lorletia.newiflash.returns.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorletia.module.mashanghua.R;

public class RefundServiceDialog extends DialogFragment {
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * process death.
     */
    public RefundServiceDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_refund_service);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // The animation is written straight into the window's attribute object, and the later
        // setAttributes call applies it together with the layout changes.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_anim;

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // MATCH_PARENT makes the window span the full screen width instead of wrapping its
        // content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1f;
        window.setAttributes(lp);

        dialog.findViewById(R.id.tv_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing while allowing state loss avoids an IllegalStateException if
                        // the host has already saved its state.
                        dismissAllowingStateLoss();
                    }
                }
        );
        return dialog;
    }
}
