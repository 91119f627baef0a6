/*
 * Wraps the shop and coupon endpoints of the backend. Each public method builds a form map, passes
 * it through the inherited addCommonParams, and posts the result to IPConfig.BASE_URL plus one of
 * the fixed paths below. The JSON reply is parsed into a typed Gson object by
 * JsonGenericsSerializator. Results reach the caller only through the supplied callback: parsed
 * data on success, otherwise the server's message or a fallback string. With a null callback a
 * reply is dropped unhandled. The four coupon-claim methods share one endpoint and differ only in
 * which object, if any, gets its receive status updated.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.ShareGson;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.oversea.bean.StoreCouponVO;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.entity.shop.GetCouponGson;
import com.lorletia.iflashbuy.entity.shop.ShopInfoGson;
import com.lorletia.iflashbuy.entity.shop.ShopProductListGson;
import com.lorletia.iflashbuy.entity.shop.ShopWikiInfoGson;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.module.callback.shop.CouponCallBack;
import com.lorletia.iflashbuy.module.callback.shop.ShopInfoCallback;
import com.lorletia.iflashbuy.module.callback.shop.ShopProductListCallback;
import com.lorletia.iflashbuy.module.callback.shop.ShopWifiCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.builder.PostFormBuilder;
import com.solvalio.library.network.callback.GenericsCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ShopModule extends AbsModule {

    /**
     * Each path starts with a slash because it is appended directly to IPConfig.BASE_URL.
     */
    private static final String storeIndexPath = "/front/api/v1/store/storeIndex";
    private static final String brandInfoPath = "/front/api/v1/store/getBrandInfo";
    private static final String receiveCouponPath = "/front/api/v1/coupon/receiveCoupon";
    private static final String appSharePath = "/front/api/v1/toShare/appShare";
    private static final String storeProductListPath = "/front/api/v1/store/getStoreAllProduct";



    /**
     * Claims a coupon for the signed-in member. On success it logs an analytics event carrying the
     * coupon value and copies the server's receive status into couponInfo, so the caller's object
     * reflects the claim without reloading the list.
     */
    public void receiveCoupon(final Context context, final CouponInfo couponInfo, String storeId, final CouponCallBack callback) {
        String url = IPConfig.BASE_URL + receiveCouponPath;
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserUtils.getUserId(context));
        map.put("couponId", String.valueOf(couponInfo.getCouponId()));
        map.put("storeId", storeId);
        final Map<String, String> params = addCommonParams(map);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(params).build().execute(new GenericsCallback<GetCouponGson>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(GetCouponGson response, int id) {
                // The null check comes first, so without a callback even the couponInfo update and
                // the analytics event are skipped.
                if (callback == null)
                    return;
                // Success is decided only by isSuccess(); getData() is then read twice, once for
                // the coupon value and once for the status.
                if (response != null && response.isSuccess()) {
                    Map<String, String> eventValue = new HashMap<>();
                    eventValue.put("amount", String.valueOf(response.getData().getCouponValue()));
                    MobclickAgent.onEvent(context, "__receive_coupon", eventValue);
                    couponInfo.setReceiveStatus(response.getData().getReceiveStatus());
                    callback.onCouponResult(true, "领取优惠券成功！赶紧去使用吧！");
                } else {
                    // When the reply carries code 810045, the local status is set to 2 before the
                    // failure is reported. The object therefore changes even though this claim did
                    // not succeed.
                    if (response != null && TextUtils.equals("810045", response.getCode())) {
                        couponInfo.setReceiveStatus(2);
                    }
                    // The server's message is preferred. A null reply or an empty message falls
                    // back to the fixed failure text.
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        callback.onCouponResult(false, response.getMessage());
                    } else {
                        callback.onCouponResult(false, "获取优惠券失败!");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    // Failures raised by the HTTP layer are passed on as the exception's
                    // toString(), not as a string resource.
                    callback.onCouponResult(false, e.toString());
                }
            }
        });
    }



    /**
     * Same parameters, endpoint and reply handling as receiveCoupon, step for step. A change to
     * one method needs the same change here.
     */
    public void receiveCouponInfo(final Context context, final CouponInfo couponInfo, String storeId, final CouponCallBack callback) {
        String url = IPConfig.BASE_URL + receiveCouponPath;
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserUtils.getUserId(context));
        map.put("couponId", String.valueOf(couponInfo.getCouponId()));
        map.put("storeId", storeId);
        final Map<String, String> params = addCommonParams(map);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(params).build().execute(new GenericsCallback<GetCouponGson>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(GetCouponGson response, int id) {
                if (callback == null)
                    return;
                if (response != null && response.isSuccess()) {
                    Map<String, String> eventValue = new HashMap<>();
                    eventValue.put("amount", String.valueOf(response.getData().getCouponValue()));
                    MobclickAgent.onEvent(context, "__receive_coupon", eventValue);
                    couponInfo.setReceiveStatus(response.getData().getReceiveStatus());
                    callback.onCouponResult(true, "领取优惠券成功！赶紧去使用吧！");
                } else {
                    if (response != null && TextUtils.equals("810045", response.getCode())) {
                        couponInfo.setReceiveStatus(2);
                    }
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        callback.onCouponResult(false, response.getMessage());
                    } else {
                        callback.onCouponResult(false, "获取优惠券失败!");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onCouponResult(false, e.toString());
                }
            }
        });
    }

    /**
     * Same claim flow for a StoreCouponVO: the endpoint and messages are unchanged, and the
     * receive status is written into storeCouponVO instead.
     */
    public void receiveStoreCoupon(final Context context, final StoreCouponVO storeCouponVO, String storeId, final CouponCallBack callback) {
        String url = IPConfig.BASE_URL + receiveCouponPath;
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserUtils.getUserId(context));
        map.put("couponId", String.valueOf(storeCouponVO.getCouponId()));
        map.put("storeId", storeId);
        final Map<String, String> params = addCommonParams(map);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(params).build().execute(new GenericsCallback<GetCouponGson>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(GetCouponGson response, int id) {
                if (callback == null)
                    return;
                if (response != null && response.isSuccess()) {
                    Map<String, String> eventValue = new HashMap<>();
                    eventValue.put("amount", String.valueOf(response.getData().getCouponValue()));
                    MobclickAgent.onEvent(context, "__receive_coupon", eventValue);
                    storeCouponVO.setReceiveStatus(response.getData().getReceiveStatus());
                    callback.onCouponResult(true, "领取优惠券成功！赶紧去使用吧！");
                } else {
                    if (response != null && TextUtils.equals("810045", response.getCode())) {
                        // Mirrors the 810045 handling in receiveCoupon, applied to storeCouponVO.
                        storeCouponVO.setReceiveStatus(2);
                    }
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        callback.onCouponResult(false, response.getMessage());
                    } else {
                        callback.onCouponResult(false, "获取优惠券失败!");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onCouponResult(false, e.toString());
                }
            }
        });
    }


    /**
     * Claims by raw coupon id, so there is no object to update. On success only the analytics
     * event and the message are produced, and code 810045 gets no special handling.
     */
    public void receiveCouponById(final Context context, String couponId, String storeId, final CouponCallBack callback) {
        String url = IPConfig.BASE_URL + receiveCouponPath;
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserUtils.getUserId(context));
        // The id is sent exactly as given; no String.valueOf conversion happens as in the
        // object-based variants.
        map.put("couponId", couponId);
        map.put("storeId", storeId);
        final Map<String, String> params = addCommonParams(map);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(params).build().execute(new GenericsCallback<GetCouponGson>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(GetCouponGson response, int id) {
                if (callback == null)
                    return;
                if (response != null && response.isSuccess()) {
                    Map<String, String> eventValue = new HashMap<>();
                    eventValue.put("amount", String.valueOf(response.getData().getCouponValue()));
                    MobclickAgent.onEvent(context, "__receive_coupon", eventValue);
                    callback.onCouponResult(true, "领取优惠券成功！赶紧去使用吧！");
                } else {
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        callback.onCouponResult(false, response.getMessage());
                    } else {
                        callback.onCouponResult(false, "获取优惠券失败!");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onCouponResult(false, e.toString());
                }
            }
        });
    }

    /**
     * 获取app分享数据
     */
    public void shareApp(final Context context, String meetingProductVoId, String pageType, String couponType, final OkhttpCallback okhttpCallback) {
        // The argument names differ from the form keys: meetingProductVoId is sent as sourceId and
        // couponType as sourceValue, while pageType keeps its name.
        String url = IPConfig.BASE_URL + appSharePath;
        Map<String, String> params = new HashMap<>();
        params.put("sourceId", meetingProductVoId);
        params.put("pageType", pageType);
        params.put("sourceValue", couponType);
        final Map<String, String> requestParams = addCommonParams(params);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(requestParams).build().execute(new GenericsCallback<ShareGson>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(ShareGson response, int id) {
                if (okhttpCallback == null) {
                    return;
                }

                if (response != null && response.isSuccess()) {
                    // Only response.getData() is handed on, so on success the caller never sees
                    // the wrapper's code or message.
                    okhttpCallback.onSuccess(response.getData());
                } else {
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        okhttpCallback.onError(response.getMessage());
                    } else {
                        // An unsuccessful reply maps to msg_request_error, while a transport
                        // failure below maps to msg_error. Both are resolved through the context
                        // argument captured by this closure.
                        okhttpCallback.onError(context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (okhttpCallback != null) {
                    okhttpCallback.onError(context.getString(R.string.msg_error));
                }
            }
        });
    }

    /**
     * Loads the store index for entCode and passes the parsed data to onShopInfoLoaded.
     */
    public void getShopInfo(final Context context, String entCode, final ShopInfoCallback callback) {
        String url = IPConfig.BASE_URL + storeIndexPath;
        HashMap<String, String> map = new HashMap<>();
        map.put("entCode", entCode);
        final Map<String, String> params = addCommonParams(map);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(params)
                .build().execute(new GenericsCallback<ShopInfoGson>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(ShopInfoGson response, int id) {
                if (callback == null)
                    return;

                if (response != null && response.isSuccess()) {
                    callback.onShopInfoLoaded(response.getData());
                } else {
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        callback.onError(response.getMessage());
                    } else {
                        callback.onError(context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    // Transport failures yield a fixed literal message rather than a string
                    // resource, unlike the reply-failure branch above.
                    callback.onError("获取店铺失败");
                }
            }
        });
    }


    /**
     * Takes no Context argument, so the fallback messages are resolved through the module's
     * inherited context field instead.
     */
    public void getShopBrandInfo(String entCode, final ShopWifiCallback callback) {
        String url = IPConfig.BASE_URL + brandInfoPath;
        HashMap<String, String> map = new HashMap<>();
        map.put("entCode", entCode);
        final Map<String, String> params = addCommonParams(map);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(params).build().execute(new GenericsCallback<ShopWikiInfoGson>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(ShopWikiInfoGson response, int id) {
                if (callback == null)
                    return;
                if (response != null && response.isSuccess()) {
                    callback.onWifiInfoLoaded(response.getData());
                } else {
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        callback.onError(response.getMessage());
                    } else {
                        // The resource choice is the reverse of shareApp: msg_error for an
                        // unsuccessful reply here and msg_request_error for a transport failure.
                        callback.onError(ShopModule.this.context.getString(R.string.msg_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onError(ShopModule.this.context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * Requests one page of a store's products. The store code is sent under the key id, paging and
     * sort as decimal strings, and keyword plus filter as one JSON string under param.
     */
    public void getShopProductList(String entCode, int pageNow, int pageSize, String searchKey, ProductFilter productFilter, int sortWay, final ShopProductListCallback callback) {
        String url = IPConfig.BASE_URL + storeProductListPath;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", entCode);
        map.put("pageNow", pageNow + "");
        map.put("pageSize", pageSize + "");
        // sortWay is forwarded unchanged and without range checks.
        map.put("sort", sortWay + "");
        // The JSON is built by hand, so the keyword escapes backslashes before quotes; in the
        // other order, the backslash added before each quote would itself be doubled. Example:
        // searchKey a"b gives {"keyword":"a\"b". A null searchKey becomes the text null inside the
        // quotes.
        String param = "{" +
                "\"keyword\":" +
                "\"" + String.valueOf(searchKey).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        // Without a filter the object holds only keyword. With one, discount is always appended,
        // and the price pair only when isPriceValid() holds. Example: keyword tea, valid prices
        // whose request forms are 10 and 50, and discount false give
        // {"keyword":"tea","minPrice":"10","maxPrice":"50","discount":"false"}.
        if (productFilter != null) {
            if (productFilter.isPriceValid()) {
                param += ",\"minPrice\":\"" + productFilter.getMinForReq() + "\"," +
                        "\"maxPrice\":\"" + productFilter.getMaxForReq() + "\"";
            }
            // discount goes out as the quoted string true or false, not as a JSON boolean,
            // matching the quoted prices.
            param += ",\"discount\":\"" + productFilter.isDiscount() +  "\"";
        }
        // The closing brace must be appended after every optional field, since each field begins
        // with its own comma.
        param += "}";
        map.put("param", param + "");
        final Map<String, String> params = addCommonParams(map);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(params).build().execute(new GenericsCallback<ShopProductListGson>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(ShopProductListGson response, int id) {
                if (callback == null)
                    return;
                if (response != null && response.isSuccess()) {
                    // A successful reply with no data still reaches onShopProductsLoaded, as null,
                    // so callers must treat null as an empty result.
                    if (response.getData() != null) {
                        callback.onShopProductsLoaded(response.getData());
                    }else{
                        callback.onShopProductsLoaded(null);
                    }
                } else {
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        callback.onError(response.getMessage());
                    } else {
                        callback.onError(ShopModule.this.context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // This path checks the inherited context for null before reading the string
                // resource; when it is null, the callback is not told of the failure.
                if (callback != null && ShopModule.this.context!=null) {
                    callback.onError(ShopModule.this.context.getString(R.string.msg_request_error));
                }
            }
        });
    }
}
