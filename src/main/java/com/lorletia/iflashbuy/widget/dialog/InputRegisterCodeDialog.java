/*
 * Shows a non-cancelable dialog that displays an expected code and asks the user to type it again.
 * The expected code comes from param's value. Confirm succeeds only on a case-insensitive match;
 * it then writes the typed text into param, posts it to the Handler and dismisses. Otherwise an
 * error line is shown and the dialog stays open. Cancel posts "-1" instead and dismisses.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.html.JsCallBackParam;
import com.lorletia.module.mashanghua.R;

public class InputRegisterCodeDialog {
	public static void showRegisterCodeDialog(final Context context,final Handler handler,final JsCallBackParam param) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		// The dialog is shown first and its window content replaced afterwards, so the custom
		// layout takes the place of the AlertDialog's own content.
		dialog.show();
		Window window = dialog.getWindow();
		// allow the soft keyboard for the code input
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_input_register_code);
		Button positiveButton=(Button) window.findViewById(R.id.positiveButton);
		Button negativeButton=(Button) window.findViewById(R.id.negativeButton);
		final EditText codeEdit=(EditText) window.findViewById(R.id.ext_code);
		TextView codeText=(TextView) window.findViewById(R.id.txt_code);
		final TextView errorText=(TextView) window.findViewById(R.id.txt_error);
		// Captured before any edit, because param's value is overwritten later.
		final String code=param.getValue();
		codeText.setText(code);
		try {
			positiveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v){
					if(TextUtils.isEmpty(codeEdit.getText())){
						errorText.setText(context.getString(R.string.input_code_null));
						errorText.setVisibility(View.VISIBLE);
					}else if(codeEdit.getText().toString().equalsIgnoreCase(code)){
						errorText.setVisibility(View.INVISIBLE);
						param.setValue(codeEdit.getText().toString());
						handler.obtainMessage(R.id.js_callback_function, param).sendToTarget();
						dialog.dismiss();
					}else{
						errorText.setText(context.getString(R.string.input_code_error));
						errorText.setVisibility(View.VISIBLE);
					}
					
					
				}
			});
			
			negativeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					errorText.setVisibility(View.INVISIBLE);
					// Cancel reports "-1" as the value instead of a code.
					param.setValue("-1");
					handler.obtainMessage(R.id.js_callback_function, param).sendToTarget();
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if(dialog!=null){
				dialog.dismiss();
			}
		}
	}
}
