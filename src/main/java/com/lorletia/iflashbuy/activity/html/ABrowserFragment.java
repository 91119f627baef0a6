/*
 * Hosts an SGWebView and bridges its page scripts to native screens, dialogs, image upload and
 * payment flows; subclasses supply the rest. The JavaScript interface and the web clients post
 * Messages to the fragment's handler, and handleMessage dispatches on msg.what. Results go back
 * into the page through callJsCallback or sendCallBack, which post a
 * javascript:callBackFunction(...) URL through loadUrl. onActivityResult sends results from
 * payment, picking, cropping, file chooser, login and address screens back into uploads, callbacks
 * or reloads. initView must run first: it binds webView, reads the launch url and item, and
 * registers the receiver that onDestroy unregisters.
 */
package com.lorletia.iflashbuy.activity.html;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.lorletia.iflashbuy.activity.BaseActivityFragment;
import com.lorletia.iflashbuy.activity.mashanghua.user.dialog.SavePicDialog;
import com.lorletia.iflashbuy.component.choose.image.ChooseBitmapComponent;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.ShareEntity;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.pay.entity.PayParameter;
import com.lorletia.iflashbuy.request.RequestUrl;
import com.lorletia.iflashbuy.utils.BaseHelper;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.UpdateTimerTask;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.SGWebView;
import com.lorletia.iflashbuy.widget.dialog.InputDatePickerDialog;
import com.lorletia.iflashbuy.widget.dialog.InputNumberDialog;
import com.lorletia.iflashbuy.widget.dialog.InputPasswordDialog;
import com.lorletia.iflashbuy.widget.dialog.InputRegisterCodeDialog;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.log.KLog;
import com.solvalio.library.utils.ToastUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * 浏览器
 */

public abstract class ABrowserFragment extends BaseActivityFragment {

    /**
     * Log tag used only by the error paths of the delayed WebView teardown in onDestroy.
     */
    private static final String TAG = ABrowserFragment.class.getSimpleName();

    /**
     * Launch-intent extra keys. initView reads URL_KEY and LOAD_TYPE_KEY only when the intent
     * carries no data Uri; LOAD_TYPE_KEY fills needReload.
     */
    public static final String URL_KEY = "url";
    public static final String LOAD_TYPE_KEY = "load.type";
    public static final String COME_FROM_INDEX_KEY = "come_from_index";
    protected SGWebView webView;
    /**
     * Cleared to false by the js_webview_clear_history case after the history is wiped.
     */
    protected boolean needClearHistory = false;
    protected Item item;
    /**
     * Set to true by the js_choose_pay message; nothing in this class sets it back.
     */
    protected boolean isChoosingPay = false;
    protected boolean isPageLoaded = false;
    protected boolean isPageFinished = false;
    protected View newsView;
    private View systemMsgView;
    private View unreadSystemMsgView;
    private boolean needReload = false;
    /**
     * url is the page resolved in initView. addressUrl is the current page with a refreshed token,
     * stored before opening the address or login screen and reloaded on results 10017 and 10015.
     * lastUrl is the page on which a title-bar button was installed.
     */
    protected String url = "";
    protected String addressUrl = "";
    protected String lastUrl = "";
    /**
     * Pending file-chooser callbacks answered in onActivityResult for request codes 256 (single
     * Uri) and 257 (Uri array). These codes are the ones handed to WebChromeClientUtil in
     * initView. Each is set to null after one delivery, so one result is never delivered twice.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    protected ShareEntity shareEntity;
    /**
     * While true, the dialogDiss case keeps the share image visible even after the page URL
     * changes.
     */
    protected boolean isShareShown = false;

    private IntentFilter intentFilter;
    private ResultBroadcastReceiver resultReceiver;
    /**
     * Created in onResume and stopped and nulled in onPause, so at most one instance exists while
     * the fragment is resumed.
     */
    private UpdateTimerTask updateTimerTask = null;
    //加载dialogshow时的时间戳
    private long dialogShowTime = 0;
    /**
     * URLs reported by web_page_error, kept until a web_page_finish for the same URL consumes
     * them. A repeated error for one URL just overwrites its single entry.
     */
    private HashMap<String,Boolean> errorUrls = new HashMap<String, Boolean>();

    /**长按网页图片保存到本地*/
    private void saveImage() {
        // Saves only if storage permission is already held. Otherwise checkStoragePermission asks
        // for it with request code 16, and onRequestPermissionsResult calls this method again once
        // everything is granted. The hit-test extra holds the long-pressed image's source, either
        // an http URL or a data: URI.
        if(checkStoragePermission()) {
            String url = webView.getHitTestResult().getExtra();
            if (!TextUtils.isEmpty(url)) {
                // Fetching or decoding and then writing the file happen on a background thread;
                // the result toast is shown in onPostExecute.
                new SaveImageAsyncTask().execute(url);
            } else {
                Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Offers two entries. Only position 0, the save entry, acts; the cancel entry at position 1 or
     * any other position does nothing.
     */
    private void showSavePicDialog() {
        List<String> dataList = new ArrayList<>();
        dataList.add("保存图片");
        dataList.add("取消");

        FragmentManager fragmentManager = getFragmentManager();
        SavePicDialog savePicDialog = new SavePicDialog();
        Bundle bundle = new Bundle();
        // The cast works because ArrayList implements Serializable, and the dialog reads the list
        // back under the key "data_list".
        bundle.putSerializable("data_list", (Serializable) dataList);
        savePicDialog.setArguments(bundle);
        savePicDialog.setListener(new SavePicDialog.SelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    saveImage();
                }
            }
        });
        savePicDialog.show(fragmentManager, "WebViewDialog");
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it fires an
     * asynchronous request with code 16 and returns false at once, so the caller must stop and
     * wait for onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        List<String> needPermission = new ArrayList<>();
        if (!PermissionUtil.INS.hasPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            needPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (needPermission.size() > 0) {
            String[] permissions = new String[needPermission.size()];
            for (int i = 0; i < needPermission.size(); i++) {
                permissions[i] = needPermission.get(i);
            }
            PermissionUtil.INS.request(this.getActivity(), permissions, 16);
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private String getUserAgent() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            WebView webview = new WebView(getActivity());
            return webview.getSettings().getUserAgentString();
        } else {
            return WebSettings.getDefaultUserAgent(getActivity());
        }
    }

    /**
     * Returns false so the long press stays unconsumed. The context-menu registration made in
     * initView therefore still receives it.
     */
    private void setupLongClickListener() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // 如果是图片类型或者是带有图片链接的类型
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    // Both plain images (IMAGE_TYPE) and images wrapped in links
                    // (SRC_IMAGE_ANCHOR_TYPE) offer the same save dialog.
                    showSavePicDialog();
                } else if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    showSavePicDialog();
                }

                return false;
            }
        });
    }

    /**
     * 支付失败
     */
    private void notifyPayFailed() {
        // Sends callback type 13 with value 1, the same pair a "fail" pay_result sends in
        // onActivityResult; success uses value 0. The body is posted to the UI thread because it
        // shows a Toast and may be reached from a pay listener.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsCallBackParam jsCallBackParam = new JsCallBackParam();
                jsCallBackParam.setType("13");
                jsCallBackParam.setValue("1");
                callJsCallback(jsCallBackParam);
                Toast.makeText(getActivity().getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 返回键点击的实现,具体控制
     */
    @Override
    protected void onBackButtonClick(View view) {
        // Steps back inside the WebView unless there is no history or the current page is the
        // local error.html. In those cases the activity finishes, so Back never goes back into the
        // page that failed.
        if (webView.canGoBack() && webView.getUrl().indexOf("error.html") == -1) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 处理JS发送回来的消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Each case casts msg.obj to the type its sender put there. A wrong type, a JSON parse
        // error or a null object is caught by the outer catch, only printed, and the message is
        // dropped. The method always returns false.
        super.handleMessage(msg);
        JsCallBackParam jsCallBackParam;
        String orderId;
        String productId;
        try {
            switch (msg.what) {
                case R.id.refreshTitle:
                    this.setTitleText(msg.obj.toString());
                    break;
                case R.id.js_callback_function:
                    jsCallBackParam = (JsCallBackParam) msg.obj;
                    callJsCallback(jsCallBackParam);
                    break;
                case R.id.js_show_right_button_url:
                    final JsCallBackParam param = (JsCallBackParam) msg.obj;
                    // The URL is recorded so that the dialogDiss case can hide this button once a
                    // different page has loaded.
                    lastUrl = webView.getUrl();
                    getRightButton().setVisibility(View.VISIBLE);
                    getRightButton().setText(param.getTitle());
                    getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Loading through loadUrl means an http or https target gets a
                            // refreshed token before it opens.
                            loadUrl(webView, param.getValue());
                        }
                    });
                    break;
                case R.id.js_show_right_button_share:
                    final Share share = (Share) msg.obj;
                    lastUrl = webView.getUrl();
                    setRightImageVisibility(View.VISIBLE);
                    setRightImageResource(R.drawable.btn_share_selector);
                    getRightImageView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button opens the native share screen with the Share object
                            // captured when the button was set up.
                            IntentUtils.openShareActivity(getActivity(), share);
                        }
                    });
                    break;
                case R.id.js_show_xboss_share:
                    final Share xbossShare = (Share) msg.obj;
                    IntentUtils.openShareActivityTransparent(getActivity(), xbossShare,  true);
                    break;
                case R.id.js_show_share:
                    // The page sends a Boolean. True turns on the share icon and marks it sticky
                    // via isShareShown; false hides it and clears the mark.
                    boolean isShareShow = (Boolean) msg.obj;
                    if (isShareShow) {
                        this.isShareShown = true;
                        setRightImageResource(R.drawable.ic_product_info_share);
                        setRightImageVisibility(View.VISIBLE);
                    } else {
                        this.isShareShown = false;
                        setRightImageVisibility(View.GONE);
                    }
                    break;
                case R.id.dialogShow:
                    showProgressIfHidden();
                    // The timestamp is what the update_time case uses to tell how long the
                    // progress dialog has been showing.
                    dialogShowTime = System.currentTimeMillis();
                    break;
                case R.id.dialogDiss:
                    dismissProgressDialog();
                    // After loading ends, the right button and image are hidden only when the page
                    // has moved away from lastUrl and sharing is not on. Example: a button set on
                    // page A (lastUrl = A), then navigation to B hides it; reloading A keeps it.
                    String currentUrl = webView.getUrl();
                    if (getRightButton() != null) {
                        if (currentUrl != null && !currentUrl.equals(lastUrl) && !isShareShown) {
                            getRightButton().setVisibility(View.GONE);
                            setRightImageVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.web_page_start:
                    // Both page start and page finish report the current URL to subclasses through
                    // onPageUrlChanged.
                    onPageUrlChanged(this.webView.getUrl());
                    break;
                case R.id.js_webview_goback:
                    webView.goBack();
                    break;
                case R.id.js_webview_clear_history:
                    webView.clearHistory();
                    if (needClearHistory) {
                        needClearHistory = false;
                    }
                    break;
                case R.id.js_show_upload_dialog:
                    boolean isCustomizable = false;
                    // Only the exact string "1" turns on customizable mode; null or any other
                    // value leaves it false.
                    if (msg.obj != null && msg.obj.toString().equals("1")) {
                        isCustomizable = true;
                    }

                    // The permission request is asynchronous and its result is not awaited. The
                    // pick dialog opens straight away whether or not the permissions end up
                    // granted.
                    PermissionUtil.INS.request(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    ChooseBitmapComponent.showPickDialog(getActivity(), isCustomizable);
                    break;
                case R.id.js_show_pickerdate_dialog:
                    JsCallBackParam jsCallBackParamPicker = (JsCallBackParam) msg.obj;
                    // Each input dialog gets the fragment's handler along with the callback
                    // parameters the page sent.
                    InputDatePickerDialog.showDatePicker(getActivity(), handler, jsCallBackParamPicker);
                    break;
                case R.id.js_show_code_dialog:
                    JsCallBackParam jsCallBackParamCode = (JsCallBackParam) msg.obj;
                    InputRegisterCodeDialog.showRegisterCodeDialog(getActivity(), handler, jsCallBackParamCode);
                    break;
                case R.id.js_show_password_dialog:
                    JsCallBackParam jsCallBackParamPassword = (JsCallBackParam) msg.obj;
                    InputPasswordDialog.showInputPasswordDialog(getActivity(), handler, jsCallBackParamPassword);
                    break;
                case R.id.js_show_number_dialog:
                    JsCallBackParam jsCallBackParamNumber = (JsCallBackParam) msg.obj;
                    InputNumberDialog.showInputNumberDialog(getActivity(), handler, jsCallBackParamNumber);
                    break;
                case R.id.js_upload_file_failed:
                    Toast.makeText(getActivity(), R.string.upload_file_to_exception, Toast.LENGTH_SHORT).show();
                    break;
                case R.id.js_goto_share:
                    shareEntity = (ShareEntity) msg.obj;
                    // Copies the page's share data into item, then clicks the right image. This
                    // fires whatever click listener is installed there, such as the one from
                    // js_show_right_button_share. js_set_share_args below does the same copy
                    // without clicking.
                    if (item != null && shareEntity != null) {
                        item.setShareDesc(shareEntity.getShareDesc());
                        item.setShareImg(shareEntity.getShareImg());
                        item.setShareUrl(shareEntity.getShareUrl());
                        item.setShareTitle(shareEntity.getShareTitle());
                    }
                    getRightImageView().performClick();
                    break;
                case R.id.js_set_share_args:
                    shareEntity = (ShareEntity) msg.obj;
                    if (item != null && shareEntity != null) {
                        item.setShareDesc(shareEntity.getShareDesc());
                        item.setShareImg(shareEntity.getShareImg());
                        item.setShareUrl(shareEntity.getShareUrl());
                        item.setShareTitle(shareEntity.getShareTitle());
                    }
                    break;
                case R.id.js_choose_pay:
                    isChoosingPay = true;
                    break;
                case R.id.js_add_address:
                    KLog.e("webview 添加或修改地址");
                    // Remembers the current page with a refreshed token, then steps back, or wipes
                    // history and child views if back is impossible. Result 10017 from the address
                    // screen reloads this remembered page.
                    addressUrl = RequestUrl.refreshTokenUrl(this.getActivity(), webView.getUrl());

                    if (webView.canGoBack()) {
                        KLog.e("webview 回退");
                        webView.goBack();
                    } else {
                        webView.clearHistory();
                        webView.removeAllViews();
                        KLog.e("webview 不可以回退");
                    }
                    IntentUtils.openAddAddressActivity(getActivity(), (Item) msg.obj);
                    break;
                case R.id.js_refund_apply:
                    String paramStr = (String) msg.obj;
                    // optString returns an empty string for a missing key, so the refund screen
                    // can receive empty ids rather than fail.
                    JSONObject jsonRefundApply = new JSONObject(paramStr);
                    orderId = jsonRefundApply.optString("orderId");
                    productId = jsonRefundApply.optString("productId");
                    NavigationUtils.openRefundApply(getActivity(), orderId, productId);
                    break;
                case R.id.js_refund_detail:
                    String jsonRefundDetail = (String) msg.obj;
                    NavigationUtils.openRefundDetail(getActivity(), jsonRefundDetail);
                    break;
                case R.id.js_detail_order:
                    String orderJson = (String) msg.obj;
                    NavigationUtils.openOrderTrace(getActivity(), orderJson, "");
                    break;
                case R.id.js_show_right_button_callBackFunction:
                    final JsCallBackParam rightButtonCallback = (JsCallBackParam) msg.obj;
                    lastUrl = webView.getUrl();
                    getRightButton().setVisibility(View.VISIBLE);
                    getRightButton().setText(rightButtonCallback.getTitle());
                    getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callJsCallback(rightButtonCallback);
                        }
                    });
                    break;
                case R.id.js_show_right_button_action:
                    final JsCallBackParam rightButtonAction = (JsCallBackParam) msg.obj;
                    lastUrl = webView.getUrl();
                    getRightButton().setVisibility(View.VISIBLE);
                    getRightButton().setText(rightButtonAction.getTitle());
                    getRightButton().setBackgroundResource(R.drawable.btn_pink_selector);
                    getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(webView, "javascript:" + rightButtonAction.getValue());
                                }
                            });
                        }
                    });
                    break;
                case R.id.js_load_javascript:
                    JsCallBackParam scriptParam = (JsCallBackParam) msg.obj;
                    loadUrl(webView, "javascript:" + scriptParam.getValue());
                    break;
                case R.id.js_pay_parameter:
                    // The client IP fetch is started before startPay dispatches on the payment
                    // type.
                    AppModule.INS.payModule().fetchClientIp();
                    startPay(msg);
                    break;
                case R.id.web_page_error:
                    String failUrl = (String)msg.obj;
                    // The failing URL is stored first. If it is the page now showing, the
                    // no-network layout appears at once; otherwise the later web_page_finish for
                    // that URL shows it.
                    errorUrls.put(failUrl, true);
                    if(TextUtils.equals(webView.getUrl(), failUrl)){
                        showNoNetworkLayout();
                    }
                    break;
                case R.id.web_page_finish:
                    onPageUrlChanged(this.webView.getUrl());
                    String finishUrl = (String)msg.obj;
                    // Example: an error for X followed by a finish for X shows the layout and
                    // removes X. A later finish for X with no new error hides the layout again.
                    if(errorUrls.get(finishUrl) != null){
                        showNoNetworkLayout();
                        errorUrls.remove(finishUrl);
                    }else{
                        hideNoNetworkLayout();
                    }
                    break;
                case R.id.browser_shouldOverrideUrlLoading:
                    IntentUtils.openItemBrowser(getActivity(), msg.obj.toString());
                    break;
                case R.id.update_time:
                    // Progress above 50 dismisses the dialog. Otherwise, once the dialog has been
                    // up more than 20000 ms with progress still below 50, it steps back and loads
                    // the local error page. Progress of exactly 50 after 20 s only dismisses.
                    // Before any dialogShow, dialogShowTime is 0, so stayTime already exceeds
                    // 20000 on the first tick.
                    long stayTime = System.currentTimeMillis() - dialogShowTime;
                    if(webView.getProgress() > 50) {
                        dismissProgressDialog();
                    }else if(stayTime > 20000){
                        dismissProgressDialog();
                        if(webView.getProgress() < 50){
                            //加载失败显示 error html
                            webView.goBack();
                            loadUrl(webView, "file:///android_asset/error.html");
                        }
                    }
                    break;
                case R.id.js_login_back:
                    // Like js_add_address, but the child views are kept. Login opens for request
                    // 10015, whose RESULT_OK reloads the remembered addressUrl.
                    addressUrl = RequestUrl.refreshTokenUrl(this.getActivity(), webView.getUrl());

                    if (webView.canGoBack()) {
                        KLog.e("webview 回退");
                        webView.goBack();
                    } else {
                        webView.clearHistory();

                        KLog.e("webview 不可以回退");
                    }
                    IntentUtils.openLoginForResult10015(getActivity());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onNoNetworkRetry() {
        // Retry simply reloads the current page, if the WebView has been bound.
        if(webView != null){
            webView.reload();
        }
    }

    /**
     * 处理Activity返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch returns. An exception in any branch is caught and printed, so a bad result
        // is dropped rather than crashing the screen.
        try {
            switch (requestCode) {
                case 10:
                    // Payment result: "success" sends type 13 with value 0 and "fail" sends value
                    // 1. "cancel" only toasts. Any other string shows an empty toast and no
                    // callback.
                    if (data == null) {
                        return;
                    }

                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("pay_result");
                    String msg = "";
                    JsCallBackParam jsCallBackParam = new JsCallBackParam();
                    jsCallBackParam.setType("13");

                    // 处理返回码
                    if (result.equalsIgnoreCase("success")) {
                        msg = "支付成功！";
                        jsCallBackParam.setValue("0");
                        callJsCallback(jsCallBackParam);
                    } else if (result.equalsIgnoreCase("fail")) {
                        msg = "支付失败！";
                        jsCallBackParam.setValue("1");
                        callJsCallback(jsCallBackParam);
                    } else if (result.equalsIgnoreCase("cancel")) {
                        msg = "用户取消了支付";
                    }
                    ToastUtils.showToast(getActivity(), msg);
                    return;
                case 31:
                    if (resultCode == Activity.RESULT_OK) {
                        webView.reload();
                    }
                    return;
                case 100:
                    if (resultCode == Activity.RESULT_OK) {
                        String filePath = SharedPreferencesUtils.getInstance(getActivity()).getString("media.file.path", "").replaceFirst("file:///", "/").trim();
                        ChooseBitmapComponent.uploadImage(getActivity(), handler, "8",
                                filePath);
                    }
                    return;
                case 105:
                    if (resultCode == Activity.RESULT_OK) {
                        // Starts a square crop from the stored photo into the temp file named
                        // "crop". The Crop.REQUEST_CROP branch later uploads that same temp file
                        // with type "7", so both branches must use the same name.
                        String path = SharedPreferencesUtils.getInstance(getActivity()).getString("media.file.path", "");
                        File file = new File(path);
                        Uri inputUri = FileProvider7.getUriForFile(getActivity().getApplicationContext(), file);
                        File cropfile = FileUtils.getTempImageFile("crop");
                        Uri outputUri = FileProvider7.getUriForFile(getActivity().getApplicationContext(), cropfile);
                        Crop.of(inputUri, outputUri).asSquare().start(getActivity());
                    }
                    return;
                case 256:
                    if (uploadMessage == null) {
                        return;
                    }

                    // A cancelled or data-less result still delivers null, so the page's pending
                    // file request is always answered before the callback is cleared.
                    Uri pickedUri = data == null || resultCode != Activity.RESULT_OK ? null
                            : data.getData();
                    uploadMessage.onReceiveValue(pickedUri);
                    uploadMessage = null;
                    return;
                case 257:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (requestCode == 257) {
                            if (null == uploadMessageAboveL)
                                return;
                            // parseResult yields null when the result is not OK, and that null is
                            // delivered the same way.
                            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                            uploadMessageAboveL.onReceiveValue(results);
                            uploadMessageAboveL = null;
                        }
                    }
                    return;
                case 300:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            // Resolves the picked gallery Uri to a file path by reading the
                            // MediaStore DATA column of its first row, then uploads that path with
                            // type "8".
                            Uri uri = data.getData();
                            Cursor cursor = getActivity()
                                    .getContentResolver().query(uri,
                                            null, null, null, null);
                            cursor.moveToFirst();
                            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                            ChooseBitmapComponent.uploadImage(getActivity(), handler, "8",
                                    filePath);
                        }
                    }
                    return;
                case Crop.REQUEST_CROP:
                    if (resultCode == Activity.RESULT_OK) {
                        File file = FileUtils.getTempImageFile("crop");
                        ChooseBitmapComponent.uploadImage(getActivity(), handler, "7",
                                file.getPath());
                    } else if (resultCode == Crop.RESULT_ERROR) {
                        Toast.makeText(getActivity(),
                                Crop.getError(data).getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                // Crops a picked image into the same "crop" temp file, so it reaches the
                // REQUEST_CROP upload path like a camera photo.
                case Crop.REQUEST_PICK:
                    if (resultCode == Activity.RESULT_OK) {
                        File cropfile = FileUtils.getTempImageFile("crop");
                        Uri outputUri = FileProvider7.getUriForFile(getActivity().getApplicationContext(), cropfile);
                        Crop.of(data.getData(), outputUri).asSquare().start(getActivity());
                    }
                    return;
                case 10012:
                    // Both scanner codes open their scanner screen and finish this activity
                    // whatever the resultCode.
                    IntentUtils.openHomeScannerOnTop(getActivity());
                    getActivity().finish();
                    return;
                case 10011:
                    IntentUtils.openHomeScannerMode3(getActivity());
                    getActivity().finish();
                    return;
                case 10017:
                    KLog.e("增加地址回调");
                    // Reloads the remembered page whatever the result. If addressUrl is still the
                    // empty string set in initView, loadUrl returns without loading anything.
                    loadUrl(webView, addressUrl);
                    return;
                case 10005:
                    if (resultCode == Activity.RESULT_OK) {
                        // The SKU screen returns a script string, which runs in the current page.
                        String javaFuncStr = data.getStringExtra(SkuBrowserActivity.SKU_BOTTOM_PARAM_KEY);
                        loadUrl(webView, "javascript:" + javaFuncStr);
                    }
                    return;
                case 10015:
                    if (resultCode == Activity.RESULT_OK) {
                       loadUrl(webView, addressUrl);
                    }
                    return;
                case 10004:
                    if (resultCode == Activity.RESULT_OK) {
                        if (UserUtils.isLogin(getActivity())) {
                            // The user token is passed to the page's sendToken function inside
                            // single quotes, and only when the user is logged in.
                            webView.loadUrl("javascript:sendToken('" + UserUtils.getUserToken(getActivity()) + "')");
                        }
                    }
                    return;
                case 10014:
                    webView.reload();
                    return;
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 下载监听
     *
     * */
    class MyDownloadStart implements DownloadListener {
        /**
         * Performs no download itself: the URL is handed to whatever activity handles ACTION_VIEW
         * for it.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            //使用系统隐式意图跳转到浏览器进行下载
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    class SaveImageAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Two image sources are handled. A valid URL is fetched through Glide at original
            // size, where get() blocks, which is allowed on this background thread. A data: URI is
            // decoded from the Base64 text after its first comma; for "data:image/png;base64,XYZ"
            // that is "XYZ". Any other string leaves bitmap null.
            String imgUrl = params[0];
            boolean success = false;
            FileOutputStream fos = null;
            Bitmap bitmap = null;
            try {
                if (URLUtil.isValidUrl(imgUrl)) {
                    bitmap = Glide.with(getActivity())
                            .load(imgUrl)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } else if (imgUrl.contains("data:image/")) {
                    byte[] bitmapArray;
                    bitmapArray = Base64.decode(imgUrl.split(",")[1], Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
                }
                // 如果bitmap为空 则不用走后面保存方法了
                if (bitmap == null) {
                    // Nothing could be decoded, so false is returned and onPostExecute shows the
                    // failure toast.
                    return false;
                }
                File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                File msgDir = new File(dirFile, "msh");
                if (!msgDir.exists()) {
                    msgDir.mkdirs();
                }
                // Files go under Pictures/msh and are named with the current millisecond time, so
                // repeated saves do not overwrite each other.
                File file = new File(msgDir, "msh_" + System.currentTimeMillis() + ".jpg");
                try {
                    fos = new FileOutputStream(file);
                    // JPEG at quality 100. success is set only after the write and flush succeed.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    success = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (success) {
                    // The media-scanner broadcast makes the new file show up in gallery apps.
                    getActivity().sendBroadcast(
                            new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(file.getPath()))
                            )
                    );
                }
            } catch (InterruptedException e) {
                // Interrupted and Execution exceptions come from Glide's blocking get(); success
                // stays false.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the UI thread with the value returned by doInBackground.
            if (success) {
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Listens for "sdk_cancel_finish_action" broadcasts and toasts their "sdkremind" extra. Called
     * from initView; onDestroy unregisters the receiver, so registration must have happened first.
     */
    public void registerResultReceiver() {
        //注册自定义广播
        intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_cancel_finish_action");
        resultReceiver = new ResultBroadcastReceiver();
        getActivity().registerReceiver(resultReceiver, intentFilter);
    }

    private class ResultBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String msg = intent.getStringExtra("sdkremind");
                Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing when the activity layout has no unread indicator. Otherwise the indicator
     * follows the system-news setting.
     */
    public void updateNewsVisibility() {
        if (unreadSystemMsgView == null) {
            return;
        }
        if (UserUtils.isSystemNewsEnabled(getActivity().getApplicationContext())) {
            unreadSystemMsgView.setVisibility(View.VISIBLE);
        } else {
            unreadSystemMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the pay-module method by comparing payType with fixed code strings; an unmatched type
     * starts no payment. Only the first branch tells cancellation apart via isPayCancelled. In the
     * other branches every failure sends the error code through sendCallBack, shows a toast and
     * then calls notifyPayFailed.
     */
    private void startPay(Message msg) {
        final PayParameter parameter = (PayParameter) msg.obj;
        String payType = parameter.getPayType();
        if (TextUtils.equals(payType, "010000000000018")) {
            AppModule.INS.payModule().payByApp(getActivity(), parameter, new CcbPayResultListener() {

                @Override
                public void onSuccess(Map<String, String> resultMap) {
                    onPaySuccess(parameter);
                }

                @Override
                public void onFailed(String errorCode) {
                    Log.e("hhl", " check pay  fail , code " + errorCode );
                    if (!isPayCancelled(errorCode)){
                        sendCallBack(errorCode);
                        showToast("支付失败");
                        notifyPayFailed();
                    }else {
                        // 取消支付
                        showToast("取消支付");
                    }
                }
            });
        }else if (TextUtils.equals(payType, "010000000000003")){
            AppModule.INS.payModule().payByAppOrH5(getActivity(), parameter, new CcbPayResultListener() {
                @Override
                public void onSuccess(Map<String, String> resultMap) {
                    onPaySuccess(parameter);
                }

                @Override
                public void onFailed(String s) {
                    Log.e("hhl", " check pay  fail , s = " + s );
                    sendCallBack(s);
                    showToast("支付失败");
                    notifyPayFailed();
                }
            });
        }else if (TextUtils.equals(payType, "010000000000013")){
            AppModule.INS.payModule().payByWechat(getActivity(), parameter, new CcbPayResultListener() {
                @Override
                public void onSuccess(Map<String, String> resultMap) {
                    onPaySuccess(parameter);
                }

                @Override
                public void onFailed(String errorCode) {
                    KLog.e("hhl", " check pay  fail " +errorCode );
                    sendCallBack(errorCode);
                    showToast("支付失败");
                    notifyPayFailed();
                }
            });
        }else if (TextUtils.equals(payType, "010000000000008")||
                TextUtils.equals(payType, "010000000000014")
                || TextUtils.equals(payType, "010000000000002")) {
            AppModule.INS.payModule().payByUnionPay(getActivity(), parameter, new CcbPayResultListener() {

                @Override
                public void onSuccess(Map<String, String> resultMap) {
                    onPaySuccess(parameter);
                }

                @Override
                public void onFailed(String errorCode) {
                    Log.e("hhl", " check pay  fail ");
                    sendCallBack(errorCode);
                    showToast("支付失败");
                    notifyPayFailed();
                }
            });
        }
    }

    /**
     * Posts to the UI thread so it can be called from whatever thread a pay listener uses.
     */
    private void showToast(final String msg){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null parameter sends nothing. Otherwise it sends callback type 13 with value 0, matching a
     * "success" pay_result.
     */
    private void onPaySuccess(PayParameter parameter){
        if (parameter == null) {
            return;
        }
        JsCallBackParam jsCallBackParam = new JsCallBackParam();
        jsCallBackParam.setType("13");
        jsCallBackParam.setValue("0");
        callJsCallback(jsCallBackParam);
        Toast.makeText(getActivity().getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and stops loading. It then waits for the zoom-controls timeout
        // on a one-shot Timer before clearing and destroying the WebView on the handler's thread.
        getActivity().unregisterReceiver(resultReceiver);
        if(webView == null){
            return;
        }
        webView.stopLoading();

        try {


            long waitTime = ViewConfiguration.getZoomControlsTimeout();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer cancels itself on its first run so its thread ends after this
                    // single task.
                    timer.cancel();
                    try {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                                webView.destroy();
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }, waitTime);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped and nulled so onResume builds a fresh task.
        if (updateTimerTask != null) {
            updateTimerTask.stop();
            updateTimerTask = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 16: {
                // Any denied entry aborts. If every entry is granted, including the case of an
                // empty result array, saveImage runs again and re-checks the permission itself.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                saveImage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The task is built from the shared handler and the value 5; only one is created per
        // resume.
        if (updateTimerTask == null) {
            updateTimerTask = new UpdateTimerTask(handler, 5);
        }

        // needReload comes from the LOAD_TYPE_KEY extra. It triggers one reload on the next resume
        // and is then cleared, so later resumes do not reload.
        if (needReload) {
            KLog.e("reload 重新加载");
            webView.reload();
            needReload = false;
        }
    }

    /**
     * Wraps the string in single quotes and runs it as the argument of the page's
     * callBackFunction. Example: "E01" becomes javascript:callBackFunction('E01'). The call is
     * posted to the handler and skipped when the handler or WebView is missing.
     */
    protected void sendCallBack(String javaFuncStr) {
        try {
            final String staticParam = "'" + javaFuncStr + "'";

            if (handler != null && webView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(webView, "javascript:callBackFunction(" + staticParam + ")");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites url in place with the authentication parameters from RequestUrl.
     */
    protected void resolveUrl() {
        url = RequestUrl.appendAuthParams(getActivity(), url);
    }

    @SuppressLint("JavascriptInterface")
    protected void initView() {
        // The order matters. Views are looked up first, then the WebView is configured: file
        // access, DOM storage, a chrome client tied to the 256/257 file-chooser codes, a client
        // posting page events to the handler, and the "Global" JavaScript interface. Launch data
        // is read last.
        addressUrl = "";
        newsView = rootView.findViewById(R.id.rl_news);
        systemMsgView = getActivity().findViewById(R.id.iv_system_msg);
        unreadSystemMsgView = getActivity().findViewById(R.id.iv_unread_system_msg);
        if (systemMsgView != null) {
            systemMsgView.setOnClickListener(this);
        }

        updateNewsVisibility();
        // 加载视图
        webView = (SGWebView) getActivity().findViewById(R.id.webview);

        // 设置WebView属性
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        //支持file域协议
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClientUtil(getActivity(), handler, 256, 257));
        WebViewClientUtil clientUtil = new WebViewClientUtil(getActivity(), handler);
        webView.setWebViewClient(clientUtil);
        registerForContextMenu(webView);
        setupLongClickListener();

        // 增加JS接口
        webView.addJavascriptInterface(new JsToBrowser(getActivity(), handler), "Global");

        webView.setDownloadListener(new MyDownloadStart());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        Uri uri = null;
        // A data Uri on the intent wins: its string is parsed into an Item and the url is taken
        // from it. Otherwise url, the reload flag and the item come from the intent extras.
        if ((uri = getActivity().getIntent().getData()) != null && !"".equals(uri)) {
            String itemJson = uri.toString();
            item = (Item) BaseHelper.parseUriToItem(itemJson);
            url = item.getUrl();
        } else {
            url = getActivity().getIntent().getExtras().getString(URL_KEY);
            needReload = getActivity().getIntent().getExtras().getBoolean(ABrowserFragment.LOAD_TYPE_KEY, false);
            item = (Item) getActivity().getIntent().getExtras().getSerializable("item.key");
        }

        // Registered at the end of setup; onDestroy relies on this to unregister.
        registerResultReceiver();
    }

    /**
     * Ignores a null view or an empty URL. Only http and https URLs get a refreshed token;
     * javascript: and file: URLs load unchanged. Being synchronized, calls on this fragment run
     * one at a time.
     */
    public synchronized void loadUrl(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http:") || url.startsWith("https:")) {
            url = RequestUrl.refreshTokenUrl(this.getActivity(), url);
        }
        KLog.e("访问的url:" + url);
        webView.loadUrl(url);
    }


    /**
     * Builds the argument list: the type goes in bare, and param and value go in single quotes,
     * each skipped when empty. Example: type "13", param "", value "0" gives
     * javascript:callBackFunction(13,'0'). The load is posted to the handler.
     */
    protected void callJsCallback(JsCallBackParam jsCallBackParam) {
        try {
            String staticParam = "";
            if (!"".equals(jsCallBackParam.getType())) {
                staticParam = jsCallBackParam.getType();
            }
            if (!"".equals(jsCallBackParam.getParam())) {
                staticParam += "," + "'" + jsCallBackParam.getParam() + "'";
            }
            if (!"".equals(jsCallBackParam.getValue())) {
                staticParam += "," + "'" + jsCallBackParam.getValue() + "'";
            }
            final String args = staticParam;
            if (handler != null && webView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(webView, "javascript:callBackFunction(" + args + ")");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty code is not a cancel, and any code containing the word for "cancel" is. Otherwise
     * the code is split on ':' and it counts as a cancel when the last piece, with quotes removed,
     * is empty. Example: ERR:"" is a cancel and ERR:1001 is not. "ERR:" is not a cancel either,
     * because split drops the trailing empty piece and leaves "ERR".
     */
    private boolean isPayCancelled(String errorCode){
        if(TextUtils.isEmpty(errorCode)){
            return false;
        }

        if(errorCode.contains("取消")){
            return true;
        }


        String[] errors = errorCode.split(":");

        if(errors != null){
            String errorKeyValue =  errors[errors.length - 1].replace("\"", "");
            return TextUtils.isEmpty(errorKeyValue);
        }

        return false;
    }

    /**
     * Hook called on both page start and page finish with the WebView's current URL; empty here,
     * for subclasses to override.
     */
    protected void onPageUrlChanged(String url){}

}
