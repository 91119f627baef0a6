/*
 * Sends search requests to AppConstant.getSecondBaseUrl(): keyword suggestions, popular terms, a
 * combined search, a shop search, and products for a popular term. Each method fills a string map,
 * wraps it with AbsModule.addCommonParams and sends it through OkHttpUtils, a POST for the first
 * four and a GET for the product listing. The JSON reply becomes an entity whose data is handed
 * on. The methods report failures differently. The first two call the callback only with non-null
 * data. The two search methods send an empty message on failure. The product method uses localized
 * strings and a separate OverSeaMoreProductCallback.
 */
package com.lorletia.iflashbuy.module;

import android.text.TextUtils;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.oversea.OverSeaMoreProductGson;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.entity.search.AutomaticSearchEntity;
import com.lorletia.iflashbuy.entity.search.GlobalSearchEntity;
import com.lorletia.iflashbuy.entity.search.GlobalShopSearchEntity;
import com.lorletia.iflashbuy.entity.search.HotSearchGson;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.module.callback.oversea.OverSeaMoreProductCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Search requests. These use AppConstant.getSecondBaseUrl() as the host, not IPConfig.API_URL as
 * the scanner module does.
 */
public class SearchModule extends AbsModule {

    /**
     * Public final instance fields rather than static constants; each is a path appended to the
     * secondary base URL. searchAll and searchShops both use allSearchPath.
     */
    public final String autoKeywordPath = "/front/api/v1/seach/getAutoKeyword";
    public final String popularSearchTermsPath = "/front/api/v1/seach/getPopularSearchTerms";
    public final String allSearchPath = "/front/api/v1/seach/getAllSearch";
    public final String productsByPopularTermsIdPath = "/front/api/v1/product/getProductsByPopularTermsId";

    /**
     * Suggestion lookup. The "" + prefix turns every value into a string, so a null keyword is
     * sent as the four letters "null" rather than being left out.
     */
    public void searchAutoKeyword(String keyword, int type, final OkhttpCallback callback) {
        String url = AppConstant.getSecondBaseUrl() + autoKeywordPath;
        Map<String, String> params = new HashMap<>();
        params.put("keyword", "" + keyword);
        params.put("type", "" + type);
        Map<String, String> paramsWrapper = addCommonParams(params);

        OkHttpUtils.post()
                .url(url)
                .params(paramsWrapper)
                .build()
                .execute(new GenericsCallback<AutomaticSearchEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(AutomaticSearchEntity automaticSearchEntity, int id) {
                        if (callback == null) {
                            return;
                        }
                        // Only a reply with non-null data calls the callback; a null body or null
                        // data leaves it uncalled.
                        if (automaticSearchEntity == null || automaticSearchEntity.getData() == null) {
                        } else {
                            callback.onSuccess(automaticSearchEntity.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });
    }

    /**
     * Carries no parameters beyond the common ones; a non-null HotSearchGson data list goes to
     * onSuccess.
     */
    public void loadPopularSearchTerms(final OkhttpCallback callback) {
        String url = AppConstant.getSecondBaseUrl() + popularSearchTermsPath;
        Map<String, String> params = new HashMap<>();
        Map<String, String> paramsWrapper = addCommonParams(params);

        OkHttpUtils.post()
                .url(url)
                .params(paramsWrapper)
                .build()
                .execute(new GenericsCallback<HotSearchGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(HotSearchGson hotSearchGson, int id) {
                        if (callback == null) {
                            return;
                        }
                        if (hotSearchGson == null || hotSearchGson.getData() == null) {
                        } else {
                            callback.onSuccess(hotSearchGson.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });
    }

    /**
     * Combined paged search. Numeric arguments are turned into decimal strings, and keyword, sort
     * and param are put raw, so null values go into the map unchanged.
     */
    public void searchAll(String keyword, int type, String entCode, String sort, String param, int pageNow, int pageSize, final OkhttpCallback callback) {
        String url = AppConstant.getSecondBaseUrl() + allSearchPath;
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        // entCode is omitted entirely when null or "" (TextUtils.isEmpty), so the server sees no
        // entCode key rather than an empty one.
        if(!TextUtils.isEmpty(entCode))params.put("entCode",entCode);
        params.put("keyword", keyword);
        params.put("sort", sort);
        params.put("pageSize", "" + pageSize);
        params.put("pageNow", "" + pageNow);
        params.put("param", param);
        Map<String, String> paramsWrapper = addCommonParams(params);

        OkHttpUtils.post()
                .url(url)
                .params(paramsWrapper)
                .build()
                .execute(new GenericsCallback<GlobalSearchEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(GlobalSearchEntity globalSearchEntity, int id) {
                        if (callback == null) {
                            return;
                        }
                        if (globalSearchEntity == null || globalSearchEntity.getData() == null) {
                            // A null body or null data is reported with an empty message, so
                            // callers cannot tell it apart from a transport error by its text.
                            callback.onError("");
                        } else {
                            callback.onSuccess(globalSearchEntity.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (callback == null) {
                            return;
                        }
                        callback.onError("");
                    }
                });
    }

    /**
     * Posts to the same path as searchAll but sends no entCode or param key, and parses the reply
     * as GlobalShopSearchEntity. Both requests share the type, keyword, sort and paging keys.
     */
    public void searchShops(String keyword, int type, String sort, int pageNow, int pageSize, final OkhttpCallback callback) {
        String url = AppConstant.getSecondBaseUrl() + allSearchPath;
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        params.put("keyword", keyword);
        params.put("sort", sort);
        params.put("pageSize", "" + pageSize);
        params.put("pageNow", "" + pageNow);
        Map<String, String> paramsWrapper = addCommonParams(params);

        OkHttpUtils.post()
                .url(url)
                .params(paramsWrapper)
                .build()
                .execute(new GenericsCallback<GlobalShopSearchEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(GlobalShopSearchEntity globalShopSearchEntity, int id) {
                        if (callback == null) {
                            return;
                        }
                        if (globalShopSearchEntity == null || globalShopSearchEntity.getData() == null) {
                            callback.onError("");
                        } else {
                            callback.onSuccess(globalShopSearchEntity.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (callback == null) {
                            return;
                        }
                        callback.onError("");
                    }
                });
    }

    /**
     * Product page for one popular term, sent as a GET with params(). The paging key here is
     * "page", not the "pageNow" the search methods use, so page numbers cannot simply be carried
     * over between the two.
     */
    public void loadProductsByPopularTermsId(String popularTermsId, int page, int pageSize, ProductFilter filter, int sort, final OverSeaMoreProductCallback callback) {
        String url = AppConstant.getSecondBaseUrl() + productsByPopularTermsIdPath;

        Map<String, String> params = new HashMap<>();
        params.put("popularTermsId", popularTermsId);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");

        // The base map goes through addFilterParamsSorted with the filter and sort first, and the
        // result is then wrapped by addCommonParams, so filter keys and common keys travel in one
        // map.
        final Map<String, String> mapParmsWrapper = addCommonParams(addFilterParamsSorted(filter, params, sort));

        OkHttpUtils.get()
                .url(url)
                .params(mapParmsWrapper)
                .build()
                .execute(new GenericsCallback<OverSeaMoreProductGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(final OverSeaMoreProductGson loadMoreProductGsonList, int id) {
                        if (callback == null) {
                            return;
                        }
                        // Success needs three conditions: a non-null body, isSuccess, and non-null
                        // data. Failing any one reports msg_error, which differs from the
                        // msg_request_error used for transport failures.
                        if (loadMoreProductGsonList != null && loadMoreProductGsonList.isSuccess() && loadMoreProductGsonList.getData() != null) {
                            callback.onMoreProductLoaded(loadMoreProductGsonList.getData());
                        } else {
                            // context is not a parameter of this method; it is a name SearchModule
                            // inherits, and both failure paths read their message from it.
                            callback.onError(context.getString(R.string.msg_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (callback == null || context == null) {
                            return;
                        }
                        callback.onError(context.getString(R.string.msg_request_error));
                    }
                });
    }
}
