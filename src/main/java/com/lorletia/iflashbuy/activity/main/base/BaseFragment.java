/*
 * Base class for fragments that provides a shared progress dialog, a status-bar height helper and
 * observer registration. onCreate makes the status bar translucent and creates the dialog.
 * onResume registers the fragment with NotificationCenter and onStop unregisters it, so it
 * observes only between those two callbacks.
 */
package com.lorletia.iflashbuy.activity.main.base;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.dialog.UserProgressDialog;

public abstract class BaseFragment extends Fragment {

    public UserProgressDialog progressDialog;
    public NewBaseFragment baseFragment;


    public void setLayoutMinHeight(Activity activity, int layoutId) {
        // Uses the status bar height as the layout's minimum height, so the view reserves at least
        // that much space under the translucent status bar set in onCreate.
        int statusBarHight = ScreenUtils.getStatusBarHeight(getActivity());
        LinearLayout ll = (LinearLayout) activity.findViewById(layoutId);
        ll.setMinimumHeight(statusBarHight);
    }

    public void dismissProgress() {
        // Returns early when the fragment has no activity or the activity is destroyed, so dismiss
        // is not called against a finished window.
        if (getActivity() == null || getActivity().isDestroyed()) return;
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showProgress() {
        // The dialog is null when onCreate took the debuggable branch or has not run yet, and then
        // nothing is shown.
        if (null != progressDialog) {
            progressDialog.show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected abstract void initContent(@Nullable Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent flag is added before super.onCreate. It needs getActivity() to be
        // non-null, which means the fragment must already be attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        ApplicationInfo ai = getActivity().getApplicationInfo();
        // When the application info has the debuggable flag, the activity is finished and the
        // process is killed, and progressDialog is never created. Otherwise the dialog is built
        // for this activity.
        if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            System.out.println("Debug");
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            progressDialog = new UserProgressDialog(getActivity());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.INSTANCE.removeObserver(this);
        // After unregistering, a toast reports that the app has moved to the background when it is
        // no longer in the foreground.
        if (!CommonUtils.isAppInForeground(getActivity())) {
            ToastUtils.show(getActivity(), "应用程序进入后台");
        }
    }

}
