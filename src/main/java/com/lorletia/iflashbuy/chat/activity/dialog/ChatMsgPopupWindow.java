/*
 * Inflates a small message action menu with copy, retract and delete entries, hides each entry
 * whose label is null or empty, wires the given click listeners, and shows the menu as a focusable
 * popup just above the anchor view. The returned PopupWindow is already showing, so callers keep
 * it to dismiss the menu from inside their listeners. Labels and listeners are independent: an
 * entry with a label but a null listener stays visible but gets no click handler from this method.
 */
package com.lorletia.iflashbuy.chat.activity.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

public class ChatMsgPopupWindow {


    /**
     * 显示菜单
     * @param context 上下文
     * @param parent 父控件
     * @param copyListener 复制
     * @param retractListener 撤回
     * @param deleteListener 删除
     * @return 显示的PopupWindow
     */
    public static PopupWindow showMsgPopup(Context context, View parent, View.OnClickListener copyListener, View.OnClickListener retractListener,
                                           View.OnClickListener deleteListener, String copyName, String retractName, String deleteName) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_msg_popwin, null, false);
        TextView copyTx = view.findViewById(R.id.tv_copy);
        TextView retractTx = view.findViewById(R.id.tv_forward);
        TextView deleteTx = view.findViewById(R.id.tv_delete);

        View leftView = view.findViewById(R.id.view_left);

        View rightView = view.findViewById(R.id.view_right);


        // The left divider follows the copy entry and the right divider follows the retract entry,
        // so hiding an entry also hides its divider. With only delete labelled, no divider shows.
        if (copyName == null || TextUtils.isEmpty(copyName)) {
            copyTx.setVisibility(View.GONE);
            leftView.setVisibility(View.GONE);

        } else {
            copyTx.setText(copyName);
            copyTx.setVisibility(View.VISIBLE);
            leftView.setVisibility(View.VISIBLE);
        }


        if (retractName == null || TextUtils.isEmpty(retractName)) {
            retractTx.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);


        } else {
            retractTx.setText(retractName);
            retractTx.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
        }

        if (deleteName == null || TextUtils.isEmpty(deleteName)) {
            deleteTx.setVisibility(View.GONE);

        } else {
            deleteTx.setText(deleteName);
            deleteTx.setVisibility(View.VISIBLE);
        }

        // The last argument makes the popup focusable. Together with the non-null background and
        // the outside-touchable flag set below, this lets a tap outside the menu close it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        CommonUtils.dpToPx(context, 10.0F);
        CommonUtils.dpToPx(context, 10.0F);

        if (copyListener != null) {
            copyTx.setOnClickListener(copyListener);
        }
        if (retractListener != null) {
            retractTx.setOnClickListener(retractListener);
        }
        if (deleteListener != null) {
            deleteTx.setOnClickListener(deleteListener);
        }

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int layoutWidth = parent.getWidth();
        int layoutHeight = parent.getHeight();
        // Measuring with UNSPECIFIED specs gives the content's natural size before it is attached,
        // and the measured height is needed to place the popup above the anchor.
        popupWindow.getContentView().measure(View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();
        // The popup is left-aligned with the parent on screen. Its top is the parent top minus
        // the measured popup height and a further 85 px. The offsets are raw pixels, not dp.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0],
                location[1]-popupHeight-(43+42));
        return popupWindow;
    }
}
