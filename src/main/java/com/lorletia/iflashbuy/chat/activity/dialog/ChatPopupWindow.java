/*
 * Inflates the chat attachment menu with product, album and camera entries, attaches the three
 * listeners directly, and shows the menu as a focusable popup placed near the bottom right of the
 * anchor's window. The returned PopupWindow is already visible, so callers can dismiss it once a
 * choice is made. The outside-touchable flag and transparent background let a tap outside close
 * it.
 */
package com.lorletia.iflashbuy.chat.activity.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

public class ChatPopupWindow {


    /**
     * 显示菜单
     * @param context 上下文
     * @param parent 父控件
     * @param productListener 商品列表
     * @param albumListener 相册
     * @param cameraListener 拍照
     * @return 显示的PopupWindow
     */
    public static PopupWindow showMenuPopup(Context context, View parent, View.OnClickListener productListener, View.OnClickListener albumListener,
                                            View.OnClickListener cameraListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_popupwindow, null, false);
        LinearLayout productLayout = view.findViewById(R.id.ll_product);
        LinearLayout albumLayout = view.findViewById(R.id.ll_picture);
        LinearLayout cameraLayout = view.findViewById(R.id.ll_camera);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        CommonUtils.dpToPx(context, 10.0F);
        CommonUtils.dpToPx(context, 10.0F);

        // A null listener leaves that entry without a click action.
        productLayout.setOnClickListener(productListener);
        albumLayout.setOnClickListener(albumListener);
        cameraLayout.setOnClickListener(cameraListener);

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int layoutWidth = parent.getWidth();
        int layoutHeight = parent.getHeight();
        popupWindow.getContentView().measure(View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();
        // With BOTTOM|RIGHT gravity, x and y are raw pixel offsets inward from the window's right
        // and bottom edges. For example, an anchor 1080 px wide and 150 px high puts the popup 970
        // px in from the right edge and 250 px up from the bottom.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT,
                layoutWidth-110,
                layoutHeight + 100);
        return popupWindow;
    }
}
