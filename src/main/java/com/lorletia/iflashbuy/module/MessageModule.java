/*
 * Loads user and system message lists, marks a message read and fetches message categories by
 * posting form requests with OkHttpUtils to paths under the base URL. Each method puts its own
 * fields into a map and passes it through addCommonParams from AbsModule. It then posts the map
 * that call returns, not the original. Every method parses the response with a GenericsCallback
 * using JsonGenericsSerializator and maps the outcome to the caller's callback in the same way. A
 * success flag yields data, a non-empty server message is passed on as the error text, and
 * anything else, including a failed call, becomes the localized msg_request_error string.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.message.MessageListGson;
import com.lorletia.iflashbuy.entity.message.MessageType;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.module.callback.coupon.CouponListCallback;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.message.MessageListCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MessageModule extends AbsModule{
    /**
     * Calls super first so the base class holds the context before the callback class is
     * registered; addCallbacks runs on every call to setContext.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        NotificationCenter.INSTANCE.addCallbacks(CouponListCallback.class);
    }

    /**
     * Relative paths joined to getBaseUrl() by plain string concatenation, which is why each
     * starts with its own slash.
     */
    private static final String messageListPath = "/front/api/v1/message/findListByUserId";
    private static final String sysMessageListPath = "/front/api/v1/message/findSysList";
    private static final String markReadPath = "/front/api/v1/message/toRead";
    private static final String classifyPath = "/front/api/v1/message/classifyMessage";
    /**
     * page and pageSize are sent as decimal strings under page and pageSize; for example, page 1
     * with pageSize 10 posts "1" and "10", plus whatever addCommonParams adds.
     */
    public void loadMessageList(final Context context, int page, int pageSize, final MessageListCallback listener) {
        String url = getBaseUrl() + messageListPath;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");

        // The returned map, not params, is what gets posted, so request fields belong in params
        // before this line.
        Map<String, String> signParams = addCommonParams(params);
        OkHttpUtils.post().url(url).params(signParams).build()
                .execute(new GenericsCallback<MessageListGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.msg_request_error));
                        }
                    }

                    @Override
                    public void onResponse(MessageListGson response, int id) {
                        // With a null listener the request still runs, but its outcome is reported
                        // to no one.
                        if (listener == null) {
                            return;
                        }

                        if (response != null && response.isSuccess()) {
                            // The payload is nested: the response's data object carries the value
                            // handed to the listener in its own data field.
                            listener.onSuccess(response.getData().getData());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            listener.onError(response.getMessage());
                        } else {
                            listener.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    /**
     * Public and non-final, so a subclass can redirect all four requests by overriding it.
     */
    public String getBaseUrl() {return IPConfig.API_URL;}
    /**
     * Same flow and result mapping as loadMessageList, against the system-message path.
     */
    public void loadSysMessageList(final Context context, int page, int pageSize, final MessageListCallback callback) {
        String url = getBaseUrl() + sysMessageListPath;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");

        Map<String, String> signParams = addCommonParams(params);
        OkHttpUtils.post().url(url).params(signParams).build()
                .execute(new GenericsCallback<MessageListGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }

                    @Override
                    public void onResponse(MessageListGson response, int id) {
                        if (callback == null) {
                            return;
                        }

                        if (response != null && response.isSuccess()) {
                            callback.onSuccess(response.getData().getData());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onError(response.getMessage());
                        } else {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    /**
     * msgId is sent as its decimal string under id; for example, 42 posts "42".
     */
    public void markMessageRead(final Context context, int msgId, final SaveAddressCallback callback) {
        String url = getBaseUrl() + markReadPath;
        Map<String, String> params = new HashMap<>();
        params.put("id", msgId + "");

        Map<String, String> signParams = addCommonParams(params);
        OkHttpUtils.post().url(url).params(signParams).build()
                .execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onError2(context.getString(R.string.msg_request_error));
                        }
                    }

                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        if (callback == null) {
                            return;
                        }

                        if (response != null && response.isSuccess()) {
                            // Success carries no data to the callback, only an empty string.
                            callback.onSuccess2("");
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onError2(response.getMessage());
                        } else {
                            callback.onError2(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    public void loadMessageTypes(final Context context, final OkhttpCallback callback) {
        String url = getBaseUrl() + classifyPath;
        // No request-specific fields: the posted map holds only what addCommonParams returns for
        // an empty input.
        Map<String, String> params = new HashMap<>();

        Map<String, String> signParams = addCommonParams(params);
        OkHttpUtils.post().url(url).params(signParams).build()
                .execute(new GenericsCallback<MessageType>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }

                    @Override
                    public void onResponse(MessageType response, int id) {
                        if (callback == null) {
                            return;
                        }

                        if (response != null && response.isSuccess()) {
                            // Here getData() is passed on directly, without the second unwrapping
                            // done in the list calls.
                            callback.onSuccess(response.getData());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onError(response.getMessage());
                        } else {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }
}
