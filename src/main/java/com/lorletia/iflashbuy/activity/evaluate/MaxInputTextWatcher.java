/*
 * Caps an EditText at a maximum length while the user types. On each change it reads the whole
 * text from the field, cuts anything past the limit, writes the text back and restores the cursor.
 * A toast appears when the cursor had been past the cut.
 */
package com.lorletia.iflashbuy.activity.evaluate;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

/**
 * editText内容长度限制
 */

public class MaxInputTextWatcher implements TextWatcher {
    private EditText editText;
    private int maxLength;
    private Context context;

    MaxInputTextWatcher(Context context, EditText editText, int maxLength) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads from the field rather than from s. The setText below fires this method again, but
        // by then the text equals the limit, so that second call does nothing.
        Editable editable = editText.getText();
        int length = editable.length();
        int selEndIndex = Selection.getSelectionEnd(editable);
        if (length > maxLength) {
            String str = editable.toString();
            //截取新字符串
            str = str.substring(0, maxLength);

            editText.setText(str);
            editable = editText.getText();

            int len = editable.length();
            // Example with a limit of 200: pasting up to 230 chars with the cursor at the end cuts
            // the last 30, puts the cursor at 200 and shows the toast. With the cursor at 50, it
            // stays there and no toast shows.
            if (selEndIndex > len) {
                selEndIndex = editable.length();
                ToastUtils.showToast(context, String.format(context.getString(R.string.toast_evaluate_txt_max), maxLength));
            }
            Selection.setSelection(editable, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
