/*
 * Sends the bargain feature's server requests as form POSTs and routes each parsed reply to a
 * caller's callback. Every method builds a String map of its own parameters and passes it through
 * the inherited addCommonParams. It then posts the map to IPConfig.API_URL plus one path constant,
 * and GenericsCallback with JsonGenericsSerializator turns the body into a result type. Each reply
 * takes one of three branches: the payload, the server's message, or a string resource. The first
 * six methods report through LoadCallback and echo the caller's type; the last four use
 * onSuccess/onError callbacks.
 */
package com.lorletia.iflashbuy.activity.kill.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.kill.KillHisActivity;
import com.lorletia.iflashbuy.activity.kill.entity.Bargain;
import com.lorletia.iflashbuy.activity.kill.entity.BargainOrderDetailResult;
import com.lorletia.iflashbuy.activity.kill.entity.BargainOrderRecordResult;
import com.lorletia.iflashbuy.activity.kill.entity.BargainRecord;
import com.lorletia.iflashbuy.activity.kill.entity.BargainShare;
import com.lorletia.iflashbuy.activity.kill.entity.BargainShareResult;
import com.lorletia.iflashbuy.activity.kill.entity.MyBargainOrderResult;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.bargain.BargainHelpEntity;
import com.lorletia.iflashbuy.entity.bargain.BargainListItemEntity;
import com.lorletia.iflashbuy.entity.bargain.BarginStartEntity;
import com.lorletia.iflashbuy.entity.flashsale.FlashSalesInfo;
import com.lorletia.iflashbuy.module.AbsModule;
import com.lorletia.iflashbuy.module.callback.bargain.BargainHelpCallBack;
import com.lorletia.iflashbuy.module.callback.bargain.BargainListCallBack;
import com.lorletia.iflashbuy.module.callback.bargain.BargainStartCallBack;
import com.lorletia.iflashbuy.module.callback.flashsale.IntradayActivityCallBack;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.builder.PostFormBuilder;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BargainModule extends AbsModule {
    /**
     * Each path is appended to IPConfig.API_URL by exactly one method. All of them sit under the
     * bargain activity segment except getBargainSharePath, which points at the share segment.
     */
    private static final String myBargainOrderPath = "/front/api/v1/activity/bargain/myBargainOrder";
    private static final String clearAllBargainOrderPath = "/front/api/v1/activity/bargain/clearAllBargainOrder";
    private static final String clearBargainOrderPath = "/front/api/v1/activity/bargain/clearBargainOrder";
    private static final String bargainOrderRecordPath = "/front/api/v1/activity/bargain/bargainOrderRecord";
    private static final String bargainOrderDetailPath = "/front/api/v1/activity/bargain/bargainOrderDetail";
    private static final String bargainActListPath = "/front/api/v1/activity/bargain/bargainActList";
    private static final String bargainActProListPath = "/front/api/v1/activity/bargain/bargainActProList";
    private static final String startBargainPath = "/front/api/v1/activity/bargain/startBargain";
    private static final String helpBargainPath = "/front/api/v1/activity/bargain/helpBargain";
    private static final String getBargainSharePath = "/front/api/v1/activity/share/getBargainShare";


    //我的砍价订单列表
    public void loadMyBargainOrders(final KillHisActivity activity, final int type, int pageNow, int pageSize, final LoadCallback<List<Bargain>> loadCallback) {
        // Sends type, pageNow and pageSize as decimal strings, so pageNow 2 and pageSize 10 go out
        // as "2" and "10". type is also handed back as the first argument of every LoadCallback
        // call from this request.
        String url = IPConfig.API_URL + myBargainOrderPath;

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("pageNow", pageNow + "");
        params.put("pageSize", pageSize + "");

        // The request is built from the map addCommonParams returns, which may not be the one
        // created above. To be sure of being sent, any further key must go into params after this
        // reassignment.
        params = addCommonParams(params);
        PostFormBuilder request = OkHttpUtils.post().url(url).params(params);

        // The body is parsed as MyBargainOrderResult, whose data wraps a second data level that
        // holds the Bargain list.
        request.build().execute(new GenericsCallback<MyBargainOrderResult>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure reports only the msg_request_error string, and the exception
                // itself is not passed on. Nothing is reported when either the callback or the
                // activity is null.
                if (null != loadCallback && null != activity) {
                    loadCallback.onLoadFailed(type, activity.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(MyBargainOrderResult response, int id) {
                // Without a callback nothing below runs.
                if (null == loadCallback) {
                    return;
                }
                // Success here is judged by the list being present, not by isSuccess as in the
                // other methods. The response, its data and the inner data must all be non-null,
                // and an empty list still counts as loaded.
                if (null != response && null != response.getData() && null != response.getData().getData()) {
                    loadCallback.onLoaded(type, response.getData().getData());
                } else if (null != response && !TextUtils.isEmpty(response.getMessage())) {
                    // A non-empty server message is passed through in place of the generic string.
                    loadCallback.onLoadFailed(type, response.getMessage());
                } else {
                    // Reached when response is null, or when it has neither the list nor a message.
                    loadCallback.onLoadFailed(type, activity.getString(R.string.msg_request_error));
                }

            }
        });
    }


    //砍价商品详情
    public void loadBargainOrderDetail(final Context context, final int type, int id, final LoadCallback<Bargain> loadCallback) {
        // Sends type and id. Inside the callbacks below, the name id refers to each callback's own
        // int argument, which shadows this parameter, so the detail id is not visible there.
        String url = IPConfig.API_URL + bargainOrderDetailPath;

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("id", id + "");

        params = addCommonParams(params);
        PostFormBuilder request = OkHttpUtils.post().url(url).params(params);
        // Parsed as BargainOrderDetailResult, so data arrives as a Bargain.
        request.build().execute(new GenericsCallback<BargainOrderDetailResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // As in the other methods, failure is reported only when both the callback and the
                // context are non-null, and always with msg_request_error.
                if (null != loadCallback && null != context) {
                    loadCallback.onLoadFailed(type, context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(BargainOrderDetailResult response, int id) {
                if (null == loadCallback) {
                    return;
                }
                // Success here means isSuccess on the reply. The Bargain in data is passed on as
                // received and may be null if the body carried none.
                if (null != response && response.isSuccess()) {
                    loadCallback.onLoaded(type, response.getData());
                } else if (null != response && !TextUtils.isEmpty(response.getMessage())) {
                    loadCallback.onLoadFailed(type, response.getMessage());
                } else {
                    // When the response is null or carries no message, the fallback is
                    // msg_request_error, the same string used for a transport failure.
                    loadCallback.onLoadFailed(type, context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    //砍价记录
    public void loadBargainOrderRecord(final Context context, final int type, int id, final LoadCallback<BargainRecord> loadCallback) {
        // Same request shape as the detail call, but posted to the record path. The reply's data
        // is a BargainRecord holding totals and per-entry items.
        String url = IPConfig.API_URL + bargainOrderRecordPath;

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("id", id + "");

        params = addCommonParams(params);
        PostFormBuilder request = OkHttpUtils.post().url(url).params(params);
        request.build().execute(new GenericsCallback<BargainOrderRecordResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (null != loadCallback && null != context) {
                    loadCallback.onLoadFailed(type, context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(BargainOrderRecordResult response, int id) {
                if (null == loadCallback) {
                    return;
                }
                // On isSuccess the BargainRecord goes to onLoaded unchanged, possibly null.
                if (null != response && response.isSuccess()) {
                    loadCallback.onLoaded(type, response.getData());
                } else if (null != response && !TextUtils.isEmpty(response.getMessage())) {
                    loadCallback.onLoadFailed(type, response.getMessage());
                } else {
                    loadCallback.onLoadFailed(type, context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    //获取分享信息
    public void loadBargainShare(final Context context, final int type, int id, final LoadCallback<BargainShare> loadCallback) {
        // Sends type and id and parses the reply as BargainShareResult.
        String url = IPConfig.API_URL + getBargainSharePath;

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("id", id + "");

        params = addCommonParams(params);
        PostFormBuilder request = OkHttpUtils.post().url(url).params(params);
        request.build().execute(new GenericsCallback<BargainShareResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (null != loadCallback && null != context) {
                    loadCallback.onLoadFailed(type, context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(BargainShareResult response, int id) {
                if (null == loadCallback) {
                    return;
                }
                // On isSuccess the BargainShare in data is passed on as received.
                if (null != response && response.isSuccess()) {
                    loadCallback.onLoaded(type, response.getData());
                } else if (null != response && !TextUtils.isEmpty(response.getMessage())) {
                    loadCallback.onLoadFailed(type, response.getMessage());
                } else {
                    loadCallback.onLoadFailed(type, context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    //清除砍价品
    public void clearBargainOrder(final Context context, final int type, int id, final LoadCallback<String> loadCallback) {
        // Posts type and id to the clear path.
        String url = IPConfig.API_URL + clearBargainOrderPath;

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("id", id + "");

        params = addCommonParams(params);
        PostFormBuilder request = OkHttpUtils.post().url(url).params(params);
        // The reply is parsed as a bare BaseEntity, so only its success flag and message are read.
        request.build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (null != loadCallback && null != context) {
                    loadCallback.onLoadFailed(type, context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                if (null == loadCallback) {
                    return;
                }
                // On success the loaded value is the server's message text, not any record, so it
                // may be empty or null.
                if (null != response && response.isSuccess()) {
                    loadCallback.onLoaded(type, response.getMessage());
                } else if (null != response && !TextUtils.isEmpty(response.getMessage())) {
                    loadCallback.onLoadFailed(type, response.getMessage());
                } else {
                    loadCallback.onLoadFailed(type, context.getString(R.string.msg_request_error));
                }
            }
        });
    }



    //清除所有砍价品
    public void clearAllBargainOrders(final Context context, final int type, final LoadCallback<String> loadCallback) {
        // Sends only type, with no id. The reply is handled exactly as in clearBargainOrder.
        String url = IPConfig.API_URL + clearAllBargainOrderPath;

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");

        params = addCommonParams(params);
        PostFormBuilder request = OkHttpUtils.post().url(url).params(params);
        request.build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (null != loadCallback && null != context) {
                    loadCallback.onLoadFailed(type, context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                if (null == loadCallback) {
                    return;
                }
                // As in the single clear, success delivers the message string as the loaded value.
                if (null != response && response.isSuccess()) {
                    loadCallback.onLoaded(type, response.getMessage());
                } else if (null != response && !TextUtils.isEmpty(response.getMessage())) {
                    loadCallback.onLoadFailed(type, response.getMessage());
                } else {
                    loadCallback.onLoadFailed(type, context.getString(R.string.msg_request_error));
                }
            }
        });
    }


    //砍价活动列表
    public void loadBargainActivities(final Context context, final IntradayActivityCallBack loadCallback) {

        // Takes no type, so these callbacks carry none back.
        String url = IPConfig.API_URL + bargainActListPath;

        Map<String, String> params = new HashMap<String, String>();
        // The token from UserUtils is put in before addCommonParams. This is the only method here
        // that adds a token explicitly.
        params.put("token", UserUtils.getUserToken(context));
        params = addCommonParams(params);

        PostFormBuilder request = OkHttpUtils.post().url(url).params(params);
        // The reply is parsed as FlashSalesInfo and delivered to an IntradayActivityCallBack.
        request.build().execute(new GenericsCallback<FlashSalesInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Reports msg_request_error only when both the callback and the context are
                // non-null.
                if(null != loadCallback && null != context) {
                    loadCallback.onError(context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(FlashSalesInfo response, int id) {
                if (null == loadCallback) {
                    return;
                }
                // This method and the three below pass the whole response object to onSuccess
                // rather than its data, so the callback reads the payload itself.
                if (null != response && response.isSuccess()) {
                    loadCallback.onSuccess(response);
                } else if(null != response && !TextUtils.isEmpty(response.getMessage())){
                    loadCallback.onError(response.getMessage());
                } else {
                    // The fallback here is msg_error, while onError above uses msg_request_error.
                    // The same split holds in the three methods below.
                    loadCallback.onError(context.getString(R.string.msg_error));
                }
            }
        });
    }

    //拉取砍价商品列表，不分页
    public void loadBargainProducts(final Context context, int actId, final BargainListCallBack loadCallback){
        // The activity id is sent under the key id, not under actId as in startBargain.
        String url = IPConfig.API_URL + bargainActProListPath;

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", actId + "");
        params = addCommonParams(params);

        PostFormBuilder request = OkHttpUtils.post().url(url).params(params);
        request.build().execute(new GenericsCallback<BargainListItemEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(null != loadCallback && null != context) {
                    loadCallback.onError(context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(BargainListItemEntity response, int id) {
                if (null == loadCallback) {
                    return;
                }
                // The full BargainListItemEntity goes to onSuccess.
                if (null != response && response.isSuccess()) {
                    loadCallback.onSuccess(response);
                } else if(null != response && !TextUtils.isEmpty(response.getMessage())){
                    loadCallback.onError(response.getMessage());
                } else {
                    loadCallback.onError(context.getString(R.string.msg_error));
                }
            }
        });
    }

    //发起砍价
    public void startBargain(final Context context, int actId, int productId, final BargainStartCallBack loadCallback){
        // Sends actId and productId, both as decimal strings.
        String url = IPConfig.API_URL + startBargainPath;

        Map<String, String> params = new HashMap<String, String>();
        params.put("actId", actId + "");
        params.put("productId", productId + "");
        params = addCommonParams(params);

        PostFormBuilder request = OkHttpUtils.post().url(url).params(params);
        request.build().execute(new GenericsCallback<BarginStartEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(null != loadCallback && null != context) {
                    loadCallback.onError(context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(BarginStartEntity response, int id) {
                if (null == loadCallback) {
                    return;
                }
                // On success the whole BarginStartEntity is handed over.
                if (null != response && response.isSuccess()) {
                    loadCallback.onSuccess(response);
                } else if(null != response && !TextUtils.isEmpty(response.getMessage())){
                    loadCallback.onError(response.getMessage());
                } else {
                    loadCallback.onError(context.getString(R.string.msg_error));
                }
            }
        });
    }

    //帮忙砍价
    public void helpBargain(final Context context, int bargainOrderId, final BargainHelpCallBack loadCallback){
        // Sends only bargainOrderId besides the common params.
        String url = IPConfig.API_URL + helpBargainPath;

        Map<String, String> params = new HashMap<String, String>();
        params.put("bargainOrderId", bargainOrderId + "");
        params = addCommonParams(params);

        PostFormBuilder request = OkHttpUtils.post().url(url).params(params);
        request.build().execute(new GenericsCallback<BargainHelpEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(null != loadCallback && null != context) {
                    loadCallback.onError(context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(BargainHelpEntity response, int id) {
                if (null == loadCallback) {
                    return;
                }
                // On success the whole BargainHelpEntity goes to onSuccess, and any other reply
                // ends in onError with the server message or msg_error.
                if (null != response && response.isSuccess()) {
                    loadCallback.onSuccess(response);
                } else if(null != response && !TextUtils.isEmpty(response.getMessage())){
                    loadCallback.onError(response.getMessage());
                } else {
                    loadCallback.onError(context.getString(R.string.msg_error));
                }
            }
        });
    }
}
