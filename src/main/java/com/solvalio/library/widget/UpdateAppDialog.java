/*
 * Shows an app-update prompt that reports the user's choices to a caller-supplied Handler as
 * messages, and in forced mode tracks download progress from broadcasts. The six-argument
 * constructor stores the text, URL, mode and handler before onCreate builds the views. onCreate
 * registers the progress receiver only when forced, and dismiss unregisters it under the same
 * condition. Each progress broadcast rewrites the update button's label. At "100%" the button is
 * re-enabled with the install label and the delivered file is kept, so the next click sends
 * INSTALL_APK instead of asking for another download.
 */
package com.solvalio.library.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvalio.library.R;
import com.solvalio.library.utils.AppUtils;

import java.io.File;

public class UpdateAppDialog extends Dialog implements View.OnClickListener {
    /**
     * Message codes placed in msg.what on the caller's Handler; the dialog only sends them, and
     * the handler decides what each one does.
     */
    public static final int INGNOR_FORCER_UPDATE = 0x1000;
    public static final int INGNOR_UPDATE = 0x2000;
    public static final int FORCER_UPDATE = 0x3000;
    public static final int INSTALL_APK = 0x4000;
    /**
     * onClick sends no new download request while AppUtils reports a service with this name
     * running.
     */
    public static final String SERVICE_NAME = "com.lorletia.iflashbuy.service.UpdateService";
    private Context mContext;
    private TextView updateContent;
    private Button updateButton;
    private ImageView ingnorButton;
    private Handler mHandler;
    private boolean isForce;
    private String version;
    private TextView disconverTv;
    private String updateUrl;
    private String content;
    private File apkFile;
    /**
     * Action the receiver listens for; its "procent" extra is the label to show, and "apk_file"
     * carries the finished File.
     */
    public static String UPDATE_PROCENT = "iflash_update_procent.action";
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UPDATE_PROCENT.equals(intent.getAction())) {
                if (updateButton != null) {
                    String percent = intent.getStringExtra("procent");
                    updateButton.setText(percent);
                    // Only the exact text "100%" switches to install state; a value such as "99%"
                    // just replaces the label.
                    if (TextUtils.equals(percent, "100%")) {
                        updateButton.setEnabled(true);
                        updateButton.setText("点击安装");
                        apkFile = (File) intent.getSerializableExtra("apk_file");
                    }
                }
            }
        }
    };

    public UpdateAppDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (receiver != null && isForce) {
            mContext.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update) {
            // The label is the state flag here: only the receiver sets the install label. If the
            // file is null or missing, control falls through and a download is requested again.
            if (TextUtils.equals(updateButton.getText().toString(), "点击安装")) {
                if (apkFile != null && apkFile.exists()) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = INSTALL_APK;
                    msg.obj = apkFile;
                    mHandler.sendMessage(msg);
                    return;
                }
            }
            if (AppUtils.isServiceRunning(getContext(), SERVICE_NAME)) {
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = FORCER_UPDATE;
            msg.obj = updateUrl;
            mHandler.sendMessage(msg);
            // The button stays disabled until a "100%" broadcast; in optional mode the dialog
            // closes at once, so no progress is shown.
            updateButton.setEnabled(false);
            if (!isForce) {
                dismiss();
            } else {
                updateButton.setText("0%");
            }
        }
        if (v.getId() == R.id.iv_ignore) {

            // Forced and optional skips are reported with different codes; in forced mode onCreate
            // hides this button.
            if (isForce) {
                mHandler.sendEmptyMessage(INGNOR_FORCER_UPDATE);
                dismiss();
            } else {
                mHandler.sendEmptyMessage(INGNOR_UPDATE);
                dismiss();
            }
            dismiss();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_update);
        updateContent = (TextView) findViewById(R.id.tv_update_detail);
        updateButton = (Button) findViewById(R.id.btn_update);
        updateButton.setOnClickListener(this);
        ingnorButton = (ImageView) findViewById(R.id.iv_ignore);
        ingnorButton.setOnClickListener(this);
        disconverTv = (TextView) findViewById(R.id.tv_discover);
        if (isForce == true) {
            ingnorButton.setVisibility(View.GONE);
        }
        updateContent.setText(content);
        disconverTv.setText(String.format(mContext.getResources().getString(R.string.dialog_discover_new), version));
        updateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Back key and outside taps cannot close the dialog, so only the two buttons end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (isForce) {
            IntentFilter filter = new IntentFilter(UPDATE_PROCENT);
            mContext.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    /**
     * isForce must be set here, because onCreate reads it to hide the skip button and register the
     * receiver.
     */
    public UpdateAppDialog(final Context context, String msg, boolean isForce, String version,
            String updateUrl, final Handler handler) {
        super(context, R.style.Update_Dialog);
        mContext = context;
        mHandler = handler;
        this.version = version;
        this.updateUrl = updateUrl;
        Log.e("updateMsg", "content:" + msg);
        this.isForce = isForce;
        // Forced mode puts a fixed notice line before the caller's message; optional mode shows
        // the message unchanged.
        if (isForce) {
            this.content = "有新版本，必须更新后才能继续使用，是否立即更新？\n" + msg;
        } else {
            this.content = msg;
        }

    }
}
