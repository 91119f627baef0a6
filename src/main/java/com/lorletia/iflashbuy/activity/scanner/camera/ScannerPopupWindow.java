/*
 * Builds and shows a small dropdown menu under a given anchor view on a scanner screen. A single
 * click listener reads the clicked item's id and either opens another screen, starts an image pick
 * through the Crop library, or flips the "isOpenBarrage" flag stored under "UserInfo". After any
 * click it closes the menu. The barrage item's icon and label are set from that stored flag each
 * time the menu is built, so they show the action the next tap will take.
 */
package com.lorletia.iflashbuy.activity.scanner.camera;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.soundcloud.android.crop.Crop;

public class ScannerPopupWindow {

    public interface OnBarrageListener{
        void onBarrageChanged(boolean isOpen);
    }

    /**
     * The popup is created fresh on each call, so no menu state is kept between openings.
     * barrageListener may be null; the preference is still flipped, but nobody is told.
     */
    public static void showMoreMenu(final Activity activity,View atView,final OnBarrageListener barrageListener){
        View popupView = LayoutInflater.from(activity).inflate(R.layout.include_scanner_more_pop,null,false);
        // The last constructor argument makes the popup focusable. Together with the background
        // and outside-touchable settings below, a tap outside the menu closes it.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));// 要为popWindow设置一个背景才有效
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_shopcart: {//购物车
                        // The cart and message items need a signed-in user. Without one, the login
                        // screen opens instead.
                        if(UserUtils.isLogin(activity))
                            IntentUtils.openShoppingTrolleyActivity(activity);
                        else IntentUtils.openLoginActivity(activity);
                        break;
                    }
                    case R.id.tv_history: {//浏览历史
                        IntentUtils.openScannerHistoryActivity(activity);
                        break;
                    }
                    case R.id.tv_pic: {//图像识别
                        // This starts an image picker from the activity. The picked image comes
                        // back to that activity's result callback, not to this menu.
                        Crop.pickImage(activity);
                        break;
                    }
                    case R.id.tv_msg: {//扫码消息
                        if(UserUtils.isLogin(activity))
                            IntentUtils.openMessageActivity(activity);
                        else IntentUtils.openLoginActivity(activity);
                        break;
                    }
                    case R.id.tv_barrage:{
                        SharedPreferencesUtils prefs=new SharedPreferencesUtils(activity, "UserInfo");
                        // A missing key reads as true. So on first use the barrage counts as on,
                        // and the first tap turns it off.
                        boolean isBarrageOn = prefs.getBoolean("isOpenBarrage", true);
                        isBarrageOn=!isBarrageOn;
                        // The new value is saved before the listener is called, so the listener
                        // and any later prefs read see the same state.
                        prefs.putBoolean("isOpenBarrage", isBarrageOn);
                        if(barrageListener!=null)
                            barrageListener.onBarrageChanged(isBarrageOn);
                        break;
                    }
                    default:
                        break;
                }
                // This runs after every branch, including unknown ids, so any tap on a wired item
                // closes the menu.
                popupWindow.dismiss();
            }
        };
        TextView barrage=(TextView)popupView.findViewById(R.id.tv_barrage);
        SharedPreferencesUtils prefs=new SharedPreferencesUtils(activity, "UserInfo");
        boolean isBarrageOn = prefs.getBoolean("isOpenBarrage", true);
        // When the barrage is on, the item offers to close it, with the close icon; when it is
        // off, it offers to open it.
        if(isBarrageOn) {
            barrage.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.scanner_close_barrage), null, null, null);
            barrage.setText("关闭弹幕");
        }else{
            barrage.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.scanner_open_barrage), null, null, null);
            barrage.setText("打开弹幕");
        }
        popupView.findViewById(R.id.tv_shopcart).setOnClickListener(listener);
        popupView.findViewById(R.id.tv_history).setOnClickListener(listener);
        popupView.findViewById(R.id.tv_pic).setOnClickListener(listener);
        popupView.findViewById(R.id.tv_msg).setOnClickListener(listener);
        barrage.setOnClickListener(listener);
        // The negative x offset moves the menu 90dp to the left of the anchor's left edge.
        popupWindow.showAsDropDown(atView,-CommonUtils.dpToPx(activity,90.0F),0);

    }

}
