/*
 * Single shared helper that fetches brand data. Each request method builds a parameter map, adds
 * the common device fields and a signature via addExtra, calls the brand service from
 * MSFHttpClient, and applies RxSchedulerHelper.ioToMainTransformer. A successful result is cast
 * and passed to the matching callback, and an unsuccessful one becomes onError with an
 * IllegalStateException. Stream errors go to onError directly. Each method returns the
 * subscription's Disposable, so callers can cancel delivery.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.adapter.brand.BrandList;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.entity.oversea.bean.BrandInfoBean;
import com.lorletia.iflashbuy.entity.oversea.bean.BrandTypeBean;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum BrandModule {
    /**
     * The only constant, giving one shared instance.
     */
    INSTANCE;

    /**
     * Callback for a brand list, or for an error given as a string.
     */
    public interface IBrandCallBack {

        public void onBrandList(BrandList brandList);

        public void error(String error);

    }

    /**
     * Adds the same fields as AbsModule.addCommonParams except channel, then signs the whole map.
     * Request-specific keys must be put before this call or they are not covered by sig. If
     * signing throws, no sig is added.
     */
    private void addExtra(Map<String, String> reqParams, Context context) {
        String vName = SystemIntentUtils.getVersionName(context);
        String imei = ((SGApplication) context
                                               .getApplicationContext()).getUuid();
        String token = ((SGApplication) context
                                                .getApplicationContext()).getToken();
        String model = SystemIntentUtils.getDeviceModel();
        String sysVersion = SystemIntentUtils.getOsVersion();
        // Timestamp in epoch milliseconds, taken per call so each request is signed with a fresh
        // value.
        long tstamp = System.currentTimeMillis();
        reqParams.put("version", vName);
        reqParams.put("platform", "android");
        reqParams.put("token", token);
        reqParams.put("imei", imei);
        reqParams.put("sysid", "sg");
        reqParams.put("model", model);
        reqParams.put("sysVersion", sysVersion);
        reqParams.put("consumerKey", IPConfig.APP_CODE);
        reqParams.put("timestamp", tstamp + "");
        try {
            String sig = ZcodeSignHelper.sign(reqParams);
            reqParams.put("sig", sig);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts both type strings first so that they are signed; for example, resourcesType "1" and
     * viewpagerType "2" become resourcesType=1 and viewpagerType=2 in the signed map.
     */
    public Disposable BrandBannerRequest(Context context,String resourcesType, String viewpagerType, final IBannerCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("resourcesType", resourcesType);
        params.put("viewpagerType", viewpagerType);
        addExtra(params, context);
        Disposable disposables = MSFHttpClient.INSTANCE.getBrandService()
                                                               .getFocusBanners(params)
                                                               .compose(RxSchedulerHelper.ioToMainTransformer())
                                                               .subscribe((MSFHttpResult result) -> {
                                                                   // A result that is not successful is reported
                                                                   // through onError.
                                                                   if (result.isSuccess()) {
                                                                       // The cast to List<FoucsBanner> is unchecked, so
                                                                       // element types are not verified here.
                                                                       callBack.onBanners((List<FoucsBanner>) result.getData());
                                                                   } else {
                                                                       callBack.onError(new IllegalStateException("Banner request was not successful"));
                                                                   }
                                                               }, callBack::onError);
        // Disposing this handle stops any further callback.
        return disposables;
    }


    /**
     * Sends only the common fields and the signature, with no request-specific keys.
     */
    public Disposable BrandTypeNumberRequest(Context context, final ITypeCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        addExtra(params, context);
        Disposable disposables = MSFHttpClient.INSTANCE.getBrandService()
                                                               .getBrandTypes(params)
                                                               .compose(RxSchedulerHelper.ioToMainTransformer())
                                                               .subscribe((MSFHttpResult result) -> {
                                                                   if (result.isSuccess()) {
                                                                       // An unsuccessful result still ends in onError, so
                                                                       // callers need only one failure path.
                                                                       callBack.onBrandTypes((List<BrandTypeBean>) result.getData());
                                                                   } else {
                                                                       callBack.onError(new IllegalStateException("Brand type request was not successful"));
                                                                   }
                                                               }, callBack::onError);
        return disposables;
    }


    /**
     * id is put before addExtra so it is included in the signature.
     */
    public Disposable BrandRequest(String id, Context context, final IBrandInfoCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        addExtra(params, context);
        Disposable disposable = MSFHttpClient.INSTANCE.getBrandService()
                                                              .getBrandInfo(params)
                                                              .compose(RxSchedulerHelper.ioToMainTransformer())
                                                              .subscribe((MSFHttpResult result) -> {
                                                                  if (result.isSuccess()) {
                                                                      // Unlike the other two requests, data is cast to a
                                                                      // single BrandInfoBean rather than a list.
                                                                      callBack.onBrandInfo((BrandInfoBean) result.getData());
                                                                  } else {
                                                                      callBack.onError(new IllegalStateException("Brand info request was not successful"));
                                                                  }
                                                              }, callBack::onError);
        return disposable;
    }


    /**
     * The callbacks for the three requests share one shape: onError receives either the stream
     * error or the IllegalStateException built for an unsuccessful result.
     */
    public interface IBannerCallBack {
        void onError(Throwable e);

        void onBanners(List<FoucsBanner> result);
    }

    public interface ITypeCallBack {
        void onError(Throwable e);

        void onBrandTypes(List<BrandTypeBean> result);
    }

    public interface IBrandInfoCallBack {
        void onError(Throwable e);

        void onBrandInfo(BrandInfoBean result);
    }

}
