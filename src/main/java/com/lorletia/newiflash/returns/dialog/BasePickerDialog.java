/*
 * Shows a bottom-anchored, full-width dialog holding a PickerView with cancel and confirm views.
 * onCreateDialog builds the window and binds the three views, so setPickerData only reaches the
 * picker once it has run. Confirm reads the picker's current position and the string at that
 * position, hands both to the PickerValueListener, then closes; cancel just closes.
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
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.ui.widget.PickerView;

import java.util.List;

public class BasePickerDialog extends DialogFragment {
    private TextView cancelView;
    private TextView confirmView;
    private PickerView pickerView;
    private PickerValueListener valueListener;

    /**
     * Ignored before onCreateDialog, since pickerView is still null then; subclasses call it right
     * after super.onCreateDialog.
     */
    public void setPickerData(List<String> data) {
        if (pickerView != null) {
            pickerView.setData(data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_picker_choose);
        // Outside taps dismiss without notifying the listener, the same as the cancel view.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //设置进出动画
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_anim;
        //设置相对位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1f;
        window.setAttributes(params);

        cancelView = dialog.findViewById(R.id.iv_cancel);
        confirmView = dialog.findViewById(R.id.iv_ok);
        pickerView = dialog.findViewById(R.id.pv);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is looked up by the picker's own position, so the listener gets a
                // matching index and label.
                int position = pickerView.getPosition();
                String value = pickerView.getItem(position);
                if (valueListener != null) {
                    valueListener.onValuePicked(position, value);
                }

                dismissAllowingStateLoss();
            }
        });

        return dialog;
    }

    /**
     * Can be set before or after the dialog is created, since it is read only when confirm is
     * tapped.
     */
    public void setValueListener(PickerValueListener valueListener) {
        this.valueListener = valueListener;
    }
}
