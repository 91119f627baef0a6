/*
 * Shows a quantity editor with plus and minus buttons, seeded from param's value, and posts the
 * confirmed number back through the Handler. The plus and minus buttons only change the text
 * field. Only the dialog's positive button writes the field into param and sends the
 * js_callback_function message.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.html.JsCallBackParam;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;

public class InputNumberDialog {

	public static void showInputNumberDialog(final Context context, final Handler handler, final JsCallBackParam param) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_input_number, null);
		final EditText numberEdit=(EditText) view.findViewById(R.id.ext_number);
		TextView addButton=(TextView) view.findViewById(R.id.btn_add);
		TextView minusButton=(TextView) view.findViewById(R.id.btn_minus);
		numberEdit.setText(param.getValue());
		Editable etext = numberEdit.getText();
		// Puts the cursor after the seeded text so that typing appends to it.
		Selection.setSelection(etext, etext.length());
		try {
			DialogHelp.showViewDialog(context, view, R.string.dialog_input_number, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// On confirm, an empty field falls back to the original value and "0" becomes
					// "1". Any other text, such as "007", is passed on as typed.
					if (TextUtils.isEmpty(numberEdit.getText())) {
						numberEdit.setText(param.getValue());
					}
					if(numberEdit.getText().toString().equals("0")){
						numberEdit.setText("1");
					}
					param.setValue(numberEdit.getText().toString());
					handler.obtainMessage(R.id.js_callback_function, param).sendToTarget();
					arg0.dismiss();
				}
			});
			
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(numberEdit.getText())) {
						numberEdit.setText("0");
					}
					// Text that cannot be parsed keeps the Long.MAX_VALUE default, which leaves
					// the field at Long.MAX_VALUE. The check also keeps number+1 from overflowing.
					long number=Long.MAX_VALUE;
					try {
						number = Long.parseLong(numberEdit.getText().toString());
					} catch (Exception e) {
					}
					if (number>=Long.MAX_VALUE) {
						numberEdit.setText(String.valueOf(Long.MAX_VALUE));
					} else {
						numberEdit.setText(String.valueOf(number+1));
					}
				}
			});
			
			minusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(numberEdit.getText())) {
						numberEdit.setText("0");
					}
					long number=Long.MAX_VALUE;
					try {
						number = Long.parseLong(numberEdit.getText().toString());
					} catch (Exception e) {
					}
					// Values of 1 or less are written back unchanged, so 1 stays 1 and an emptied
					// field shows 0. Larger values drop by one, so 5 becomes 4.
					if (number<=1) {
						numberEdit.setText(String.valueOf(number));
					} else {
						numberEdit.setText(String.valueOf(number-1));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// If showing the dialog throws, the field is reset to the original value.
			numberEdit.setText(param.getValue());
		} 
	}
}
