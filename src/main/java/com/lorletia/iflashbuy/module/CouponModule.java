/*
 * Coupon requests made directly with OkHttp calls: one loads the user's coupons by status, and the
 * other loads the products a coupon applies to. Neither returns its result. Both report through
 * observers looked up in NotificationCenter by callback type, and setContext registers the
 * coupon-list callback type. Replies are parsed by hand with org.json: parseCouponData turns the
 * coupon page into CouponData, and parseProducts turns product items into UserAreaProduct objects.
 * Each callback echoes the request's arguments, so an observer can match a reply to the request
 * that caused it.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.coupon.CouponData;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.coupon.CouponListCallback;
import com.lorletia.iflashbuy.module.callback.product.UserAreaDetailCallback;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.sencond.newwelfare.entity.UserAreaProduct;
import com.solvalio.library.network.OkHttpUtils;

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
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券模块
 */
public class CouponModule extends AbsModule {

    private static final String myCouponPath = "/front/api/v1/couponRecord/myCoupon"; // 我的购物券
    private static final String couponProductListPath = "/front/api/v1/coupon/couponProductList";// couponId查询商品
    /**
     * Query fragments with %s slots. Each starts with an ampersand, so it can follow parameters
     * already in a query string.
     */
    private static final String couponIdQueryFormat = "&couponId=%s&pageNow=%s&pageSize=%s";
    // search
    private static final String priceRangeQueryFormat = "&priceMin=%s&priceMax=%s";
    private static final String discountQueryFormat = "&discount=%s";
    private static final String sortQueryFormat = "&sort=%s";


    /**
     * 将json字符串解析为对象
     */
    private CouponData parseCouponData(String json) {
        // Returns null when the outer data object or its inner data array is absent. Given
        // {"data":{"totalRecord":2,"data":[{...},{...}]}}, it yields two CouponInfo objects and
        // totalRecord 2. If a JSONException is thrown, the partly built list is discarded and the
        // empty CouponData created here is returned, not null.
        CouponData result = new CouponData();
        try {
            JSONObject couponData = new JSONObject(json).optJSONObject("data");
            if (couponData == null) {
                return null;
            }
            int totalRecord = couponData.optInt("totalRecord");
            JSONArray dataArr = couponData.optJSONArray("data");
            if (dataArr == null) {
                return null;
            }
            List<CouponInfo> data = new ArrayList<>();
            // Missing fields take the org.json defaults: 0 for optInt and an empty string for
            // optString.
            for (int i = 0; i < dataArr.length(); i++) {
                CouponInfo couponInfo = new CouponInfo();
                JSONObject couponObj = dataArr.getJSONObject(i);
                int couponId = couponObj.optInt("couponId");
                String couponName = couponObj.optString("couponName");
                int couponValue = couponObj.optInt("couponValue");
                int couponCondition = couponObj.optInt("couponCondition");
                String effectiveStime = couponObj.optString("effectiveStime");
                String effectiveEtime = couponObj.optString("effectiveEtime");
                String formateEffectiveEtime = couponObj.optString("formateEffectiveEtime");
                int usedStatus = couponObj.optInt("usedStatus");
                int sponsor = couponObj.optInt("sponsor");
                int scope = couponObj.optInt("scope");
                String scopeStr = couponObj.optString("scopeStr");
                String condition = couponObj.optString("condition");
                String scopeDetailStr = couponObj.optString("scopeDetailStr");

                couponInfo.setCouponId(couponId);
                couponInfo.setCouponName(couponName);
                couponInfo.setCouponValue(couponValue);
                couponInfo.setCouponCondition(couponCondition);
                couponInfo.setEffectiveStime(effectiveStime);
                couponInfo.setEffectiveEtime(effectiveEtime);
                couponInfo.setFormateEffectiveEtime(formateEffectiveEtime);
                couponInfo.setUsedStatus(usedStatus);
                couponInfo.setScope(scope);
                couponInfo.setSponsor(sponsor);
                couponInfo.setScopeStr(scopeStr);
                couponInfo.setCondition(condition);
                couponInfo.setScopeDetailStr(scopeDetailStr);

                data.add(couponInfo);
            }

            result.setData(data);
            result.setTotalRecord(totalRecord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Besides storing the context, it registers CouponListCallback with NotificationCenter, the
     * type loadMyCoupons reports to through getObserver.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        NotificationCenter.INSTANCE.addCallbacks(CouponListCallback.class);
    }

    @Override
    public String getBaseUrl() {
        return IPConfig.API_URL;
    }

    /**
     * Posts memberId, status and paging as a form and reports to the CouponListCallback observer.
     * It passes status back so the observer can tell which list the reply belongs to.
     */
    public void loadMyCoupons(final Context context, final int status,
                              int page, int pageSize) {
        String url = getBaseUrl() + myCouponPath;
        // do post
        Map<String, String> param = new HashMap<>();
        param.put("memberId", UserUtils.getUserId(context));
        param.put("status", status + "");
        param.put("page", page + "");
        param.put("pageSize", pageSize + "");
        Map<String, String> requestParam = addCommonParams(param);
        FormBody.Builder formBody = new FormBody.Builder();
        Object[] keys = requestParam.keySet().toArray();

        // Keys and values are percent-encoded as UTF-8 and added with addEncoded, so OkHttp does
        // not encode them a second time.
        for (Object key : keys) {
            try {
                String keyEncoded = URLEncoder.encode(key.toString(), "UTF-8");
                String valueEncoded = URLEncoder.encode(requestParam.get(keyEncoded).toString(), "UTF-8");
                formBody.addEncoded(keyEncoded.toString(), valueEncoded);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody body = formBody.build();
        Request request = new Request.Builder().url(url).post(body).build();
        // enqueue returns at once, and OkHttp runs both callbacks on its own worker thread, not on
        // the caller's thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(CouponListCallback.class).onError(status,
                        context.getString(R.string.msg_request_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully into memory and decoded with the platform default
                // charset.
                byte[] res = response.body().bytes();
                String ret = new String(res);
                try {
                    JSONObject jo = new JSONObject(ret);
                    // A non-success code ends here with the server message, or with msg_error when
                    // that message is empty.
                    if (!BaseEntity.isSuccess(jo.optString("code"))) {
                        String msg = jo.optString("message");
                        NotificationCenter.INSTANCE.getObserver(CouponListCallback.class).onError(status,
                                TextUtils.isEmpty(msg) ? context.getString(R.string.msg_error) : msg);
                        return;
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON also reports msg_error and stops before the
                    // coupon parse.
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(CouponListCallback.class).onError(status,
                            context.getString(R.string.msg_error));
                    return;
                }
                // The body is parsed a second time, now into CouponData. A null result means the
                // data object or array was missing.
                CouponData result = parseCouponData(ret);
                if (result != null) {
                    NotificationCenter.INSTANCE.getObserver(CouponListCallback.class).onSuccess(status, result);
                } else {
                    NotificationCenter.INSTANCE.getObserver(CouponListCallback.class).onError(status, "获取优惠券失败");
                }
            }
        });
    }

    /**
     * 获取couponId对应优惠券商品
     */
    public void loadCouponProducts(final String couponId, final int pageNow, final int pageSize,
                                   ProductFilter filter, int sort) {
        // Sends a GET whose query comes from couponId and paging, then filter and sort through
        // addFilterParamsSorted, then addCommonParams, all joined onto the URL by appendQuery.
        // Results go to the UserAreaDetailCallback observer with every request argument echoed
        // back.
        String url = getBaseUrl() + couponProductListPath;
        // do get
        Map<String, String> param = new HashMap<>();
        param.put("couponId", couponId);
        param.put("pageNow", pageNow + "");
        param.put("pageSize", pageSize + "");
        Map<String, String> requestFilterParams = addFilterParamsSorted(filter, param, sort);
        Map<String, String> requestParam = addCommonParams(requestFilterParams);
        String finalUrl = appendQuery(url, requestParam);
        Request request = //
                new Request.Builder()//
                        .url(finalUrl)//
                        .get()//
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")//
                        .build();
        final ProductFilter finalFilter = filter;
        final int finalSortType = sort;
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // response error
                NotificationCenter.INSTANCE.getObserver(UserAreaDetailCallback.class). //
                        onAreaDetailError(couponId, pageNow, pageSize, finalFilter, finalSortType);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] res = response.body().bytes();
                String ret = new String(res);
                // products stays null and areaName stays empty unless parsing reaches them. A
                // missing data object or items array throws and leaves whatever was set before it.
                List<HomeSingleGood> products = null;
                String areaName = "";
                try {
                    JSONObject retJo = new JSONObject(ret);
                    JSONObject jo = retJo.getJSONObject("data");
                    areaName = jo.optString("areaName");
                    JSONArray data = jo.getJSONArray("items");
                    products = parseProducts(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // final callback
                if (products != null || !TextUtils.isEmpty(areaName)) {
                    // Counts as loaded if either value came through. For example, data with
                    // areaName "X" but no items array reports loaded with "X" and null products.
                    // An error is reported only when both are missing.
                    NotificationCenter.INSTANCE.getObserver(UserAreaDetailCallback.class). //
                            onAreaDetailLoaded(couponId, pageNow, pageSize, finalFilter, finalSortType, areaName, products);
                } else {
                    // parse data error
                    NotificationCenter.INSTANCE.getObserver(UserAreaDetailCallback.class). //
                            onAreaDetailError(couponId, pageNow, pageSize, finalFilter, finalSortType);
                }
            }
        });
    }

    /**
     * Returns null for a null array and an empty list for an empty one.
     */
    private List<HomeSingleGood> parseProducts(JSONArray data) {
        if (data != null) {
            List<HomeSingleGood> products = new ArrayList<>();
            int size = data.length();
            JSONObject productJo = null;
            for (int i = 0; i < size; i++) {
                productJo = data.optJSONObject(i);
                int itemId = productJo.optInt("id");
                String itemName = productJo.optString("productName");
                String itemDisplay = productJo.optString("images");
                // A missing price gives optDouble's NaN, which stays NaN after the cast to float.
                float price = (float) productJo.optDouble("price");
                String discoutString = productJo.optString("clickCount");
                String categoryId = productJo.optString("sellCount");
                int typeId = productJo.optInt("promotionLabel");
                UserAreaProduct product = null;

                // Built with an empty fourth argument. The clickCount text is then stored through
                // setAreaName, and the sellCount text through setAreaCode.
                product = new UserAreaProduct(itemId, price, itemName, "", itemDisplay, typeId);
                product.setAreaName(discoutString);
                product.setAreaCode(categoryId);
                products.add(product);
            }
            return products;
        }
        return null;
    }

}
