/*
 * Shows a date picker in a full-width dialog pinned to the bottom of the screen. The starting date
 * comes from the fragment arguments, with a month from 1 to 12. Every change in the picker goes to
 * the listener, again with a month from 1 to 12. The listener is also told when the dialog closes.
 * The arguments must be set before the dialog is created, and the listener should be set before
 * the dialog is shown, because changes and dismissals are dropped while it is null.
 */
package com.lorletia.iflashbuy.activity.mashanghua.user.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.lorletia.module.mashanghua.R;

/**
 * 日期选择框
 */
public class DatePickerDialog extends DialogFragment {

    /**
     * Argument keys read in onCreateDialog. The caller stores the starting year, month (1 to 12)
     * and day under these keys.
     */
    public static final String KEY_YEAR = "year";
    public static final String KEY_MONTH = "month";
    public static final String KEY_DAY = "day";

    private DatePicker datePicker;
    private DatePickerListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.no_bg_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        // Touching outside the dialog cancels it, which also closes it, so onDismiss below runs
        // and onDismissed reaches the listener.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        // 占满屏
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.alpha = 1;
        window.setAttributes(windowParams);

        // getArguments() is dereferenced without a check, so the caller must always set arguments.
        // A key that was never stored reads as 0.
        Bundle bundle = getArguments();
        int year = bundle.getInt(KEY_YEAR);
        int month = bundle.getInt(KEY_MONTH);
        int day = bundle.getInt(KEY_DAY);
        // DatePicker months start at 0, so a 1-based month of 3 (March) becomes 2. A month of 0,
        // including one that was never stored, is clamped to 0 (January).
        int month_new = month - 1;
        if (month_new < 0) {
            month_new = 0;
        }

        datePicker = (DatePicker) dialog.findViewById(R.id.dp_picker);
        datePicker.init(year, month_new, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (listener != null) {
                    // Converts back to a 1-based month: a monthOfYear of 11 becomes 12. The clamp
                    // keeps the reported month at 12 or below.
                    int month = monthOfYear + 1;
                    if (month > 12) {
                        month = 12;
                    }
                    listener.onDateSelected(year, month, dayOfMonth);
                }
            }
        });

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, whether from a touch outside, a cancel or code, so onDismissed
        // can be used as the close signal.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * 设置时间回调
     */
    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * 时间选择回调
     */
    public interface DatePickerListener {
        /**
         * 选择日期
         */
        void onDateSelected(int year, int month, int day);

        void onDismissed();
    }
}
