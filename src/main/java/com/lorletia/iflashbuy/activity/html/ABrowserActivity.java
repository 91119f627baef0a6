/*
 * Turns a WebView into a host page that can call native app features and receive their results.
 * initWebView configures the SGWebView, reads the start URL from the launch intent and installs a
 * chrome client, a web client and a JavaScript object named "Global", each built with the shared
 * handler so that page events arrive as Messages. handleMessage dispatches those Messages by
 * msg.what to navigation, sharing, payment, input dialogs, uploads and load-state display. Native
 * results go back into the page by loading "javascript:" URLs through loadPage and sendJsCallback,
 * and onActivityResult routes the results of launched screens the same way. Fields such as
 * pendingUrl, rightButtonUrl, shareVisible and pageErrors carry state from one message to the
 * next, and most methods dereference webView, which initWebView assigns.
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
import android.view.KeyEvent;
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
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.user.dialog.SavePicDialog;
import com.lorletia.iflashbuy.asyntask.ShareTask;
import com.lorletia.iflashbuy.component.choose.image.ChooseBitmapComponent;
import com.lorletia.iflashbuy.component.share.ShareUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * 默认的加载页面
 */
public abstract class ABrowserActivity extends BaseActivity {

    /**
     * Log tag used only by the error logging in onDestroy.
     */
    private static final String TAG = ABrowserActivity.class.getSimpleName();

    /**
     * Intent extra keys. initWebView reads the literal strings "url" and "load.type" rather than
     * these constants, so renaming a constant alone does not change what is read.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_LOAD_TYPE = "load.type";
    public static final String KEY_COME_FROM_INDEX = "come_from_index";

    /**
     * Assigned in initWebView from R.id.webview; back handling, lifecycle callbacks and message
     * handling all use it afterwards.
     */
    protected SGWebView webView;

    /**
     * Single-Uri file chooser callback. Request code 256 in onActivityResult delivers the chosen
     * Uri (or null) and then clears the field, so each callback receives at most one value.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Multi-Uri file chooser callback used from Lollipop on. Request code 257 delivers the parsed
     * result and clears the field.
     */
    public ValueCallback<Uri[]> uploadCallbacks;

    /**
     * Cleared when the page asks for its history to be cleared; nothing in this class sets it to
     * true.
     */
    protected boolean historyPending = false;
    protected boolean payChosen = false;
    protected boolean pageLoading = false;
    protected boolean started = false;
    /**
     * Taken from the "load.type" extra. onResume reloads the page once when it is true and then
     * clears it, so later resumes do not reload.
     */
    private boolean reloadOnResume = false;

    /**
     * Start address, read from the intent extras or from a deep-link Uri in initWebView.
     * applyAuthParams rewrites it in place.
     */
    protected String url = "";
    /**
     * Page to return to after the login or address screens. It is stored with a refreshed token
     * before leaving, and the results for request codes 10015 and 10017 load it again.
     */
    protected String pendingUrl = "";
    /**
     * Address of the page that last asked for a right-hand title button. The dialogDiss message
     * hides the button once the WebView shows another address.
     */
    protected String rightButtonUrl = "";
    // 右上角，分享
    protected boolean shareVisible = false;
    /**
     * Comes from the intent or the deep link. The share messages create it when it is missing and
     * overwrite its share fields.
     */
    protected Item item;
    protected ShareEntity shareEntity;
    /**
     * Created in onResume with the handler and an interval of 5, then stopped and dropped in
     * onPause, so each resume starts a fresh task.
     */
    private UpdateTimerTask updateTask = null;
    /**
     * The filter and receiver are created together in registerResultReceiver. onDestroy
     * unregisters the receiver.
     */
    private IntentFilter resultFilter;
    private ResultBroadcastReceiver resultReceiver;

    //系统消息
    protected View newsView;
    /**
     * The system message icon sends clicks to this activity. Its badge view is shown or hidden by
     * updateSystemMsgIcon.
     */
    private View systemMsgView;
    private View unreadMsgView;

    /**
     * Returns true only when the write-storage permission is already held. Otherwise it requests
     * it with code 16 and returns false, and onRequestPermissionsResult calls saveImage again for
     * that code. The list-to-array copy works for any number of permissions, though only one is
     * ever added.
     */
    private boolean ensureStoragePermission() {
        List<String> permissions = new ArrayList<>();

        if (!PermissionUtil.INS.hasPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        int size = permissions.size();

        if (size > 0) {
            String[] ps = new String[size];
            for (int i = 0; i < size; i++) {
                ps[i] = permissions.get(i);
            }

            PermissionUtil.INS.request(this, ps, 16);
        } else {
            return true;
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private String getUserAgent() {
        // Below API 19 the string is read from a temporary WebView; from 19 on, the static default
        // user agent is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return new WebView(this).getSettings().getUserAgentString();
        } else {
            return WebSettings.getDefaultUserAgent(this);
        }
    }

    /**
     * 设置网页长按图片事件
     */
    private void initLongClickListener() {
        // Only image and image-anchor hit types open the save dialog. Returning false leaves the
        // long press unconsumed, so the context menu registered in initWebView still receives it.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    showSaveImageDialog();
                }
                return false;
            }
        });
    }

    private void showSaveImageDialog() {
        // The order of the entries matters: the listener treats position 0 as "save", and any
        // other position, such as "cancel", does nothing.
        List<String> selects = new ArrayList<>();
        selects.add("保存图片");
        selects.add("取消");
        FragmentManager fragmentManager = getSupportFragmentManager();
        SavePicDialog dialog = new SavePicDialog();
        Bundle args = new Bundle();
        // The cast holds because selects was built as an ArrayList. The dialog receives the list
        // as a Serializable argument under "data_list".
        args.putSerializable("data_list", (ArrayList<String>) selects);
        dialog.setArguments(args);
        dialog.setListener(new SavePicDialog.SelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    saveImage();
                }
            }

        });
        dialog.show(fragmentManager, "WebViewDialog");
    }

    // 保存图片
    private void saveImage() {
        // 文件权限
        if (ensureStoragePermission()) {
            // The hit test is read again at save time rather than kept from the long press. After
            // a permission round trip it reflects whatever element the WebView last reported.
            WebView.HitTestResult result = webView.getHitTestResult();
            String imageUrl = result.getExtra();
            if (!TextUtils.isEmpty(imageUrl)) {
                new SaveImageAsyncTask().execute(imageUrl);
            } else {
                Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs off the main thread: it turns the image address into a Bitmap, writes it as a JPEG into
     * a subfolder of the public Pictures directory and asks the media scanner to index it.
     * onPostExecute reports the outcome with a toast.
     */
    class SaveImageAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            boolean saved = false;

            String imageUrl = params[0];
            Bitmap bitmap = null;
            // A URL that URLUtil accepts is fetched with Glide at original size. The blocking
            // get() is allowed here because this is the background thread. Any other string is
            // used only if it contains "data:image/": the text after the first comma is
            // Base64-decoded, so for "data:image/png;base64,XYZ" the decoder receives "XYZ".
            if (URLUtil.isValidUrl(imageUrl)) {
                try {
                    bitmap = Glide
                            .with(ABrowserActivity.this)
                            .load(imageUrl)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            } else if (imageUrl.contains("data:image/")) {
                String base64Code = imageUrl.split(",")[1];
                byte[] decode = Base64.decode(base64Code, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            }

            // A failed download, an undecodable payload or an unrecognised address all leave
            // bitmap null, which ends in the failure toast.
            if (bitmap == null)
                return false;
            // 文件路径
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File albumFolder = new File(folder, "msh");
            if (!albumFolder.exists()) {
                // mkdirs creates the public Pictures parent directory as well, if needed.
                albumFolder.mkdirs();
            }

            // The name is built from the current millisecond, so saves made in different
            // milliseconds get different files.
            File fileName = new File(albumFolder, "msh_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileName);
                // Quality 100 is maximum JPEG quality. saved is set only after compress and flush
                // finish without an exception.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                saved = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in every case, including when compression threw after the
                // file was opened.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The scan broadcast runs only after a successful write, so a failed save never adds
            // an entry to the gallery.
            if (saved) {
                File file = new File(fileName.getPath());
                Uri data = Uri.fromFile(file);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
            }
            return saved;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                Toast.makeText(ABrowserActivity.this, "保存成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ABrowserActivity.this, "保存失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * WebView downloads are not handled in-app. The URL is passed to whatever app handles
     * ACTION_VIEW, and the user agent, MIME type and length are ignored.
     */
    class MyDownloadStart implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            // 交给系统打开下载链接
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Set when the progress dialog is shown. The update_time message compares it against a 20000
     * ms limit.
     */
    private long dialogShowTime = 0;

    @Override
    protected void onNoNetworkRetry() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Operates on the url field, so it only takes effect after initWebView has filled url, and
     * only for later loads of that field.
     */
    protected void applyAuthParams() {
        url = RequestUrl.appendAuthParams(this, url);
    }

    /**
     * Maps failed page addresses to true. web_page_error adds an entry, and web_page_finish
     * removes it and shows the no-network layout for that address.
     */
    private HashMap<String, Boolean> pageErrors = new HashMap<>();

    // 初始化WebView
    @SuppressLint("JavascriptInterface")
    protected void initWebView() {
        // Clears any return address left from an earlier set-up of this activity.
        pendingUrl = "";
        newsView = findViewById(R.id.rl_news);
        systemMsgView = findViewById(R.id.iv_system_msg);
        unreadMsgView = findViewById(R.id.iv_unread_system_msg);

        if (systemMsgView != null) {
            systemMsgView.setOnClickListener(this);
        }

        // Runs after the views are looked up, because it returns early when the badge view is
        // missing.
        updateSystemMsgIcon();
        webView = (SGWebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Appends an app marker to the default user agent so that pages can tell they run inside
        // this app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " mashanghua/9.2.7");

        // 256 and 257 are the request codes the chrome client uses for file chooser results.
        // onActivityResult handles the same numbers.
        webView.setWebChromeClient(new WebChromeClientUtil(this, handler, 256, 257));
        WebViewClientUtil webViewClient = new WebViewClientUtil(this, handler);
        webView.setWebViewClient(webViewClient);
        // Registered for a context menu; the long-click listener below returns false so this menu
        // still opens.
        registerForContextMenu(webView);
        initLongClickListener();

        // Exposed to page scripts as the object "Global". It reports to the activity by posting to
        // the shared handler, which ends in handleMessage.
        webView.addJavascriptInterface(new JsToBrowser(this, handler), "Global");
        webView.setDownloadListener(new MyDownloadStart());// 注册下载监听器

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed HTTP content inside HTTPS pages is allowed in compatibility
            // mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Two launch paths. Without a data Uri the page comes from the "url", "load.type" and
        // "item.key" extras. With a deep link the Uri is parsed into an Item, and the Item's URL
        // becomes the start page.
        Uri data = getIntent().getData();
        if (data == null || "".equals(data)) {
            url = getIntent().getExtras().getString("url");
            reloadOnResume = getIntent().getExtras().getBoolean("load.type", false);
            item = (Item) getIntent().getExtras().getSerializable("item.key");
        } else {
            item = (Item) BaseHelper.parseUriToItem(data.toString());
            url = item.getUrl();
        }

        // Registered on every set-up; onDestroy unregisters it unconditionally.
        registerResultReceiver();
    }

    /**
     * 注册提醒界面广播启动
     */
    public void registerResultReceiver() {
        // Listens for "sdk_cancel_finish_action" broadcasts; the receiver shows their "sdkremind"
        // text as a toast.
        resultFilter = new IntentFilter();
        resultFilter.addAction("sdk_cancel_finish_action");
        resultReceiver = new ResultBroadcastReceiver();
        registerReceiver(resultReceiver, resultFilter);
    }

    // 更新系统消息状态
    public void updateSystemMsgIcon() {
        if (unreadMsgView == null) return;
        // The badge follows the stored system-news flag. Call this again after that flag changes
        // so the icon matches it.
        if (UserUtils.isSystemNewsEnabled(getApplicationContext())) {
            unreadMsgView.setVisibility(View.VISIBLE);
        } else {
            unreadMsgView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case below runs inside one try block. A malformed payload from the page, such as a
        // wrong msg.obj type or bad JSON, is logged instead of crashing, and the method always
        // returns false.
        super.handleMessage(msg);

        try {
            switch (msg.what) {
                case R.id.js_add_address:// add address
                    KLog.e("webview 添加或修改地址");
                    // Keeps the current page, with a refreshed token, in pendingUrl. It then steps
                    // back, or clears history when there is nothing to go back to, and opens the
                    // address screen. The result for request code 10017 reloads pendingUrl.
                    pendingUrl = RequestUrl.refreshTokenUrl(this, webView.getUrl());
                    if (webView.canGoBack()) {
                        KLog.e("webview 回退");
                        webView.goBack();
                    } else {
                        webView.clearHistory();
                        webView.removeAllViews();
                        KLog.e("webview 不可以回退");
                    }
                    IntentUtils.openAddAddressActivity(this, (Item) msg.obj);
                    break;
                case R.id.js_goto_share: {
                    shareEntity = (ShareEntity) msg.obj;
                    // Creates an empty Item when none was passed in, so the share fields always
                    // have a target. The inner null check therefore only guards shareEntity.
                    if (item == null) {
                        item = new Item();
                    }
                    if ((item != null) && (shareEntity != null)) {
                        item.setShareDesc(shareEntity.getShareDesc());
                        item.setShareImg(shareEntity.getShareImg());
                        item.setShareUrl(shareEntity.getShareUrl());
                        item.setShareTitle(shareEntity.getShareTitle());
                    }

                    Share share = ShareUtil.createShare(this, item);
                    // Passes the entity's ban flag to the share screen, which then leaves out one
                    // share target.
                    share.setUnShowWechatFriends(shareEntity.isBanWXCircle());
                    IntentUtils.openShareActivity(this, share);
                    break;
                }
                case R.id.js_login_back: {
                    // Same save-and-step-back pattern as the address case. Only a RESULT_OK login
                    // result for request code 10015 reloads pendingUrl.
                    pendingUrl = RequestUrl.refreshTokenUrl(this, webView.getUrl());
                    if (webView.canGoBack()) {
                        KLog.e("webview 回退");
                        webView.goBack();
                    } else {
                        webView.clearHistory();
                        KLog.e("webview 不可以回退");
                    }
                    IntentUtils.openLoginForResult10015(this);
                    break;
                }
                case R.id.js_callback_function: {
                    // 固定通用方法void callBackFunction(paraJson) {}
                    JsCallBackParam param = (JsCallBackParam) msg.obj;
                    // Replies through the page's fixed callBackFunction; sendJsCallback builds the
                    // argument list.
                    sendJsCallback(param);
                    break;
                }
                case R.id.js_webview_clear_history: {
                    webView.clearHistory();
                    if (historyPending == true) {
                        historyPending = false;
                    }
                    break;
                }
                case R.id.js_send_token:// 发送Token
                {
                    String token = (String) msg.obj;
                    // The token is placed inside single quotes as the argument to the page's
                    // sendToken function.
                    webView.loadUrl("javascript:sendToken('" + token + "')");
                    break;
                }
                case R.id.js_close_page: {
                    finish();
                    break;
                }
                case R.id.js_pay_parameter:// 客户端调起支付接口
                {
                    // Starts the client-IP lookup before the payment is dispatched by type.
                    AppModule.INS.payModule().fetchClientIp();
                    handlePayMessage(msg);
                    break;
                }
                case R.id.js_refund_apply: {
                    // 申请退款  orderId:"订单编号",   productId:"商品编号",
                    String jsobject = (String) msg.obj;
                    // The payload is a JSON string. optString gives "" for a missing orderId or
                    // productId instead of throwing.
                    JSONObject json = new JSONObject(jsobject);
                    String orderId = json.optString("orderId");
                    String productId = json.optString("productId");

                    NavigationUtils.openRefundApply(this, orderId, productId);
                    break;
                }
                case R.id.js_refund_detail: {
                    // 退款详情 orderId:"订单编号"
                    String orderId = (String) msg.obj;
                    NavigationUtils.openRefundDetail(this, orderId);
                    break;
                }
                case R.id.js_detail_order: {
                    // 订单详情 orderId:"订单编号"
                    String orderId = (String) msg.obj;
                    NavigationUtils.openOrderTrace(this, orderId, "");
                    break;
                }
                case R.id.js_load_javascript: {
                    //网页传递过来的要执行的js字符串
                    JsCallBackParam jsCallBackParam = (JsCallBackParam) msg.obj;
                    // Runs script text supplied by the page. loadPage passes "javascript:"
                    // addresses through without token handling.
                    loadPage(webView, "javascript:" + jsCallBackParam.getValue());
                    break;
                }
                case R.id.js_show_right_button_action: {
                    final JsCallBackParam param = (JsCallBackParam) msg.obj;
                    // Records which page owns the button, so dialogDiss can hide it after
                    // navigation.
                    rightButtonUrl = webView.getUrl();
                    getRightButton().setVisibility(View.VISIBLE);
                    getRightButton().setText(param.getTitle());
                    getRightButton().setBackgroundResource(R.drawable.btn_pink_selector);
                    getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click posts the script load to the handler instead of loading it
                            // inside the click callback.
                            ABrowserActivity.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadPage(webView, "javascript:" + param.getValue());
                                }
                            });
                        }
                    });
                    break;
                }

                case R.id.js_show_right_button_share: {
                    // The Share object is captured at message time; later share messages do not
                    // change what this button opens.
                    final Share share = (Share) msg.obj;
                    rightButtonUrl = webView.getUrl();

                    setRightImageVisibility(View.VISIBLE);
                    setRightImageResource(R.drawable.btn_share_selector);
                    getRightImageView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.openShareActivity(ABrowserActivity.this, share);
                        }
                    });
                    break;
                }

                case R.id.js_show_right_button_url: {
                    final JsCallBackParam param = (JsCallBackParam) msg.obj;
                    rightButtonUrl = webView.getUrl();
                    getRightButton().setVisibility(View.VISIBLE);
                    getRightButton().setText(param.getTitle());
                    getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The page supplies the address. loadPage adds a refreshed token only
                            // when it starts with http: or https:.
                            loadPage(webView, param.getValue());
                        }
                    });
                    break;
                }

                case R.id.js_show_right_button_callBackFunction: {
                    final JsCallBackParam param = (JsCallBackParam) msg.obj;
                    rightButtonUrl = webView.getUrl();
                    getRightButton().setVisibility(View.VISIBLE);
                    getRightButton().setText(param.getTitle());
                    getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the page's own parameters back through callBackFunction on
                            // each tap.
                            sendJsCallback(param);
                        }
                    });
                    break;
                }

                case R.id.js_show_share: {
                    // A true payload shows the share icon and sets shareVisible, which exempts the
                    // title buttons from the hiding in dialogDiss. A false payload hides the icon.
                    Boolean b = (Boolean) msg.obj;

                    if (b) {
                        shareVisible = true;
                        setRightImageResource(R.drawable.ic_product_info_share);
                        setRightImageVisibility(View.VISIBLE);
                    } else {
                        shareVisible = false;
                        setRightImageVisibility(View.GONE);
                    }
                    break;
                }

                case R.id.js_choose_pay: {
                    // Only ever set to true here; nothing in this class resets it.
                    payChosen = true;
                    break;
                }

                case R.id.js_upload_file_failed: {
                    Toast.makeText(this, R.string.upload_file_to_exception, Toast.LENGTH_SHORT).show();
                    break;
                }

                case R.id.js_show_xboss_share: {
                    Share share = (Share) msg.obj;
                    IntentUtils.openShareActivityTransparent(this, share, true);
                    break;
                }

                case R.id.js_set_share_args:// 分享
                {
                    shareEntity = (ShareEntity) msg.obj;
                    if (item == null) {
                        item = new Item();
                    }
                    if ((item != null) && (shareEntity != null)) {
                        item.setShareDesc(shareEntity.getShareDesc());
                        item.setShareImg(shareEntity.getShareImg());
                        item.setShareUrl(shareEntity.getShareUrl());
                        item.setShareTitle(shareEntity.getShareTitle());
                    }
                    break;
                }
                case R.id.js_show_number_dialog: {
                    JsCallBackParam param = (JsCallBackParam) msg.obj;
                    // The dialog receives the handler and the page parameters so it can report its
                    // input back.
                    InputNumberDialog.showInputNumberDialog(this, handler, param);
                    break;
                }
                case R.id.js_show_password_dialog: {
                    JsCallBackParam param = (JsCallBackParam) msg.obj;
                    InputPasswordDialog.showInputPasswordDialog(this, handler, param);
                    break;
                }
                case R.id.js_show_pickerdate_dialog: {
                    JsCallBackParam param = (JsCallBackParam) msg.obj;
                    InputDatePickerDialog.showDatePicker(this, handler, param); // 添加日期控件插件
                    break;
                }
                case R.id.js_show_code_dialog: {
                    JsCallBackParam param = (JsCallBackParam) msg.obj;
                    InputRegisterCodeDialog.showRegisterCodeDialog(this, handler, param);
                    break;
                }
                case R.id.js_webview_goback: {
                    // Unlike the back key, this steps back even when the WebView has no history.
                    webView.goBack();
                    break;
                }
                case R.id.dowm_video: {
                    break;
                }

                case R.id.update_time: {
                    // 判断页面是否加载超时
                    long now = System.currentTimeMillis();
                    long diff = now - dialogShowTime;
                    if (webView.getProgress() > 50) {
                        dismissProgressDialog();
                    } else if (diff > 20000) {
                        dismissProgressDialog();
                        // 加载网络出错   本页面加载失败
                        if (webView.getProgress() < 50) {
                            webView.goBack();
                            loadPage(webView, "file:///android_asset/error.html");
                        }
                    }
                    break;
                }


                case R.id.refreshTitle:
                    // The payload's toString becomes the title text.
                    setTitleText(msg.obj.toString());
                    break;
                case R.id.dialogShow: {
                    // Stamps the show time that the update_time check measures from.
                    showProgressIfHidden();
                    dialogShowTime = System.currentTimeMillis();
                    break;
                }
                case R.id.dialogDiss: {
                    dismissProgressDialog();

                    // Hides the right button and image when the page differs from the one that
                    // asked for them, unless sharing was turned on. A null address or a missing
                    // button leaves them as they are.
                    String curUrl = webView.getUrl();
                    if (getRightButton() != null && curUrl != null
                            && !curUrl.equals(rightButtonUrl)
                            && !shareVisible) {
                        getRightButton().setVisibility(View.GONE);
                        setRightImageVisibility(View.GONE);
                    }

                    break;
                }
                case R.id.js_show_upload_dialog: {
                    // Only the payload "1" sets the flag. The permissions are requested with code
                    // 1, which onRequestPermissionsResult ignores, and the pick dialog opens
                    // without waiting for the answer.
                    boolean typeFlag = msg.obj != null && msg.obj.toString().equals("1");
                    PermissionUtil.INS.request(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1);
                    ChooseBitmapComponent.showPickDialog(this, typeFlag);
                    break;
                }
                case R.id.browser_shouldOverrideUrlLoading:
                    // The local url shadows the url field; the field keeps the start address.
                    String url = msg.obj.toString();
                    IntentUtils.openItemBrowser(this, url);
                    break;
                case R.id.web_page_start:
                    // Subclasses learn of load start through onPageLoad with the WebView's current
                    // address.
                    onPageLoad(webView.getUrl());
                    break;
                case R.id.web_page_finish:
                    onPageLoad(webView.getUrl());
                    // An error recorded earlier for this exact address shows the no-network
                    // layout, and removing the entry means the next successful load of the same
                    // address hides it again.
                    String finishedUrl = (String) msg.obj;
                    if (pageErrors.get(finishedUrl) != null) {
                        showNoNetworkLayout();
                        pageErrors.remove(finishedUrl);
                    } else {
                        hideNoNetworkLayout();
                    }
                    break;
                case R.id.web_page_error:
                    String failedUrl = (String) msg.obj;
                    // Remembers the failure for web_page_finish. The layout changes now only if
                    // the failed address is the one on screen; a failing sub-resource only sets
                    // the flag.
                    pageErrors.put(failedUrl, true);
                    if (TextUtils.equals(webView.getUrl(), failedUrl)) {
                        showNoNetworkLayout();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = "";
        try {
            Bundle bundle;
            switch (requestCode) {
                case 10:// 支付回调
                    // The payment screen reports "pay_result". "success" sends callback type 13
                    // with value 0, and "fail" sends type 13 with value 1. "cancel" only shows a
                    // toast, and any other text shows an empty message.
                    if (data == null) {
                        return;
                    }
                    bundle = data.getExtras();
                    String payResult = bundle.getString("pay_result");
                    JsCallBackParam param = new JsCallBackParam();
                    param.setType("13");

                    if (payResult.equalsIgnoreCase("success")) {
                        param.setValue("0");
                        sendJsCallback(param);
                        message = "支付成功！";
                    } else if (payResult.equalsIgnoreCase("fail")) {
                        param.setValue("1");
                        sendJsCallback(param);
                        message = "支付失败！";
                    } else if (payResult.equalsIgnoreCase("cancel")) {
                        message = "用户取消了支付";
                    }
                    ToastUtils.showToast(this, message);
                    break;
                case 10015:// 登录回调
                    if (resultCode == Activity.RESULT_OK) {
                        // The login result for the message js_login_back: pendingUrl is loaded
                        // only when login succeeded.
                        loadPage(webView, pendingUrl);
                    }
                    break;

                case 10014:
                    webView.reload();
                    break;
                case 10004:
                    if (resultCode == Activity.RESULT_OK && UserUtils.isLogin(this)) {
                        // 重新设置登录状态
                        webView.loadUrl("javascript:sendToken('" + UserUtils.getUserToken(this) + "')");
                    }
                    break;
                case 10011:
                    // Both scanner codes open a scanner screen and close this page.
                    IntentUtils.openHomeScannerOnTop(this);
                    finish();
                    break;
                case 10012:
                    IntentUtils.openHomeScannerMode3(this);
                    finish();
                    break;
                case 10017:
                    KLog.e("增加地址回调");
                    loadPage(webView, pendingUrl);
                    break;
                case 10005:
                    if (resultCode == Activity.RESULT_OK) {
                        // The returned text is run as script in this page.
                        String callBackParam = data.getStringExtra(SkuBrowserActivity.SKU_BOTTOM_PARAM_KEY);
                        loadPage(webView, "javascript:" + callBackParam);
                    }
                    break;
                case 256:// 判断  是否选择图片
                    if (null == uploadCallback) {
                        return;
                    }
                    // Delivers null when the user cancelled or there is no data, so the chooser
                    // request still ends.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                    break;
                case 257:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (null == uploadCallbacks) {
                            return;
                        }
                        // parseResult itself handles cancel and missing data. Below Lollipop this
                        // code is ignored.
                        uploadCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                        uploadCallbacks = null;
                    }
                    break;
                case 31:
                    if (resultCode == Activity.RESULT_OK) {
                        webView.reload();
                    }
                    break;
                case 300:// 选择相册
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        final Uri originUri = data.getData();
                        // Resolves the picked gallery Uri to a file path through the MediaStore
                        // DATA column and uploads it with upload type "8".
                        final Cursor cursor = getContentResolver().query(originUri, null, null, null, null);
                        cursor.moveToFirst();
                        // 图片的存放路径
                        String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        ChooseBitmapComponent.uploadImage(this, handler, "8", mediaPath); // 调用上传方法
                    }
                    return;
                case Crop.REQUEST_CROP:// 裁剪图片回调
                    if (resultCode == Activity.RESULT_OK) {
                        // The crop step writes to the temporary "crop" file, which is uploaded
                        // here with upload type "7". A crop error shows the library's message.
                        ChooseBitmapComponent.uploadImage(this, handler, "7", FileUtils.getTempImageFile("crop").getPath());// 上传附件
                    } else if (resultCode == Crop.RESULT_ERROR) {
                        Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                case Crop.REQUEST_PICK:// 选择图片后裁剪
                    if (resultCode == Activity.RESULT_OK) {
                        // Crops the picked image to a square into the temporary "crop" file,
                        // shared through FileProvider7. The crop result returns to the
                        // Crop.REQUEST_CROP case above.
                        File cropFile = FileUtils.getTempImageFile("crop");
                        Uri cropUri = FileProvider7.getUriForFile(getApplicationContext(), cropFile);
                        Crop.of(data.getData(), cropUri).asSquare().start(this);
                    }
                    return;

                case 105:// 拍照后裁剪
                    if (resultCode == Activity.RESULT_OK) {
                        // Reads the camera output path stored under "media.file.path" and crops
                        // that photo into the same temporary "crop" file.
                        String uri = SharedPreferencesUtils.getInstance(this).getString("media.file.path", "");
                        File tmpuri = new File(uri);
                        // 当前用户相册路径
                        Uri pictureUri = FileProvider7.getUriForFile(getApplicationContext(), tmpuri);
                        // 裁剪以后的路径
                        File cropImageUri = FileUtils.getTempImageFile("crop");
                        Uri outPut = FileProvider7.getUriForFile(getApplicationContext(), cropImageUri);
                        Crop.of(pictureUri, outPut).asSquare().start(this);
                    }
                    return;
                case 100:
                    if (resultCode == Activity.RESULT_OK) {
                        String uri = SharedPreferencesUtils.getInstance(this).getString("media.file.path", "");
                        String imageUrl = uri.replaceFirst("file:///", "/").trim();
                        ChooseBitmapComponent.uploadImage(this, handler, "8", imageUrl); // 调用上传方法
                    }
                    return;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理客户端支付参数
     *
     * @param msg
     */
    private void handlePayMessage(Message msg) {

        // Selects the payment route by exact pay type string; a type matching none of the branches
        // starts no payment. In every route, success calls onPaySuccess. Failure hands the raw
        // message to callBackFunction, shows a toast and then calls onPayFailed, which shows a
        // second toast. Only the first route checks for cancellation.
        final PayParameter payParameter = (PayParameter) msg.obj;
        final String payType = payParameter.getPayType();

        if (TextUtils.equals(payType, "010000000000018")) {
            AppModule.INS.payModule().payByApp(this, payParameter,
                    new CcbPayResultListener() {
                        @Override
                        public void onSuccess(Map<String, String> payResult) {
                            onPaySuccess(payParameter);
                        }

                        @Override
                        public void onFailed(String s) {
                            Log.e("paylog", " check pay  fail , code " + s);
                            // A cancellation shows its own toast and sends no callback to the
                            // page.
                            if (!isPayCancelled(s)) {
                                runCallBackFunction(s);
                                showMessage("支付失败");
                                onPayFailed();
                            } else {
                                showMessage("取消支付");
                            }
                        }
                    });
        } else if (TextUtils.equals(payType, "010000000000003")) {
            AppModule.INS.payModule().payByAppOrH5(this, payParameter,
                    new CcbPayResultListener() {
                        @Override
                        public void onSuccess(Map<String, String> payResult) {
                            onPaySuccess(payParameter);
                        }

                        @Override
                        public void onFailed(String s) {
                            Log.e("paylog", " check pay  fail , s = " + s);
                            runCallBackFunction(s);
                            showMessage("支付失败");
                            onPayFailed();
                        }
                    });
        } else if (TextUtils.equals(payType, "010000000000013")) {
            AppModule.INS.payModule().payByWechat(this, payParameter,
                    new CcbPayResultListener() {
                        @Override
                        public void onSuccess(Map<String, String> payResult) {
                            onPaySuccess(payParameter);
                        }

                        @Override
                        public void onFailed(String s) {
                            KLog.e("paylog", " check pay  fail " + s);
                            runCallBackFunction(s);
                            showMessage("支付失败");
                            onPayFailed();
                        }
                    });
        } else if (TextUtils.equals(payType, "010000000000008") || TextUtils.equals(payType, "010000000000014") ||  TextUtils.equals(payType, "010000000000002")) {
            AppModule.INS.payModule().payByUnionPay(this, payParameter,
                    new CcbPayResultListener() {
                        @Override
                        public void onSuccess(Map<String, String> payResult) {
                            onPaySuccess(payParameter);
                        }

                        @Override
                        public void onFailed(String s) {
                            Log.e("paylog", " check pay  fail ");
                            runCallBackFunction(s);
                            showMessage("支付失败");
                            onPayFailed();
                        }
                    });
        }
    }

    /**
     * Returns true when the text contains the cancel word, or when the last colon-separated piece
     * is empty once quotes are removed. Example: ret:"" ends in "" and counts as cancelled, while
     * ret:"x" does not. split drops trailing empty pieces, so "ret:" leaves "ret" and is not
     * cancelled. Null or empty input returns false.
     */
    private boolean isPayCancelled(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (s.contains("取消"))
                return true;

            String a[] = s.split(":");
            // The a null check never fails, because split always returns an array.
            if (a != null && TextUtils.isEmpty(a[a.length - 1].replace("\"", "")))// 结果值为空时视为取消支付
                return true;
        }

        return false;
    }

    private void onPayFailed() {
        // 支付失败
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsCallBackParam param = new JsCallBackParam();
                param.setType("13");
                param.setValue("1");
                sendJsCallback(param);

                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports type 13 with value 0, the same success code the payment result uses. A null
     * parameter ends the call with no callback and no toast.
     */
    private void onPaySuccess(PayParameter payParam) {

        if (payParam == null) {
            return;
        }

        JsCallBackParam param = new JsCallBackParam();
        param.setType("13");
        param.setValue("0");
        sendJsCallback(param);

        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
    }

    private void showMessage(final String s) {

        // Runs on the UI thread so it can be called from payment callbacks on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onClickTitleLeft(View v) {
        // The title back arrow closes the page when there is no history or the error page is
        // showing, so stepping back cannot return into the page that failed.
        if (!webView.canGoBack() || webView.getUrl().indexOf("error.html") != -1) {
            finish();
        } else {
            webView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initWebView.
        this.unregisterReceiver(resultReceiver);
        if (webView == null) return;
        this.webView.stopLoading();
        try {
            // The WebView is destroyed only after the zoom-controls timeout, posted to the handler
            // so it runs on that handler's thread. The timer cancels itself after its single run.
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                                webView.destroy();
                            }
                        });
                    } catch (Exception ex) {
                        android.util.Log.e(TAG, ex.getMessage());
                    }
                    timer.cancel();
                }
            }, timeout);
        } catch (Exception ex) {
            android.util.Log.e(TAG, ex.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A null address counts as empty, so the error-page check cannot throw.
        String currentUrl = webView.getUrl();
        if (currentUrl == null)
            currentUrl = "";
        boolean canGoBack = webView.canGoBack();
        // Back steps through WebView history unless the error page is showing; otherwise the
        // activity finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && currentUrl.indexOf("error.html") == -1 && canGoBack) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();// 结束程序
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the task while the page is not visible; onResume creates a new one.
        if (this.updateTask != null) {
            this.updateTask.stop();
            this.updateTask = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Retries the save only for code 16 and only when every result is granted. An empty
        // results array skips the loop and calls saveImage, which checks the permission again.
        if (requestCode == 16) {
            int size = grantResults.length;
            for (int i = 0; i < size; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            saveImage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the task that onPause stopped.
        if (updateTask == null) {
            updateTask = new UpdateTimerTask(handler, 5);
        }

        if (reloadOnResume) {
            KLog.e("reload 重新加载");
            webView.reload();
            reloadOnResume = false;
        }

        // A non-empty title left by the share task tells the page that sharing finished. Clearing
        // it afterwards makes shareSuccess run once per share.
        if (!TextUtils.isEmpty(ShareTask.shareTitle)) {
            loadPage(webView, "javascript:shareSuccess()");
        }
        ShareTask.shareTitle = "";
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 调用js方法 返回json 字符串
     */
    protected void runCallBackFunction(String result) {
        try {
            // The result goes into single quotes as one string argument to callBackFunction. The
            // load is posted, so it runs on the handler's thread and not in the caller.
            final String paraJson = "'" + result + "'";
            if ((handler != null) && (webView != null)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(webView, "javascript:callBackFunction(" + paraJson + ")");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook that subclasses override; it is called on page start and page finish with the
     * WebView's current address.
     */
    protected void onPageLoad(String url) {
    }

    /**
     * 广播接收器
     * 接收启动广播
     */
    private class ResultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the broadcast's "sdkremind" text as a toast.
            if (intent != null) {
                String result = intent.getStringExtra("sdkremind");
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 加载连接
     */
    public synchronized void loadPage(WebView webView, String url) {
        // Null views and empty addresses are ignored. Only http: and https: addresses get a
        // refreshed token, and "javascript:" and "file:" addresses pass unchanged. The method is
        // synchronized, so one load call runs at a time.
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("http:") || url.startsWith("https:")) {
            url = RequestUrl.refreshTokenUrl(this, url);
        }

        KLog.e("访问的url:" + url);
        webView.loadUrl(url);
    }

    /**
     * 发送回调函数：JS文件中的返回函数
     *
     * @param param
     */
    protected void sendJsCallback(final JsCallBackParam param) {
        try {
            // Builds the argument list for callBackFunction. The type is unquoted, param and value
            // are single-quoted, and empty parts are skipped. Example: type "13", param "", value
            // "0" gives callBackFunction(13,'0').
            String str = "";
            if (!"".equals(param.getType())) {
                str += param.getType();
            }
            if (!"".equals(param.getParam())) {
                str += (",'" + param.getParam() + "'");
            }
            if (!"".equals(param.getValue())) {
                str += (",'" + param.getValue() + "'");
            }
            final String paraJson = str;
            // Skips the call silently if the handler or WebView is missing; otherwise it posts the
            // load to the handler.
            if ((handler != null) && (webView != null)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(webView,
                                "javascript:callBackFunction(" + paraJson + ")");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
