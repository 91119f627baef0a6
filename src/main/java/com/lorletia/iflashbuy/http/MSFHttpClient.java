/*
 * Enum singleton that hands out Retrofit service proxies and builds each one only once, caching it
 * by base URL plus interface name. Every getter but two uses the main API host plus the v1 path.
 * The bury-point service uses the data-collection path, and the QQ union-id service uses an
 * absolute QQ Graph URL.
 */
package com.lorletia.iflashbuy.http;

import android.support.annotation.NonNull;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.custom.ICustomService;
import com.lorletia.iflashbuy.activity.evaluate.service.IEvaluateService;
import com.lorletia.iflashbuy.activity.groupbuy.IGroupBuyService;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.IMemberService;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.ICouponCenterService;
import com.lorletia.iflashbuy.activity.mashanghua.shop.IShopService;
import com.lorletia.iflashbuy.activity.new_user.network.INewUserService;
import com.lorletia.iflashbuy.chat.ChatService;
import com.lorletia.iflashbuy.module.callback.IEtcDataService;
import com.lorletia.iflashbuy.module.callback.IQQUnionIdService;
import com.lorletia.iflashbuy.module.callback.share.IShareService;
import com.lorletia.iflashbuy.module.callback.user.ILoginService;
import com.lorletia.newiflash.home.network.IHomePageService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public enum MSFHttpClient {

    INSTANCE;

    /**
     * Created lazily on the first create call; nothing removes entries.
     */
    private Map<String, Object> map;

    /**
     * Both paths end with a slash, which Retrofit requires of a base URL so that relative endpoint
     * paths resolve beneath it.
     */
    private static final String BRAND_BASE_URL = "/front/api/v1/";
    private static final String BURY_POINT_URL = "/front/api/v1/data/collect/";

    private static final String QQ_UNIONID_URL = "https://graph.qq.com/oauth2.0/";

    /**
     * Returns the cached proxy or builds one. For example, getBrandService produces the key
     * API_URL + "/front/api/v1/_IBrandService", so repeated calls return the same object.
     */
    private <T> T create(@NonNull final Class<T> service, @NonNull String baseUrl) {

        if (this.map == null) this.map = new HashMap<>();

        String key = baseUrl + "_" + service.getSimpleName();
        Object proxy = null;

        if (this.map.containsKey(key)) {
            proxy = this.map.get(key);
        }

        // A missing key and a stored null both lead to a fresh build, which then replaces the
        // entry.
        if (proxy == null) {
            proxy = getBuilder(baseUrl).build().create(service);
            this.map.put(key, proxy);
        }

        return (T) proxy;
    }

    /**
     * The RxJava2 adapter lets service methods return Observable, and the Gson converter parses
     * JSON replies into the MSFHttpResult beans.
     */
    private Retrofit.Builder getBuilder(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(MSFOkHttpClientBuilder.INSTANCE.buildDefault());
    }

    /**
     * This URL is absolute and not prefixed with IPConfig.API_URL, so it gets its own Retrofit and
     * cache entry.
     */
    public IQQUnionIdService getUnionId() {
        return create(IQQUnionIdService.class, QQ_UNIONID_URL);
    }

    public IHomePageService getHomeBaseInfo() {
        return create(IHomePageService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    /**
     * Same key as getHomeBaseInfo, so both getters return the same IHomePageService proxy.
     */
    public IHomePageService getHomeTab() {
        return create(IHomePageService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public INewUserService getNewUser() {
        return create(INewUserService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public ILoginService login() {
        return create(ILoginService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public IMemberService postMember() {
        return create(IMemberService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public IShareService getShare() {
        return create(IShareService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public IGroupBuyService getGroupBuyInfo() {
        return create(IGroupBuyService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public ICouponCenterService getCouponCenterInfo() {
        return create(ICouponCenterService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public ChatService getChat() {
        return create(ChatService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public IMessageCount getMessageCount() {
        return create(IMessageCount.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public IEvaluateService postEvaluate() {
        return create(IEvaluateService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public ICustomService getCustomListData() {
        return create(ICustomService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public IShopService getShopData(){
        return create(IShopService.class,IPConfig.API_URL+ BRAND_BASE_URL);
    }

    public IEtcDataService getEtcData() {
        return create(IEtcDataService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public IBrandService getBrandService() {
        return create(IBrandService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    public ITrackingInfoService getTrackingInfoService() {
        return create(ITrackingInfoService.class, IPConfig.API_URL + BRAND_BASE_URL);
    }

    /* 数据统计相关埋点 */
    public IBuryPointService getBuryPointService(){
        // Same host but a different path from the other API getters, so this proxy is cached
        // separately.
        return create(IBuryPointService.class,IPConfig.API_URL + BURY_POINT_URL);
    }
}
