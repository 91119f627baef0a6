/*
 * Shows a centered, content-sized notice dialog that is closed through its OK view. The fragment
 * itself is the click listener, and onClick dismisses only when the clicked view has the OK view's
 * id.
 */
package com.lorletia.newiflash.returns.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorletia.module.mashanghua.R;

public class RefundNoticeDialog extends DialogFragment implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unlike the list and picker dialogs, this uses a background-free style and sets no enter
        // or exit animation.
        Dialog dialog = new Dialog(getActivity(), R.style.no_bg_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_refund_notice);

        // Outside taps are ignored, so the notice closes only through the OK view.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        //设置相对位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1f;
        window.setAttributes(params);


        View ok = dialog.findViewById(R.id.tv_ok);
        ok.setOnClickListener(this);
        return dialog;
    }
}
