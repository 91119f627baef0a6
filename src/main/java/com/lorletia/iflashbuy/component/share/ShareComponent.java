/*
 * Opens a share popup for a Share entity, anchored to the bottom centre of the given parent view.
 */
package com.lorletia.iflashbuy.component.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.widget.popupwindow.SharePopupwindow;

public class ShareComponent {

    /**
     * 显示popupWindow
     */
    public static void showPopupWindow(Context ctx , View parentView, Share share){
        // A null share is ignored, so no popup is built and nothing appears.
        if(share != null){
            SharePopupwindow sharePopupwindow = new SharePopupwindow(ctx,share);
            // Zero x and y offsets keep the popup flush with the bottom edge, centred
            // horizontally.
            sharePopupwindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
