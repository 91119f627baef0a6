/*
 * Builds signed request parameters and starts the home page network calls: the effective activity,
 * page modules by id or by type, paged product lists and slide tabs. Each of the four request
 * methods fills a fresh map with its own keys and then calls addExtra, so the signature covers
 * them. The map goes through the matching service from MSFHttpClient, and the ResultNormal
 * transformer is applied. The data part reaches the listener or callback, and errors go to onError
 * or onFailure. The returned Disposable is the caller's handle for cancelling the subscription.
 */
package com.lorletia.newiflash.home.network;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.category.CategoryProductList;
import com.lorletia.iflashbuy.entity.home.EffectiveActivityEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.http.HttpTransformerHelper;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;
import com.lorletia.newiflash.home.entity.HomeInfoList;
import com.lorletia.newiflash.home.entity.HomeTabsList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum  HomePageModule {
    /**
     * The single enum constant gives one shared instance; it has no fields, so calls share no
     * state through it.
     */
    INSTANCE;

    /**
     * Adds the entries every request carries: app version, platform, token, device id, system id,
     * model, OS version, consumer key and a millisecond timestamp. It then signs the whole map as
     * it stands.
     */
    private void addExtra(Map<String, String> params, Context context) {
        String version = SystemIntentUtils.getVersionName(context);
        // The application context must be an SGApplication, otherwise this cast throws
        // ClassCastException.
        String uuid = ((SGApplication) context.getApplicationContext()).getUuid();
        String token = ((SGApplication) context.getApplicationContext()).getToken();
        String model = SystemIntentUtils.getDeviceModel();
        String sysVersion = SystemIntentUtils.getOsVersion();
        long timestamp = System.currentTimeMillis();
        params.put("version", version);
        params.put("platform", "android");
        params.put("token", token);
        params.put("imei", uuid);
        params.put("sysid", "sg");
        params.put("model", model);
        params.put("sysVersion", sysVersion);
        params.put("consumerKey", IPConfig.APP_CODE);
        params.put("timestamp", "" + timestamp);

        // Signing comes after every other put, so sig covers the caller's keys as well; an entry
        // added after this point would not be signed. If either exception is thrown, the trace is
        // printed and the map goes out without a sig entry.
        try {
            String sig = ZcodeSignHelper.sign(params);
            params.put("sig", sig);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the shared entries, since no request-specific keys are added.
     */
    public Disposable effectiveActivity(Context context, final IMSFRequestListener<EffectiveActivityEntity> listener) {
        Map<String, String> params = new HashMap<>();
        addExtra(params, context);
        // Goes out as form fields because the service method is a form-encoded POST. The listener
        // receives only the data part of the result.
        Disposable disposable = MSFHttpClient.INSTANCE.getHomeBaseInfo().fetchEffectiveActivity(params)
                .compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(new Consumer<MSFHttpResult<EffectiveActivityEntity>>() {
                    @Override
                    public void accept(MSFHttpResult<EffectiveActivityEntity> item) {
                        listener.onSuccess(item.getData());
                    }
                }, listener::onError);
        return disposable;
    }

    //判断id 还是 type，传输的都是String
    public Disposable homeInfoRequest(Context context, String valueId, String idType, final IHomeInfoCallBack callBack) {
        // A fresh map per call keeps one request's keys out of another.
        Map<String, String> params = new HashMap<>();
        // Only the exact string "type" picks the by-type endpoint, and any other value takes the
        // id branch. A null idType throws NullPointerException here, before any request is made.
        if (idType.equals("type")) {
            // The key is put before addExtra so that it is signed. The else branch differs only in
            // using key id and the by-id endpoint.
            params.put("type", valueId);
            addExtra(params, context);
            Disposable disposable = MSFHttpClient.INSTANCE.getHomeBaseInfo().fetchPageInfoByType(params)
                    .compose(new HttpTransformerHelper.ResultNormal<>())
                    .subscribe(new Consumer<MSFHttpResult<HomeInfoList>>() {
                        @Override
                        public void accept(MSFHttpResult<HomeInfoList> value) {
                            // Only the module list inside the data is passed on; the rest of the
                            // response is dropped.
                            callBack.onSuccess(value.getData().getModules());
                        }
                    }, callBack::onFailure);
            return disposable;
        } else {
            params.put("id", valueId);
            addExtra(params, context);
            Disposable disposable = MSFHttpClient.INSTANCE.getHomeBaseInfo().fetchPageInfo(params)
                    .compose(new HttpTransformerHelper.ResultNormal<>())
                    .subscribe(new Consumer<MSFHttpResult<HomeInfoList>>() {
                        @Override
                        public void accept(MSFHttpResult<HomeInfoList> value) {
                            callBack.onSuccess(value.getData().getModules());
                        }
                    }, callBack::onFailure);
            return disposable;
        }
    }

    /**
     * Requests one page of products for valueId. pageNow and pageSize are sent as decimal strings,
     * so 2 and 20 become "2" and "20".
     */
    public Disposable productListRequest(Context context, String valueId,
                                         ProductFilter filter, int sortWay,
                                         int pageNow, int pageSize,
                                         final IProductListCallBack callBack){
        Map<String, String> params = new HashMap<>();
        params.put("id", valueId);
        params.put("pageNow", "" + pageNow);
        params.put("pageSize", "" + pageSize);
        // Filter and sort keys are added before addExtra so the signature covers them. addFilter
        // returns the same map it was given.
        params = addFilter(filter, params, sortWay);
        addExtra(params, context);
        Disposable disposable = MSFHttpClient.INSTANCE.getHomeBaseInfo().fetchProductsByValueId(params)
                .compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(new Consumer<MSFHttpResult<CategoryProductList>>() {
                    @Override
                    public void accept(MSFHttpResult<CategoryProductList> t) {
                        callBack.onSuccess(t.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callBack.onFailure(throwable);
                    }
                });
        return disposable;
    }

    /**
     * Uses the getHomeTab service rather than getHomeBaseInfo, and sends only the shared entries.
     */
    public Disposable tabRequest(Context context, final IHomeTabsCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        addExtra(params, context);
        Disposable disposable = MSFHttpClient.INSTANCE.getHomeTab().fetchSlideChars(params)
                .compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(new Consumer<MSFHttpResult<List<HomeTabsList>>>() {
                    @Override
                    public void accept(MSFHttpResult<List<HomeTabsList>> t) {
                        callBack.onSuccess(t.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callBack.onFailure(throwable);
                    }
                });
        return disposable;
    }

    /**
     * A null filter leaves the map unchanged. Otherwise discount is written as "true" or "false",
     * and priceMin and priceMax are added only when isPriceValid returns true, using getMinForReq
     * and getMaxForReq. The given map is changed in place and returned.
     */
    public Map<String, String> addFilter(ProductFilter productFilter, Map<String, String> params) {
        if (null != productFilter) {
            if (productFilter.isPriceValid()) {
                params.put("priceMin", "" + productFilter.getMinForReq());
                params.put("priceMax", "" + productFilter.getMaxForReq());
            }
            params.put("discount", "" + productFilter.isDiscount());
        }
        return params;
    }

    /**
     * Adds the filter keys and then sort, which is written whether or not a filter exists. For
     * example, a null filter with sort 2 adds only sort="2".
     */
    public Map<String, String> addFilter(ProductFilter productFilter, Map<String, String> params, int sort) {
        params = addFilter(productFilter, params);
        params.put("sort", "" + sort);
        return params;
    }
}
