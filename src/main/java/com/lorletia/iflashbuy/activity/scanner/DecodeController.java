/*
 * Posts scan-related requests with OkHttpUtils to IPConfig.API_URL plus a fixed path. Each request
 * is built from a parameter map passed through addCommonParams, and its response is parsed by a
 * GenericsCallback with JsonGenericsSerializator. scanCode resolves a code to a product page, shop
 * page, browser link or toast. It also dismisses the caller's progress dialog and sends message 0
 * to an optional Handler. The history and info requests hand their data or an error string to
 * listener callbacks. When the server gives no message, the module context's msg_request_error
 * text is used.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.os.Handler;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.entity.scan.ScannerHistoryGson;
import com.lorletia.iflashbuy.entity.scan.ScannerInfo;
import com.lorletia.iflashbuy.entity.scan.ScannerInfoGson;
import com.lorletia.iflashbuy.entity.scan.ScannerTypeGson;
import com.lorletia.iflashbuy.module.AbsModule;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.scanner.ScannerListCallback;
import com.lorletia.iflashbuy.module.callback.scanner.ScannerTypeCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.storage.MSFStorageUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DecodeController extends AbsModule {

    /**
     * Relative endpoints, each appended to IPConfig.API_URL when a request is built.
     */
    private static final String SCAN_PATH = "/front/api/v1/scanCode/scan";
    private static final String HISTORY_PATH = "/front/api/v1/scanCode/getHistory";
    private static final String DEL_HISTORY_PATH = "/front/api/v1/scanCode/delHistory";
    private static final String INFO_PATH = "/front/api/v1/scanCode/getInfo";

    /**
     * Any exception from dismissProgressDialog is caught and printed, so the response handling
     * that follows still runs.
     */
    private static void dismissLoading(BaseActivity activity) {
        try {
            activity.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 编码
    public void scanCode(final BaseActivity activity, String code, final String type,
                         final String url, final Handler resultHandler) {
        // Only code and type are sent; url is never posted, but it is opened in the browser when
        // the response has no data or status is 3.
        String uRL = IPConfig.API_URL + SCAN_PATH;
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("type", type);

        // The returned map replaces the local one, so whatever addCommonParams returns is what
        // gets posted.
        params = addCommonParams(params);

        OkHttpUtils.post().url(uRL).params(params).build()
                .execute(new GenericsCallback<ScannerInfoGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(ScannerInfoGson response, int id) {
                        dismissLoading(activity);
                        // The handler receives message 0 on every response, before any branching,
                        // and again in onError.
                        if (null != resultHandler) resultHandler.sendEmptyMessage(0);
                        if (null != response && response.isSuccess()) {
                            ScannerInfo info = response.getData();
                            // A successful response with no data falls back to opening the
                            // caller's url.
                            if (null == info) {
                                BuryPointModule.INSTANCE.ymScaner(activity, "url", url);//扫码跳转url
                                IntentUtils.openItemBrowser(activity, url);
                                return;
                            }
                            int status = info.getStatus();
                            int codeType = info.getType();
                            // Location tracking is sent with the scanned value only when the
                            // stored "location_params" is non-empty; otherwise only a debug log is
                            // written.
                            String locationParams = MSFStorageUtil.getDefault().getString("location_params");
                            if (locationParams != null && !locationParams.isEmpty()) {
                                BuryPointModule.INSTANCE.trackingInfo(activity, TrackingTypeEnum.SCANNER_LOCATION.value, info.getVal(), locationParams);
                            } else {
                                MSFLogUtil.debug("location is null or empty!");
                            }
                            // Routing: status 0 goes by type (1 opens a product, 2 opens a shop,
                            // anything else toasts msg). Status 2 opens val as a link, status 3
                            // opens the caller's url, and any other status toasts msg. Example:
                            // status 0, type 2, val "88" opens shop 88.
                            if (status == 0) {
                                if (codeType == 1) {//按照商品处理
                                    BuryPointModule.INSTANCE.ymScaner(activity, "product", info.getVal());//扫码跳转product
                                    NavigationUtils.openItemWithScanFlag(activity, "" + info.getVal(),
                                            "", "", "", "", "", "", false);
                                } else if (codeType == 2) {
                                    BuryPointModule.INSTANCE.ymScaner(activity, "store", info.getVal());//扫码跳转store
                                    IntentUtils.openShopInfoWithResource(activity, info.getVal(),
                                            "", "", "", "", false);
                                } else {
                                    ToastUtils.showToast(activity, info.getMsg());//不支持的扫码类型
                                }
                            } else if (status == 2) {
                                BuryPointModule.INSTANCE.ymScaner(activity, "url", info.getVal());//扫码跳转url
                                IntentUtils.openItemBrowser(activity, info.getVal());//连接跳转
                            } else if (status == 3) {
                                BuryPointModule.INSTANCE.ymScaner(activity, "url", url);//扫码跳转url
                                IntentUtils.openItemBrowser(activity, url);
                            } else {
                                ToastUtils.showToast(activity, info.getMsg());
                            }
                        } else {
                            // An unsuccessful or null response shows the server message when it is
                            // non-empty, else the generic request-error text.
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showToast(activity, response.getMessage());
                            } else {
                                ToastUtils.showToast(activity, activity.getString(R.string.msg_request_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error is tracked as "otherMessage" before dismissing
                        // progress, showing a toast and signalling the handler.
                        BuryPointModule.INSTANCE.ymScaner(activity, "otherMessage", activity.getString(R.string.msg_request_error));
                        dismissLoading(activity);
                        ToastUtils.showToast(activity, activity.getString(R.string.msg_request_error));
                        if (null != resultHandler) resultHandler.sendEmptyMessage(0);
                    }
                });
    }

    //获取扫描记录
    public void getScanHistory(int count, int size, final ScannerListCallback listener) {
        // currentPage comes from count and pageSize from size, sent as strings. For example, count
        // 2 and size 20 post "2" and "20". Loaded data goes to onHistoryLoaded.
        String uRL = IPConfig.API_URL + HISTORY_PATH;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", count + "");
        params.put("pageSize", size + "");

        params = addCommonParams(params);

        OkHttpUtils.post().url(uRL).params(params).build()
                .execute(new GenericsCallback<ScannerHistoryGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(ScannerHistoryGson response, int id) {
                        // With no listener the response is dropped, and nothing else happens.
                        if (listener == null) return;
                        if (null != response && response.isSuccess()) {
                            listener.onHistoryLoaded(response.getData());
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                listener.onError(response.getMessage());
                            } else {
                                // The fallback text comes from the module's context, not from an
                                // activity, since this method takes none.
                                listener.onError(DecodeController.this.context.getString(R.string.msg_request_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onError(DecodeController.this.context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    //删除扫描记录
    public void deleteScanHistory(final SaveAddressCallback listener) {
        // Only the common parameters are sent; no record identifiers are added.
        String uRL = IPConfig.API_URL + DEL_HISTORY_PATH;
        Map<String, String> params = new HashMap<>();
        params = addCommonParams(params);
        OkHttpUtils.post().url(uRL).params(params).build()
                .execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        if (listener == null) return;
                        if (null != response && response.isSuccess()) {
                            listener.onError2("");
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                listener.onSuccess2(response.getMessage());
                            } else {
                                listener.onSuccess2(DecodeController.this.context.getString(R.string.msg_request_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onSuccess2(DecodeController.this.context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    // 获取条形码的详细信息
    public void getScanInfo(String scanCode, final ScannerTypeCallback listener) {
        // Posts the scanned code; data from a successful response goes to onTypeLoaded, and
        // failures go to onError with the server message or generic text.
        String uRL = IPConfig.API_URL + INFO_PATH;
        Map<String, String> params = new HashMap<>();
        params.put("code", scanCode);

        params = addCommonParams(params);

        OkHttpUtils.post().url(uRL).params(params).build()
                .execute(new GenericsCallback<ScannerTypeGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(ScannerTypeGson response, int id) {
                        // A null listener makes the whole response a no-op.
                        if (null == listener) return;
                        if (null != response && response.isSuccess()) {
                            listener.onTypeLoaded(response.getData());
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                listener.onError(response.getMessage());
                            } else {
                                listener.onError(DecodeController.this.context.getString(R.string.msg_request_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onError(DecodeController.this.context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }
}
