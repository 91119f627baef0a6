package com.lorletia.iflashbuy.activity.html;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;
import com.solvalio.library.widget.CustomDialog;

public class WebViewClientUtil extends WebViewClient {
    private Context context;
    private Handler handler;
    /**
     * Set only by the three-argument constructor and only logged.
     */
    private int type = 0;
    private final static String TAG = "WebViewClientUtils";

    public WebViewClientUtil(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    public WebViewClientUtil(Context context, Handler handler, int type) {
        this.handler = handler;
        this.context = context;
        this.type = type;
    }

    @Override
    public void onFormResubmission(WebView view, final Message dontResend,
                                   final Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, final String url) {
        KLog.i(TAG, url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        KLog.v(TAG, "page onPageFinished,url：" + url);
        try {
            // Unlike onPageStarted, this method does not check for a null handler; each send has
            // its own try, so one failure does not stop the later messages.
            handler.obtainMessage(R.id.dialogDiss).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The message carries arg1 = 1, arg2 = 2 and the page title as obj.
            handler.obtainMessage(R.id.refreshTitle, 1, 2, view.getTitle())
                    .sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler.obtainMessage(R.id.web_page_finish, url).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        KLog.v(TAG, "page onPageStarted：" + "url" + url);
        try {
            if (handler != null) {
                handler.obtainMessage(R.id.dialogShow).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, final String failingUrl) {
        try {

            handler.obtainMessage(R.id.web_page_error, failingUrl).sendToTarget();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler,
                                   SslError error) {
        // Any certificate error cancels the load.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        KLog.i(TAG, "page shouldOverrideUrlLoading,url:" + url);
        try {
            KLog.e(TAG, "type:" + type);
            // For non-tel URLs, the msfn check comes first, then the default handling decides
            // whether the WebView loads the URL itself.
            if (!url.startsWith("tel:")) {
                /* 能否支持msfn跳转在这里处理 */
                if (handleMsfnUrl(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            // Removing "tel:" shows the bare number: "tel:123456" displays "呼叫:123456".
            builder.setMessage("呼叫:" + url.replaceAll("tel:", ""))
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    context.startActivity(intent);
                }
            });
            Dialog d = builder.create();
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            d.show();

            try {

                // Posted for tel URLs right after the dialog appears, with the tel URL as obj.
                this.handler.obtainMessage(R.id.web_page_start, url).sendToTarget();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for tel URLs and after caught exceptions, so the WebView never loads those URLs
        // itself.
        return true;
    }

    private boolean handleMsfnUrl(String url) {
        // Only URLs with exactly this prefix are intercepted; null or empty URLs fall through as
        // false.
        if (!TextUtils.isEmpty(url) && url.startsWith("msfnapp://msfn.app")) {
            ToastUtils.show(context, "" + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            // true marks the URL as consumed, so shouldOverrideUrlLoading returns without loading
            // it.
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        // For the main frame, the newer error callback is passed to the older one, so both report
        // errors through the same handler message.
        if (request.isForMainFrame()) {
            this.onReceivedError(view, error.getErrorCode(), error.getDescription()
                    .toString(), request.getUrl().toString());
        }
    }
}
