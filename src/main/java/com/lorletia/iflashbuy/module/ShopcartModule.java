/*
 * Sends the shopping-cart and checkout requests to the shop API and hands their results back to
 * the UI layer. The four cart calls (list, quantity update, batch delete and add) are built with
 * raw OkHttp and run asynchronously. They report to observers that setContext registers with
 * NotificationCenter and that each call later fetches from it. The settle and order calls go
 * through the OkHttpUtils builder, which parses the body into a Gson entity and reports to a
 * callback the caller passes in. Every request map is passed through addCommonParams before
 * sending. Loading the cart parses store-grouped JSON into items, then flattens them into one list
 * with invalid items last, counting them in shared state guarded by the module's lock.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.shopcart.callback.ShopCarDeleteCallback;
import com.lorletia.iflashbuy.activity.shopcart.callback.ShopCarListCallback;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.settle.SettleGson;
import com.lorletia.iflashbuy.entity.settle.SettleToOrderEntity;
import com.lorletia.iflashbuy.entity.shopcart.CarRawStore;
import com.lorletia.iflashbuy.entity.shopcart.ShoppingCarItem;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.SettleToOrderCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.UpdateCartQuantityCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopcartModule extends AbsModule {

    /**
     * The paths below are appended to an API base URL. The four cart paths go through getBaseUrl,
     * while the settle and order calls join their paths to IPConfig.API_URL directly, so
     * overriding getBaseUrl does not move them.
     */
    private static final String ADD_CART_PATH = "/front/api/v1/shopcart/add";
    private static final String CART_LIST_PATH = "/front/api/v1/shopcart/list";
    private static final String UPDATE_QUANTITY_PATH = "/front/api/v1/shopcart/updateQuantity";
    private static final String BATCH_DELETE_PATH = "/front/api/v1/shopcart/batchDelete";
    private static final String SETTLE_INFO_PATH = "/iflashbuy/rest/settle/getSettleInfo";

    private static final String SETTLE_PATH = "/front/api/v1/settle";
    private static final String ORDER_PATH = "/front/api/v1/order";
    private static final String REG_ORDER_PATH = "/orderService/app/regOrderNative.json";

    private static final String CONFIRM_ORDER_PATH = "/front/api/v1/order/confirm/%s";
    /**
     * Number of invalid items in the most recently flattened cart. flattenItems rewrites it, and
     * loadCart reads it inside the same synchronized block, so the count delivered matches the
     * list built in that block.
     */
    private int invalidCount = 0;

    public ShopcartModule() {
    }

    /**
     * Turns the cart-list JSON into one CarRawStore per entry of the "data" array, each holding
     * its products as ShoppingCarItem objects. Missing optional fields fall back to the org.json
     * defaults: 0 for ints, an empty string for strings and NaN for doubles. An absent "data"
     * array yields an empty list. Any JSONException makes the whole call return null rather than a
     * partial list.
     */
    private List<CarRawStore> parseCarStores(String merchandiesCome) {
        try {
            JSONObject result = new JSONObject(merchandiesCome);
            JSONArray shopArray = result.optJSONArray("data");
            List<CarRawStore> carStores = new ArrayList<>();
            if (shopArray != null) {
                int length = shopArray.length();
                for (int shopIndex = 0; shopIndex < length; shopIndex++) {
                    JSONObject jsonStore = shopArray.optJSONObject(shopIndex);

                    String entId = jsonStore.optString("entId");
                    String shopIndexURL = jsonStore.optString("shopIndexURL");
                    String shopName = jsonStore.optString("shopName");
                    int storeState = jsonStore.optInt("storeState");
                    //专享價
                    String ccbPayInfo = jsonStore.optString("ccbPayInfo");
                    // Like ccbPayInfo above, these store-level exclusive-price fields and the
                    // activity tip type are not kept on the store. They are copied onto every item
                    // of the store in the loop below.
                    String ccbPayMeetConditionsInfo = jsonStore.optString("ccbPayMeetConditionsInfo");
                    // optDouble gives NaN, not 0, when "amountCondition" is absent.
                    double amountCondition = jsonStore.optDouble("amountCondition");
                    //活动提示类型
                    int activityTipType = jsonStore.optInt("activityTipType");

                    // The store object keeps only id, name and state; the other store fields reach
                    // the caller through each item.
                    CarRawStore store = new CarRawStore(entId, shopName, storeState);

                    JSONArray productArray = jsonStore.optJSONArray("productList");
                    List<ShoppingCarItem> carItems = new ArrayList<>();
                    if (productArray != null) {
                        int productSize = productArray.length();
                        for (int productIndex = 0; productIndex < productSize; productIndex++) {
                            JSONObject json = productArray.optJSONObject(productIndex);
                            int productId = json.optInt("productId");
                            String productName = json.optString("productName");
                            String imageURL = json.optString("imgURL");
                            int productStatus = json.optInt("status");
                            // Unlike its neighbours this read is strict: a missing or non-numeric
                            // "goodsId" throws, and the whole parse returns null.
                            int goodsId = json.getInt("goodsId");
                            double price = json.optDouble("price");
                            //规格型号
                            String skuSpecification = json.optString("skuName");
                            int skuStock = json.optInt("stock");
                            int quantity = json.optInt("quantity");
                            // 活动ID
                            int promotionId = json.optInt("promotionId");
                            String promotionName = json.optString("promotionName");
                            //原始价格
                            String originalPrice = json.optString("originalPrice");
                            //每单限购数量
                            int buyQuota = json.optInt("buyQuota");
                            //平台类型
                            int platform = json.optInt("platform");
                            //活动还能购买商品数
                            int activityRemainingBuyQuota=json.optInt("activityRemainingBuyQuota");
                            //活动标签
                            JSONArray activityLabel = json.optJSONArray("activityLabel");
                            // A missing "activityLabel" array gives an empty list rather than
                            // null.
                            List<String> stringActivityLabel = new ArrayList<>();
                            if (activityLabel != null) {
                                for (int i = 0; i < activityLabel.length(); i++) {
                                    stringActivityLabel.add(activityLabel.getString(i));
                                }
                            }
                            //专享价是否开启
                            int ccbPayOpen = json.optInt("ccbPayOpen");

                            ShoppingCarItem item = new ShoppingCarItem();
                            item.setCcbPayInfo(ccbPayInfo);
                            item.setCcbPayMeetConditionsInfo(ccbPayMeetConditionsInfo);
                            item.setAmountCondition(amountCondition);
                            item.setActivityTipType(activityTipType);
                            item.setCcbPayOpen(ccbPayOpen);
                            item.setActivityLabel(stringActivityLabel);
                            // The custom store id is the store's index in the "data" array, so all
                            // items of the first store get 0, those of the second get 1, and so
                            // on.
                            item.setCustomStoreId(shopIndex);
                            item.setEntId(entId);
                            item.setStoreName(shopName);
                            item.setShopIndexURL(shopIndexURL);
                            item.setStoreState(storeState);
                            item.setProductId(productId);
                            item.setProductName(productName);
                            item.setImgURL(imageURL);
                            item.setProductStatus(productStatus);
                            item.setGoodsId(goodsId);
                            item.setPrice(price);
                            item.setSkuName(skuSpecification);
                            item.setSkuStock(skuStock);
                            item.setQuantity(quantity);
                            item.setBuyQuota(buyQuota);
                            item.setPlatform(platform);
                            item.setPromotionId(promotionId);
                            item.setPromotionName(promotionName);
                            // The sku name is stored twice, as skuName and as skuSpecification,
                            // both taken from the "skuName" field.
                            item.setSkuSpecification(skuSpecification);
                            item.setActivityRemainingBuyQuota(activityRemainingBuyQuota);
                            item.setOriginalPrice(originalPrice);
                            // Every item starts unflagged; flattenItems sets the first-in-shop and
                            // last-in-shop flags once invalid items have been split off.
                            item.setLastInShop(false);

                            carItems.add(item);
                        }
                    }
                    store.setShoppingCarItems(carItems);
                    carStores.add(store);
                }
            }
            return carStores;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches the user's cart with a GET that carries leaguerId and the common params in the query
     * string. The result goes to the ShopCarListCallback observer taken from NotificationCenter, a
     * type that setContext registers. OkHttp runs these callbacks on its own worker thread, not
     * the caller's.
     */
    public void loadCart(final Context context) {
        String requestUrl = getBaseUrl() + CART_LIST_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("leaguerId", UserUtils.getUserId(context));
        requestUrl = appendQuery(requestUrl, addCommonParams(params));
        Request request = new Request.Builder()
                .url(requestUrl)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure such as a timeout or lost connection reports the generic
                // request-error string, not the exception text.
                NotificationCenter.INSTANCE
                        .getObserver(ShopCarListCallback.class)
                        .onLoadFailed(
                                context.getString(R.string.msg_request_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as bytes and decoded with the platform default charset.
                byte[] data = response.body().bytes();
                String merchandiesCome = new String(data);
                // The code is checked before any store is parsed. A non-success code reports the
                // server message, or the generic error text when that message is empty. A body
                // that is not JSON at all counts as a request error.
                try {
                    JSONObject json = new JSONObject(merchandiesCome);
                    String code = json.optString("code");
                    if (!BaseEntity.isSuccess(code)) {
                        String msg = json.optString("message");
                        NotificationCenter
                                .INSTANCE
                                .getObserver(ShopCarListCallback.class)
                                .onLoadFailed(TextUtils.isEmpty(msg) ? context.getString(R.string.msg_error) : msg);
                        return;
                    }
                } catch (JSONException e) {
                    NotificationCenter
                            .INSTANCE
                            .getObserver(ShopCarListCallback.class)
                            .onLoadFailed(
                                    context.getString(R.string.msg_request_error));
                    return;
                }
                // The same text is parsed a second time into stores. If that parse fails it
                // returns null, which flattenItems turns into an empty list with a count of 0.
                List<CarRawStore> stores = parseCarStores(merchandiesCome);
                List<ShoppingCarItem> items;
                int count;
                // flattenItems writes invalidCount, so building the list and reading the count
                // share one lock. Two overlapping loads therefore cannot pair one load's list with
                // the other's count.
                synchronized (ShopcartModule.this) {
                    items = flattenItems(stores);
                    count = invalidCount;
                }
                // Delivery happens outside the lock, using the local copies taken inside it.
                NotificationCenter
                        .INSTANCE
                        .getObserver(ShopCarListCallback.class)
                        .onListLoaded(items, count);
            }

        });
    }

    /**
     * Besides storing the context, registers the four observer types that loadCart,
     * updateQuantity, batchDelete and addToCart later fetch from NotificationCenter. The settle
     * and order methods take their callback as a parameter instead.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        NotificationCenter
                .INSTANCE
                .addCallbacks(ShopCarListCallback.class);
        NotificationCenter
                .INSTANCE
                .addCallbacks(UpdateCartQuantityCallback.class);
        NotificationCenter
                .INSTANCE
                .addCallbacks(ShopCarDeleteCallback.class);
        NotificationCenter
                .INSTANCE
                .addCallbacks(AddShopcartCallback.class);
    }

    public String getBaseUrl() {
        return IPConfig.API_URL;
    }

    /**
     * Posts the new quantity for one goods entry as a form. position is never sent to the server;
     * it is only echoed back to onQuantityUpdated together with goodsId and quantity.
     */
    public void updateQuantity(final Context context,
                               final int position, final int goodsId, final int quantity) {
        String requestUrl = getBaseUrl() + UPDATE_QUANTITY_PATH;

        Map params = new HashMap();
        params.put("leaguerId", UserUtils.getUserId(context));
        params.put("goodsId", goodsId + "");
        params.put("quantity", quantity + "");

        // The form below is built from the map that addCommonParams returns, not from the local
        // map filled above.
        params = addCommonParams(params);

        FormBody.Builder builder = new FormBody.Builder();
        Object[] keys = params.keySet().toArray();

        // Keys and values are URL-encoded here and added with addEncoded, so FormBody does not
        // encode them a second time. The value is looked up with the encoded key, so every key in
        // this map must be left unchanged by URL encoding.
        for (Object key : keys) {
            try {
                String encodeKey = URLEncoder.encode(key.toString(), "UTF-8");
                String encodeValue = URLEncoder.encode((String) params.get(encodeKey), "UTF-8");
                builder.addEncoded(encodeKey.toString(), encodeValue);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        final Request request = new Request.Builder()
                .url(requestUrl)
                .post(body)
                .build();

        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter
                        .INSTANCE
                        .getObserver(UpdateCartQuantityCallback.class)
                        .onQuantityError(goodsId,
                                context.getString(R.string.msg_request_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                byte[] data = response.body().bytes();
                String message = "";
                String merchandiesCary = new String(data);
                String code = "";
                JSONObject json;
                // Both fields are read with getString, which throws when a field is missing. A
                // missing "code" leaves code empty. A present code with a missing "message" keeps
                // that code, so a success response without a message still counts as success.
                try {
                    json = new JSONObject(merchandiesCary);
                    code = json.getString("code");
                    message = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Failure reports only goodsId and a message; the server message is used when
                // non-empty, otherwise the generic error text.
                if (BaseEntity
                        .isSuccess(code)) {
                    NotificationCenter
                            .INSTANCE
                            .getObserver(UpdateCartQuantityCallback.class)
                            .onQuantityUpdated(position, goodsId, quantity);
                } else {
                    NotificationCenter
                            .INSTANCE
                            .getObserver(UpdateCartQuantityCallback.class)
                            .onQuantityError(
                                    goodsId,
                                    TextUtils.isEmpty(message) ? context
                                            .getString(R.string.msg_error)
                                            : message);
                }
            }
        });

    }

    /**
     * Deletes several cart entries in one POST, sending the ids as a single joined string. Each id
     * is followed by a comma, so ["12", "34"] becomes "12,34," and a null list sends an empty
     * string.
     */
    public void batchDelete(final Context context,
                            final List<String> goodsIds) {
        String requestUrl = getBaseUrl() + BATCH_DELETE_PATH;

        StringBuilder builder = new StringBuilder("");
        if (goodsIds != null) {
            int len = goodsIds.size();
            for (int i = 0; i < len; i++) {
                builder.append(goodsIds.get(i));
                builder.append(",");
            }
        }

        Map params = new HashMap();
        params.put("leaguerId", UserUtils.getUserId(context));
        params.put("goodsIds", builder.toString());

        params = addCommonParams(params);

        FormBody.Builder formBuilder = new FormBody.Builder();
        Object[] keys = params.keySet().toArray();

        // Same encoding rule as in updateQuantity: a key must survive URL encoding unchanged,
        // because its value is fetched with the encoded key.
        for (Object key : keys) {
            try {
                String encodeKey = URLEncoder.encode(key.toString(), "UTF-8");
                String encodeValue = URLEncoder.encode((String) params.get(encodeKey), "UTF-8");
                formBuilder.addEncoded(encodeKey.toString(), encodeValue);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody formBody = formBuilder.build();
        final Request request = new Request.Builder()
                .url(requestUrl)
                .post(formBody)
                .build();
        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures and rejected responses both go to onDeleted with a message.
                // Only success calls onBatchDeleted, which gets back the same list the caller
                // passed in.
                NotificationCenter
                        .INSTANCE
                        .getObserver(ShopCarDeleteCallback.class)
                        .onDeleted(
                                context.getString(R.string.msg_request_error));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                String message = "";
                String merchandiesCome = new String(data);
                String code = "";
                JSONObject json;
                try {
                    json = new JSONObject(merchandiesCome);
                    code = json.getString("code");
                    message = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A body that is not JSON or lacks "code" leaves code empty, and that value
                // decides the branch below.
                if (BaseEntity
                        .isSuccess(code)) {
                    NotificationCenter
                            .INSTANCE
                            .getObserver(ShopCarDeleteCallback.class)
                            .onBatchDeleted(goodsIds);
                } else {
                    NotificationCenter
                            .INSTANCE
                            .getObserver(ShopCarDeleteCallback.class)
                            .onDeleted(
                                    TextUtils.isEmpty(message) ? context
                                            .getString(R.string.msg_error)
                                            : message);
                }
            }
        });
    }

    /**
     * Adds one goods entry to the cart. itemKey is not sent to the server; it is passed back to
     * the observer with goodsId in every outcome. item and amount are used only for the analytics
     * event.
     */
    public void addToCart(final Context context,
                          final String itemKey, final int goodsId,
                          final String imgUrl, final int quantity, final String skuSpecification, final String source, final String item, final String amount) {
        String requestUrl = getBaseUrl() + ADD_CART_PATH;

        Map params = new HashMap();
        params.put("leaguerId", UserUtils.getUserId(context));
        params.put("goodsId", goodsId + "");
        params.put("imgURL", imgUrl);
        params.put("quantity", quantity + "");
        // A null sku becomes an empty string, and a null or empty source becomes "0", since
        // URLEncoder.encode cannot take a null value.
        params.put("skuName", skuSpecification == null ? "" : skuSpecification);
        params.put("dataCollectId", source == null || source.isEmpty() ? "0" : source);


        params = addCommonParams(params);


        FormBody.Builder builder = new FormBody.Builder();
        Object[] keys = params.keySet().toArray();

        // Same encoding rule as the other form posts: keys must be left unchanged by URL encoding.
        for (Object key : keys) {
            try {
                String encodeKey = URLEncoder.encode(key.toString(), "UTF-8");
                String encodeValue = URLEncoder.encode((String) params.get(encodeKey), "UTF-8");
                builder.addEncoded(encodeKey.toString(), encodeValue);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = builder.build();
        final Request request = new Request.Builder()
                .url(requestUrl)
                .post(body)
                .build();

        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter
                        .INSTANCE
                        .getObserver(AddShopcartCallback.class)
                        .onAddError(itemKey, goodsId,
                                context.getString(R.string.msg_request_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                String message = "";
                String merchandiesCary = new String(data);
                String code = "";
                JSONObject json;
                try {
                    json = new JSONObject(merchandiesCary);
                    code = json.getString("code");
                    message = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (BaseEntity
                        .isSuccess(code)) {
                    // The analytics event is sent only after the server accepts the add, and it
                    // carries the caller's item and amount strings.
                    Map<String, String> map = new HashMap<>();
                    map.put("item", item);
                    map.put("amount", amount);
                    MobclickAgent.onEvent(context, "__add_cart", map);
                    NotificationCenter
                            .INSTANCE
                            .getObserver(AddShopcartCallback.class)
                            .onAddSuccess(itemKey, goodsId);
                } else {
                    NotificationCenter
                            .INSTANCE
                            .getObserver(AddShopcartCallback.class)
                            .onAddError(itemKey, goodsId,
                                    TextUtils.isEmpty(message) ? context
                                            .getString(R.string.msg_error)
                                            : message);
                }
            }
        });
    }

    /**
     * 点击结算，向后台请求数据
     *
     * @param goodsIds   待结算的所有商品ID
     */
    public void settle(final Context context, final String goodsIds, String couponIds, String addrId, int changeType, final ShopcartSettleCallback callback) {
        // Settlement uses the OkHttpUtils request builder, which parses the body into SettleGson.
        // It reports straight to the callback argument instead of a NotificationCenter observer.
        String requestUrl = IPConfig.API_URL + SETTLE_PATH;
        Map params = new HashMap();
        // goodsIds + "" turns a null id string into "null"; couponIds and addrId go in as given.
        // This path sends source "1", while settleWithGroup and settleBargain send "2".
        params.put("goodsIds", goodsIds + "");
        params.put("couponIds", couponIds);
        params.put("addrId", addrId);
        params.put("changeType", changeType + "");
        params.put("source", "1");        //来源

        params = addCommonParams(params);

        OkHttpUtils.post()
                .url(requestUrl)
                .params(params)
                .build()
                .execute(new GenericsCallback<SettleGson>(new JsonGenericsSerializator()) {
                    // If the callback or the context is null, a transport error is dropped without
                    // any report.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null && context != null) {
                            callback.onSettleError(goodsIds,
                                    context.getString(R.string.msg_request_error));
                        }
                    }

                    // The result is mapped three ways, each echoing goodsIds. Success passes the
                    // data. A failure with a message passes that message. Anything else, including
                    // a null parsed response, passes the generic error text.
                    @Override
                    public void onResponse(SettleGson response, int id) {
                        if (callback == null)
                            return;

                        if (response != null && response.isSuccess()) {
                            callback.onSettleLoaded(goodsIds, response.getData());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onSettleError(goodsIds, response.getMessage());
                        } else
                            callback.onSettleError(goodsIds, context.getString(R.string.msg_error));
                    }
                });

    }

    /**
     * Sends the same settlement request as settle, extended with a quantity, a data-collect id and
     * optional group fields. The group type and group id are added only when non-empty, so a
     * purchase without them leaves both keys out entirely.
     */
    public void settleWithGroup(final Context context, final String goodsIds, int quantity, String couponIds, String addrId, int changeType, final String dataCollectId, final String fightGroupsType, final String userFightGroupsId, final ShopcartSettleCallback callback) {
        String requestUrl = IPConfig.API_URL + SETTLE_PATH;
        Map params = new HashMap();

        if (!TextUtils.isEmpty(fightGroupsType)) {
            params.put("fightGroupsType", fightGroupsType);
        }
        if (!TextUtils.isEmpty(userFightGroupsId)) {
            params.put("userFightGroupsId", userFightGroupsId);
        }

        params.put("goodsIds", goodsIds + "");
        params.put("couponIds", couponIds);
        params.put("quantity", quantity + "");
        params.put("addrId", addrId);
        params.put("changeType", changeType + "");
        params.put("source", "2");        //来源
        // A null or empty dataCollectId is sent as "0", the same default addToCart uses for its
        // source.
        params.put("dataCollectId", dataCollectId == null || dataCollectId.isEmpty() ? "0" : dataCollectId);

        params = addCommonParams(params);

        OkHttpUtils.post()
                .url(requestUrl)
                .params(params)
                .build()
                .execute(new GenericsCallback<SettleGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null && context != null) {
                            callback.onSettleError(goodsIds,
                                    context.getString(R.string.msg_request_error));
                        }
                    }

                    // Same three-way result mapping as in settle.
                    @Override
                    public void onResponse(SettleGson response, int id) {
                        if (callback == null)
                            return;

                        if (response != null && response.isSuccess()) {
                            callback.onSettleLoaded(goodsIds, response.getData());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onSettleError(goodsIds, response.getMessage());
                        } else
                            callback.onSettleError(goodsIds, context.getString(R.string.msg_error));
                    }
                });
    }


    /**
     * 白拿活动结算
     *
     * @param context  上下文对象
     * @param goodsIds 购买的商品ids
     * @param actId    活动ID
     * @param callback 购买回调
     */
    public void settleBargain(final Context context, final String goodsIds, String actId, String bargainOrderId, final ShopcartSettleCallback callback) {
        // Settles exactly one unit, marked with actType "4" plus the activity id and the bargain
        // order id. goodsIds is put in unchanged, without the string conversion that settle
        // applies.
        String requestUrl = IPConfig.API_URL + SETTLE_PATH;
        Map<String, String> params = new HashMap<>();

        params.put("goodsIds", goodsIds);
        params.put("quantity", 1 + "");
        params.put("source", "2");        //来源
        params.put("actType", "4");        //活动类型
        params.put("actId", actId);    //活动Id
        params.put("bargainOrderId", bargainOrderId);

        params = addCommonParams(params);

        OkHttpUtils.post()
                .url(requestUrl)
                .params(params)
                .build()
                .execute(new GenericsCallback<SettleGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null && context != null) {
                            callback.onSettleError(goodsIds,
                                    context.getString(R.string.msg_request_error));
                        }
                    }

                    // Same three-way result mapping as in settle, with goodsIds echoed back.
                    @Override
                    public void onResponse(SettleGson response, int id) {
                        if (callback == null)
                            return;

                        if (response != null && response.isSuccess()) {
                            callback.onSettleLoaded(goodsIds, response.getData());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onSettleError(goodsIds, response.getMessage());
                        } else
                            callback.onSettleError(goodsIds, context.getString(R.string.msg_error));
                    }
                });
    }

    /**
     * Posts an order built from the caller's params map after addCommonParams, and reports through
     * the callback passed in. On success the callback gets the server message and the
     * SettleToOrderEntity data.
     */
    public void submitOrder(final Context context, Map<String, String> params, final SettleToOrderCallback callback) {
        final String requestUrl = IPConfig.API_URL + ORDER_PATH;
        params = addCommonParams(params);
        OkHttpUtils.post()
                .url(requestUrl)
                .params(params)
                .build()
                .execute(new GenericsCallback<SettleToOrderEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(SettleToOrderEntity response, int id) {
                        // Error codes are the server's code when a response was parsed, and "-1"
                        // when the parsed response is null. Transport failures in onError also use
                        // "-1", so "-1" marks every case with no server code.
                        if (callback == null)
                            return;

                        if (response != null && response.isSuccess()) {
                            callback.onSettleSuccess(response.getMessage(), response.getData());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage()))
                            callback.onSettleError(response.getCode(), response.getMessage());
                        else
                            callback.onSettleError(response != null ? response.getCode() : "-1", context.getString(R.string.msg_error));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null && context != null) {
                            callback.onSettleError("-1", context.getString(R.string.msg_request_error));
                        }

                    }
                });
    }

    /**
     * Builds the single list that loadCart delivers. For each store, valid items keep their order,
     * and the first and last are flagged firstInShop and lastInShop. Items reporting isInvalid are
     * pulled out and appended after every store. For example, store A [a1, a2 invalid] and store B
     * [b1, b2] give [a1 first+last, b1 first, b2 last, a2 last] with invalidCount 1. Because it
     * writes invalidCount, loadCart calls it while holding the module's lock.
     */
    @NonNull
    private List<ShoppingCarItem> flattenItems(List<CarRawStore> carStores) {
        List<ShoppingCarItem> invalidItems = new ArrayList<>();
        List<ShoppingCarItem> items = new ArrayList<>();
        invalidCount = 0;
        if (carStores != null) {
            for (CarRawStore store : carStores) {
                List<ShoppingCarItem> shoppingCarItems = store.getShoppingCarItems();
                if (shoppingCarItems != null) {
                    final int storeItemSize = shoppingCarItems.size();
                    List<ShoppingCarItem> storeItems = new ArrayList<>();
                    for (int productIndex = 0; productIndex < storeItemSize; productIndex++) {
                        ShoppingCarItem item = shoppingCarItems.get(productIndex);
                        if (item.isInvalid()) {
                            invalidItems.add(item);
                        } else {
                            storeItems.add(item);
                        }
                    }
                    // A store whose items are all invalid adds nothing here, so none of its items
                    // gets a flag.
                    if (storeItems.size() > 0) {
                        storeItems.get(storeItems.size() - 1).setLastInShop(true);
                        storeItems.get(0).setFirstInShop(true);
                    }
                    items.addAll(storeItems);
                }
            }
        }
        // invalid items go last, after all valid items
        if (invalidItems.size() > 0)
            invalidItems.get(invalidItems.size() - 1).setLastInShop(true);
        // The invalid group only has its final item flagged lastInShop; none of its items is
        // flagged firstInShop.
        invalidCount = invalidItems.size();
        items.addAll(invalidItems);
        return items;
    }

}
