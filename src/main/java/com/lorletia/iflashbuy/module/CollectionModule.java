/*
 * Favorites requests against the API base URL: one method loads a page of favorites, and the other
 * deletes several by id. Both build a form map and let AbsModule's addCommonParams extend it. They
 * then post it with OkHttpUtils and parse the JSON reply into an entity through
 * JsonGenericsSerializator before calling the caller's callback. The two methods share only the
 * base URL and the path constants.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.collection.CollectionInfoGson;
import com.lorletia.iflashbuy.entity.collection.CollectionMid;
import com.lorletia.iflashbuy.module.callback.collection.CollectionCallback;
import com.lorletia.iflashbuy.module.callback.user.DelFavCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.builder.PostFormBuilder;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 收藏Module
 */
public class CollectionModule extends AbsModule {

    /**
     * Paths appended directly to getBaseUrl(), with no separator added between them.
     */
    private static final String listPath = "/front/api/v1/collection/list";
    private static final String deleteAllPath = "/front/api/v1/collection/deleteAll";

    @Override
    public String getBaseUrl() {
        return IPConfig.API_URL;
    }

    /**
     * Posts type, page and pageSize and reports the parsed CollectionInfoGson. A null callback
     * turns the response into a no-op. A failed or missing response yields the server message when
     * it is non-empty, or else the generic request-error string. A success passes the data, which
     * may be null.
     */
    public void loadCollectionList(final Context context, int type, int page, int pageSize, CollectionCallback callback) {
        String url = getBaseUrl() + listPath;
        // do post
        Map<String, String> param = new HashMap<>();
        param.put("type", type + "");
        param.put("page", page + "");
        param.put("pageSize", pageSize + "");
        Map<String, String> requestParam = addCommonParams(param);
        final CollectionCallback collectionCallback = callback;
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url);
        postFormBuilder.params(requestParam);
        postFormBuilder.build().execute(new GenericsCallback<CollectionInfoGson>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(CollectionInfoGson response, int i) {
                if (collectionCallback == null) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        collectionCallback.onError(response.getMessage());
                    } else {
                        collectionCallback.onError(context.getString(R.string.msg_request_error));
                    }
                } else {
                    if (response.getData() == null) {
                        // A success without data still counts as success, and the callback gets
                        // null typed as CollectionMid.
                        collectionCallback.onSuccess((CollectionMid) null);
                    } else {
                        collectionCallback.onSuccess(response.getData());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                if (collectionCallback != null && context != null) {
                    collectionCallback.onError(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * Deletes favorites of one type. The id list is joined with commas, so ["3","7","9"] becomes
     * "3,7,9", and a null or empty list sends an empty ids value. On success the callback gets
     * back the same type and list that were passed in.
     */
    public void deleteFavorites(final Context context, final int type, final List<String> ids, final DelFavCallback callback) {
        StringBuffer joinedIds = new StringBuffer("");
        if (ids != null) {
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                String id = ids.get(i);
                // The last id gets no trailing comma.
                if (i == size - 1) {
                    joinedIds.append(id);
                } else {
                    joinedIds.append(id);
                    joinedIds.append(",");
                }
            }
        }
        String url = getBaseUrl() + deleteAllPath;
        // do post
        Map<String, String> param = new HashMap<>();
        param.put("type", type + "");
        param.put("ids", joinedIds.toString() + "");
        Map<String, String> requestParam = addCommonParams(param);
        final DelFavCallback delFavCallback = callback;
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url);
        postFormBuilder.params(requestParam);
        postFormBuilder.build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(BaseEntity response, int i) {
                // A null parsed response returns without calling the callback at all.
                if (response == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    if (delFavCallback != null) {
                        delFavCallback.onError(type);
                    }
                } else {
                    if (delFavCallback != null)
                        delFavCallback.onSuccess(type, ids);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                if (delFavCallback != null)
                    delFavCallback.onError(type);
            }
        });
    }
}
