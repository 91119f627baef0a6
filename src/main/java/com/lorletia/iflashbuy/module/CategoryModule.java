/*
 * Fetches category trees and per-category product pages from the app's server and returns parsed
 * results through callbacks. Each method builds a parameter map, lets the base class add its
 * common fields (and, for product lists, filter and sort fields), then runs an asynchronous GET
 * with a Gson-based callback. All four methods share the same reply handling. A null listener
 * ignores the outcome. A success reply passes getData() to onSuccess. Otherwise the server's
 * message is used if non-empty, or the localized msg_request_error string.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.category.CategoryInfoGson;
import com.lorletia.iflashbuy.entity.category.CategoryproductListGson;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.callback.category.CategoryCallback;
import com.lorletia.iflashbuy.module.callback.category.CategoryProductListCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.builder.GetBuilder;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Description : 分类
 */
public class CategoryModule extends AbsModule {

    private static final String newCategoriesPath = "/front/api/v1/category/getNewCategorys";//新增分类 URL地址
    private static final String secondCategoryPath = "/front/api/v1/category/getSecondCategory"; //查询子分类列表
    private static final String productsByCategoryPath = "/front/api/v1/category/getProductsByNewCategoryId";    //根据分类 ID 查询产品列表
    private static final String productsByBannerPath = "/front/api/v1/category/getProductsByBannerIdEx";
    /**
     * These format strings produce query fragments that start with "&". For example,
     * String.format(pagingParamsFormat, "5", "1", "20") gives "&categoryId=5&page=1&pageSize=20".
     */
    private static final String pagingParamsFormat = "&categoryId=%s&page=%s&pageSize=%s";
    private static final String sortParamFormat = "&sort=%s";
    private static final String priceParamFormat = "&priceMin=%s&priceMax=%s";
    private static final String discountParamFormat = "&discount=%s";

    /**
     * Loads categories. With an empty or null cateId the request carries only the common fields.
     */
    public void getCategories(final Context appContext, String cateId, final CategoryCallback listener) {
        String url = IPConfig.API_URL + newCategoriesPath;
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty treats both null and "" as absent, so neither sends a "cateId" field.
        if (!TextUtils.isEmpty(cateId)) {
            params.put("cateId", cateId);
        }

        params = addCommonParams(params);

        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(params).build().execute(new GenericsCallback<CategoryInfoGson>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null && appContext != null) {
                    listener.onError(appContext.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(CategoryInfoGson response, int id) {
                if (listener == null) {
                    return;
                }

                // Three outcomes in order: a success flag, then a non-empty server message, then
                // the local fallback string. The fallback reads appContext without the null check
                // the error path uses, so callers pass a non-null context.
                if (response != null && response.isSuccess()) {
                    listener.onSuccess(response.getData());
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    listener.onError(response.getMessage());
                } else {
                    listener.onError(appContext.getString(R.string.msg_request_error));
                }
            }

        });
    }

    /**
     * Loads the children of parentId, sent as "pid". Unlike getCategories, the field is always
     * put, even when the value is null or empty.
     */
    public void getSubCategories(final Context appContext, String parentId, final CategoryCallback listener) {
        String url = IPConfig.API_URL + secondCategoryPath;
        Map<String, String> params = new HashMap<>();
        params.put("pid", parentId);

        params = addCommonParams(params);

        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(params).build().execute(new GenericsCallback<CategoryInfoGson>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null && appContext != null) {
                    listener.onError(appContext.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(CategoryInfoGson response, int id) {
                if (listener == null) {
                    return;
                }

                if (response != null && response.isSuccess()) {
                    listener.onSuccess(response.getData());
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    listener.onError(response.getMessage());
                } else {
                    listener.onError(appContext.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * Same map and reply handling as getProductsByCategory, but it calls the banner endpoint. page
     * and pageSize are sent as decimal strings, for example page 2 becomes "2". The raw Map type
     * lets the base-class helpers return their own map in place of this one.
     */
    public void getProductsByBanner(final Context appContext, String categoryId, int page, int pageSize, ProductFilter filters, int sortType, final CategoryProductListCallback listener) {
        String url = IPConfig.API_URL + productsByBannerPath;
        Map params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        // The filter/sort step runs before the common fields are added, and each helper's return
        // value replaces params. The map sent is therefore the one the helpers hand back.
        params = addFilterParamsSorted(filters, params, sortType);
        params = addCommonParams(params);

        // Product-list requests are tagged with the context, unlike the two category lookups,
        // which build their GET without a tag.
        GetBuilder getBuilder = OkHttpUtils.get().url(url).tag(appContext);
        getBuilder.params(params).build().execute(new GenericsCallback<CategoryproductListGson>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null && appContext != null) {
                    listener.onError(appContext.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(CategoryproductListGson response, int id) {
                if (listener == null) {
                    return;
                }

                if (response != null && response.isSuccess()) {
                    listener.onSuccess(response.getData());
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    listener.onError(response.getMessage());
                } else {
                    listener.onError(appContext.getString(R.string.msg_request_error));
                }
            }

        });
    }

    /**
     * Fetches one page of products for categoryId with the given filters and sort type. It differs
     * from getProductsByBanner only in the endpoint path.
     */
    public void getProductsByCategory(final Context appContext, String categoryId, int page, int pageSize, ProductFilter filters, int sortType, final CategoryProductListCallback listener) {
        String url = IPConfig.API_URL + productsByCategoryPath;

        Map params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params = addFilterParamsSorted(filters, params, sortType);
        params = addCommonParams(params);

        GetBuilder getBuilder = OkHttpUtils.get().url(url).tag(appContext);
        getBuilder.params(params).build().execute(new GenericsCallback<CategoryproductListGson>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null && appContext != null) {
                    listener.onError(appContext.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(CategoryproductListGson response, int id) {
                if (listener == null) {
                    return;
                }

                if (response != null && response.isSuccess()) {
                    listener.onSuccess(response.getData());
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    listener.onError(response.getMessage());
                } else {
                    // This fallback uses appContext directly, so a null context passed here would
                    // fail when the reply lacks both a success flag and a message.
                    listener.onError(appContext.getString(R.string.msg_request_error));
                }
            }

        });
    }
}
