/*
 * Sends GET requests to three topic endpoints: topic info, the recommended page list and the topic
 * product list. Each method collects its query values in a map, merges the shared fields with
 * addCommonParams, builds the URL with appendQuery, and sends it through OkHttpUtils with a
 * Gson-based GenericsCallback. Every response handler checks in the same order: it returns if
 * there is no callback, delivers the data on success, otherwise passes on the server message if
 * one is present, and otherwise falls back to a generic request-error string from resources. A
 * transport failure maps to that same generic string, but only when both the callback and the
 * context are non-null.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.entity.topic.TopicInfoGson;
import com.lorletia.iflashbuy.entity.topic.TopicProductListGson;
import com.lorletia.iflashbuy.entity.topic.TopicRecommendInfoGson;
import com.lorletia.iflashbuy.module.callback.category.CategoryProductListCallback;
import com.lorletia.iflashbuy.module.callback.topic.TopicCallback;
import com.lorletia.iflashbuy.module.callback.topic.TopicRecommendCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TopicModule extends AbsModule {

    private static final String topicInfoPath = "/front/api/v1/activity/special/get"; // 获取专题信息
    private static final String recommendPageListPath = "/front/api/v1/activity/special/getRecommendPageList"; // 获取推荐信息列表
    private static final String productListPath = "/front/api/v1/activity/special/listProduct"; // 获取专题商品列表

    private static final String productQueryFormat = "&specialId=%s&specialMenuId=%s&page=%s&pageSize=%s&firstPageType=%s";
    private static final String sortFormat = "&sort=%s";
    private static final String priceRangeFormat = "&priceMin=%s&priceMax=%s";
    private static final String discountFormat = "&discount=%s";

    /**
     * An empty or null specialId is sent as "0". specialMenuId is added only when it is positive,
     * so 0 or a negative value leaves the key out. cityId is sent as sourceType and channelId as
     * sourceId. String concatenation turns a null cityId or channelId into the text "null" rather
     * than dropping the key.
     */
    public void loadTopicInfo(final Context context, String specialId, int specialMenuId, String channelId, String cityId, final TopicCallback callback) {
        String topicInfoUrl = IPConfig.API_URL + topicInfoPath;

        Map<String, String> params = new HashMap<>();
        params.put("specialId", TextUtils.isEmpty(specialId) ? "0" : specialId);
        params.put("sourceType", cityId + "");
        params.put("sourceId", channelId + "");
        if (specialMenuId > 0) {
            params.put("specialMenuId", specialMenuId + "");
        }
        // The common parameters are merged into the map before the URL is built, so they end up in
        // the same query string as the topic fields.
        String query = appendQuery(topicInfoUrl, addCommonParams(params));

        OkHttpUtils.get()
                .url(query)
                .build()
                .execute(new GenericsCallback<TopicInfoGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(TopicInfoGson response, int id) {
                        // Returning early here means a null callback never reaches the branches
                        // below that read context.
                        if (callback == null) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            callback.onTopicLoaded(response.getData());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onError(response.getMessage());
                        } else {
                            // This fallback covers a null response or a failed response with an
                            // empty message; context is read here without the null check that
                            // onError makes.
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null && context != null) {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });

    }

    /**
     * specialId is an int here, so it is always sent, even as "0", unlike the empty-string
     * fallback in loadTopicInfo. Paging is passed through as given: for example, curPage 2 and
     * pageSize 20 give page=2 and pageSize=20. specialMenuId follows the same positive-only rule
     * as in loadTopicInfo.
     */
    public void loadRecommendPageList(final Context context, int specialId, int specialMenuId, String channelId, String cityId, int curPage, int pageSize, final TopicRecommendCallback callback) {
        String topicInfoUrl = IPConfig.API_URL + recommendPageListPath;

        Map<String, String> params = new HashMap<>();
        params.put("specialId", specialId + "");
        params.put("sourceType", cityId + "");
        params.put("sourceId", channelId + "");
        params.put("page", curPage + "");
        params.put("pageSize", pageSize + "");
        if (specialMenuId > 0) {
            params.put("specialMenuId", specialMenuId + "");
        }

        String query = appendQuery(topicInfoUrl, addCommonParams(params));
        OkHttpUtils.get()
                .url(query)
                .build()
                .execute(new GenericsCallback<TopicRecommendInfoGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(TopicRecommendInfoGson response, int id) {
                        if (callback == null) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            callback.onRecommendLoaded(response.getData());
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onError(response.getMessage());
                        } else {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null && context != null) {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    /**
     * This method takes no Context parameter; its handlers read context from the enclosing module
     * instead. specialMenuId and firstPageType are always sent, even when they are 0, because they
     * have no positive-only check here.
     */
    public void loadProductList(String specialId, int specialMenuId, int firstPageType, int page, int pageSize, ProductFilter productFilter, int sort, final CategoryProductListCallback callback) {
        String productQuer = IPConfig.API_URL + productListPath;

        Map<String, String> params = new HashMap<>();
        params.put("specialId", specialId + "");
        params.put("specialMenuId", specialMenuId + "");
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("firstPageType", firstPageType + "");

        // The filter and sort values are merged before the common parameters, and the returned map
        // replaces params, so the URL is built from whatever map addFilterParamsSorted hands back.
        params = addFilterParamsSorted(productFilter, params, sort);
        params = addCommonParams(params);
        String query = appendQuery(productQuer, params);

        OkHttpUtils.get()
                .url(query)
                .build()
                .execute(new GenericsCallback<TopicProductListGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(TopicProductListGson response, int id) {
                        if (callback == null) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            // A successful response with no data still counts as success:
                            // onSuccess receives a null list, so callers must handle null as well
                            // as an empty list.
                            if (response.getData() != null) {
                                callback.onSuccess(response.getData().getItems());
                            } else {
                                // The cast to List picks the list overload of onSuccess for a null
                                // argument.
                                callback.onSuccess((List) null);
                            }
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            callback.onError(response.getMessage());
                        } else {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null && context != null) {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }
}
