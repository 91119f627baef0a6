/*
 * Chat-related server calls, reached through a single enum constant. Each public method puts its
 * own request fields into a fresh map, then passes the map to addExtra, which adds device, session
 * and signature fields. The method then calls one endpoint of MSFHttpClient's chat service, runs
 * the stream through one of two HttpTransformerHelper transformers and subscribes at once. The
 * returned Disposable lets the caller cancel the request. Results and errors go to the caller's
 * callback. The enum holds no fields, so calls share nothing beyond what addExtra reads from the
 * application object.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.http.HttpTransformerHelper;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.module.callback.BabyCallBack;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.chat.ChatListCallBack;
import com.lorletia.iflashbuy.module.callback.chat.DelChatCallBack;
import com.lorletia.iflashbuy.module.callback.chat.TransferServiceCallBack;
import com.lorletia.iflashbuy.module.callback.chat.contactServiceCallBack;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public enum ChatModule {
    /**
     * The only constant, so every caller shares this one stateless object.
     */
    INSTANCE;

    /**
     * Adds the common fields every chat request carries, then signs the map in place. The signer
     * sees the map only as it stands at that moment, so callers put their own fields first, and
     * any field put after this call is not passed to it. The casts assume the application object
     * is an SGApplication and throw ClassCastException otherwise.
     */
    private void addExtra(Map<String, String> map, Context context) {
        String version = SystemIntentUtils.getVersionName(context);
        String deviceId = ((SGApplication) context.getApplicationContext()).getUuid();
        String authToken = ((SGApplication) context.getApplicationContext()).getToken();
        String model = SystemIntentUtils.getDeviceModel();
        String osVersion = SystemIntentUtils.getOsVersion();
        // Milliseconds since the epoch, later sent as a plain decimal string.
        long timestamp = System.currentTimeMillis();

        map.put("version", version);
        map.put("platform", "android");
        map.put("token", authToken);
        map.put("imei", deviceId);
        map.put("sysid", "sg");
        map.put("model", model);
        map.put("sysVersion", osVersion);
        map.put("consumerKey", IPConfig.APP_CODE);
        map.put("timestamp", timestamp + "");

        // If signing throws either checked exception, the stack trace is printed and the request
        // still goes out, only without a sig entry.
        try {
            String sign = ZcodeSignHelper.sign(map);
            map.put("sig", sign);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a rating: serviceAccount goes out as servicerName, the int named storeId as score, and
     * type as reason. Only a result whose isSuccess() is true reaches onSuccess. A non-success
     * result calls neither callback method, while a stream error goes to onError.
     */
    public Disposable SubmitChatEvaluate(Context context, String serviceAccount, final int storeId, String type, final IMSFRequestListener<MSFHttpResult> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("servicerName", serviceAccount);
        map.put("score", String.valueOf(storeId));
        map.put("reason", type);
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getChat().submitEvaluate(map)
                .compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(res -> {
                    if (res.isSuccess()) {
                        callBack.onSuccess(res);
                    }
                }, throwable -> {
                    callBack.onError(throwable);
                });
    }

    /**
     * Joins the user to the given service account for a store through the autoJoin endpoint and
     * hands only the result's data to the callback.
     */
    public Disposable TransferService(Context context, String serviceAccount, final int storeId, final TransferServiceCallBack callback) {
        Map<String, String> map = new HashMap<>();
        map.put("serviceAccount", serviceAccount);
        map.put("storeId", String.valueOf(storeId));
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getChat().autoJoin(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(res -> {
                    // If the payload is not a TransferInfo, RxJava catches the
                    // ClassCastException thrown in the consumer and routes it to onError.
                    callback.onSuccess(res.getData());
                }, throwable -> {
                    callback.onError(throwable);
                });
    }

    /**
     * Posts serviceAccount and storeId to updateChatDialogue and passes the whole result object,
     * not just its data, to onSuccess. There is no isSuccess check here, so whatever the
     * ResultNormalToLogin transformer lets through counts as success.
     */
    public Disposable UpdateChatList(Context context, String serviceAccount, final int storeId, final IMSFRequestListener<MSFHttpResult> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("serviceAccount", serviceAccount);
        map.put("storeId", String.valueOf(storeId));
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getChat().updateChatDialogue(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(res -> {
                    callback.onSuccess(res);
                }, throwable -> {
                    callback.onError(throwable);
                });
    }

    /**
     * Looks up the servicer for one store through relationServicer, sending only storeId plus the
     * common fields. getRelationService uses the same callback type for the endpoint that takes no
     * store.
     */
    public Disposable contactService(Context context, final int storeId, final contactServiceCallBack callback) {
        Map<String, String> map = new HashMap<>();
        map.put("storeId", String.valueOf(storeId));
        addExtra(map, context);

        return MSFHttpClient.INSTANCE.getChat().relationServicer(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(res -> {
                    callback.onSuccess(res.getData());
                }, throwable -> {
                    callback.onError(throwable);
                });

    }

    /**
     * Deletes the dialogue keyed by serviceAccount and storeId and gives only the result's data to
     * the callback.
     */
    public Disposable deleteChat(final Context context, String serviceAccount, final int storeId, final DelChatCallBack callback) {
        Map<String, String> map = new HashMap<>();
        map.put("serviceAccount", serviceAccount);
        map.put("storeId", String.valueOf(storeId));
        addExtra(map, context);

        return MSFHttpClient.INSTANCE.getChat().deleteChatDialogue(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(res -> {
                    callback.onSuccess(res.getData());
                }, throwable -> {
                    callback.onError(throwable);
                });
    }

    /**
     * Pages the products that can be chosen in a chat. pageNow and pageSize are sent as given, and
     * messageIdIn is sent under the key type. The full result goes to onSuccess, and errors go
     * straight to onError through a method reference.
     */
    public Disposable getBabyList(final Context context, final int storeId, int pageNow, int pageSize, int messageIdIn, final BabyCallBack callback) {
        Map<String, String> map = new HashMap<>();
        map.put("storeId", String.valueOf(storeId));
        map.put("pageNow", String.valueOf(pageNow));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", String.valueOf(messageIdIn));

        addExtra(map, context);

        return MSFHttpClient.INSTANCE.getChat().canChooseProductList(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result -> {
                    callback.onSuccess(result);
                }, callback::onError);
    }

    /**
     * Fetches the user's chat list. It has no request fields of its own, so the server sees only
     * what addExtra adds.
     */
    public Disposable getChatList(Context context, final ChatListCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getChat().userChatList(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result -> {
                    callBack.onSuccess(result.getData());
                }, callBack::onError);
    }

    /**
     * Requests a chat token. As in SubmitChatEvaluate, an unsuccessful result is dropped without
     * calling either callback method, and only the data of a successful one is passed on.
     */
    public Disposable getChatToken(Context context, final StringCallBack callback) {
        Map<String, String> map = new HashMap<>();
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getChat().getChatToken(map)
                .compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    }
                }, callback::onError);
    }

    /**
     * Same flow as contactService, but against relationTerraceServicer and with no store field.
     */
    public Disposable getRelationService(Context context, final contactServiceCallBack callback) {
        Map<String, String> map = new HashMap<>();
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getChat().relationTerraceServicer(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result -> {
                    callback.onSuccess(result.getData());
                }, callback::onError);
    }

    /**
     * storeId already arrives as a String, so it is put into the map unchanged. Otherwise it
     * follows getChatToken, including the silent drop of unsuccessful results.
     */
    public Disposable getStoreEnCode(Context context, String storeId, final StringCallBack callback) {
        Map<String, String> map = new HashMap<>();
        map.put("storeId", storeId);
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getChat().getStoreEnCode(map)
                .compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    }
                }, callback::onError);
    }


}
