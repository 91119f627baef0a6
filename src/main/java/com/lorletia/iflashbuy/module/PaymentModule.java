/*
 * Calls the backend payment endpoints: it loads payment prompt text, loads an order's payment info
 * by merged pid or by single order code, saves payment info for bank or third-party payment, and
 * queries payment status. Each method joins IPConfig.API_URL with a path constant, fills its own
 * parameters, and sends them, after addCommonParams from AbsModule, as a GET or POST form through
 * OkHttpUtils. JSON responses are parsed into an entity by a generic callback. Results go only to
 * the given listener: a success callback with data, or onError with the server's message or a
 * localized fallback string. A null listener makes the result silently discarded, and context is
 * used only to resolve those error strings.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.order.JudgeOrderGson;
import com.lorletia.iflashbuy.entity.order.OverSeaPayInfoGson;
import com.lorletia.iflashbuy.entity.order.PaymentPromptInfo;
import com.lorletia.iflashbuy.entity.order.QueryStatusNativeInfo;
import com.lorletia.iflashbuy.entity.order.SaveToPayInfo;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.module.callback.pay.PaymentCallback;
import com.lorletia.iflashbuy.module.callback.pay.PaymentPromptCallback;
import com.lorletia.iflashbuy.module.callback.pay.QueryStatusNativeCallback;
import com.lorletia.iflashbuy.module.callback.pay.SaveToPayInfoCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.builder.GetBuilder;
import com.solvalio.library.network.builder.PostFormBuilder;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 付款支付模块
 */

public class PaymentModule extends AbsModule {
    //保存支付信息
    private static final String SAVE_PAY_INFO_PATH = "/front/api/v1/pay/savePayInfo";
    //第三方支付相关
    private static final String THIRD_PARTY_SAVE_PAY_INFO_PATH = "/front/api/v1/thirdPartyPay/savePayInfo";
    //状态查询接口
    private static final String CCB_QUERY_STATUS_PATH = "/front/api/v1/pay/ccb/querystatus";
    /**
     * Status query endpoint for third-party payments, used by queryThirdPartyPayStatus. It pairs
     * with THIRD_PARTY_SAVE_PAY_INFO_PATH, just as CCB_QUERY_STATUS_PATH pairs with
     * SAVE_PAY_INFO_PATH.
     */
    private static final String THIRD_PARTY_PAY_QUERY_PATH = "/front/api/v1/thirdPartyPay/payQuery";
    //获取订单支付信息
    private static final String ORDER_PAY_INFO_PATH = "/front/api/v1/pay/orderPayInfo";
    //获取支付提示
    private static final String PAYMENT_PROMPT_PATH = "/front/api/v1/pay/getPaymentPrompt";


    /**
     * 获取支付提示
     */
    public void getPaymentPrompt(final Context context,
                                 String paymentState,
                                 final PaymentPromptCallback listener) {
        // Every request URL is the configured API base plus a path constant. Changing
        // IPConfig.API_URL moves every method in this class.
        String url = IPConfig.API_URL + PAYMENT_PROMPT_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("paymentState", paymentState);
        // The map returned by addCommonParams is what gets sent, so the reassignment matters;
        // later code uses the returned map, not the one built above.
        params = addCommonParams(params);

        // The prompt and order-info lookups use GET query parameters, while status queries and
        // saves use POST form bodies.
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(url);

        getBuilder
                .params(params)
                .build()
                .execute(new GenericsCallback<PaymentPromptInfo>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(PaymentPromptInfo response, int id) {
                        // The response is fetched and parsed even with no listener, then dropped
                        // here.
                        if (listener == null) {
                            return;
                        }
                        // A response that parses to null is reported as a request error, the same
                        // text as a network failure, not as msg_error.
                        if (response == null) {
                            listener.onError(context.getString(R.string.msg_request_error));
                            return;
                        }
                        // Unlike the order-info and save methods, this checks no success flag. Any
                        // response with data is passed to onPromptLoaded.
                        if (response != null && response.getData() != null) {
                            listener.onPromptLoaded(response.getData());
                        } else {
                            // The server's own message is preferred. The generic msg_error text is
                            // used only when that message is null or empty.
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                listener.onError(response.getMessage());
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        }
                    }

                    // Covers transport and parsing failures. The exception is discarded, and the
                    // listener receives only the localized request-error text.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }


    /**
     * Looks up payment info for a merged order: isMerge is "1" and the id travels as pid. Compare
     * getOrderPayInfoByCode, which hits the same endpoint with isMerge "0".
     */
    public void getOrderPayInfo(final Context context,
                                String pid,
                                final PaymentCallback listener) {
        String url = IPConfig.API_URL + ORDER_PAY_INFO_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("isMerge", "1");
        params.put("pid", pid);
        params = addCommonParams(params);

        GetBuilder getBuilder = OkHttpUtils.get()
                .url(url);

        getBuilder
                .params(params)
                .build()
                .execute(new GenericsCallback<JudgeOrderGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(JudgeOrderGson response, int id) {
                        if (listener == null) {
                            return;
                        }
                        // Both isSuccess() and non-null data are required. A success response with
                        // no data still ends in onError with msg_error.
                        if (response != null && response.isSuccess()) {
                            if (response.getData() != null) {
                                listener.onPaymentInfoLoaded(response.getData());
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        } else {
                            // A null response falls through to this branch too, and gets msg_error
                            // rather than msg_request_error, unlike getPaymentPrompt.
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                listener.onError(response.getMessage());
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }


    /**
     * 根据订单编号获取支付信息
     */
    public void getOrderPayInfoByCode(final Context context,
                                      String orderId,
                                      final PaymentCallback listener) {
        // Same endpoint as getOrderPayInfo, but for a single order: isMerge is "0" and the id is
        // sent as orderCode instead of pid.
        String url = IPConfig.API_URL + ORDER_PAY_INFO_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("isMerge", "0");
        params.put("orderCode", orderId);

        params = addCommonParams(params);

        GetBuilder getBuilder = OkHttpUtils.get()
                .url(url);

        getBuilder
                .params(params)
                .build()
                .execute(new GenericsCallback<JudgeOrderGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(JudgeOrderGson response, int id) {
                        if (listener == null) {
                            return;
                        }
                        // The response handling is identical to getOrderPayInfo, so both lookups
                        // deliver the same JudgeOrderGson data to onPaymentInfoLoaded.
                        if (response != null && response.isSuccess()) {
                            if (response.getData() != null) {
                                listener.onPaymentInfoLoaded(response.getData());
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                listener.onError(response.getMessage());
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    /**
     * 查询支付状态
     */
    public void queryStatusNative(final Context context,
                                  String orderCode,
                                  final QueryStatusNativeCallback listener) {
        // POSTs the order number as orderSn to the bank status endpoint. The same callback type is
        // used for third-party status queries.
        String url = IPConfig.API_URL + CCB_QUERY_STATUS_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("orderSn", orderCode);

        params = addCommonParams(params);

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url);

        postFormBuilder
                .params(params)
                .build()
                .execute(new GenericsCallback<QueryStatusNativeInfo>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(QueryStatusNativeInfo response, int id) {
                        if (listener == null) {
                            return;
                        }
                        if (response == null) {
                            listener.onError(context.getString(R.string.msg_request_error));
                            return;
                        }
                        // Data must be present, but the whole response object, not just its data,
                        // is handed to onStatusLoaded.
                        if (response != null && response.getData() != null) {
                            listener.onStatusLoaded(response);
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                listener.onError(response.getMessage());
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }


    /**
     * Third-party variant of queryStatusNative. It also sends payCode so the backend knows which
     * payment channel to query, and it reports through the same QueryStatusNativeCallback.
     */
    public void queryThirdPartyPayStatus(final Context context,
                                         String orderSn,
                                         String payCode,
                                         final QueryStatusNativeCallback listener) {
        String url = IPConfig.API_URL + THIRD_PARTY_PAY_QUERY_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("orderSn", orderSn);
        params.put("payCode", payCode);

        params = addCommonParams(params);

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url);

        postFormBuilder
                .params(params)
                .build()
                .execute(new GenericsCallback<QueryStatusNativeInfo>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(QueryStatusNativeInfo response, int id) {
                        if (listener == null) {
                            return;
                        }
                        // As in queryStatusNative, a null parsed response is reported as a request
                        // error before the data check.
                        if (response == null) {
                            listener.onError(context.getString(R.string.msg_request_error));
                            return;
                        }
                        if (response != null && response.getData() != null) {
                            listener.onStatusLoaded(response);
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                listener.onError(response.getMessage());
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    /**
     * 保存交易信息，回传参数
     **/
    public void savePayInfo(final Context context,
                            String orderId,
                            int isMerge,
                            String installments,
                            String payCode,
                            String orderFrom,
                            final SaveToPayInfoCallback listener) {
        // Records the chosen installments, pay code and order source before payment. The response
        // type, SaveToPayInfo, holds the BusDataBean type that PayModule.toPayParameter converts
        // into pay parameters.
        String url = IPConfig.API_URL + SAVE_PAY_INFO_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("installments", installments);
        params.put("payCode", payCode);
        params.put("orderFrom", orderFrom);
        // The int flag is sent as its decimal string, for example 1 becomes "1". The same value
        // also decides the key used for orderId below.
        params.put("isMerge", isMerge + "");
        // 合并订单传 pid，否则传订单编号
        if (isMerge == 1) {
            params.put("pid", orderId);
        } else {
            params.put("orderCode", orderId);
        }
        params = addCommonParams(params);

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url);

        postFormBuilder
                .params(params)
                .build()
                .execute(new GenericsCallback<SaveToPayInfo>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(SaveToPayInfo response, int id) {
                        if (listener == null) {
                            return;
                        }
                        // On success, the full SaveToPayInfo response is passed to onPayInfoSaved,
                        // not just its data.
                        if (response != null && response.isSuccess()) {
                            if (response.getData() != null) {
                                listener.onPayInfoSaved(response);
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                listener.onError(response.getMessage());
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    /**
     * 第三方支付请求保存支付信息
     */
    public void saveThirdPartyPayInfo(final Context context,
                                      String orderId,
                                      int isMerge,
                                      String installments,
                                      String payCode,
                                      String orderFrom,
                                      final OkhttpCallback listener) {
        // Same request shape as savePayInfo, including the pid/orderCode switch on isMerge, but
        // posted to the third-party path and parsed as OverSeaPayInfoGson.
        String url = IPConfig.API_URL + THIRD_PARTY_SAVE_PAY_INFO_PATH;


        Map<String, String> params = new HashMap<>();
        params.put("installments", installments);
        params.put("payCode", payCode);
        params.put("orderFrom", orderFrom);
        params.put("isMerge", isMerge + "");
        // 合并订单传 pid，否则传订单编号
        if (isMerge == 1) {
            params.put("pid", orderId);
        } else {
            params.put("orderCode", orderId);
        }
        params = addCommonParams(params);

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url);

        postFormBuilder
                .params(params)
                .build()
                .execute(new GenericsCallback<OverSeaPayInfoGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(OverSeaPayInfoGson response, int id) {
                        if (listener == null) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            if (response.getData() != null) {
                                // Unlike savePayInfo, only the data part reaches the listener,
                                // through the generic OkhttpCallback.onSuccess.
                                listener.onSuccess(response.getData());
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                listener.onError(response.getMessage());
                            } else {
                                listener.onError(context.getString(R.string.msg_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            // Network or parsing failure: the exception is dropped and only the
                            // request-error string is reported.
                            listener.onError( context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }
}
