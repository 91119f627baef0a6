/*
 * Sends the invite and distribution requests to the server and hands each parsed answer to a
 * listener passed by the caller. Each public method joins IPConfig.API_URL with one path constant,
 * fills a form map, passes it through addCommonParams, posts it with OkHttpUtils and parses the
 * JSON body into an entity with JsonGenericsSerializator. In the response handler a success flag
 * on the entity picks the listener's success or failure method. Failures carry the server message
 * when it is non-empty, otherwise the localized msg_request_error text. Nothing is returned; every
 * result arrives through the listener.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.kill.module.LoadCallback;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsCallBack;
import com.lorletia.iflashbuy.entity.invite.DistributionDetailsInfo;
import com.lorletia.iflashbuy.entity.invite.InviteDetailsCallBack;
import com.lorletia.iflashbuy.entity.invite.InviteDetailsInfo;
import com.lorletia.iflashbuy.entity.invite.MyCountInfo;
import com.lorletia.iflashbuy.entity.invite.MyGiftInfo;
import com.lorletia.iflashbuy.entity.invite.MyGiftListCallback;
import com.lorletia.iflashbuy.entity.invite.MyInviteCallBack;
import com.lorletia.iflashbuy.entity.invite.MyInviteInfo;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.builder.PostFormBuilder;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Every request map built here goes through addCommonParams, the AbsModule helper, just before it
 * is posted.
 */
public class InviteModule extends AbsModule {
    /**
     * Relative endpoint paths; each is appended directly to IPConfig.API_URL with no separator
     * added, so the leading slash is part of the path.
     */
    private final static String myInviteAwardsPath = "/front/api/v1/invite/getMyInviteAwards";//邀请好友-我的礼物
    private final static String myInvitesPath = "/front/api/v1/invite/getMyInvites";//邀请好友-我的邀友记录
    private final static String inviteActDetailPath = "/front/api/v1/invite/viewInviteActDetail";//邀请有礼--获取邀请好友相关信息和活动说明
    private final static String editAwardsAddrPath = "/front/api/v1/invite/editAwardsAddr";//邀请好友-编辑邀请好友奖品的收货地址
    private final static String unreadAwardsPath = "/front/api/v1/invite/viewUnReadAwards";//未读奖项通知
    private final static String distributionDetailPath = "/front/api/v1/distribution/viewDistributionDetail";//获取分销商品、活动说明
    private final static String gotoBuyPath = "/front/api/v1/distribution/gotoBuy";//点击立即购买
    private final static String myQuantityPath = "/front/api/v1/customer/myQuantity";//获取我的数量信息

    //获取我的数量
    public void queryMyCount(final Context context, final LoadCallback<MyCountInfo> callback) {
        // Sends no request fields of its own, so the map holds only what addCommonParams adds.
        // Success and failure both report code 0 to LoadCallback, so the code tells the listener
        // nothing here.
        String url = IPConfig.API_URL + myQuantityPath;
        Map<String, String> params = new HashMap<>();
        // The map returned by addCommonParams replaces the local one, so the later steps use
        // whatever map it gives back.
        params = addCommonParams(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        // The type argument of GenericsCallback decides the class that the JSON body is parsed
        // into.
        builder.params(params).build().execute(new GenericsCallback<MyCountInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(MyCountInfo info, int id) {
                // With no listener the parsed result is dropped, but the request has still been
                // sent.
                if (callback == null) return;
                if (info != null && info.isSuccess()) {
                    callback.onLoaded(0, info);
                } else {
                    // Fallback order for failures: a non-empty server message first, else the
                    // localized generic error text. For example, a null info and an info with an
                    // empty message both yield msg_request_error.
                    if (info != null && !TextUtils.isEmpty(info.getMessage())) {
                        callback.onLoadFailed(0, info.getMessage());
                    } else {
                        callback.onLoadFailed(0, context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception is never passed on; the listener only sees the generic text.
                // Nothing is reported when context is null, because the text could not be looked
                // up.
                if (callback != null && context != null) {
                    callback.onLoadFailed(0, context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * 获取分销商品、活动说明
     */
    public void getDistributionDetails(final Context context, final DistributionDetailsCallBack callback) {
        String url = IPConfig.API_URL + distributionDetailPath;
        Map<String, String> params = new HashMap<>();
        // memberId and memberMobile are read from the stored user through UserUtils;
        // getInviteDetails and goToBuy send the same pair.
        params.put("memberId", UserUtils.getUserId(context));
        params.put("memberMobile", UserUtils.getUserAccount(context));

        params = addCommonParams(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new GenericsCallback<DistributionDetailsInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(DistributionDetailsInfo resp, int id) {
                if (callback == null) return;
                if (resp != null && resp.isSuccess()) {
                    // Only the entity's data part reaches the listener on success; its message is
                    // not passed.
                    callback.onDistributionDetailsSuc(resp.getData());
                } else {
                    if (resp != null && !TextUtils.isEmpty(resp.getMessage())) {
                        callback.onDistributionDetailsFail(resp.getMessage());
                    } else {
                        callback.onDistributionDetailsFail(context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null && context != null) {
                    callback.onDistributionDetailsFail(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * 邀请好友-我的礼物
     */
    public void getMyGiftList(final Context context, int page, int pageSize, final MyGiftListCallback callback) {
        String url = IPConfig.API_URL + myInviteAwardsPath;
        Map<String, String> params = new HashMap<>();
        // Paging values are sent as decimal strings, so page 2 and pageSize 20 become "2" and
        // "20". There is no range check, so the server decides what 0 or negative values mean.
        params.put("page",String.valueOf(page));
        params.put("pageSize",String.valueOf(pageSize));
        params.put("memberId", UserUtils.getUserId(context));
        params = addCommonParams(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new GenericsCallback<MyGiftInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(MyGiftInfo resp, int id) {
                if (callback == null) return;
                if (resp != null && resp.isSuccess()) {
                    callback.onMyGiftListSuc(resp.getData());
                } else {
                    if (resp != null && !TextUtils.isEmpty(resp.getMessage())) {
                        callback.onMyGiftListFail(resp.getMessage());
                    } else {
                        callback.onMyGiftListFail(context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null && context != null) {
                    callback.onMyGiftListFail(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * 邀请有礼--获取邀请好友相关信息和活动说明
     */
    public void getInviteDetails(final Context context, final InviteDetailsCallBack callback) {
        String url = IPConfig.API_URL + inviteActDetailPath;
        Map<String, String> params = new HashMap<>();
        params.put("memberId", UserUtils.getUserId(context));
        params.put("memberMobile", UserUtils.getUserAccount(context));

        params = addCommonParams(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new GenericsCallback<InviteDetailsInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(InviteDetailsInfo resp, int id) {
                if (callback == null) return;
                // Success here is judged by isSuccessNotToLogin rather than isSuccess, as used by
                // the other requests, so this reply is classified by a different rule on the
                // entity.
                if (resp != null && resp.isSuccessNotToLogin()) {
                    callback.onInviteDetailsSuc(resp.getData());
                } else {
                    if (resp != null && !TextUtils.isEmpty(resp.getMessage())) {
                        callback.onInviteDetailsFail(resp.getMessage());
                    } else {
                        callback.onInviteDetailsFail(context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null && context != null) {
                    callback.onInviteDetailsFail(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * 邀请好友-我的邀友记录
     */
    public void getMyInvites(final Context context, int page, int pageSize, final MyInviteCallBack callback) {
        String url = IPConfig.API_URL + myInvitesPath;
        Map<String, String> params = new HashMap<>();
        // Same paging encoding as getMyGiftList, with the member id added.
        params.put("page",String.valueOf(page));
        params.put("pageSize",String.valueOf(pageSize));
        params.put("memberId", UserUtils.getUserId(context));

        params = addCommonParams(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new GenericsCallback<MyInviteInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(MyInviteInfo resp, int id) {
                if (callback == null) return;
                if (resp != null && resp.isSuccess()) {
                    callback.onMyInviteSuc(resp.getData());
                } else {
                    if (resp != null && !TextUtils.isEmpty(resp.getMessage())) {
                        callback.onMyInviteFail(resp.getMessage());
                    } else {
                        callback.onMyInviteFail(context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // This handler checks only the listener, so context must not be null when an error
                // arrives.
                if (callback != null) {
                    callback.onMyInviteFail(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * 点击立即购买
     */
    public void goToBuy(final Context context, final DistributionDetailsCallBack callback) {
        // Posts the same member fields as getDistributionDetails and reports through the same
        // DistributionDetailsCallBack methods. A listener used for both requests cannot tell which
        // one answered.
        String url = IPConfig.API_URL + gotoBuyPath;
        Map<String, String> params = new HashMap<>();
        params.put("memberId", UserUtils.getUserId(context));
        params.put("memberMobile", UserUtils.getUserAccount(context));

        params = addCommonParams(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new GenericsCallback<DistributionDetailsInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(DistributionDetailsInfo resp, int id) {
                if (callback == null) return;
                if (resp != null && resp.isSuccess()) {
                    callback.onDistributionDetailsSuc(resp.getData());
                } else {
                    if (resp != null && !TextUtils.isEmpty(resp.getMessage())) {
                        callback.onDistributionDetailsFail(resp.getMessage());
                    } else {
                        callback.onDistributionDetailsFail(context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null && context != null) {
                    callback.onDistributionDetailsFail(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * 邀请好友-编辑邀请好友奖品的收货地址
     */
    public void editAwardsAddress(final Context context, long inviteAwardsId, String consigneeName, String consigneeMobile,String consigneeAddr, final SaveAddressCallback callback) {
        String url = IPConfig.API_URL + editAwardsAddrPath;
        Map<String, String> params = new HashMap<>();
        params.put("memberId", UserUtils.getUserId(context));
        // The id becomes text by string concatenation, so 1024 becomes "1024". The consignee
        // fields are sent as given, with no check for null or empty values.
        params.put("inviteAwardsId", inviteAwardsId+"");
        params.put("consigneeName", consigneeName);
        params.put("consigneeMobile", consigneeMobile);
        params.put("consigneeAddr", consigneeAddr);

        params = addCommonParams(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        // The reply is parsed as MyInviteInfo, but only its success flag and message are used.
        // onSuccess2 receives the server message, not any data.
        builder.params(params).build().execute(new GenericsCallback<MyInviteInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(MyInviteInfo resp, int id) {
                if (callback == null) return;
                if (resp != null && resp.isSuccess()) {
                    callback.onSuccess2(resp.getMessage());
                } else {
                    if (resp != null && !TextUtils.isEmpty(resp.getMessage())) {
                        callback.onError2(resp.getMessage());
                    } else {
                        callback.onError2(context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the listener is checked here, so context must not be null when the request
                // fails.
                if (callback != null) {
                    callback.onError2(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * 未读奖项通知
     */
    public void getUnreadAwards(final Context context, final SaveAddressCallback callback) {
        // Sends only the member id. The result reaches the listener as a message string through
        // the same SaveAddressCallback methods that editAwardsAddress uses.
        String url = IPConfig.API_URL + unreadAwardsPath;
        Map<String, String> params = new HashMap<>();
        params.put("memberId", UserUtils.getUserId(context));

        params = addCommonParams(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new GenericsCallback<MyInviteInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(MyInviteInfo resp, int id) {
                if (callback == null) return;
                if (resp != null && resp.isSuccess()) {
                    callback.onSuccess2(resp.getMessage());
                } else {
                    if (resp != null && !TextUtils.isEmpty(resp.getMessage())) {
                        callback.onError2(resp.getMessage());
                    } else {
                        callback.onError2(context.getString(R.string.msg_request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null && context != null) {
                    callback.onError2(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

}
