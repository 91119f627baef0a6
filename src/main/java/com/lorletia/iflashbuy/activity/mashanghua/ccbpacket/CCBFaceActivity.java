/*
 * Hosts a WebView page that drives a face-verification flow through a JavaScript bridge named
 * ccb_android_js_object. The page calls createESafe to receive device security fields built by
 * initESafe. It calls scanFace to check the camera permission and start blink detection, and
 * requestFaceInfo to post a request built from its JSON, device data and the encrypted data
 * captured by the last scan. Each step answers by calling a page function (createESafeResult,
 * scanFaceResult, requestFaceInfoResult, errorHandle, closeWebViewResult) through loadUrl on the
 * UI thread, with string arguments passed through escapeJs. esafe, securityReq and
 * encryptedTxnInfo are activity fields shared across these calls, so a scan must finish before
 * requestFaceInfo for its data to be sent.
 */
package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ccb.crypto.tp.tool.eSafeLib;
import com.ccb.js.CcbAndroidJsInterface;
import com.lorletia.iflashbuy.Constant;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.controller.CCBController;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.listener.CheckPermissionListener;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils.DateUtils;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils.DeviceUtils;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils.EsafeUtils;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils.JsonUtils;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils.LoadingDialogUtils;
import com.lorletia.iflashbuy.entity.ccb.SecurityReq;
import com.lorletia.iflashbuy.entity.ccb.SecurityReqBody;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tendyron.facelib.impl.FacelibInterface;
import com.tendyron.facelib.impl.IBank;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

public class CCBFaceActivity extends FragmentActivity implements View.OnClickListener{
    private static final int REQUEST_CODE_OTHER_PERMISSION = 0x05;
    /**
     * A grant under this code is routed by permissionListener to startFaceScan.
     */
    private static final int REQUEST_CODE_CAMERA = 0x07;

    /**
     * 请求WebView页面。
     */
    public static final int REQUEST_WEB_VIEW = 0x04;
    public class WebAppInterface extends CcbAndroidJsInterface {
        WebAppInterface(Context c, LinearLayout ll, WebView mWebView) {
            // The base class receives the esafe configuration plus the layout and WebView it works
            // with.
            super(c, EsafeUtils.ESAFE_CONFIG, ll, mWebView);
        }

        @JavascriptInterface
        public void createESafe(String message) {
            // The message argument is ignored. initESafe answers the page through
            // createESafeResult.
            initESafe();
        }

        @JavascriptInterface
        public void scanFace(String... message) {
            // The arguments are ignored. If the camera permission is held, the scan starts at
            // once. Otherwise the system prompt's answer continues the flow in
            // onRequestPermissionsResult.
            checkPermission(Manifest.permission.CAMERA, REQUEST_CODE_CAMERA);
        }

        @JavascriptInterface
        public void requestFaceInfo(String message) {
            // The fields are filled before posting. fillSecurityReq may first create securityReq
            // through initESafe.
            fillSecurityReq(message);
            postSecurityRequest();
        }

        @JavascriptInterface
        public void openWebView(String url){
            // The child activity's result comes back in onActivityResult under REQUEST_WEB_VIEW.
            Intent intent = new Intent(CCBFaceActivity.this.context, CcbWebViewActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, REQUEST_WEB_VIEW);
        }

        /**
         * 复制到粘贴板。
         * @param copyText 复制内容。
         */
        @JavascriptInterface
        public void copyToClipboard(String copyText){
            // The text is set as a plain-text clip with a fixed label, replacing the current
            // clipboard contents.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CCBFaceActivity.this.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", copyText);
            clipboard.setPrimaryClip(clip);
        }

        @JavascriptInterface
        public void showToast(String text) {
            Toast.makeText(CCBFaceActivity.this.context, text, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void sendParams(final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // " success" is appended inside the quoted string. For example, params "ok"
                    // gives scanFaceResult('ok success').
                    String url = "javascript:scanFaceResult('" + escapeJs(params) + " success')";
                    CCBFaceActivity.this.mWebView.loadUrl(url);
                }
            });
        }


    }

    /**
     * Set to this activity in onCreate. The bridge, the request code and the face library all use
     * it.
     */
    Context context;
    CcbAndroidJsInterface jsInterface;
    eSafeLib esafe;
    private WebView mWebView = null;
    /**
     * While false, setupWebView loads the remote URL constant. When true, it loads the bundled
     * asset page instead.
     */
    private boolean localMode = false;
    /**
     * Filled in onPageFinished with cookies that CookieManager holds for each finished page.
     */
    CookieStore cookieStore = new BasicCookieStore();

    SecurityReq securityReq;
    SecurityReqBody securityReqBody;
    FacelibInterface facelibInterface;
    /**
     * Base64 of the face library's encrypted data from the last successful scan. It is empty until
     * then and is copied into every request body.
     */
    String encryptedTxnInfo = "";
    /**
     * Holds the decrypted payload or the error message from the last response. The UI runnables
     * read the field when they run, not a captured copy.
     */
    String responseResult = "";
    String message = "";

    private String TAG = "CCBFaceActivity";


    /**
     * 填充请求参数
     *
     * @param message
     */
    private void fillSecurityReq(String message) {

        // The body is parsed first, then securityReq is created if no createESafe call has built
        // it yet.
        parseRequestBody(message);
        if (securityReq == null) {
            // initESafe also posts createESafeResult to the page as a side effect.
            initESafe();
        }
        // BRANCHID is read from the same page JSON and defaults to empty. TXCODE is always the
        // fixed identity-verification constant.
        securityReq.BRANCHID = JsonUtils.getString(message, "BRANCHID", "");
        securityReq.TXCODE =  Constant.IDENTITY_VERIFY_TX;
    }

    /**
     * 解析请求报文
     *
     * @param message
     */
    private void parseRequestBody(String message) {
        // The body is rebuilt from the page JSON on each call. The three fields below then
        // overwrite whatever the page sent for those keys.
        securityReqBody = JsonUtils.fromJson(message, SecurityReqBody.class);
        securityReqBody.SYSTEM_TIME = DateUtils.formatNow(DateUtils.TIME_PATTERN);
        securityReqBody.HARDWARESN = DeviceUtils.getHardwareSn(context);
        securityReqBody.base64_Ecrp_Txn_Inf = encryptedTxnInfo;
    }

    /**
     * 发送到服务器
     */
    private void postSecurityRequest() {
        // Both callbacks dismiss the loading dialog before telling the page the outcome.
        CCBController.getInstance().sendSecureRequest(context, securityReq, securityReqBody, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, final String responString) {
                Log.i("Polling", "send security failure responString" + e.toString() + responString);
                LoadingDialogUtils.getInstance().dismiss();
                // The outer Runnable runs directly on the callback's thread. Only the inner one is
                // posted to the UI thread.
                new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Concatenating null yields a literal null as the first JavaScript
                                // argument, followed by a network-error message.
                                String url_ = "javascript:errorHandle(" + null + ",'网络异常，请稍后尝试。')";
                                mWebView.loadUrl(url_);
                            }
                        });
                    }
                }.run();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Polling", "xutils post security success." + responseInfo.toString());
                LoadingDialogUtils.getInstance().dismiss();
                // A missing or empty body is reported to the page the same way as a network
                // failure.
                if (responseInfo != null&&!TextUtils.isEmpty(responseInfo.result)) {
                    // 解析
                    responseResult = responseInfo.result.toString();
                    Log.i("解密前Polling", "responString.result ：" + responseResult);
                    try {
                        JSONObject responJson = new JSONObject(responseInfo.result);
                        String Res_Rtn_Code = responJson.getString("Res_Rtn_Code");
                        // Only "000000" counts as success. Ret_Enc_Inf is then decrypted with
                        // esafe, which initESafe must have set. A null result becomes '' for the
                        // page.
                        if ("000000".equals(Res_Rtn_Code)) {
                            responseResult = esafe.decrypt(responJson.getString("Ret_Enc_Inf"));
                            responseResult = responseResult == null ? "" : responseResult;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:requestFaceInfoResult('"+escapeJs(responseResult)+"')");
                                }
                            });
                        } else {
                            // For any other code, the code and the server message go to
                            // errorHandle. A missing key throws and falls to the catch below.
                            responseResult = responJson.getString("Res_Rtn_Msg");
                            final String errorCode = responJson.getString("Res_Rtn_Code");
                            new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWebView.loadUrl("javascript:errorHandle('" + escapeJs(errorCode) + "','" + escapeJs(responseResult) + "')");
                                        }
                                    });
                                }
                            }.run();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or missing keys end here with the generic network-error
                        // message.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:errorHandle(" + null + ",'网络异常，请稍后尝试。')");
                            }
                        });
                    }
                } else {
                    new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String url_ = "javascript:errorHandle(" + null + ",'网络异常，请稍后尝试。')";
                                    mWebView.loadUrl(url_);
                                }
                            });
                        }
                    }.run();
                }
            }
        });
    }

    /**
     * Gives the given LinearLayout a minimum height equal to the status bar. This reserves room
     * under the translucent status bar that onCreate requests.
     */
    public void setMinHeightById(int id) {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        LinearLayout mTopLinearLayout = findViewById(id);
        mTopLinearLayout.setMinimumHeight(statusBarHeight);
    }

    private TextView titleView;
    @Override
    public void onClick(View v){
        // Only the back button is handled. R.id.button is also wired to this listener, but its
        // clicks match no branch.
        int id = v.getId();
        if (id == R.id.imgbtn_goback) {
            finish();
        }
    }


    /**
     * This method registers jsInterface, so it must run after jsInterface exists. onCreate calls
     * it last.
     */
    public void setupWebView() {

        WebSettings webSettings = mWebView.getSettings();
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 必须添加这行，否则js中的window.open函数不起作用
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持放大
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);// 去掉缩放按钮
        webSettings.setSupportZoom(true);
        // setDefaultFontSize(int size)设置默认的字号大小
        webSettings.setDefaultFontSize(18);
        // 设置缩放方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        // 禁止访问文件数据
        webSettings.setAllowFileAccess(false);

        // File URLs may not read other files or other origins, in line with
        // setAllowFileAccess(false).
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        String ua = mWebView.getSettings().getUserAgentString();
        // A space and a fixed app token are appended to the default user agent.
        mWebView.getSettings().setUserAgentString(ua + " mashanghua/9.2.7");
        mWebView.setHorizontalScrollBarEnabled(false);//horizontal
        mWebView.setVerticalScrollBarEnabled(true);//vertical
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "polling:onPageFinished request url:"+url);
                super.onPageFinished(view, url);
                // The cookie header is split on ";" and then on "=". Pieces without a value are
                // skipped, and only the first two parts are kept. For example, "a=b=c" stores name
                // a with value b. A name after "; " keeps its leading space.
                String cookieStr = CookieManager.getInstance().getCookie(url);
                if(cookieStr != null){
                    String[] cookies = cookieStr.split(";");
                    for(String str :cookies){
                        String[] value = str.split("=");
                        if((value==null)||(value.length<2)) {
                            continue;
                        }
                        BasicClientCookie cookie = new BasicClientCookie(value[0], value[1]);
                        cookieStore.addCookie(cookie);
                    }
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i(TAG, "polling:onReceivedError");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i(TAG, "polling:onReceivedSslError");
                // Any SSL error cancels the load. The page is never shown over a failed
                // certificate check.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "polling:shouldOverrideUrlLoading request url:"+url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
        // Returning false lets key events fall through to onKeyDown, which handles back
        // navigation.
        mWebView.setOnKeyListener(new View.OnKeyListener() {// webview可以使用back键操作
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;//true禁止使用
            }
        });

        // Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, third-party cookies are accepted for this WebView; the method
            // exists only from that level.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // Remote content debugging is turned on only for debuggable builds on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The page must call the bridge under exactly this name.
        mWebView.addJavascriptInterface(jsInterface, "ccb_android_js_object");
        if(localMode) {
            mWebView.loadUrl("file:///android_asset/www/index.html");
        } else {
            mWebView.loadUrl(Constant.TEST_DEBANK_URL);
        }
    }

    public void initESafe() {
        // securityReq is rebuilt on every call, so BRANCHID and TXCODE stay unset until
        // fillSecurityReq runs again.
        esafe = EsafeUtils.getESafe(context);
        securityReq = new SecurityReq();
        securityReq.SYS_CODE = esafe.getSysCode();
        securityReq.APP_NAME = esafe.getAppName();
        securityReq.MP_CODE = esafe.getMpCode();
        securityReq.SEC_VERSION = esafe.getSecVersion();
        // A null or empty IMEI or GPS value is sent as "".
        securityReq.APP_IMEI = TextUtils.isEmpty(esafe.getImei()) ? "" : esafe.getImei();
        securityReq.GPS_INFO = !TextUtils.isEmpty(esafe.getGpsInfo()) ? esafe.getGpsInfo() : "";
        // The request is serialized here and passed to the page as one escaped string.
        final String json = JsonUtils.toJson(securityReq);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = "javascript:createESafeResult(" + "'" + escapeJs(json) + "'" + ")";
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * 将文本转为JavaScript单引号字符串字面量的内容。
     *
     * @param value
     */
    private static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                // OR-ing with 0x10000 forces five hex digits, and substring(1) drops the leading 1
                // to leave exactly four. For example, '\n' (0x0A) gives "1000a", then "000a".
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        return sb.toString();
    }

    /**
     * 判断是否拥有权限，如果没有权限，进行权限请求，如果有权限调用权限拥有后的回调
     *
     * @param permission
     * @param requestCode
     */
    public void checkPermission(String permission, int requestCode) {
        // When the permission is missing, onPermissionDenied fires before the prompt is shown, and
        // then the request is made. The later answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // 没有拥有权限，去申请
            if (permissionListener != null) {
                permissionListener.onPermissionDenied(requestCode);
            }
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            if (permissionListener != null) {
                permissionListener.onPermissionGranted(requestCode);
            }
        }
    }

    /**
     * 申请权限
     *
     * @param permissions
     */
    private void requestPermissionsCompat(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's history. Only when there is no history does the
        // default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void startFaceScan() {
        try {
            // Blink detection runs and its result goes to onFaceResult. Only an exception thrown
            // while starting it reaches the catch, which reports a start-failure message to the
            // page.
            facelibInterface.startFaceDetect(context, "BLINK", new FacelibInterface.FaceCallback<FacelibInterface.faceInfo[]>() {
                @Override
                public void onResult(int errorCode, FacelibInterface.faceInfo[] faceinfo) {
                    onFaceResult(errorCode, faceinfo);
                }
            });
        } catch (Exception e) {
            Log.i("MainActivity", "Exception:" + e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:errorHandle(" + null + ",'人脸识别启动失败，请稍后尝试。')");
                }
            });
        }
    }

    private void onFaceResult(int errorCode, FacelibInterface.faceInfo[] faceinfo) {
        Log.i("MainActivity", "handleFaceResult success");
        if (errorCode == 0) {
            // Only the first faceInfo entry is used. Base64.DEFAULT inserts line breaks, which are
            // stripped so the value is a single line.
            encryptedTxnInfo = Base64.encodeToString(faceinfo[0].encryptedData, Base64.DEFAULT).replaceAll("\r|\n", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page receives a fixed JSON with an empty picture. The encrypted data
                    // stays in the activity for the next request.
                    String url = "javascript:scanFaceResult('{\"picture\":\"\"}')";
                    mWebView.loadUrl(url);
                }
            });
        } else {
            final int finalErrorCode = errorCode;
            new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every non-zero code is sent as a number, always with the same
                            // user-cancelled message.
                            String url_ = "javascript:errorHandle(" + finalErrorCode + ",'用户取消操作。')";

                            mWebView.loadUrl(url_);
                        }
                    });
                }
            }.run();

        }
    }
    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides. An empty grantResults array, as when the prompt is
        // interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 成功
            permissionListener.onPermissionGranted(requestCode);
        } else {
            // 失败
            permissionListener.onPermissionDenied(requestCode);
        }
        // The listener's raw callback is called after the granted or denied callback.
        permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_WEB_VIEW: {
                // The child activity's PARAMS extra is read here. A missing extra reaches the page
                // as the text "null" through escapeJs.
                final String result = data.getStringExtra("PARAMS");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url = "javascript:closeWebViewResult('" + escapeJs(result) + "')";
                        mWebView.loadUrl(url);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * 权限申请回调监听
     */
    CheckPermissionListener permissionListener = new CheckPermissionListener() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Only the camera code leads to an action. Other codes are accepted and ignored.
            switch (requestCode) {
                case REQUEST_CODE_OTHER_PERMISSION:

                    break;
                case REQUEST_CODE_CAMERA:
                    startFaceScan();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPermissionDenied(int requestCode) {

        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is requested before super.onCreate. setMinHeightById later
        // reserves its height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // The face library is obtained before any bridge call can reach startFaceScan.
        facelibInterface = IBank.getFacelib(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_ccb_face_main);

        context = this;
        mWebView = (WebView) findViewById(R.id.webView);
        LinearLayout ll = (LinearLayout) findViewById(R.id.mainActivity);
        // The bridge base class receives the application context rather than the activity.
        jsInterface = new WebAppInterface(context.getApplicationContext(), ll, mWebView);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.imgbtn_goback).setOnClickListener(this);
        titleView = findViewById(R.id.txt_title);
        titleView.setText(R.string.title_el_page);
        setMinHeightById(R.id.ll_status);

        // setupWebView runs last, once mWebView, jsInterface and the views it uses exist.
        setupWebView();
    }

    protected void onPause() {
        super.onPause();


        // Cookies are persisted on pause: through CookieSyncManager before Lollipop and
        // CookieManager.flush from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent and emptied before destroy is called on it.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();


        }
        super.onDestroy();
    }
}
