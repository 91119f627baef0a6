/*
 * Wraps the user-center requests: order counts, member info, feedback submission and the
 * unread-message count. Each request adds the common parameters from AbsModule and is sent through
 * OkHttpUtils with a Gson callback. setContext registers three callback classes with
 * NotificationCenter. refreshOrderCount reports through the observers of those classes, while the
 * other methods report to the callback passed by the caller. refreshOrderCount and loadUnreadNum
 * return without sending anything when UserUtils says the user is not logged in.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.IntegerBaseEntity;
import com.lorletia.iflashbuy.entity.info.InfoItem;
import com.lorletia.iflashbuy.entity.info.OrderCountGsonResult;
import com.lorletia.iflashbuy.entity.leaguer.LeaguerNewGson;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.user.GetLeaguerCallback;
import com.lorletia.iflashbuy.module.callback.user.NewsCallback;
import com.lorletia.iflashbuy.module.callback.user.ShopCarNumCallback;
import com.lorletia.iflashbuy.module.callback.user.UserMsgCallBack;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserModule extends AbsModule {
    private static final String orderCountPath = "/front/api/v1/order/getCount"; // 个人中心订单数
    private static final String leaguerInfoPath = "/front/api/v1/customer/getLeaguerInfo"; // 获取会员信息
    private static final String feedbackSavePath = "/front/api/v1/feedback/save"; // 保存反馈
    private static final String notReadNumPath = "/front/api/v1/message/findNotReadNum"; // 查询未读消息数
    /**
     * Replaced by the data of each successful refreshOrderCount response; nothing in this class
     * clears it after an error.
     */
    private InfoItem orderCountInfo;

    /**
     * Both getters read from UserUtils through the module's stored context; getUserMobile returns
     * the value that UserUtils stores as the user name.
     */
    public String getUserId() {
        return UserUtils.getUserId(context);
    }

    public String getUserMobile() {
        return UserUtils.getUserName(context);
    }

    /**
     * The observer classes are registered when the context is set, before refreshOrderCount looks
     * them up through getObserver.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        NotificationCenter.INSTANCE.addCallbacks(ShopCarNumCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(NewsCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(UserMsgCallBack.class);
    }

    /**
     * The endpoint receives only the common parameters in the query string. The result is
     * broadcast to observers instead of being returned to a caller.
     */
    public void refreshOrderCount() {
        if (!UserUtils.isLogin(context)) {
            return;
        }
        String serviceUrl = IPConfig.API_URL + orderCountPath;
        Map<String, String> params = new HashMap<>();
        params = addCommonParams(params);
        String query = appendQuery(serviceUrl, params);

        OkHttpUtils.get()
                .url(query)
                .build()
                .execute(new GenericsCallback<OrderCountGsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(OrderCountGsonResult response, int id) {
                        // Only a non-null response with non-null data is handled; isSuccess is not
                        // checked here, and anything else is dropped silently.
                        if (response != null && response.getData() != null) {
                            orderCountInfo = response.getData();
                            // A message count above 0 turns the system-news flag on, and 0 or less
                            // turns it off. For example, 3 sets it to true and 0 sets it to false.
                            int systemNewsNum = orderCountInfo.getMessageCount();
                            if (systemNewsNum > 0) {
                                UserUtils.setSystemNewsEnabled(context, true);
                            } else {
                                UserUtils.setSystemNewsEnabled(context, false);
                            }
                            // Observers are notified only after the flag is stored, so a news
                            // observer that reads UserUtils sees the new value.
                            NotificationCenter.INSTANCE.getObserver(NewsCallback.class).onResult(systemNewsNum);
                            NotificationCenter.INSTANCE.getObserver(UserMsgCallBack.class).onSuccess(orderCountInfo);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure only the shop-cart observer is asked to refresh;
                        // the news and user-message observers get nothing.
                        NotificationCenter.INSTANCE.getObserver(ShopCarNumCallback.class).onRefresh();
                    }
                });
    }

    /**
     * Sent as a POST with form parameters, so the common fields travel in the body instead of a
     * query string. A failed response with no message falls back to msg_error, while a transport
     * failure uses msg_request_error.
     */
    public void loadLeaguerInfo(final Context context, final GetLeaguerCallback callback) {
        String serviceUrl = IPConfig.API_URL + leaguerInfoPath;
        Map<String, String> params = new HashMap<>();
        params = addCommonParams(params);

        OkHttpUtils.post()
                .url(serviceUrl)
                .params(params)
                .build()
                .execute(new GenericsCallback<LeaguerNewGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(LeaguerNewGson response, int id) {
                        if (callback == null) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            callback.onSuccess(response.getData());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onFailure(response.getMessage());
                        } else {
                            callback.onFailure(context.getString(R.string.msg_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onFailure(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    /**
     * The feedback text is sent as content and the contact as contact, with the device OS version
     * added as system, before the common parameters are merged in. The request goes out as a POST
     * form.
     */
    public void submitFeedback(final Context context, String msg, String contact, final SaveAddressCallback callback) {
        String serviceUrl = IPConfig.API_URL + feedbackSavePath;
        Map<String, String> params = new HashMap<>();
        params.put("content", msg);
        params.put("contact", contact);
        params.put("system", SystemIntentUtils.getOsVersion());

        params = addCommonParams(params);

        OkHttpUtils.post()
                .url(serviceUrl)
                .params(params)
                .build()
                .execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        if (callback == null) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            callback.onError2(response.getMessage());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onSuccess2(response.getMessage());
                        } else {
                            callback.onSuccess2(context.getString(R.string.msg_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onSuccess2(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    /**
     * Uses isSuccessNotToLogin instead of isSuccess to decide whether to use the count. Transport
     * errors are ignored, and the callback is not called for them.
     */
    public void loadUnreadNum(final NewsCallback callback) {
        if (!UserUtils.isLogin(context)) {
            return;
        }
        String serviceUrl = IPConfig.API_URL + notReadNumPath;
        Map<String, String> params = new HashMap<>();
        params = addCommonParams(params);
        String query = appendQuery(serviceUrl, params);

        OkHttpUtils.get()
                .url(query)
                .build()
                .execute(new GenericsCallback<IntegerBaseEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(IntegerBaseEntity response, int id) {
                        if (response != null && response.isSuccessNotToLogin()) {
                            int num = response.getData();
                            // The same count is stored through both the int setter and the long
                            // setter before the callback receives it.
                            UserUtils.setMessageCount(context, num);
                            UserUtils.setMessageCountLong(context, num);
                            if (callback != null) {
                                callback.onResult(num);
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }
}
