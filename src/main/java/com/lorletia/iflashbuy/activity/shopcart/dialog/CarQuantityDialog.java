/*
 * Dialog fragment for choosing a cart quantity. onCreateDialog binds the views, which clicks then
 * use, and seeds the value from the "car_quantity" argument. Minus and plus first re-read any
 * typed text, then step by one within 1..maxQuantity. OK parses the text, hands the number to the
 * optional listener and dismisses, while cancel only dismisses.
 */
package com.lorletia.iflashbuy.activity.shopcart.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class CarQuantityDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * Upper bound applied only by the plus button.
	 */
	private int maxQuantity = 1000;
	private View subtractView;
	private View addView;
	private EditText quantityInput;
	/**
	 * Current value, overwritten from the arguments in onCreateDialog.
	 */
	private int quantity = 1;
	private TextView cancelView;
	private TextView okView;

	private CarQuantityListener listener;

	public void setCarQuantityListener(CarQuantityListener listener) {
		this.listener = listener;
	}

	public interface CarQuantityListener {
		void onQuantityChanged(int number);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_subtraction) {
			// Re-reading first means typed edits count: typing 7 then pressing minus gives 6.
			readTypedQuantity();
			quantity -= 1;
			// Floor of 1, so minus on 1 stays at 1.
			if (quantity < 1) {
				quantity = 1;
			}
			quantityInput.setText(String.valueOf(quantity));
		} else if (id == R.id.tv_add) {
			readTypedQuantity();
			quantity += 1;
			// Ceiling, so plus on 1000 stays at 1000.
			if (quantity > maxQuantity) {
				quantity = this.maxQuantity;
			}
			quantityInput.setText(String.valueOf(quantity));
		} else if (id == R.id.tv_cancel) {
			dismissAllowingStateLoss();
		} else if (id == R.id.tv_ok) {
			String value = quantityInput.getText().toString();
			// Empty text on OK reports nothing and leaves the dialog open.
			if (TextUtils.isEmpty(value)) {
				return;
			}
			try {
				quantity = Integer.parseInt(value);
			} catch (Exception e) {
				// Text that fails to parse, such as a number too large for int, is reported as
				// Integer.MAX_VALUE - 1.
				quantity = Integer.MAX_VALUE - 1;
			}

			if (listener != null) {
				listener.onQuantityChanged(quantity);
			}

			dismissAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.no_bg_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_car_quantity);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_anim;

		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.alpha = 1.0f;
		window.setAttributes(wl);
		subtractView = dialog.findViewById(R.id.tv_subtraction);
		addView = dialog.findViewById(R.id.tv_add);
		quantityInput = (EditText) dialog.findViewById(R.id.et_value);
		cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
		okView = (TextView) dialog.findViewById(R.id.tv_ok);

		subtractView.setOnClickListener(this);
		addView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		okView.setOnClickListener(this);

		// Arguments must be set before showing. A missing key yields 0, because Bundle.getInt
		// defaults to 0.
		quantity = getArguments().getInt("car_quantity");

		quantityInput.setText(String.valueOf(quantity));
		// Puts the cursor after the last digit.
		quantityInput.setSelection(quantityInput.getText().toString().length());

		return dialog;
	}

	/**
	 * Parses the field into quantity. Empty or non-numeric text leaves the stored value unchanged.
	 */
	private void readTypedQuantity() {
		String value = quantityInput.getText().toString();
		if (TextUtils.isEmpty(value)) {
			return;
		}
		try {
			quantity = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			// Keep the stored quantity when the text is not a number.
		}
	}
}
