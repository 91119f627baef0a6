/*
 * Bottom-sheet dialog fragment that asks the user to confirm a deletion and reports the choice
 * through a ConfirmListener. onCreateDialog builds a title-less, full-width dialog pinned to the
 * bottom of the screen and wires its confirm and cancel texts. Confirm dismisses first and then
 * calls onConfirm, cancel calls onCancel and then dismisses, and onDismiss also calls onCancel.
 * The listener lives only in a field set through setConfirmListener, so any callback is skipped
 * while it is null.
 */
package com.lorletia.iflashbuy.activity.mine.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorletia.module.mashanghua.R;

/**
 * 删除
 */
public class DeleteConfirmDialog extends DialogFragment {

    private ConfirmListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popupwindow_clear);
        // A touch outside the dialog cancels it, which also ends in onDismiss.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // lp and wl refer to the same attributes object, so the animation set here is applied by
        // the setAttributes call below along with gravity and width.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.dialog_anim;
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.alpha = 1.0f;
        window.setAttributes(wl);
        View confirmButton = dialog.findViewById(R.id.txt_clean_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the activity's state
                // has been saved.
                DeleteConfirmDialog.this.dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        View cancelButton = dialog.findViewById(R.id.txt_clear_cance);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                DeleteConfirmDialog.this.dismissAllowingStateLoss();
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
