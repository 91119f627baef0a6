/*
 * Prompts for a password in a view dialog built by DialogHelp. When its confirm button is tapped,
 * it posts the entered text to the Handler as the param's value.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lorletia.iflashbuy.activity.html.JsCallBackParam;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.utils.DialogHelp;

public class InputPasswordDialog {
	public static void showInputPasswordDialog(final Context context, final Handler handler, final JsCallBackParam param) {
		

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_input_password, null);
		final EditText passwordEdit=(EditText) view.findViewById(R.id.ext_password);
		try {
			DialogHelp.showViewDialog(context, view, R.string.dialog_input_password, R.string.Ensure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
					// The text is sent exactly as entered, including when it is empty. The message
					// uses what set to js_callback_function and carries param as obj.
					param.setValue(passwordEdit.getText().toString());
					handler.obtainMessage(R.id.js_callback_function, param).sendToTarget();
					arg0.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} 


		
	}
}
