/*
 * Adds and removes favorites through signed POST requests to the API, then updates an optional
 * ImageView and Handler when the reply arrives. The public methods pass to addFavoriteInternal or
 * removeFavoriteInternal, with or without a handler. Each builds type and entityId, lets
 * buildSignedParams add device, app and signature fields, and then posts. The image view is made
 * unclickable for the request and clickable again when a reply is handled, and its tag records the
 * state: "1" after an add, "0" after a remove.
 */
package com.lorletia.iflashbuy.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FavoriteComponent {
    /**
     * Message what-code for the Boolean that says whether a success toast was shown; it is public
     * and not final, so any caller can change it.
     */
    public static int MSG_FAVORITE_CHANGED = 9999;
    private final static String ADD_PATH="/front/api/v1/collection/add";
    private final static String DELETE_PATH="/front/api/v1/collection/delete";
    private static final String PARAM_FORMAT="version=%s&platform=android&key=%s&imei=%s&sysid=sg";


    /**
     * Without a handler, only the image view and toasts show the result.
     */
    public static void addFavorite(Context context,ImageView imageView,int resId,
            int entityType,String entityId,boolean showToast,String entityTitle){
        addFavoriteInternal(context,null,imageView,resId,entityType,entityId,showToast,entityTitle);
    }

    /**
     * The handler receives the three messages sent by addFavoriteInternal; the view may be null.
     */
    public static void addFavoriteWithHandler(Context context,Handler handler,ImageView imageView,
            int resId, int entityType,String entityId,boolean showToast,String entityTitle){
        addFavoriteInternal(context, handler, imageView, resId, entityType, entityId, showToast, entityTitle);
    }

    public static void removeFavorite(Context context,ImageView imageView,
            int resId, int entityType,String entityId,boolean showToast){
        removeFavoriteInternal(context, null, imageView, resId, entityType, entityId, showToast);
    }

    /**
     * Like removeFavorite, but also posts handler_type_change with "0" to the handler.
     */
    public static void removeFavoriteWithHandler(Context context,Handler handler,ImageView imageView,int resId,
            int entityType,String entityId,boolean showToast){
        removeFavoriteInternal(context, handler, imageView, resId, entityType, entityId, showToast);
    }

    /**
     * resId is the image shown once the add succeeds; showToast also decides whether the analytics
     * event is sent.
     */
    public  static void addFavoriteInternal(final Context context,final Handler handler,final ImageView imageView,
            final int resId, final int entityType,final String entityId,final boolean showToast,final String entityTitle){
        // Disabled until a reply is handled, so repeated taps do not send more requests.
        if(imageView!=null){
            imageView.setClickable(false);
        }
        String url = getBaseUrl() + ADD_PATH;
        Map<String, String> addCollectionParams = new HashMap<>();
        // Type is sent as a decimal string, so 3 becomes "3".
        addCollectionParams.put("type", "" + entityType);
        addCollectionParams.put("entityId", entityId);
        // buildSignedParams fills this same map and returns it.
        addCollectionParams = buildSignedParams(context, addCollectionParams);

        OkHttpUtils.post().url(url).params(addCollectionParams).build()
                .execute(new GenericsCallback<BaseEntity>(new
                        JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        if (null == response) return;
                        if (response.isSuccess()) {
                            boolean showSuccessMsg = false;
                            if (showToast) {
                                showSuccessMsg = true;
                                Map<String,String> values = new HashMap<>();
                                values.put("item", entityId);
                                // The analytics event is sent only together with the success
                                // toast.
                                MobclickAgent.onEvent(context, "__collect", values);
                                ToastUtils.show(context, context.getString(R.string.fav_success));
                            }

                            if (null != imageView) {
                                imageView.setClickable(true);
                                imageView.setImageResource(resId);
                                imageView.setTag("1");
                            }
                            if (null != handler) {
                                // Messages are sent in this order: change with "1", change2 with
                                // the entity id, then MSG_FAVORITE_CHANGED carrying a Boolean that
                                // is true when the toast was shown.
                                final Message showSuccessMsgMessage = handler.obtainMessage(MSG_FAVORITE_CHANGED, showSuccessMsg);
                                final Message changeMessage = handler.obtainMessage(R.id.handler_type_change, "1");
                                final Message entityIdMessage = handler.obtainMessage(R.id.handler_type_change2, String.valueOf(entityId));
                                changeMessage.sendToTarget();
                                entityIdMessage.sendToTarget();
                                showSuccessMsgMessage.sendToTarget();
                            }
                        } else {
                            // On a refused add the image and tag stay as they were; only
                            // clickability is restored.
                            ToastUtils.show(context, context.getString(R.string.fav_failed));
                            if (null != imageView) {
                                imageView.setClickable(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a request failure the same toast as a refused add is shown, and the
                        // view is made clickable again.
                        ToastUtils.show(context, context.getString(R.string.fav_failed));
                        if (null != imageView) {
                            imageView.setClickable(true);
                        }
                    }
                });
    }

    /**
     * Mirrors addFavoriteInternal against the delete path, with no analytics event, tag "0" and a
     * single change message carrying "0".
     */
    private  static void removeFavoriteInternal(final Context context,final Handler handler,
            final ImageView imageView,final int resId,final int
            entityType,final String entityId,
            final boolean showToast){
        if(imageView!=null){
            imageView.setClickable(false);
        }
        String url = getBaseUrl() + DELETE_PATH;
        Map<String, String> delCollectionParams = new HashMap<>();
        delCollectionParams.put("type", "" + entityType);
        delCollectionParams.put("entityId", entityId);
        delCollectionParams = buildSignedParams(context, delCollectionParams);
        OkHttpUtils.post().url(url).params(delCollectionParams).build()
                .execute(new GenericsCallback<BaseEntity>(new
                        JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        if (null == response) return;
                        if (response.isSuccess()) {
                            if (showToast) {
                                ToastUtils.show(context, context.getString(R.string.cancel_fav_success));
                            }
                            if (null != imageView) {
                                imageView.setClickable(true);
                                // resId is the image shown once the remove succeeds.
                                imageView.setImageResource(resId);
                                imageView.setTag("0");
                            }
                            if (null != handler) {
                                final Message changeMessage = handler.obtainMessage(R.id.handler_type_change, "0");
                                changeMessage.sendToTarget();
                            }
                        } else {
                            ToastUtils.show(context, context.getString(R.string.cancel_fav_failed));
                            if (null != imageView) {
                                imageView.setClickable(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(context, context.getString(R.string.cancel_fav_failed));
                        if (null != imageView) {
                            imageView.setClickable(true);
                        }
                    }
                });
    }

    /**
     * IPConfig.API_URL, to which both request paths are appended.
     */
    public static String getBaseUrl(){
        return IPConfig.API_URL;
    }

    /**
     * Adds version, platform, token, imei, sysid, model, sysVersion, consumerKey and a millisecond
     * timestamp. It then adds a sig that ZcodeSignHelper computes over all of them, so sig must be
     * put last. The application context must be an SGApplication or the casts throw, and if
     * signing throws the map is returned without sig.
     */
    protected static Map<String,String> buildSignedParams(Context context,Map<String,String> params){
        String version = SystemIntentUtils.getVersionName(context);
        String appCode = IPConfig.APP_CODE;
        // The imei field is filled from SGApplication.getUuid.
        String imei = ((SGApplication) context.getApplicationContext()).getUuid();
        String token=((SGApplication)context.getApplicationContext()).getToken();
        String model = SystemIntentUtils.getDeviceModel();
        String sysVersion = SystemIntentUtils.getOsVersion();
        long timestamp=System.currentTimeMillis();
        params.put("version",version);
        params.put("platform","android");
        params.put("token",token);
        params.put("imei", imei);
        params.put("sysid", "sg");
		params.put("model", model);
        params.put("sysVersion", sysVersion);
        params.put("consumerKey", appCode);
        params.put("timestamp", timestamp+"");

        try {
            String sign = ZcodeSignHelper.sign(params);
            params.put("sig", sign);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return params;
    }
}
