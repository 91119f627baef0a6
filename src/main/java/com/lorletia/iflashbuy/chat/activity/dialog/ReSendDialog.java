/*
 * Shows a centred resend prompt with no title and with cancel and OK entries, both routed to this
 * fragment's single onClick handler. OK notifies the registered listener before closing, while
 * cancel only closes. A tap outside also closes the dialog without calling the listener.
 */
package com.lorletia.iflashbuy.chat.activity.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class ReSendDialog extends DialogFragment implements View.OnClickListener {

    public interface ReSendClickListener {
        void onResend();
    }

    private ReSendClickListener listener;

    public void setListener(ReSendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, matching the two views wired in onCreateDialog.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_ok) {
            if (listener != null) {
                listener.onResend();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_resend_dialog);
        // 设置点击外部消失
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The animation style is written into the window's attribute object, which the next
        // getAttributes call returns again. That is how setAttributes applies it along with the
        // gravity and width.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_anim; // 动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        TextView cancelTx = dialog.findViewById(R.id.tv_cancel);
        TextView okTx = dialog.findViewById(R.id.tv_ok);
        cancelTx.setOnClickListener(this);
        okTx.setOnClickListener(this);
        return dialog;
    }
}
