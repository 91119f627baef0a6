/*
 * Opens a system date picker preset to the current date and returns the chosen date to the
 * caller's Handler inside a JsCallBackParam.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.DatePicker;

import com.lorletia.iflashbuy.activity.html.JsCallBackParam;
import com.lorletia.module.mashanghua.R;

import java.util.Calendar;

public class InputDatePickerDialog {
	public static void showDatePicker(Context activity,final Handler handler,final JsCallBackParam param) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(activity,new DatePickerDialog.OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker arg0, int year, int monthOfYear,int dayOfMonth) {
				StringBuffer sb = new StringBuffer();
				// Calendar months are 0-based, hence the +1. There is no zero padding, so month
				// index 2 and day 5 produce "...-3-5".
				sb.append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth);
				param.setValue(sb.toString());
				// Sends a message with what set to js_callback_function and the param as obj. It
				// is sent only from onDateSet, so nothing is posted when no date is set.
				handler.obtainMessage(R.id.js_callback_function, param).sendToTarget();
			}
		}, year, month, day);
	    dialog.show();
	}
}
