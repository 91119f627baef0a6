/*
 * Shows a centred certification result dialog with an icon, a message and one button, all set
 * through fragment arguments. onCreateDialog reads the type, message and button text from the
 * arguments and fills the views. Tapping the button dismisses the dialog and then calls
 * DialogClickListener.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class SettleIDCardDialog extends DialogFragment implements View.OnClickListener {
    /**
     * These are the values for EXTRA_CERTIFICATION_TYPE and pick the icon. TYPE_WARN is 0, which
     * is also what a missing type falls back to.
     */
    public static final int TYPE_WARN = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;

    public static final String EXTRA_CERTIFICATION_TYPE = "SETTLE_IDCARD_CERTIFICATION_TYPE";
    public static final String EXTRA_CERTIFICATION_MESSAGE = "SETTLE_IDCARD_CERTIFICATION_MESSAGE";
    public static final String EXTRA_CERTIFICATION_BUTTON = "SETTLE_IDCARD_CERTIFICATION_BUTTON";

    /**
     * Kept only in this field, not in the arguments, so it has to be set on each instance through
     * setDialogClickListener.
     */
    private DialogClickListener listener;

    private int certificationType;
    private String message;
    private String buttonText;

    private ImageView iconView;
    private TextView messageView;
    private Button actionButton;

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss lets the dialog close even after the activity's state was
        // saved; the listener runs after the dismiss is requested.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onDialogClick();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_settle_idcard);
        // Touches outside the window do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        iconView = (ImageView) dialog.findViewById(R.id.dialog_image);
        messageView = (TextView) dialog.findViewById(R.id.dialog_message);
        actionButton = (Button) dialog.findViewById(R.id.dialog_button);

        Bundle bundle = getArguments();
        // Missing arguments or keys leave the type at 0 (warning) and both texts null. An unknown
        // type keeps the layout's own image, and empty texts keep the layout's text.
        if (bundle != null) {
            certificationType = bundle.getInt(EXTRA_CERTIFICATION_TYPE);
            message = bundle.getString(EXTRA_CERTIFICATION_MESSAGE);
            buttonText = bundle.getString(EXTRA_CERTIFICATION_BUTTON);
        }

        switch (certificationType) {
            case TYPE_SUCCESS:
                iconView.setImageResource(R.mipmap.ic_settle_certification_success);
                break;
            case TYPE_WARN:
                iconView.setImageResource(R.mipmap.ic_settle_certification_warn);
                break;
            case TYPE_FAIL:
                iconView.setImageResource(R.mipmap.ic_settle_certification_fail);
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            actionButton.setText(buttonText);
        }

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams mWLP = mWindow.getAttributes();
        mWLP.gravity = Gravity.CENTER;
        mWLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWLP.alpha = 1.0f;
        mWindow.setAttributes(mWLP);

        actionButton.setOnClickListener(this);

        return dialog;
    }

    public interface DialogClickListener {
        void onDialogClick();
    }
}
