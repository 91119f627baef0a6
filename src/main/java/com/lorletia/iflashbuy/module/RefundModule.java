/*
 * Wraps the refund and return endpoints of one backend. Each public fetch, apply or submit method
 * builds a GET query or a URL-encoded POST form from its arguments plus addCommonParams, enqueues
 * it on the shared OkHttp client, and parses the reply with org.json or Gson. Results are not
 * returned to the caller; they are pushed to whichever observer NotificationCenter holds for the
 * matching callback interface, which is why registerCallbacks runs in the constructor before any
 * request. Refund reasons, refund types, logistics companies and per-order details are kept in
 * fields so later calls and the getters can reuse them. The getters return whatever the last
 * successful response stored, or null before one has arrived.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.callback.ApplyRefundCallback;
import com.lorletia.newiflash.returns.callback.ConsultHistoryCallback;
import com.lorletia.newiflash.returns.callback.ExpressTraceCallback;
import com.lorletia.newiflash.returns.callback.ImmediatelyReturnGoodsCallback;
import com.lorletia.newiflash.returns.callback.LogisticsCallback;
import com.lorletia.newiflash.returns.callback.LogisticsCompanyCallback;
import com.lorletia.newiflash.returns.callback.OrderInfoCallback;
import com.lorletia.newiflash.returns.callback.RefundAmountCallback;
import com.lorletia.newiflash.returns.callback.RefundDetailCallback;
import com.lorletia.newiflash.returns.callback.RefundListCallback;
import com.lorletia.newiflash.returns.callback.RefundReasonsCallback;
import com.lorletia.newiflash.returns.callback.RefundTypeListCallback;
import com.lorletia.newiflash.returns.callback.ReturnCancelCallback;
import com.lorletia.newiflash.returns.callback.ReturnInstallnumCallback;
import com.lorletia.newiflash.returns.callback.UpdateRefundCallback;
import com.lorletia.newiflash.returns.entity.ConsultHistory;
import com.lorletia.newiflash.returns.entity.LogisticsCompany;
import com.lorletia.newiflash.returns.entity.LogisticsInfo;
import com.lorletia.newiflash.returns.entity.OrderRefundAmount;
import com.lorletia.newiflash.returns.entity.RefundDetail;
import com.lorletia.newiflash.returns.entity.RefundGoods;
import com.lorletia.newiflash.returns.entity.RefundOrder;
import com.lorletia.newiflash.returns.entity.RefundProduct;
import com.lorletia.newiflash.returns.entity.RefundReason;
import com.lorletia.newiflash.returns.entity.RefundType;
import com.lorletia.newiflash.returns.entity.ReturnRecord;
import com.lorletia.newiflash.returns.entity.order.ExpressTrace;
import com.lorletia.newiflash.returns.entity.order.OrderDetail;
import com.lorletia.newiflash.returns.entity.order.TraceLog;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refund and return network module; an instance is usable straight after construction because the
 * constructor registers every callback interface its responses are delivered through.
 */
public class RefundModule extends AbsModule {
    /**
     * Endpoint paths, appended either to getBaseUrl() or straight to IPConfig.API_URL, except the
     * revoke path, which goes on AppConstant.getSecondBaseUrl().
     */
    private static final String REFUND_CONSULT_LIST_PATH = "/front/api/v1/refundConsult/list";
    private static final String REFUND_DETAIL_PATH = "/front/api/v1/refund/getRefundDetailById";
    private static final String REFUND_LOGISTICS_GET_PATH = "/front/api/v1/refundLogistics/get";
    private static final String EXPRESS_BY_COMPANY_PATH = "/front/api/v1/express/getAllByCompanyId";
    private static final String REFUND_LOGISTICS_ADD_PATH = "/front/api/v1/refundLogistics/add";
    private static final String REFUND_LOGISTICS_UPDATE_PATH = "/front/api/v1/refundLogistics/update";
    private static final String REFUND_REVOKE_PATH = "/front/api/v1/refund/revoke";
    private static final String REFUNDS_BY_CUSTOMER_PATH = "/front/api/v1/refund/getRefundsByCustomerId";
    private static final String REFUND_UPDATE_PATH = "/front/api/v1/refund/update";
    private static final String REFUND_AMOUNT_VIEW_PATH = "/front/api/v1/refund/refundAmountView";
    private static final String REFUND_ADD_PATH = "/front/api/v1/refund/add";
    private static final String IS_INSTALLNUM_PATH = "/front/api/v1/order/isInstallnum";
    private static final String EXPRESS_ORDER_CODE_PATH = "/front/api/v1/express/getOrderCode";
    private static final String REFUND_LOGISTICS_BY_NO_PATH = "/front/api/v1/refundLogistics/getByRefundNoNew";
    private static final String REFUND_REASON_LIST_PATH = "/front/api/v1/refundReason/list";
    private static final String ORDER_INFO_PATH = "/front/api/v1/order/getOrderInfo";
    private static final String REFUND_METHOD_PATH = "/front/api/v1/refundLogistics/getRefundMethod";
    /**
     * Filled by the fetchRefundReasons response and served back on later calls while non-empty;
     * stays null until the first reply and is set to null again if that reply cannot be parsed.
     */
    private List<RefundReason> refundReasons = null;
    /**
     * Overwritten by every fetchRefundMethods response; read by getRefundTypes and
     * getRefundMethodName, which both see null until a response has been parsed.
     */
    private List<RefundType> refundTypes = null;
    /**
     * Set from the first successful fetchLogisticsCompanies response and then returned for every
     * later call, even an empty list, since only null triggers a request.
     */
    private List<LogisticsCompany> logisticsCompanies = null;
    /**
     * Synchronized because fetchOrderInfo writes it from OkHttp's callback thread while
     * getCachedRefundProducts may read it from any thread; keyed by the orderCode string given to
     * fetchOrderInfo.
     */
    private Map<String, OrderDetail> orderDetailCache = Collections.synchronizedMap(new HashMap<String, OrderDetail>());

    /**
     * Registration must happen before any request completes, since every response looks up its
     * observer through NotificationCenter by callback class.
     */
    public RefundModule() {
        registerCallbacks();
    }

    /**
     * Turns the getOrderInfo body into an OrderDetail made of a RefundOrder header and its product
     * rows; returns null when the body has no "data" object, no "order" object, or is not JSON,
     * which fetchOrderInfo reports as onOrderError.
     */
    private OrderDetail parseOrderDetail(String result) {
        try {
            // getJSONObject throws instead of returning null, so a body without "data" lands in
            // the catch block and the method returns null.
            JSONObject object = new JSONObject(result).getJSONObject("data");
            if (object != null) {
                JSONObject orderObject = object.optJSONObject("order");
                // An order-less response yields null rather than an OrderDetail with an empty
                // header, so callers never cache a detail without its order.
                if (orderObject == null) {
                    return null;
                }
                // The opt getters never throw: a missing number gives NaN from optDouble and 0
                // from optInt, a missing string gives "", so a sparse order still builds, e.g. no
                // "freight" key means freight is NaN, not 0.
                double amount = orderObject.optDouble("amount");
                String orderId = orderObject.optString("orderId");
                String shPhone = orderObject.optString("shPhone");
                double freight = orderObject.optDouble("freight");
                double discountAmount = orderObject.optDouble("discountAmount");
                int orderState = orderObject.optInt("orderState");
                double orderAmount = orderObject.optDouble("orderAmount");
                String payMethod = orderObject.optString("payMethod");
                String shAddress = orderObject.optString("shAddress");
                String orderCode = orderObject.optString("orderCode");
                int id = orderObject.optInt("id");
                String orderDate = orderObject.optString("orderDate");
                String shUser = orderObject.optString("shUser");
                int storeId = orderObject.optInt("storeId");
                int ccbPayActSwitch = orderObject.optInt("ccbPayActSwitch");
                String refundRejectReason = orderObject.optString("refundRejectReason");
                RefundOrder order = new RefundOrder();
                order.setAmount(amount);
                order.setCcbPayActSwitch(ccbPayActSwitch);
                order.setOrderId(orderId);
                order.setShPhone(shPhone);
                order.setFreight(freight);
                order.setDiscountAmount(discountAmount);
                order.setOrderState(orderState);
                order.setOrderAmount(orderAmount);
                order.setPayMethod(payMethod);
                order.setShAddress(shAddress);
                order.setOrderCode(orderCode);
                order.setId(id);
                order.setOrderDate(orderDate);
                order.setShUser(shUser);
                order.setStoreId(storeId);
                order.setRefundRejectReason(refundRejectReason);
                // A missing "products" array still yields an empty product list, so
                // OrderDetail.getList() is non-null for every detail this method returns.
                JSONArray products = object.optJSONArray("products");
                List<RefundProduct> refundProductList = new ArrayList<>();
                if (products != null) {
                    int length = products.length();
                    // Products keep the server's array order; each field is copied one by one into
                    // RefundProduct instead of via Gson, so unknown keys are ignored.
                    for (int j = 0; j < length; j++) {
                        JSONObject product = products.optJSONObject(j);
                        String productImages = product.optString("productImages");
                        String productSku = product.optString("productSku");
                        double pAamount = product.optDouble("amount");
                        int quantity = product.optInt("quantity");
                        String productId = product.optString("productId");
                        String pAorderId = product.optString("orderId");
                        String goodsId = product.optString("goodsId");
                        String orderitemId = product.optString("orderitemId");
                        String productName = product.optString("productName");
                        int status = product.optInt("status");
                        RefundProduct refundProduct = new RefundProduct();
                        refundProduct.setProductImages(productImages);
                        refundProduct.setProductSku(productSku);
                        refundProduct.setAmount(pAamount);
                        refundProduct.setQuantity(quantity);
                        refundProduct.setProductId(productId);
                        refundProduct.setOrderId(pAorderId);
                        refundProduct.setGoodsId(goodsId);
                        refundProduct.setOrderitemId(orderitemId);
                        refundProduct.setProductName(productName);
                        refundProduct.setStatus(status);
                        refundProductList.add(refundProduct);
                    }
                }
                OrderDetail detail = new OrderDetail();
                detail.setRefundOrder(order);
                detail.setList(refundProductList);
                return detail;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the refund preview for fetchRefundAmount; the result stays null unless "data" exists
     * and both totals parse.
     */
    private OrderRefundAmount parseOrderRefundAmount(String result) {
        OrderRefundAmount orderRefundAmount = null;
        try {
            JSONObject object = new JSONObject(result).optJSONObject("data");
            if (object != null) {
                // getDouble throws for a missing or non-numeric value, so a reply lacking
                // totalAmount or totalFreight skips the object creation below and the method
                // returns null.
                double totalAmount = object.getDouble("totalAmount");
                double freight = object.getDouble("totalFreight");
                orderRefundAmount = new OrderRefundAmount();
                orderRefundAmount.setTotalAmount(totalAmount);
                orderRefundAmount.setFreight(freight);

                // When "viewData" is absent the amount object is still returned, but
                // setRefundGoodsList is never called, so its goods list keeps whatever
                // OrderRefundAmount starts with.
                JSONArray datas = object.optJSONArray("viewData");
                if (datas != null) {
                    List<RefundGoods> refundGoodsList = new ArrayList<>();
                    int length = datas.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject data = datas.optJSONObject(i);
                        int count = data.optInt("count");
                        int skuId = data.optInt("skuId");
                        String skuAttr = data.optString("skuAttr");
                        String productName = data.optString("productName");
                        double refundAmount = data.optDouble("refundAmount");
                        double dataFreight = data.optDouble("freight");
                        // Per-line values use opt getters, so a row missing "refundAmount" carries
                        // NaN and one missing "count" carries 0 rather than failing the whole
                        // preview.
                        refundGoodsList.add(new RefundGoods(count, skuId, skuAttr, productName, refundAmount, dataFreight));
                    }
                    orderRefundAmount.setRefundGoodsList(refundGoodsList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderRefundAmount;
    }

    /**
     * Adds every callback interface this module reports to, so NotificationCenter.getObserver can
     * resolve each class used in the responses below; a few classes are added more than once.
     */
    public void registerCallbacks() {
        NotificationCenter.INSTANCE.addCallbacks(RefundReasonsCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ApplyRefundCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(RefundAmountCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ConsultHistoryCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ImmediatelyReturnGoodsCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(LogisticsCompanyCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(RefundAmountCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(RefundDetailCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(RefundReasonsCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(OrderInfoCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(RefundTypeListCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(RefundListCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(RefundDetailCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ImmediatelyReturnGoodsCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ReturnCancelCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(LogisticsCompanyCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(LogisticsCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ConsultHistoryCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(UpdateRefundCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ExpressTraceCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ReturnInstallnumCallback.class);
    }

    /**
     * Serves cached reasons immediately and synchronously when a non-empty list is held; a null or
     * empty cache always goes to the network.
     */
    public void fetchRefundReasons() {
        if (refundReasons != null && refundReasons.size() > 0) {
            NotificationCenter.INSTANCE.getObserver(RefundReasonsCallback.class).onReasonsLoaded(refundReasons);
            return;
        }
        String url = getBaseUrl() + REFUND_REASON_LIST_PATH;
        // Reasons need no arguments of their own, so the query carries only the common parameters.
        Map<String, String> params = addCommonParams(new HashMap<String, String>());
        url = appendQuery(url, params);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        // enqueue runs the request off the calling thread; OkHttp invokes onFailure or onResponse
        // on its own worker thread, so observers are called from there too.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure covers transport problems such as no connection or timeout; HTTP error
                // statuses still arrive in onResponse.
                NotificationCenter.INSTANCE.getObserver(RefundReasonsCallback.class).onReasonsError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that does not parse gives null here, which is both cached and passed to
                // onReasonsLoaded, so observers must handle a null list and the next call will
                // request again.
                refundReasons = parseRefundReasons(response);
                NotificationCenter.INSTANCE.getObserver(RefundReasonsCallback.class).onReasonsLoaded(refundReasons);
            }
        });

    }

    /**
     * Loads the return-shipping record for one refund number; refundNo is final because the
     * callbacks pass it back so observers can match the reply to the request.
     */
    public void fetchRefundLogistics(final String refundNo) {
        String url = IPConfig.API_URL + REFUND_LOGISTICS_GET_PATH;
        Map<String, String> param = new HashMap<>();
        param.put("refundNo", refundNo);
        url = appendQuery(url, addCommonParams(param));
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure is reported through onNumberSaved with a fixed failure
                // message, not through onLogisticsError, which is kept for replies lacking data or
                // with isNew 0.
                NotificationCenter.INSTANCE.getObserver(LogisticsCallback.class).onNumberSaved(refundNo, "获取物流信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // new String uses the platform default charset, which is UTF-8 on Android.
                String result = new String(response.body().bytes());
                try {
                    JSONObject object = new JSONObject(result).optJSONObject("data");
                    if (object == null) {
                        NotificationCenter.INSTANCE.getObserver(LogisticsCallback.class).onLogisticsError();
                        return;
                    }
                    // optInt returns 0 when "isNew" is missing or not a number, so both that case
                    // and an explicit 0 end in onLogisticsError.
                    if (object.optInt("isNew") == 0) {
                        NotificationCenter.INSTANCE.getObserver(LogisticsCallback.class).onLogisticsError();
                        return;
                    }
                    if (object != null) {
                        JSONObject info = object.optJSONObject("info");
                        if (info != null) {
                            // The TypeToken gives Gson the target type, mapping the "info" object
                            // field by field into LogisticsInfo.
                            Type type = new TypeToken<LogisticsInfo>() {
                            }.getType();
                            LogisticsInfo logisticsInfo = new Gson().fromJson(info.toString(), type);
                            NotificationCenter.INSTANCE.getObserver(LogisticsCallback.class).onLogisticsLoaded(refundNo, logisticsInfo);
                            return;
                        }
                    }
                    // Reached when "data" passed the isNew check but carried no "info" object.
                    NotificationCenter.INSTANCE.getObserver(LogisticsCallback.class).onNumberSaved(refundNo, "获取物流信息失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(LogisticsCallback.class).onNumberSaved(refundNo, "获取物流信息失败");
                }
            }
        });
    }

    /**
     * Loads one order with its products; on success the detail is both cached under orderCode and
     * delivered, so getCachedRefundProducts only works after this has succeeded for that code.
     */
    public void fetchOrderInfo(final String orderCode) {
        String url = getBaseUrl() + ORDER_INFO_PATH;
        Map<String, String> param = new HashMap<>();
        // The string concatenation turns a null orderCode into the literal text "null" instead of
        // throwing.
        param.put("orderCode", "" + orderCode);

        url = appendQuery(url, addCommonParams(param));

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // orderCode is passed back in both outcomes so a screen waiting on several orders
                // can tell which one failed.
                NotificationCenter.INSTANCE.getObserver(OrderInfoCallback.class).onOrderError(orderCode);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                OrderDetail orderDetail = parseOrderDetail(result);
                if (null != orderDetail) {
                    // Caching before notifying means an observer that calls
                    // getCachedRefundProducts inside onOrderLoaded already finds the entry; a
                    // later fetch for the same code replaces it.
                    orderDetailCache.put(orderCode, orderDetail);
                    NotificationCenter.INSTANCE.getObserver(OrderInfoCallback.class).onOrderLoaded(orderCode, orderDetail);
                } else {
                    NotificationCenter.INSTANCE.getObserver(OrderInfoCallback.class).onOrderError(orderCode);
                }
            }
        });
    }

    /**
     * Reads the product rows of a previously fetched order without a network call; returns null
     * when no fetchOrderInfo for this exact orderCode has succeeded yet.
     */
    public List<RefundProduct> getCachedRefundProducts(String orderCode) {
        OrderDetail orderDetail = orderDetailCache.get(orderCode);
        if (orderDetail != null) {
            return orderDetail.getList();
        } else {
            return null;
        }
    }

    /**
     * Loads a single refund by id and maps its "data" object with Gson; missing data or a non-JSON
     * body both end in onDetailError.
     */
    public void fetchRefundDetail(String id) {
        String url = IPConfig.API_URL + REFUND_DETAIL_PATH;
        Map<String, String> param = new HashMap<>();
        param.put("refundId", id);

        url = appendQuery(url, addCommonParams(param));
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        // Unlike fetchRefundReasons, nothing is cached, so each call is a fresh request.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(RefundDetailCallback.class).onDetailError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                try {
                    JSONObject object = new JSONObject(result).optJSONObject("data");
                    if (object != null) {
                        Type type = new TypeToken<RefundDetail>() {
                        }.getType();
                        RefundDetail refundDetail = new Gson().fromJson(object.toString(), type);
                        NotificationCenter.INSTANCE.getObserver(RefundDetailCallback.class).onDetailLoaded(refundDetail);
                        return;
                    }
                    NotificationCenter.INSTANCE.getObserver(RefundDetailCallback.class).onDetailError();
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(RefundDetailCallback.class).onDetailError();
                }
            }
        });

    }

    /**
     * Loads the refund methods allowed for an order; there is no cache check, so every call
     * requests again and the reply replaces refundTypes for all orders.
     */
    public void fetchRefundMethods(String orderCode) {
        String url = getBaseUrl() + REFUND_METHOD_PATH;
        Map<String, String> param = new HashMap<>();
        param.put("orderCode", orderCode);
        url = appendQuery(url, addCommonParams(param));

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(RefundTypeListCallback.class).onTypesError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that fails to parse stores null and hands null to onTypesLoaded, clearing
                // any earlier list.
                refundTypes = parseRefundTypes(response);
                NotificationCenter.INSTANCE.getObserver(RefundTypeListCallback.class).onTypesLoaded(refundTypes);
            }
        });
    }

    /**
     * Returns the list from the most recent fetchRefundMethods reply, or null before one arrives
     * or after an unparsable one.
     */
    public List<RefundType> getRefundTypes() {
        return refundTypes;
    }

    /**
     * Shared by both express-trace fetches; any exception, including a missing "data" object or a
     * non-JSON body, makes it return null, which callers report as onTraceError.
     */
    private ExpressTrace parseExpressTrace(Response response) throws IOException {
        String result = new String(response.body().bytes());
        try {
            JSONObject object = new JSONObject(result).getJSONObject("data");
            String nu = object.optString("nu");
            String name = object.optString("name");
            String state = object.optString("state");
            String message = object.optString("message");
            String status = object.optString("status");
            String com = object.optString("com");
            String ischeck = object.optString("ischeck");
            String condition = object.optString("condition");
            String imageUrl = object.optString("imageUrl");
            String address = object.optString("address");
            String phone = object.optString("phone");
            // The trace steps sit in a second "data" array nested inside the outer "data" object.
            JSONArray datas = object.optJSONArray("data");

            // A missing steps array leaves the list null, not empty, so observers of onTraceLoaded
            // must allow a null trace log.
            List<TraceLog> traceLogList = null;
            if (datas != null) {
                traceLogList = new ArrayList<>();
                int length = datas.length();
                for (int i = 0; i < length; i++) {
                    JSONObject data = datas.optJSONObject(i);
                    String ftime = data.optString("ftime");
                    String context = data.optString("context");
                    String time = data.optString("time");
                    TraceLog trace = new TraceLog(ftime, context, time);
                    traceLogList.add(trace);
                }
            }
            ExpressTrace expressTrace = new ExpressTrace();
            expressTrace.setNu(nu);
            expressTrace.setName(name);
            expressTrace.setState(state);
            expressTrace.setMessage(message);
            expressTrace.setStatus(status);
            expressTrace.setCom(com);
            expressTrace.setIsCheck(ischeck);
            expressTrace.setCondition(condition);
            expressTrace.setPhone(phone);
            expressTrace.setAddress(address);
            // The JSON field "imageUrl" is stored as the goods image on the trace.
            expressTrace.setGoodsImage(imageUrl);
            expressTrace.setTraceLogList(traceLogList);
            return expressTrace;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Edits an existing refund by POSTing the form to the update path; context is kept only to
     * read the fallback failure string when the server sends no message or the request fails.
     */
    public void updateRefund(final Context context, final String id, int refundMethod, String orderCode, int refundReasonId,
                             double refundAmount, String reason, String images) {
        String url = getBaseUrl() + REFUND_UPDATE_PATH;

        Map<String, String> params = new HashMap<>();

        // Numbers are turned into strings by concatenation, so refundAmount 12.5 is sent as "12.5"
        // and refundMethod 2 as "2".
        params.put("id", "" + id);
        params.put("refundMethod", "" + refundMethod);
        params.put("refundReason", orderCode);
        params.put("refundReasonId", "" + refundReasonId);
        params.put("refundAmount", "" + refundAmount);
        params.put("remark", reason);
        params.put("images", images);

        Map<String, String> requestParams = addCommonParams(params);


        // Each key and value is percent-encoded with UTF-8 and then added with addEncoded, which
        // keeps FormBody from encoding it a second time; e.g. a remark "a b&c" goes over the wire
        // as a+b%26c.
        FormBody.Builder builder = new FormBody.Builder();
        //for循环得到map键值对，URLEncoder.encode后添加到网络请求参数中
        for (Object o : requestParams.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(o.toString(), "UTF-8");
                String value = URLEncoder.encode(requestParams.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        // No Content-Type header is set here because the FormBody supplies the form media type
        // itself.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(UpdateRefundCallback.class).onRefundUpdated(id, context.getString(R.string.update_refund_fail));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                try {
                    JSONObject object = new JSONObject(result);
                    boolean success = BaseEntity.isSuccess(object.optString("code"));
                    if (success) {
                        NotificationCenter.INSTANCE.getObserver(UpdateRefundCallback.class).onUpdateError(id);
                    } else {
                        // When the reply has no "message", the localized update_refund_fail string
                        // is used instead, so the observer always gets non-empty text.
                        String msg = object.optString("message");
                        if (TextUtils.isEmpty(msg)) {
                            msg = context.getString(R.string.update_refund_fail);
                        }
                        NotificationCenter.INSTANCE.getObserver(UpdateRefundCallback.class).onRefundUpdated(id, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON is treated like a failed update with the fallback
                    // string.
                    NotificationCenter.INSTANCE.getObserver(UpdateRefundCallback.class).onRefundUpdated(id, context.getString(R.string.update_refund_fail));
                }
            }
        });
    }

    /**
     * Returns the cached reasons from fetchRefundReasons, or null before any successful reply.
     */
    public List<RefundReason> getRefundReasons() {
        return refundReasons;
    }

    /**
     * Maps a refund method code to its display name through the cached types with a linear search;
     * e.g. with types {1 -> "A", 2 -> "B"} a code of 2 gives "B", while a code of 3, or any code
     * before fetchRefundMethods has answered, gives "".
     */
    public String getRefundMethodName(int refundMethod) {
        if (refundTypes != null) {
            for (RefundType refundType : refundTypes) {
                if (refundMethod == refundType.getRefundMethodrCode()) {
                    return refundType.getRefundMethodr();
                }
            }
        }
        return "";
    }

    /**
     * Parses the refund-method list from a raw response; any failure yields null rather than an
     * empty list.
     */
    private List<RefundType> parseRefundTypes(Response response) {
        byte[] b = new byte[0];
        try {
            // If reading the body fails the array stays empty, the string below becomes "", and
            // the JSONObject constructor then throws, so the method ends up returning null.
            b = response.body().bytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = new String(b);
        List<RefundType> refundTypeList = null;
        try {
            JSONObject object = new JSONObject(result);
            // getJSONArray throws when "data" is missing or not an array, so the null check below
            // never sees null and such a reply also returns null.
            JSONArray datas = object.getJSONArray("data");
            if (datas != null) {
                refundTypeList = new ArrayList<>();
                int length = datas.length();
                for (int i = 0; i < length; i++) {
                    JSONObject data = datas.optJSONObject(i);
                    // Each entry keeps only the display name and numeric code; a missing code
                    // reads as 0.
                    String refundMethodr = data.optString("refundMethodr");
                    int refundMethodrCode = data.optInt("refundMethodrCode");
                    RefundType refundType = new RefundType();
                    refundType.setRefundMethodr(refundMethodr);
                    refundType.setRefundMethodrCode(refundMethodrCode);
                    refundTypeList.add(refundType);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return refundTypeList;
    }

    /**
     * Traces the return parcel by refund number; the reply is reported on ExpressTraceCallback
     * keyed by refundNo.
     */
    public void fetchExpressTraceByRefundNo(final String refundNo) {
        String url = getBaseUrl() + REFUND_LOGISTICS_BY_NO_PATH;
        Map<String, String> param = new HashMap<>();
        param.put("refundNo", refundNo);
        url = appendQuery(url, addCommonParams(param));
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(ExpressTraceCallback.class).onTraceError(refundNo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                ExpressTrace expressTrace = parseExpressTrace(response);

                // parseExpressTrace folds every parse problem into null, so one null check decides
                // between error and success.
                if (expressTrace == null)
                    NotificationCenter.INSTANCE.getObserver(ExpressTraceCallback.class).onTraceError(refundNo);
                else
                    NotificationCenter.INSTANCE.getObserver(ExpressTraceCallback.class).onTraceLoaded(refundNo, expressTrace);

            }
        });
    }

    /**
     * Traces the order's own delivery by order code; it shares ExpressTraceCallback with the
     * refund-number trace, so observers tell the two apart only by the key string passed back.
     */
    public void fetchExpressTraceByOrderCode(final String orderCode) {
        String url = getBaseUrl() + EXPRESS_ORDER_CODE_PATH;
        Map<String, String> param = new HashMap<>();
        param.put("orderCode", orderCode);

        url = appendQuery(url, addCommonParams(param));

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(ExpressTraceCallback.class).onTraceError(orderCode);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ExpressTrace expressTrace = parseExpressTrace(response);

                if (expressTrace == null)
                    NotificationCenter.INSTANCE.getObserver(ExpressTraceCallback.class).onTraceError(orderCode);
                else
                    NotificationCenter.INSTANCE.getObserver(ExpressTraceCallback.class).onTraceLoaded(orderCode, expressTrace);

            }
        });
    }

    /**
     * Parses the reason list; a missing or non-array "data", or a non-JSON body, gives null, while
     * an empty array gives an empty list that fetchRefundReasons will not serve from cache.
     */
    private List<RefundReason> parseRefundReasons(Response response) throws IOException {
        String result = new String(response.body().bytes());
        List<RefundReason> reasonList = null;
        try {
            JSONObject object = new JSONObject(result);
            JSONArray datas = object.getJSONArray("data");
            if (datas != null) {
                reasonList = new ArrayList<>();
                int length = datas.length();
                for (int i = 0; i < length; i++) {
                    JSONObject data = datas.optJSONObject(i);
                    String refundReason = data.optString("refundReason");
                    int id = data.optInt("id");
                    // sortNo is stored as received; this method does not reorder the list by it.
                    int sortNo = data.optInt("sortNo");
                    RefundReason reason = new RefundReason();
                    reason.setId(id);
                    reason.setSortNo(sortNo);
                    reason.setRefundReason(refundReason);
                    reasonList.add(reason);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reasonList;
    }

    /**
     * Loads the negotiation history of one refund number; the "data" array is mapped straight into
     * ConsultHistory objects by Gson.
     */
    public void fetchConsultHistory(String refundNo) {
        String url = IPConfig.API_URL + REFUND_CONSULT_LIST_PATH;
        Map<String, String> param = new HashMap<>();
        param.put("refundNo", refundNo);
        url = appendQuery(url, addCommonParams(param));
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(ConsultHistoryCallback.class).onHistoryError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                try {
                    // optJSONArray returns null when "data" is missing or is not an array, and
                    // both cases end in onHistoryError.
                    JSONArray array = new JSONObject(result).optJSONArray("data");
                    if (array != null) {
                        Type type = new TypeToken<List<ConsultHistory>>() {
                        }.getType();
                        List<ConsultHistory> consultHistoryList = new Gson().fromJson(array.toString(), type);
                        NotificationCenter.INSTANCE.getObserver(ConsultHistoryCallback.class).onHistoryLoaded(consultHistoryList);
                        return;
                    }
                    NotificationCenter.INSTANCE.getObserver(ConsultHistoryCallback.class).onHistoryError();
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(ConsultHistoryCallback.class).onHistoryError();
                }
            }
        });

    }

    /**
     * Asks the server to price a prospective refund before it is submitted; refundIds and
     * productCount are passed through as given, so their format is whatever the caller built.
     */
    public void fetchRefundAmount(final String orderCode, String refundIds, int refundMethod,
                                  String productCount) {
        String url = getBaseUrl() + REFUND_AMOUNT_VIEW_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("refundProductIds", refundIds);
        params.put("refundMethod", "" + refundMethod);
        params.put("count", productCount);

        // The common parameters are merged in before encoding, so they are posted in the same form
        // body.
        Map<String, String> requestParams = addCommonParams(params);

        FormBody.Builder builder = new FormBody.Builder();
        //for循环得到map键值对，URLEncoder.encode后添加到网络请求参数中
        for (Object o : requestParams.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(o.toString(), "UTF-8");
                String value = URLEncoder.encode(requestParams.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The body is URL-encoded form data posted rather than a query, matching the other
        // write-style requests here.
        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(RefundAmountCallback.class).onAmountError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                // A null preview, from missing "data", missing totals or a non-JSON body, is
                // reported as onAmountError without a message.
                OrderRefundAmount orderRefundAmount = parseOrderRefundAmount(result);
                if (null != orderRefundAmount) {
                    // orderCode comes back with the amount so the observer can check the preview
                    // belongs to the order on screen.
                    NotificationCenter.INSTANCE.getObserver(RefundAmountCallback.class).onAmountLoaded(orderCode, orderRefundAmount);
                } else {
                    NotificationCenter.INSTANCE.getObserver(RefundAmountCallback.class).onAmountError();
                }
            }
        });
    }


    /**
     * Submits a new refund application; the amount is sent with String.valueOf, so 30.0 becomes
     * "30.0", and refundAll is sent as its integer text.
     */
    public void applyRefund(final String orderCode, String storeId, String refundIds, String refundMethod,
                            String refundReason, int refundReasonId, double amount, String remark,
                            String images, String productCount, int refundAll) {
        String url = getBaseUrl() + REFUND_ADD_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("storeId", storeId);
        params.put("refundProductIds", refundIds);
        params.put("refundMethod", refundMethod);
        params.put("refundReason", refundReason);
        params.put("refundReasonId", "" + refundReasonId);
        params.put("refundAmount", String.valueOf(amount));
        params.put("remark", remark);
        params.put("images", images);
        params.put("count", productCount);
        params.put("refundAll", String.valueOf(refundAll));

        // Everything after this point is shared in shape with updateRefund and fetchRefundAmount:
        // merge common parameters, encode, POST.
        Map<String, String> requestParams = addCommonParams(params);

        FormBody.Builder builder = new FormBody.Builder();
        //for循环得到map键值对，URLEncoder.encode后添加到网络请求参数中
        for (Object o : requestParams.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(o.toString(), "UTF-8");
                String value = URLEncoder.encode(requestParams.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure reports a fixed failure text through onRefundSubmitted, the
                // same path as an ordinary rejected submission.
                NotificationCenter.INSTANCE.getObserver(ApplyRefundCallback.class).onRefundSubmitted("提交申请失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    // BaseEntity.isSuccess decides from the reply's "code" string alone; the HTTP
                    // status is not consulted.
                    boolean success = BaseEntity.isSuccess(code);
                    if (success) {
                        NotificationCenter.INSTANCE.getObserver(ApplyRefundCallback.class).onApplySuccess();
                        return;
                    }
                    String msg = object.optString("message");
                    // A code of "405" is singled out and routed to onApplyError; every other
                    // non-success code goes to onRefundSubmitted, and both fall back to the fixed
                    // failure text when "message" is empty.
                    if ("405".equals(code)) {
                        NotificationCenter.INSTANCE.getObserver(ApplyRefundCallback.class).onApplyError(TextUtils.isEmpty(msg) ? "提交申请失败" : msg);
                    } else {
                        NotificationCenter.INSTANCE.getObserver(ApplyRefundCallback.class).onRefundSubmitted(TextUtils.isEmpty(msg) ? "提交申请失败" : msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A non-JSON body is reported the same way as a transport failure.
                    NotificationCenter.INSTANCE.getObserver(ApplyRefundCallback.class).onRefundSubmitted("提交申请失败");
                }
            }
        });
    }

    /**
     * Saves the return-shipping details for a refund: an empty or null id creates a record through
     * the add path, a non-empty id edits that record through the update path and is also sent as
     * "id".
     */
    public void submitReturnLogistics(String id, String refundId, String logisticsCode, String logisticsName, String logisticsNo,
                                      String mobilePhone, String remark, String evidence) {

        String baseUrl = IPConfig.API_URL;
        String url = baseUrl + REFUND_LOGISTICS_ADD_PATH;
        if (!TextUtils.isEmpty(id)) {
            url = baseUrl + REFUND_LOGISTICS_UPDATE_PATH;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", "" + id);
        }
        params.put("refundId", refundId);
        // A null or empty logisticsCode is sent as "", so the form always carries that key.
        params.put("logisticsCode", TextUtils.isEmpty(logisticsCode) ? "" : logisticsCode);
        params.put("logisticsVendor", logisticsName);
        params.put("logisticsNo", logisticsNo);
        params.put("mobilePhone", mobilePhone);
        params.put("remark", remark);
        params.put("evidence", evidence);

        Map<String, String> requestParams = addCommonParams(params);
        FormBody.Builder builder = new FormBody.Builder();
        //for循环得到map键值对，URLEncoder.encode后添加到网络请求参数中
        for (Object o : requestParams.keySet().toArray()) {
            try {
                String key = URLEncoder.encode(o.toString(), "UTF-8");
                String value = URLEncoder.encode(requestParams.get(key).toString(), "UTF-8");
                builder.addEncoded(key.toString(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // Success here is judged by data.status rather than by the top-level code.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(ImmediatelyReturnGoodsCallback.class).onReturnError("提交失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                try {
                    JSONObject object = new JSONObject(result).optJSONObject("data");
                    // optBoolean gives false for a missing "status", so a reply without it, or
                    // without "data", counts as a failed submission.
                    if (object == null || !object.optBoolean("status")) {
                        NotificationCenter.INSTANCE.getObserver(ImmediatelyReturnGoodsCallback.class).onReturnError("提交失败");
                        return;
                    }
                    NotificationCenter.INSTANCE.getObserver(ImmediatelyReturnGoodsCallback.class).onReturnSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(ImmediatelyReturnGoodsCallback.class).onReturnError("提交失败");
                }
            }
        });
    }

    /**
     * Loads one page of a customer's refunds; page and pageSize are passed as given, so their
     * numbering base is whatever the server expects.
     */
    public void fetchRefundsByCustomer(String customerId, int page, int pageSize) {
        String baseUrl = IPConfig.API_URL;
        String url = baseUrl + REFUNDS_BY_CUSTOMER_PATH;
        Map<String, String> params = new HashMap<>();
        params.put("customerId", "" + customerId);
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        url = appendQuery(url, addCommonParams(params));
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(RefundListCallback.class).onListError("获取退款单失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());

                try {
                    // The records sit in data.data; getJSONObject throws on a missing outer
                    // "data", which the catch block turns into onListError with the fixed message.
                    JSONObject object = new JSONObject(result).getJSONObject("data");
                    if (object != null) {
                        JSONArray array = object.optJSONArray("data");
                        if (array != null) {
                            Type type = new TypeToken<List<ReturnRecord>>() {
                            }.getType();
                            // Gson maps each array element into a ReturnRecord; an empty array
                            // gives an empty list passed to onListLoaded, not an error.
                            List<ReturnRecord> returnRecordList = new Gson().fromJson(array.toString(), type);
                            NotificationCenter.INSTANCE.getObserver(RefundListCallback.class).onListLoaded(returnRecordList);
                            return;
                        }
                    }
                    NotificationCenter.INSTANCE.getObserver(RefundListCallback.class).onListError("获取退款单失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(RefundListCallback.class).onListError("获取退款单失败");
                }
            }
        });

    }

    /**
     * Returns the cached company list without a request once any call has succeeded; the cache is
     * not keyed by companyId, so a later call with another id receives the first id's list.
     */
    public void fetchLogisticsCompanies(int companyId) {
        if (logisticsCompanies != null) {
            NotificationCenter.INSTANCE.getObserver(LogisticsCompanyCallback.class).onCompaniesLoaded(logisticsCompanies);
            return;
        }
        String baseUrl = IPConfig.API_URL;
        String url = baseUrl + EXPRESS_BY_COMPANY_PATH;
        Map<String, String> params = new HashMap<>();
        params.put("companyId", "" + companyId);

        url = appendQuery(url, addCommonParams(params));
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(LogisticsCompanyCallback.class).onCompanyError("获取物流公司失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                try {
                    JSONArray array = new JSONObject(result).optJSONArray("data");
                    if (array != null) {
                        Type type = new TypeToken<List<LogisticsCompany>>() {
                        }.getType();
                        List<LogisticsCompany> logisticsCompanyList = new Gson().fromJson(array.toString(), type);
                        // The list is cached only here, after successful mapping, so failures
                        // leave the cache null and the next call requests again.
                        logisticsCompanies = logisticsCompanyList;
                        NotificationCenter.INSTANCE.getObserver(LogisticsCompanyCallback.class).onCompaniesLoaded(logisticsCompanyList);
                        return;
                    }
                    NotificationCenter.INSTANCE.getObserver(LogisticsCompanyCallback.class).onCompanyError("获取物流公司失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(LogisticsCompanyCallback.class).onCompanyError("获取物流公司失败");
                }
            }
        });
    }

    /**
     * Checks an order's installment state before a return; context is accepted but not read in
     * this method.
     */
    public void checkInstallnum(final Context context, String orderCode) {
        String baseUrl = IPConfig.API_URL;
        String url = baseUrl + IS_INSTALLNUM_PATH;
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);

        url = appendQuery(url, addCommonParams(params));
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Errors from this check carry an empty message unless the server sent one.
                NotificationCenter.INSTANCE.getObserver(ReturnInstallnumCallback.class).onInstallnumError("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-success code is reported with the server message, or "" when it has
                    // none.
                    boolean success = BaseEntity.isSuccess(object.optString("code"));
                    if (!success) {
                        String msg = object.optString("message");
                        NotificationCenter.INSTANCE.getObserver(ReturnInstallnumCallback.class).onInstallnumError(TextUtils.isEmpty(msg) ? "" : msg);
                        return;
                    }
                    JSONObject data = object.optJSONObject("data");
                    String installnum = data.optString("installnum");
                    // Only a non-empty installnum whose integer value is positive counts as a hit;
                    // e.g. "3" sends data.msg to onInstallnumSubmitted, while "0" or "" falls
                    // through to onInstallnumError("").
                    if (!TextUtils.isEmpty(installnum) && Integer.parseInt(installnum) > 0) {
                        String msg = data.optString("msg");
                        NotificationCenter.INSTANCE.getObserver(ReturnInstallnumCallback.class).onInstallnumSubmitted(msg);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached both after a JSON parse failure and after a success reply whose
                // installnum is empty or not positive.
                NotificationCenter.INSTANCE.getObserver(ReturnInstallnumCallback.class).onInstallnumError("");
            }
        });
    }

    /**
     * Revokes one or more refunds; unlike the other methods it reports to the OkhttpCallback
     * passed in rather than through NotificationCenter, and a null callback silences the result.
     */
    public void revokeRefunds(String ids, final OkhttpCallback callback) {
        // This is the only request built on AppConstant.getSecondBaseUrl(), so overriding
        // getBaseUrl does not move it.
        String url = AppConstant.getSecondBaseUrl() + REFUND_REVOKE_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("refundNos", ids);

        Map<String, String> requestParams = addCommonParams(params);

        // The OkHttpUtils request builder takes the parameter map directly and the
        // GenericsCallback deserializes the body into a BaseEntity with JsonGenericsSerializator,
        // so no manual form encoding is needed here.
        OkHttpUtils.post().url(url)
                .params(requestParams)
                .build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(BaseEntity entity, int id) {
                if (null == callback) return;
                // Success sends an empty string; otherwise the server message is preferred and
                // msg_error used when the entity is null or its message is empty.
                if (entity != null && entity.isSuccess()) {
                    callback.onSuccess("");
                } else {
                    if (null != entity && !TextUtils.isEmpty(entity.getMessage())) {
                        callback.onError(entity.getMessage());
                    } else {
                        callback.onError(context.getString(R.string.msg_error));
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Request-level errors are passed on only when both the callback and context are
                // non-null, using msg_request_error.
                if (null != callback && null != context)
                    callback.onError(context.getString(R.string.msg_request_error));
            }
        });
    }

    /**
     * Several methods here build their URL from IPConfig.API_URL directly, and revokeRefunds uses
     * AppConstant.getSecondBaseUrl(), so overriding this method only moves the requests that call
     * getBaseUrl().
     */
    @Override
    public String getBaseUrl() {
        return IPConfig.API_URL;
    }
}
