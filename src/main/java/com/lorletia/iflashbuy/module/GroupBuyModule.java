/*
 * Reads group-buy ranking lists, the joinable groups of a product, group details and the user's
 * own group orders, as a single enum instance. Each method builds a map with its own keys and
 * calls addExtra to append the common fields and a signature. It sends the map through
 * getGroupBuyInfo of MSFHttpClient and returns the Disposable. The listener gets data only for
 * results whose isSuccess is true, and stream errors go to onError. The two lists and the ranking
 * page use the ResultNormal transformer, while details and the user's orders use
 * ResultNormalToLogin.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.groupbuy.GroupBuyEntity;
import com.lorletia.iflashbuy.entity.groupbuy.detail.GroupBuyDetailResEntity;
import com.lorletia.iflashbuy.entity.groupbuy.order.GroupBuyOrderEntity;
import com.lorletia.iflashbuy.entity.product.GroupBuyScrollEntity;
import com.lorletia.iflashbuy.entity.product.MSFPageList;
import com.lorletia.iflashbuy.http.HttpTransformerHelper;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum GroupBuyModule {
    INSTANCE;

    /**
     * Signs the map after the common fields are in, so it must run after the method-specific keys
     * are added. A signing exception is printed and sig is omitted.
     */
    private void addExtra(Map<String, String> map, Context context) {
        String appVersion = SystemIntentUtils.getVersionName(context);
        String uuid = ((SGApplication) (context.getApplicationContext())).getUuid();
        String userId = ((SGApplication) (context.getApplicationContext())).getToken();
        String deviceModel = SystemIntentUtils.getDeviceModel();
        String sysVersion = SystemIntentUtils.getOsVersion();
        long time = System.currentTimeMillis();
        map.put("version", appVersion);
        map.put("platform", "android");
        map.put("token", userId);
        map.put("imei", uuid);
        map.put("sysid", "sg");
        map.put("model", deviceModel);
        map.put("sysVersion", sysVersion);
        map.put("consumerKey", IPConfig.APP_CODE);
        map.put("timestamp", time + "");
        try {
            map.put("sig", ZcodeSignHelper.sign(map));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼团排行榜
     */
    public Disposable getGroupBuyRankList(Context context, IMSFRequestListener<List<GroupBuyEntity>> listener) {
        HashMap<String, String> map = new HashMap<>();
        addExtra(map, context);
        // Sends only the common fields, composed with ResultNormal rather than the
        // ResultNormalToLogin used for the per-user requests below.
        return MSFHttpClient.INSTANCE.getGroupBuyInfo().getRankingList(map)
                .compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(msfHttpResult -> {
                    if (msfHttpResult.isSuccess()) {
                        listener.onSuccess(msfHttpResult.getData());
                    }
                }, listener::onError);
    }

    public Disposable getGroupBuyScrollList(Context context, String productId, IMSFRequestListener<GroupBuyScrollEntity> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        addExtra(map, context);

        return MSFHttpClient.INSTANCE.getGroupBuyInfo().getJoinGroupList(map)
                .compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(msfHttpResult -> {
                    // A result that reports failure is dropped without calling either listener
                    // method.
                    if (msfHttpResult.isSuccess()) {
                        listener.onSuccess(msfHttpResult.getData());
                    }
                }, listener::onError);
    }

    public Disposable requestGroupBuyDetail(Context context, String groupId, String productId, IMSFRequestListener<GroupBuyDetailResEntity> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("productId", productId);
        addExtra(map, context);
        // Needs both groupId and productId, and uses ResultNormalToLogin, unlike the list
        // requests.
        return MSFHttpClient.INSTANCE.getGroupBuyInfo().getJoinGroupDetails(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(msfHttpResult -> {
                    if (msfHttpResult.isSuccess()) {
                        listener.onSuccess(msfHttpResult.getData());
                    }
                }, listener::onError);
    }

    public Disposable requestGroupBuyPageList(Context context, int pageNow, IMSFRequestListener<List<GroupBuyEntity>> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNow", String.valueOf(pageNow));
        // The page size is fixed at 20, and the page number goes under pageNow rather than
        // currentPage.
        map.put("pageSize", String.valueOf(20));
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getGroupBuyInfo().getRankingPagingList(map)
                .compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(msfHttpResult -> {
                    if (msfHttpResult.isSuccess()) {
                        // The result's data is a page wrapper. Its inner getData() list is what
                        // the listener receives, so the paging fields are dropped.
                        listener.onSuccess(msfHttpResult.getData().getData());
                    }
                }, listener::onError);
    }

    public Disposable requestMyGroupBuyOrderList(Context context, int currentPage, int pageSize, int groupStatus, IMSFRequestListener<MSFPageList<GroupBuyOrderEntity>> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        // -1 means no status filter: the groupStatus key is left out of the map and also out of
        // the signed set.
        if (groupStatus != -1) {
            map.put("groupStatus", String.valueOf(groupStatus));
        }
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getGroupBuyInfo().getUserFightList(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(msfHttpResult -> {
                    if (msfHttpResult.isSuccess()) {
                        listener.onSuccess(msfHttpResult.getData());
                    }
                }, listener::onError);
    }
}
