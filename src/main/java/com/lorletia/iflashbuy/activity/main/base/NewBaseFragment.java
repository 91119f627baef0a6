/*
 * Holds a lazily created progress dialog, captures the fragment's context when its view is
 * created, and keeps the fragment registered with the shared NotificationCenter from onStart until
 * onDestroy. Subclasses call the helpers to size status-bar placeholders and to show or hide
 * progress, and can override the empty onPageShow and onPageHide hooks.
 */
package com.lorletia.iflashbuy.activity.main.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.dialog.UserProgressDialog;

import java.lang.reflect.Field;

public class NewBaseFragment extends Fragment {
    /**
     * Created on the first showProgress call and reused after that; it stays null until then, and
     * dismissProgress and getDialog both accept that.
     */
    public UserProgressDialog progressDialog;
    /**
     * Assigned in onCreateView, so disablePermanentMenuKey does nothing before the view is first
     * created.
     */
    protected Context context;

    /**
     * The view found by id is cast to LinearLayout without a check, and its minimum height becomes
     * the status bar height reported by ScreenUtils.
     */
    public void setViewMinHeight(View view, int id) {
        int h = ScreenUtils.getStatusBarHeight(getActivity());
        LinearLayout status = (LinearLayout) view.findViewById(id);
        status.setMinimumHeight(h);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    protected int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension status_bar_height; if it does not exist the identifier
        // is 0 and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public UserProgressDialog getDialog() {
        return progressDialog;
    }
    public void disablePermanentMenuKey() {
        try {
            if (null != context) {
                ViewConfiguration mconfig = ViewConfiguration.get(context);
                // Uses reflection to set the private sHasPermanentMenuKey field on this
                // ViewConfiguration instance to false; any failure is printed and then ignored.
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(mconfig, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new UserProgressDialog(getActivity());
            }
            progressDialog.show();
        } catch (Exception e) {
        }
    }
    /**
     * The message becomes the tip only when this call creates the dialog; if it already exists, it
     * is shown again with its earlier tip.
     */
    public void showProgress(String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new UserProgressDialog(getActivity());
                progressDialog.setTip(message);
            }
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        context = getContext();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissProgress();

        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    //画面显示
    public void onPageShow() {

    }

    //画面消失
    public void onPageHide() {

    }
}
