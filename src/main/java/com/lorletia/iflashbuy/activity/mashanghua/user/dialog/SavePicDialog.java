/*
 * Shows a full-width dialog pinned to the bottom of the screen with two tappable rows, labelled
 * from a string list in the arguments. Tapping a row passes index 0 or 1 to the listener if one is
 * set, and then the dialog dismisses itself. The rows keep the layout's own text unless the list
 * has at least two entries.
 */
package com.lorletia.iflashbuy.activity.mashanghua.user.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;

/**
 * 保存图片：选择框
 */
public class SavePicDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys. The caller stores an ArrayList<String> of row labels under KEY_DATA_LIST.
     */
    public static final String KEY_DATA_LIST = "data_list";
    public static final String KEY_DATA_SEL = "data_sel";

    private SelectListener listener;

    /**
     * 设置选择监听
     */
    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tv_item_1 maps to index 0 and tv_item_2 to index 1. The dialog closes after either one,
        // even without a listener, using the variant that tolerates state that has already been
        // saved.
        if (id == R.id.tv_item_1) {
            if (listener != null) {
                listener.onItemSelected(0);
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_item_2) {
            if (listener != null) {
                listener.onItemSelected(1);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bg_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_pic_select);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        // 占满屏
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);

        TextView tvItem1 = (TextView) dialog.findViewById(R.id.tv_item_1);
        TextView tvItem2 = (TextView) dialog.findViewById(R.id.tv_item_2);
        // Both rows route to this fragment's onClick, which tells them apart by view id.
        tvItem1.setOnClickListener(SavePicDialog.this);
        tvItem2.setOnClickListener(SavePicDialog.this);

        Bundle bundle = getArguments();
        // getArguments() must not be null. The value must be an ArrayList<String>, or the
        // unchecked cast fails.
        ArrayList<String> dataList = (ArrayList<String>) bundle.getSerializable(KEY_DATA_LIST);
        // The labels are set only when both are present. A list with one entry, or no list, leaves
        // the layout text on both rows.
        if (dataList != null && dataList.size() >= 2) {
            tvItem1.setText(dataList.get(0));
            tvItem2.setText(dataList.get(1));
        }
        return dialog;
    }

    /**
     * 选择回调
     */
    public interface SelectListener {
        /**
         * 选择了某一项
         *
         * @param index 选择项Index
         */
        void onItemSelected(int index);
    }
}
