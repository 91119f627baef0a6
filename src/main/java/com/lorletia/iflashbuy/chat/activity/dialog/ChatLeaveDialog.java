/*
 * Builds a centred dialog with no title that shows the string passed under the "title" argument,
 * and calls the registered listener when its OK text is tapped. The caller must set arguments
 * containing "title" before the dialog is created. The listener can be set at any time before the
 * tap.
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

public class ChatLeaveDialog extends DialogFragment{

    private ChatLeaveListener listener;

    public ChatLeaveListener getListener() {
        return listener;
    }

    public void setListener(ChatLeaveListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.no_bg_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chat_leave);
        // 设置点击外部消失
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        // Arguments must have been supplied with setArguments before showing; otherwise
        // getArguments() returns null and this lookup throws.
        String title = getArguments().getString("title");

        TextView contentTx = dialog.findViewById(R.id.tv_content);
        contentTx.setText(title);

        TextView okTx = dialog.findViewById(R.id.tv_ok);
        // Notifies the listener, if one is set, before closing. dismissAllowingStateLoss lets the
        // tap close the dialog even after the host has saved its state.
        okTx.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismissAllowingStateLoss();
        });
        return dialog;
    }

    public interface ChatLeaveListener {

        void onConfirm();
    }
}
