/*
 * Lets the user choose between two shopping cart groups, inside and outside, each labelled with a
 * count from the fragment arguments. Tapping a row marks it and records the choice in isOutside.
 * The right button dismisses and passes that choice to DialogClickListener.onConfirm, while the
 * left button only dismisses.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class ShopcartFilterDialog extends DialogFragment implements View.OnClickListener {
    public static final String EXTRA_INSIDE_COUNT = "SHOPCART_INSIDE_COUNT";
    public static final String EXTRA_OUTSIDE_COUNT = "SHOPCART_OUTSIDE_COUNT";

    private DialogClickListener listener;

    private ImageView insideCheck;
    private ImageView outsideCheck;

    private TextView insideText;
    private TextView outsideText;

    /**
     * isOutside starts false and onCreateDialog sets no check icon. Until a row is tapped, the
     * icons come from the layout while confirm reports the inside choice.
     */
    private boolean isOutside;
    private int insideCount;
    private int outsideCount;

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_left:
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_button_right:
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
                // activity's state is saved; the choice is reported afterwards.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm(isOutside);
                }
                break;
            // The two rows act as a radio pair: each tap checks one icon and unchecks the other.
            case R.id.ll_inside:
                isOutside = false;
                insideCheck.setImageResource(R.mipmap.ic_shopcart_filter_check);
                outsideCheck.setImageResource(R.mipmap.ic_shopcart_filter_uncheck);
                break;
            case R.id.ll_outside:
                isOutside = true;
                insideCheck.setImageResource(R.mipmap.ic_shopcart_filter_uncheck);
                outsideCheck.setImageResource(R.mipmap.ic_shopcart_filter_check);
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shopcart_filter);
        dialog.setCanceledOnTouchOutside(false);

        insideCheck = (ImageView) dialog.findViewById(R.id.iv_inside);
        outsideCheck = (ImageView) dialog.findViewById(R.id.iv_outside);
        insideText = (TextView) dialog.findViewById(R.id.tv_inside);
        outsideText = (TextView) dialog.findViewById(R.id.tv_outside);

        dialog.findViewById(R.id.dialog_button_left).setOnClickListener(this);
        dialog.findViewById(R.id.dialog_button_right).setOnClickListener(this);
        dialog.findViewById(R.id.ll_inside).setOnClickListener(this);
        dialog.findViewById(R.id.ll_outside).setOnClickListener(this);

        Bundle bundle = getArguments();
        // Missing arguments or keys leave both counts at 0.
        if (bundle != null) {
            insideCount = bundle.getInt(EXTRA_INSIDE_COUNT);
            outsideCount = bundle.getInt(EXTRA_OUTSIDE_COUNT);
        }

        // Each count is passed as a string, so the resource's format must take a string argument;
        // a count of 3 is passed as "3".
        insideText.setText(String.format(getString(R.string.shopcart_filter_inside), "" + insideCount));
        outsideText.setText(String.format(getString(R.string.shopcart_filter_outside), "" + outsideCount));

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams mWLP = mWindow.getAttributes();
        mWLP.gravity = Gravity.CENTER;
        // The width wraps the content and gravity centres the window; alpha 1.0 keeps it fully
        // opaque.
        mWLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWLP.alpha = 1.0f;
        mWindow.setAttributes(mWLP);
        return dialog;
    }

    public interface DialogClickListener {
        void onConfirm(boolean isOutside);
    }
}
