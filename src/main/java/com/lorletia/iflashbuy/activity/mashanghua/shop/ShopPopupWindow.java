/*
 * Shows a shop's more-options popup and follows or unfollows a shop or other entity through signed
 * form POSTs to the collection add and delete endpoints. The public addFavorite and removeFavorite
 * entry points hand off to private workers that check login, lock the optional follow button, and
 * build type and entityId params. Those params go through signParams, which appends device, token
 * and timestamp fields plus a sig, and are then posted. The response callback re-enables the
 * button on every outcome and toasts failures. On success it notifies the caller's
 * IConnectListener and updates the button text.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.shop.ShopInfo;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.builder.PostFormBuilder;
import com.solvalio.library.network.callback.GenericsCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ShopPopupWindow {

    /**
     * Builds a focusable popup anchored to anchor; only the shop info entry gets a listener, and
     * it opens the shop page for shopId.
     */
    public static void showMorePopup(Activity activity, View anchor, String shopId, ShopInfo shopInfo, String orderNo) {
        View view = LayoutInflater.from(activity).inflate(R.layout.include_shop_more_pop, null, false);
        PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A non-null background, transparent here, lets the PopupWindow receive outside touches
        // and close on them together with setOutsideTouchable below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Any click routed here closes the popup; only the shop info view opens a screen first.
        View.OnClickListener onClickListener = v -> {
            if (v.getId() == R.id.tv_shop_info) {
                IntentUtils.openShopInfoById(activity, shopId);
            }
            popupWindow.dismiss();
        };
        view.findViewById(R.id.tv_shop_info).setOnClickListener(onClickListener);
        // Shifts the popup left by the px_150 dimension and up by 15dp from the default drop-down
        // position under the anchor.
        popupWindow.showAsDropDown(anchor, -activity.getResources().getDimensionPixelSize(R.dimen.px_150), -CommonUtils.dpToPx(activity, 15.0F));
    }

    /**
     * Called after the server confirms a follow or unfollow; both workers call it on success
     * without a null check, so callers must pass a non-null listener.
     */
    public interface IConnectListener {
        void onSuccess();
    }

    /**
     * Entry point for following; tvFav may be null, but shopInfo must be non-null whenever showTip
     * is true or tvFav is given, since the success path reads its name.
     */
    public static void addFavorite(Context context, TextView tvFav, int type, String entityId, boolean showTip,
                                   ShopInfo shopInfo, IConnectListener connectListener){
        doAddFavorite(context, tvFav, type, entityId, showTip, shopInfo, connectListener);
    }

    /**
     * Entry point for unfollowing; tvFav may be null and connectListener is invoked once the
     * server reports success.
     */
    public static void removeFavorite(Context context, TextView tvFav, int type, String entityId, boolean showTip,
                                      ShopInfo shopInfo, IConnectListener connectListener){
        doRemoveFavorite(context, tvFav, type, entityId, showTip, shopInfo, connectListener);
    }

    /**
     * Both paths are appended to IPConfig.API_URL through getBaseUrl().
     */
    private static final String FAV_ADD_PATH = "/front/api/v1/collection/add";
    private static final String FAV_DELETE_PATH = "/front/api/v1/collection/delete";
    private static final String SIGN_FORMAT = "version=%s&platform=android&key=%s&imei=%s&sysid=sg";

    private IConnectListener connectListener;

    public static String getBaseUrl() {
        return IPConfig.API_URL;
    }


    /**
     * 取消关注操作
     */
    private static void doRemoveFavorite(final Context context, final TextView tvFav,
                                  int type, String entityId, final boolean showTip, ShopInfo shopInfo,
                                         IConnectListener connectListener) {
        // Without a login the request is never sent; the user is sent to the login screen and
        // neither the button nor the listener is touched.
        if (!UserUtils.isLogin(context)) {
            IntentUtils.openLoginActivity(context);
            return;
        }

        // Disabling the button blocks repeat taps while the request is in flight; every callback
        // branch below turns it back on.
        if(tvFav != null){
            tvFav.setClickable(false);
        }


        String url = getBaseUrl() +FAV_DELETE_PATH;

        Map<String, String> params = new HashMap<>();
        // type is sent as its decimal string, so 2 becomes "2".
        params.put("type",type+"");
        params.put("entityId",entityId);

        // signParams adds fields to this same map and returns it, so the reassignment keeps the
        // same object.
        params = signParams(context, params);
        ((PostFormBuilder) OkHttpUtils.post().url(url)).params(params).build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(context, context.getString(R.string.cancel_fav_failed));
                if(tvFav != null){
                    tvFav.setClickable(true);
                }
            }

            @Override
            public void onResponse(BaseEntity response, int id) {

                // A null parse result is handled quietly: the button is restored, but no toast is
                // shown and the listener is not called.
                if (response == null) {
                    if(tvFav != null){
                        tvFav.setClickable(true);
                    }
                    return;
                }
                if (!response.isSuccess()) {
                    ToastUtils.show(context, context.getString(R.string.cancel_fav_failed));
                    if(tvFav != null){
                        tvFav.setClickable(true);
                    }
                    return;
                }
                // showTip only controls the toast; the listener and button update still run when
                // it is false.
                if (showTip){
                    String toastStr = context.getString(R.string.cancel_fav_success);
                    ToastUtils.show(context, toastStr);
                }
                connectListener.onSuccess();
                if(tvFav != null){
                    tvFav.setClickable(true);
                    // Resets the label to the follow text so a later tap can follow again.
                    tvFav.setText("+关注");
                }
            }

        });
    }


    /**
     * 关注操作
     */
    private static void doAddFavorite(final Context context, final TextView tvFav,
                                      int type, String entityId, final boolean showTip,
                                      ShopInfo shopInfo, IConnectListener connectListener) {
        // Same login gate, button locking and signing as doRemoveFavorite; only the path, failure
        // strings and success handling differ.
        if (!UserUtils.isLogin(context)) {
            IntentUtils.openLoginActivity(context);
            return;
        }

        if(tvFav != null){
            tvFav.setClickable(false);
        }

        String url = getBaseUrl() +FAV_ADD_PATH;

        Map<String, String> params = new HashMap<>();
        params.put("type",type+"");
        params.put("entityId",entityId);

        params = signParams(context, params);
        ((PostFormBuilder) OkHttpUtils.post().url(url)).params(params).build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(context, context.getString(R.string.fav_failed));
                if(tvFav != null){
                    tvFav.setClickable(true);
                }
            }

            @Override
            public void onResponse(BaseEntity response, int id) {

                if (response == null) {
                    if(tvFav != null){
                        tvFav.setClickable(true);
                    }
                    return;
                }
                if (!response.isSuccess()) {
                    ToastUtils.show(context, context.getString(R.string.fav_failed));
                    if(tvFav != null){
                        tvFav.setClickable(true);
                    }
                    return;
                }
                // With showTip, a Umeng "__collect" event tagged with the shop name is recorded
                // before the success toast.
                if (showTip){
                    Map<String, String> map = new HashMap<>();
                    map.put("item", shopInfo.getName());
                    MobclickAgent.onEvent(context, "__collect", map);
                    String toastStr = context.getString(R.string.fav_success);
                    ToastUtils.show(context, toastStr);
                }
                connectListener.onSuccess();
                if(tvFav != null){
                    tvFav.setClickable(true);
                    tvFav.setText("已关注");
                    // The BuryPointModule store event is recorded only when a button was passed,
                    // independently of showTip.
                    BuryPointModule.INSTANCE.ymStore(context, shopInfo.getName());
                }
            }

        });
    }

    /**
     * 请求参数添加 签名
     * */
    protected static Map<String, String> signParams(final Context context, Map<String, String> map) {
        Map<String, String> params = map;
        String versionName = SystemIntentUtils.getVersionName(context);
        // The imei field is filled from the application's stored UUID, and the token field from
        // its stored token.
        String imei = ((SGApplication) context.getApplicationContext()).getUuid();//手机imei

        String userId = ((SGApplication) context.getApplicationContext()).getToken();

        String model = SystemIntentUtils.getDeviceModel();//系统型号
        String systemVersion = SystemIntentUtils.getOsVersion();//系统版本
        long timestamp = System.currentTimeMillis();

        params.put("version",versionName);
        params.put("platform", "android");
        params.put("token", userId);
        params.put("imei", imei);
        params.put("sysid", "sg");
        params.put("model", model);
        params.put("sysVersion", systemVersion);
        params.put("consumerKey", IPConfig.APP_CODE);
        params.put("timestamp",timestamp+"");
        // The signature is computed after every other field is put, so all of them are part of its
        // input; if signing throws, the map is returned without a sig entry.
        String sig = "";
        try {
            sig = ZcodeSignHelper.sign(params);
            params.put("sig", sig);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return params;
    }

}
