/*
 * Loads the image named by the launching intent's data Uri into a square CropView. The right
 * button crops it and runs a Zcode decode on ZcodeOperator's executor. The decode callback hides
 * the progress dialog and parses the result text as ScannerInfo JSON. A "ZZM" code is passed to
 * the decode module's scanCode; other code types or error codes show a toast. The activity then
 * finishes on every path. Pressing back while the progress dialog is up dismisses it and closes
 * the activity.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import cn.teldato.zzm.Zcode;
import cn.teldato.zzm.net.ZcodeImageDecodeRunable;
import cn.teldato.zzm.net.ZcodeOperator;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.ScannerInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.oginotihiro.cropview.CropView;

public class CropActivity extends BaseActivity {
    CropView cropView;

    @Override
    protected void onRightButtonClick(View v) {
        // Progress must be showing before the decode starts, because both callbacks act only while
        // the dialog is showing.
        showProgressIfHidden();
        Bitmap croppedBitmap = cropView.getOutput();
        ZcodeImageDecodeRunable imageDecodeRunable = new ZcodeImageDecodeRunable(croppedBitmap, analyzeCallback);
        // Decoding runs on the executor, not the UI thread, which is why hideProgress posts its
        // dismissal back with runOnUiThread.
        ZcodeOperator.getExecutor().execute(imageDecodeRunable);
    }

    @SuppressWarnings("unused")
    @Override
    protected void handleClick(View v) {

    }

    @Override
    public void initData() {
        setRightButtonTextRes(R.string.button_bind);
        setRightButtonVisibility(View.VISIBLE);
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.title_pic_tailor);

        Intent intent = getIntent();
        sourceUri = intent.getData();

        cropView = (CropView) this.findViewById(R.id.cropView);
        // The crop is locked to a square, so getOutput in onRightButtonClick always yields a
        // square bitmap.
        cropView.of(sourceUri)
                .asSquare()
                .initialize(this);

        if (getProgressDialog() != null) {
            getProgressDialog().setCanceledOnTouchOutside(false);
            // Back dismisses the dialog and finishes; a decode callback arriving later sees
            // isShowing false and does nothing.
            getProgressDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        getProgressDialog().dismiss();
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_crop, null, false);
    }
    private Uri sourceUri;
    Zcode.AnalyzeCallback analyzeCallback = new Zcode.AnalyzeCallback() {

        @Override
        public void onSuccess(String scannerResult) {
            // The isShowing check makes the callback handle a result at most once, and not after
            // the user backed out.
            if (getProgressDialog() != null && getProgressDialog().isShowing()) {
                hideProgress();
                handleScanResult(scannerResult);
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            Log.e("scannermsg", "success result：" + errorMsg);
            if (getProgressDialog() != null && getProgressDialog().isShowing()) {
                hideProgress();
                // The failure text goes through the same JSON parsing as a success result, so an
                // error payload with errcode is reported through its toast branches.
                handleScanResult(errorMsg);
            }
        }
    };

    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * The JSON fields choose the outcome. A non-empty code branches on codeType: "ZZM", "BarCode"
     * or "qrCode". An empty code branches on errcode: "14" or "15" show the no-network toast, and
     * any other value shows the code-error toast.
     */
    private void handleScanResult(String errorMsg) {
        Log.e("scannermsg", errorMsg);
        try {
            ScannerInfo info = new Gson().fromJson(errorMsg, ScannerInfo.class);
            if (!TextUtils.isEmpty(info.getCode())) {
                if ("ZZM".equals(info.getCodeType())) {
                    // Progress is shown again for the network lookup that scanCode starts, with
                    // "1" as its type and no result handler.
                    showProgressIfHidden();
                    AppModule.INS.decodeModule().scanCode(this, info.getCode(), "1", info.getUrl(), null);
                } else if ("BarCode".equals(info.getCodeType())) {
                    ToastUtils.showToast(this, R.string.pls_scan_z_code);
                } else if ("qrCode".equals(info.getCodeType())) {
                    ToastUtils.showToast(this, R.string.pls_scan_z_code);
                }
            } else {
                hideProgress();
                String errcode = info.errcode;
                if ("14".equals(errcode)) {
                    ToastUtils.showToast(this, R.string.msg_no_network);
                } else if ("15".equals(errcode)) {
                    ToastUtils.showToast(this, R.string.msg_no_network);
                } else {
                    ToastUtils.showToast(this, R.string.msg_code_error);
                }
            }
        } catch (JsonSyntaxException ex) {
            // Malformed JSON only dismisses progress; no toast is shown, and the finish below
            // still runs.
            dismissProgressDialog();
        }
        // Reached on every path, including right after the ZZM lookup starts, so that lookup
        // continues with a finishing activity as its host.
        finish();
    }


}
