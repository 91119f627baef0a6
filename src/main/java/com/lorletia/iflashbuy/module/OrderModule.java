/*
 * Wraps the shop's order endpoints: listing, detail, deleting, cancelling, reminding to ship,
 * confirming receipt, and checking an order's type before payment. Each public method builds a URL
 * from IPConfig.API_URL plus a path constant, adds the shared parameters from addCommonParams, and
 * fires one asynchronous OkHttpUtils request. The JSON response is parsed by a GenericsCallback
 * into a Gson entity, and its outcome goes to the caller's listener. Read-style calls use GET with
 * query parameters. State-changing calls that carry an order code in the path use PUT with a form
 * body, which is built by the same encode loop each time.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.order.OrderDetailInfoGson;
import com.lorletia.iflashbuy.entity.order.OrderInfoGson;
import com.lorletia.iflashbuy.entity.order.OrderJudgeType;
import com.lorletia.iflashbuy.entity.order.OrderJudgeTypeGson;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.order.OrderDetailCallback;
import com.lorletia.iflashbuy.module.callback.order.OrderListCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.builder.GetBuilder;
import com.solvalio.library.network.callback.GenericsCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * Holds no fields of its own, so separate calls share no state here beyond whatever AbsModule
 * keeps; each request stands alone.
 */
public class OrderModule extends AbsModule {
    /**
     * Paths containing %s are templates filled by String.format with the order code, while the
     * others take the code as a query parameter.
     */
    private static final String orderListPath = "/front/api/v1/order/getOrderListByPage";
    private static final String orderItemPath = "/front/api/v1/order/%s";
    private static final String warnOrderPath = "/front/api/v1/order/warnOrder/%s";
    private static final String confirmOrderPath = "/front/api/v1/order/confirm/%s";
    /**
     * Same template as orderItemPath; getOrderDetail sends GET to it and cancelOrder sends PUT to
     * it, so only the HTTP method separates reading an order from cancelling it.
     */
    private static final String orderDetailPath = "/front/api/v1/order/%s";
    private static final String removeOrderPath = "/front/api/v1/order/removeOrder";
    private static final String judgeOrderTypePath = "/front/api/v1/pay/judgeOrderType";

    /**
     * 获取订单列表
     */
    public void loadOrderList(final Context context, final int type, int page, int pageSize, final OrderListCallback listener) {
        // The list path has no placeholder, so paging and tab selection travel entirely as query
        // parameters.
        String url = IPConfig.API_URL + orderListPath;
        Map<String, String> params = new HashMap<>();
        // Numbers are turned into strings by concatenation because the parameter map only holds
        // strings; for example, page 2 with pageSize 10 gives "2" and "10".
        params.put("type", type + "");
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");

        // The result of addCommonParams replaces the local map, so the shared parameters it
        // returns are what is actually sent.
        params = addCommonParams(params);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url).params(params).build().execute(new GenericsCallback<OrderInfoGson>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(OrderInfoGson orderInfoGson, int id) {
                // A null listener still lets the request run, but its result is dropped.
                if (listener == null) {
                    return;
                }
                // Success needs both a parsed entity and its isSuccess flag; a parse that yields
                // null falls through to the generic request-error message.
                if (orderInfoGson != null && orderInfoGson.isSuccess()) {

                    // The requested type is passed back with the data so a caller running several
                    // lists at once can tell which list the page belongs to.
                    listener.onSuccess(type, orderInfoGson.getData().getData());
                } else if (orderInfoGson != null && !TextUtils.isEmpty(orderInfoGson.getMessage())) {
                    listener.onError(type, orderInfoGson.getMessage());
                } else {
                    // Used when the body parsed but gave neither success nor a message, so the
                    // user still sees text.
                    listener.onError(type, context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures, such as no network or an unparsable body, land here and are
                // reported with the same generic request-error string as an empty server reply.
                if (listener != null && context != null) {
                    listener.onError(type, context.getString(R.string.msg_request_error));
                }
            }

        });
    }

    /**
     * 删除订单
     */
    public void deleteOrder(final Context context, final String orderCode, final SaveAddressCallback listener) {
        String url = IPConfig.API_URL + removeOrderPath;
        Map<String, String> params = new HashMap<>();
        // Unlike the PUT actions, delete sends the order code as a query parameter on a GET rather
        // than in the path.
        params.put("orderCode", orderCode);
        params = addCommonParams(params);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url).params(params).build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(BaseEntity baseData, int id) {
                if (listener == null) {
                    return;
                }
                // A null entity is checked first so the later isSuccess and getMessage calls
                // cannot dereference null.
                if (baseData == null) {
                    listener.onError2(context.getString(R.string.msg_request_error));
                    return;
                }
                if (baseData.isSuccess()) {

                    // The success callback carries an empty string because delete has no result
                    // value; listeners should treat it only as a completion signal.
                    listener.onSuccess2("");
                } else {
                    // A server-side failure with a blank message falls back to msg_error, not
                    // msg_request_error, which keeps "server refused" apart from "request failed".
                    listener.onError2(TextUtils.isEmpty(baseData.getMessage()) ? context.getString(R.string.msg_error) : baseData.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onError2(context.getString(R.string.msg_request_error));
                }
            }

        });
    }

    /**
     * 支付时查询订单类型
     */
    public void queryOrderType(final Context context, final String orderCode, final SaveAddressCallback listener) {
        String url = IPConfig.API_URL + judgeOrderTypePath;
        Map<String, String> params = new HashMap<>();
        // Concatenating with "" means a null order code is sent as the text "null" rather than
        // leaving the value null.
        params.put("orderCode", orderCode + "");


        params = addCommonParams(params);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url).params(params).build().execute(new GenericsCallback<OrderJudgeTypeGson>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(OrderJudgeTypeGson orderTypeGson, int id) {
                if (listener == null) {
                    return;
                }
                if (orderTypeGson == null) {
                    listener.onError2(context.getString(R.string.msg_request_error));
                    return;
                }
                // A successful reply without a data object is handled as an error, since there is
                // no type to inspect.
                if (orderTypeGson.isSuccess() && orderTypeGson.getData() != null) {
                    OrderJudgeType orderJudgeType = orderTypeGson.getData();
                    // Type 1 returns the order's pid; any other type returns an empty string. For
                    // example, type 1 with pid "P9" calls onSuccess2("P9"), and type 0 calls
                    // onSuccess2(""). The caller can therefore branch on whether the string is
                    // empty.
                    if (orderJudgeType.getType() == 1) {
                        listener.onSuccess2(orderJudgeType.getOrderPid());
                    } else {
                        listener.onSuccess2("");
                    }
                } else {

                    listener.onError2(TextUtils.isEmpty(orderTypeGson.getMessage()) ? context.getString(R.string.msg_error) : orderTypeGson.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onError2(context.getString(R.string.msg_request_error));
                }
            }

        });
    }

    /**
     * 提醒发货
     */
    public void warnOrder(final Context context, final String orderCode, final SaveAddressCallback listener) {
        // The order code is substituted into the path, so code "A123" becomes
        // ".../order/warnOrder/A123"; it is not URL-encoded here.
        String url = String.format(IPConfig.API_URL + warnOrderPath, orderCode);
        // No action-specific fields are needed, so the body carries only the common parameters.
        Map<String, String> params = addCommonParams(new HashMap<String, String>());

        // The body is filled with addEncoded after URLEncoder has already encoded each pair. The
        // builder therefore receives finished form text and does not encode it again; for example,
        // a value "a b" is sent as "a+b".
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        Object[] keys = params.keySet().toArray();
        for (Object key : keys) {
            try {
                String encodedKey = URLEncoder.encode(key.toString(), "UTF-8");
                String encodedValue = URLEncoder.encode(params.get(encodedKey).toString(), "UTF-8");
                bodyBuilder.addEncoded(encodedKey.toString(), encodedValue);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        FormBody requestBody = bodyBuilder.build();

        // PUT with the form body replaces the GET-with-params pattern used by the read calls, and
        // the response handling is the same tri-state success, server message or fallback.
        OkHttpUtils.put().url(url).requestBody(requestBody).build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(BaseEntity baseData, int id) {
                if (listener == null) {
                    return;
                }
                // Success reports an empty string, a non-blank server message is passed through as
                // is, and any other case, including a null entity, reports msg_error.
                if (baseData != null && baseData.isSuccess()) {

                    listener.onSuccess2("");
                } else if (baseData != null && !TextUtils.isEmpty(baseData.getMessage())) {
                    listener.onError2(baseData.getMessage());
                } else {
                    listener.onError2(context.getString(R.string.msg_error));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onError2(context.getString(R.string.msg_request_error));
                }
            }

        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(final Context context, final String orderCode, final String reason, final SaveAddressCallback listener) {
        // The order code in the path selects the order, and the PUT method makes this a cancel
        // rather than the detail read that uses the same path.
        String url = String.format(IPConfig.API_URL + orderItemPath, orderCode);
        Map<String, String> params = new HashMap<>();
        // The reason goes into the form body alongside the common parameters, so it is URL-encoded
        // by the loop below before sending.
        params.put("reason", reason);
        params = addCommonParams(params);

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        Object[] keys = params.keySet().toArray();
        for (Object key : keys) {
            try {
                String encodedKey = URLEncoder.encode(key.toString(), "UTF-8");
                String encodedValue = URLEncoder.encode(params.get(encodedKey).toString(), "UTF-8");
                bodyBuilder.addEncoded(encodedKey.toString(), encodedValue);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        FormBody requestBody = bodyBuilder.build();

        // Shares its response handling with warnOrder and confirmOrder, so a listener cannot tell
        // the three actions apart from the callback alone.
        OkHttpUtils.put().url(url).requestBody(requestBody).build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(BaseEntity baseData, int id) {
                if (listener == null) {
                    return;
                }
                if (baseData != null && baseData.isSuccess()) {

                    listener.onSuccess2("");
                } else if (baseData != null && !TextUtils.isEmpty(baseData.getMessage())) {
                    listener.onError2(baseData.getMessage());
                } else {
                    listener.onError2(context.getString(R.string.msg_error));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onError2(context.getString(R.string.msg_request_error));
                }
            }

        });
    }

    /**
     * 确认收货
     */
    public void confirmOrder(final Context context, final String orderCode, final SaveAddressCallback listener) {
        // Confirmation is keyed only by the order code in the path; it carries no extra fields
        // beyond the common parameters.
        String url = String.format(IPConfig.API_URL + confirmOrderPath, orderCode);
        // Passing a fresh map means the common parameters are the only form fields encoded below.
        Map<String, String> params = addCommonParams(new HashMap<String, String>());

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        Object[] keys = params.keySet().toArray();
        for (Object key : keys) {
            try {
                String encodedKey = URLEncoder.encode(key.toString(), "UTF-8");
                String encodedValue = URLEncoder.encode(params.get(encodedKey).toString(), "UTF-8");
                bodyBuilder.addEncoded(encodedKey.toString(), encodedValue);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        FormBody requestBody = bodyBuilder.build();

        // A null entity or blank message ends in msg_error, while transport failures in onError
        // use msg_request_error.
        OkHttpUtils.put().url(url).requestBody(requestBody).build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(BaseEntity baseData, int id) {
                if (listener == null) {
                    return;
                }
                if (baseData != null && baseData.isSuccess()) {

                    listener.onSuccess2("");
                } else if (baseData != null && !TextUtils.isEmpty(baseData.getMessage())) {
                    listener.onError2(baseData.getMessage());
                } else {
                    listener.onError2(context.getString(R.string.msg_error));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onError2(context.getString(R.string.msg_request_error));
                }
            }

        });
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail(final Context context, final String orderCode, final OrderDetailCallback listener) {
        // Detail is a GET on the order path with the code substituted; the common parameters go on
        // the query string.
        String url = String.format(IPConfig.API_URL + orderDetailPath, orderCode);
        Map<String, String> params = addCommonParams(new HashMap<String, String>());
        GetBuilder builder = OkHttpUtils.get();
        // The response is parsed into OrderDetailInfoGson, whose data object is handed to the
        // listener unchanged.
        builder.url(url).params(params).build().execute(new GenericsCallback<OrderDetailInfoGson>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(OrderDetailInfoGson orderDetailInfoGson, int id) {
                if (listener == null) {
                    return;
                }
                // Requires a parsed entity with isSuccess true; getData may still be null and is
                // forwarded without a check.
                if (orderDetailInfoGson != null && orderDetailInfoGson.isSuccess()) {

                    // The listener receives the detail object directly, with no order type or
                    // paging echoed back, unlike loadOrderList.
                    listener.onSuccess(orderDetailInfoGson.getData());
                } else if (orderDetailInfoGson != null && !TextUtils.isEmpty(orderDetailInfoGson.getMessage())) {
                    listener.onError(orderDetailInfoGson.getMessage());
                } else {
                    // Unlike the PUT actions, a reply with neither success nor a message reports
                    // msg_request_error here rather than msg_error.
                    listener.onError(context.getString(R.string.msg_request_error));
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
}
