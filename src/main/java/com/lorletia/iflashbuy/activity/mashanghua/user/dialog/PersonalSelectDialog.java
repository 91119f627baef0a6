/*
 * Shows a full-width dialog pinned to the bottom of the screen with three tappable rows. The row
 * labels come from a string list in the arguments. The fragment handles all three row clicks
 * itself: it maps the row's view id to index 0, 1 or 2, passes the index to the listener if one is
 * set, and then dismisses itself. The rows keep the layout's own text unless the list has at least
 * three entries.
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
 * 关于我的：提示框
 */
public class PersonalSelectDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys. The caller must store an ArrayList<String> of row labels under KEY_DATA_LIST.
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
        // tv_item_1, tv_item_2 and tv_item_3 map to indexes 0, 1 and 2. Any other id does nothing
        // and leaves the dialog open.
        if (id == R.id.tv_item_1) {
            if (listener != null) {
                listener.onItemSelected(0);
            }
            // The dialog closes even when no listener is set. The allowing-state-loss variant does
            // not throw if the host has already saved its state.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_item_2) {
            if (listener != null) {
                listener.onItemSelected(1);
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_item_3) {
            if (listener != null) {
                listener.onItemSelected(2);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bg_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_person_select);

        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        // 占满屏
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);

        TextView tvItem1 = (TextView) dialog.findViewById(R.id.tv_item_1);
        TextView tvItem2 = (TextView) dialog.findViewById(R.id.tv_item_2);
        TextView tvItem3 = (TextView) dialog.findViewById(R.id.tv_item_3);
        // All three rows share this fragment as their click handler, so onClick tells them apart
        // only by view id.
        tvItem1.setOnClickListener(PersonalSelectDialog.this);
        tvItem2.setOnClickListener(PersonalSelectDialog.this);
        tvItem3.setOnClickListener(PersonalSelectDialog.this);

        Bundle bundle = getArguments();
        // Unchecked cast. A value of another type under this key would fail here. getArguments()
        // must not be null.
        ArrayList<String> dataList = (ArrayList<String>) bundle.getSerializable(KEY_DATA_LIST);
        bundle.getInt(KEY_DATA_SEL, -1);

        // The labels are applied only if there are at least three entries. Entries after the third
        // are ignored. With fewer than three, or no list at all, every row keeps its layout text.
        if (dataList != null && dataList.size() >= 3) {
            tvItem1.setText(dataList.get(0));
            tvItem2.setText(dataList.get(1));
            tvItem3.setText(dataList.get(2));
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
