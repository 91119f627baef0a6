/*
 * Shows a small drop-down menu with three entries below an anchor view. One shared listener routes
 * by view id. The scanner entry opens directly, while the message and cart entries first check
 * login and otherwise open the login screen. Every click on any entry then dismisses the popup.
 */
package com.lorletia.iflashbuy.activity.mashanghua.topic;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

public class TopicPopupWindow {

    public static void showMorePopup(final Activity activity, View anchor) {
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.include_topic_more_pop, null, false);
        // The final true makes the popup focusable, so it receives key events such as Back. The
        // transparent background and outside-touchable flag let a tap outside close it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The listener captures the final popupWindow so that each branch can close it afterwards.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.tv_mine) {
                    IntentUtils.openHomeScannerMode3(activity);
                } else if (id == R.id.tv_msg) {
                    if (UserUtils.isLogin(activity)) {
                        IntentUtils.openMessageActivity(activity);
                    } else {
                        IntentUtils.openLoginActivity(activity);
                    }
                } else if (id == R.id.tv_shopcart) {
                    if (UserUtils.isLogin(activity)) {
                        IntentUtils.openShoppingTrolleyActivity(activity);
                    } else {
                        IntentUtils.openLoginActivity(activity);
                    }
                }
                // Runs after every branch, including an id that matches none of them.
                popupWindow.dismiss();
            }
        };
        contentView.findViewById(R.id.tv_shopcart).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_mine).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_msg).setOnClickListener(listener);
        // Negative offsets move the popup left by the px_150 dimension and up by 15 dp from the
        // anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor,
                -activity.getResources().getDimensionPixelSize(R.dimen.px_150),
                -CommonUtils.dpToPx(activity, 15.0F));
    }
}
