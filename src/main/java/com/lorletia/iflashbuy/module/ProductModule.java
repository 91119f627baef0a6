/*
 * Fetches product listings, activity and topic pages, SKU options, cart counts and sub-categories
 * from the shop's HTTP API, and turns the JSON replies into entity objects. Most request methods
 * put their arguments into a map and pass it through addCommonParams. The filtered listings first
 * go through addFilterParams or addFilterParamsSorted. appendQuery then joins the map to
 * getBaseUrl() plus an endpoint path, and the GET is enqueued on the shared OkHttp client. Replies
 * are parsed with org.json in private helpers. Results go either to the observers that setContext
 * registers in NotificationCenter or to a callback the caller passes in. Sub-category replies are
 * also stored in CategoryCacheUtils under an id-and-flag key that subCategoryReqCache reads back.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.category.CategoryData;
import com.lorletia.iflashbuy.entity.category.CategoryGsonResult;
import com.lorletia.iflashbuy.module.callback.category.SubCategoryCallback;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.CategoryCacheUtils;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.product.FlashSaleProduct;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.entity.product.ProductNewItemGson;
import com.lorletia.iflashbuy.entity.product.ProductRecommend;
import com.lorletia.iflashbuy.entity.product.sku.ProductSkuVOsBean;
import com.lorletia.iflashbuy.entity.product.sku.SkuReqInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.oversea.ShopCartNumberCallback;
import com.lorletia.iflashbuy.module.callback.product.ChoiceActivityCallback;
import com.lorletia.iflashbuy.module.callback.product.EntryDetailCallback;
import com.lorletia.iflashbuy.module.callback.product.MoreProductFilterCallback;
import com.lorletia.iflashbuy.module.callback.product.ProductInfoCallback;
import com.lorletia.iflashbuy.module.callback.product.SKUCallback;
import com.lorletia.iflashbuy.module.callback.product.ShopcartProductCountCallback;
import com.lorletia.iflashbuy.module.callback.product.SimilarProductListCallback;
import com.lorletia.iflashbuy.module.callback.product.SpecialityCallback;
import com.lorletia.iflashbuy.module.callback.product.SubjectSpecialtyCallback;
import com.lorletia.iflashbuy.module.callback.product.UpNewListCallback;
import com.lorletia.iflashbuy.module.callback.product.UserAreaDetailCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.sencond.newwelfare.entity.UserAreaProduct;
import com.lorletia.newiflash.sencond.specialty.entity.SpecialtyProduct;
import com.lorletia.newiflash.sencond.upnew.entity.UpNewProduct;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AbsModule, which supplies the context field and the addCommonParams, addFilterParams,
 * addFilterParamsSorted and appendQuery helpers that the requests below rely on.
 */
public class ProductModule extends AbsModule {

    /**
     * Each path is appended to getBaseUrl(), so the host comes from IPConfig.API_URL and only the
     * path is fixed here.
     */
    private final static String bannerProductsPath = "/front/api/v1/product/getProductsByBannerIdEx";
    private final static String priceRangeParamFormat = "&priceMin=%s&priceMax=%s";
    private final static String discountParamFormat = "&discount=%s";
    private final static String sortParamFormat = "&sort=%s";

    private final static String specialtyProductsPath = "/front/api/v1/specialty/getProductsByIdEx";

    private final static String choiceActInfoPath = "/front/api/v1/choiceAct/info";

    private final static String categoryProductsPath = "/front/api/v1/product/getCategoryProducts";
    /**
     * Example: id "12" and flag "1" give the cache key sub_category_12_1. subCategoryReq saves
     * under this key and subCategoryReqCache reads from it.
     */
    private final static String subCategoryKeyFormat = "sub_category_%s_%s";

    private final static String upNewListPath = "/front/api/v1/upNewProduct/getForListNewV2";
    private final static String choiceClaInfoPath = "/front/api/v1/choiceCla/info";
    private final static String idPageParamsFormat = "&id=%s&pageNow=%s&pageSize=%s";

    private final static String productByIdPath = "/front/api/v1/product/getByProductId";
    private final static String userAreaInfoPath = "/front/api/v1/userArea/info";
    private final static String indexSpecialtyInfoPath = "/front/api/v1/indexSpecialty/info";
    private final static String productDetailPath = "/front/api/v1/product/getDetailById";
    /**
     * Both fetchShopcartCount and fetchShopCartNumber call this path; they differ in whom they
     * notify.
     */
    private final static String shopcartCountPath = "/front/api/v1/shopcart/count";
    private final static String shareIntegralPath = "/front/api/v1/toShare/shareObtainIntegral";

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        NotificationCenter.INSTANCE.addCallbacks(SpecialityCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(MoreProductFilterCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ChoiceActivityCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(UpNewListCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(EntryDetailCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(UserAreaDetailCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(SubjectSpecialtyCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(SimilarProductListCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(SKUCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ShopcartProductCountCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(SubCategoryCallback.class);
    }

    /**
     * Requests one page of a choice activity. All five arguments are captured by the callback and
     * echoed in the ChoiceActivityCallback notifications, so a screen can tell which page and
     * filter a reply belongs to.
     */
    public void loadChoiceActivity(final String id, final int pageNow, final int pageSize,
                                   final ProductFilter filter, final int sort) {
        String url = getBaseUrl() + choiceActInfoPath;
        // HashMap keeps no order, so the order of parameters in the final query string is not
        // fixed.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pageNow", "" + pageNow);
        params.put("pageSize", "" + pageSize);
        // Order matters: filter and sort are merged first, then the common parameters, and only
        // after that is the map turned into a query string.
        params = addCommonParams(addFilterParamsSorted(filter, params, sort));
        url = appendQuery(url, params);

        // The GET carries a form Content-Type header, but it has no body; every parameter travels
        // in the URL built above.
        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        // enqueue runs the request asynchronously, and OkHttp calls onFailure or onResponse on one
        // of its own background threads. Observers must move to the main thread before touching
        // views.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the observer gets onActivityChosen with its own arguments,
                // plus an empty coupon list rather than null.
                NotificationCenter.INSTANCE.getObserver(ChoiceActivityCallback.class)
                        .onActivityChosen(id, pageNow, pageSize, filter, sort);
                NotificationCenter.INSTANCE.getObserver(ChoiceActivityCallback.class)
                        .onCouponsLoaded(new ArrayList<CouponInfo>());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse fires for any HTTP status, so an error page also reaches the JSON
                // parser and ends in the catch block. bytes() reads the whole body into memory.
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                // These defaults reach the observers when parsing fails. If data is missing,
                // getJSONObject throws, leaving actName empty and imgUrl, goods and couponInfos
                // null.
                String actName = "";
                String imgUrl = null;
                List<HomeSingleGood> goods = null;
                List<CouponInfo> couponInfos = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    actName = dataObj.optString("actName");
                    // items and couponItems are read with optJSONArray, so a missing key yields a
                    // null list instead of an exception.
                    JSONArray goodsArray = dataObj.optJSONArray("items");
                    JSONArray couponsArray = dataObj.optJSONArray("couponItems");
                    imgUrl = dataObj.optString("imgUrl");
                    goods = parseHomeGoodsArray(goodsArray);
                    couponInfos = parseCoupons(couponsArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only a non-empty goods list counts as loaded. An empty items array, a missing
                // one or a parse failure all fall back to onActivityChosen with the original
                // arguments.
                if (goods != null && goods.size() > 0) {
                    NotificationCenter.INSTANCE.getObserver(ChoiceActivityCallback.class)
                            .onActivityGoodsLoaded(id, pageNow, pageSize, filter, sort, actName,
                                    goods);
                } else {
                    NotificationCenter.INSTANCE.getObserver(ChoiceActivityCallback.class)
                            .onActivityChosen(id, pageNow, pageSize, filter, sort);
                }

                // Coupons are reported on every HTTP reply after the goods notification, even when
                // parsing failed. couponInfos is null when couponItems is absent or data is
                // missing.
                NotificationCenter.INSTANCE.getObserver(ChoiceActivityCallback.class)
                        .onCouponsLoaded(couponInfos);
                // onActivityError receives imgUrl last. It is "" when data has no imgUrl and null
                // when data itself was missing or not an object.
                NotificationCenter.INSTANCE.getObserver(ChoiceActivityCallback.class)
                        .onActivityError(imgUrl);
            }
        });
    }

    /**
     * Copies each coupon object's fields into a CouponInfo, keeping array order. A null array
     * returns null and an empty one an empty list; absent numbers become 0 and absent strings ""
     * through the opt getters.
     */
    private List<CouponInfo> parseCoupons(JSONArray couponsArray) {
        List<CouponInfo> result = null;
        if (couponsArray != null) {
            result = new ArrayList<>();
            int couponCount = couponsArray.length();
            for (int i = 0; i < couponCount; i++) {
                CouponInfo couponInfo = new CouponInfo();
                JSONObject couponObj = couponsArray.optJSONObject(i);
                couponInfo.setStoreId(couponObj.optLong("storeId"));
                couponInfo.setCouponId(couponObj.optInt("couponId"));
                couponInfo.setScope(couponObj.optInt("scope"));
                couponInfo.setScopeStr(couponObj.optString("scopeStr"));
                couponInfo.setReceiveStatus(couponObj.optInt("receiveStatus"));
                couponInfo.setCouponName(couponObj.optString("couponName"));
                couponInfo.setCouponValue(couponObj.optInt("couponValue"));
                couponInfo.setCondition(couponObj.optString("condition"));
                result.add(couponInfo);
            }
        }

        return result;
    }

    /**
     * Maps id, productName, images, price and promotionLabel onto HomeSingleGood. The fourth
     * constructor argument, which parseSingleGoodsJson fills with brandName, is an empty string
     * here. A null array gives null, so callers can tell a missing array from an empty one.
     */
    private List<HomeSingleGood> parseHomeGoodsArray(JSONArray goodsArray) {
        List<HomeSingleGood> result = null;
        if (goodsArray != null) {
            result = new ArrayList<>();
            int goodsCount = goodsArray.length();
            for (int i = 0; i < goodsCount; i++) {
                JSONObject goodsObj = goodsArray.optJSONObject(i);
                // optInt returns 0 for a missing id, so a malformed entry still becomes a
                // HomeSingleGood with id 0 rather than being skipped.
                int id = goodsObj.optInt("id");
                String productName = goodsObj.optString("productName");
                String images = goodsObj.optString("images");
                // optDouble yields NaN when price is absent or not numeric, and the float cast
                // keeps NaN. Other values are narrowed to float precision.
                float price = (float) goodsObj.optDouble("price");
                int promotionLabel = goodsObj.optInt("promotionLabel");
                result.add(new HomeSingleGood(id, price,
                        productName, "", images, promotionLabel));
            }
        }

        return result;
    }

    /**
     * Loads one page of the products behind a banner. sort goes into the map directly, and filter
     * goes through addFilterParams, the variant without sort. Results and fallbacks echo bannerId,
     * page, filter and sort to the MoreProductFilterCallback observer, but not pageSize.
     */
    public void loadBannerProducts(final String bannerId, final int page, final int pageSize,
                                   final ProductFilter filter, final int sort) {
        String url = getBaseUrl() + bannerProductsPath;
        Map<String, String> params = new HashMap<>();
        params.put("bannerId", bannerId);
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("sort", "" + sort);
        params = addCommonParams(addFilterParams(filter, params));
        url = appendQuery(url, params);

        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors are reported as onMoreFilterChanged, the same call used when the
                // reply cannot be parsed.
                NotificationCenter.INSTANCE.getObserver(MoreProductFilterCallback.class)
                        .onMoreFilterChanged(bannerId, page, filter, sort);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                List<HomeSingleGood> products = parseSingleGoodsJson(json);
                // parseSingleGoodsJson returns an empty list for an empty data array, so [] is
                // delivered as loaded products. Only a parse failure falls back to
                // onMoreFilterChanged.
                if (products != null) {
                    NotificationCenter.INSTANCE.getObserver(MoreProductFilterCallback.class)
                            .onMoreFilteredProducts(bannerId, page, filter, sort, products);
                } else {
                    NotificationCenter.INSTANCE.getObserver(MoreProductFilterCallback.class)
                            .onMoreFilterChanged(bannerId, page, filter, sort);
                }
            }
        });
    }

    /**
     * Loads one page of a specialty's products. sort is put into the map and is also handed to
     * addFilterParamsSorted.
     */
    public void loadSpecialtyProducts(final String specialtyId, final int page, final int pageSize,
                                      final ProductFilter filter, final int sort) {
        String url = getBaseUrl() + specialtyProductsPath;
        Map<String, String> params = new HashMap<>();
        params.put("id", specialtyId);
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("sort", "" + sort);
        params = addCommonParams(addFilterParamsSorted(filter, params, sort));
        url = appendQuery(url, params);

        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(SpecialityCallback.class)
                        .onSpecialityFiltered(specialtyId, page, filter, sort);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                // The parse result goes straight to onSpecialityProductsLoaded, so observers
                // receive null when the body is not JSON or data is not an array.
                // onSpecialityFiltered is used only for network failures.
                List<HomeSingleGood> products = parseSingleGoodsJson(json);
                NotificationCenter.INSTANCE.getObserver(SpecialityCallback.class)
                        .onSpecialityProductsLoaded(specialtyId, page, filter, sort, products);
            }
        });
    }

    /**
     * Loads a topic page. The reply's data object holds the topic name and its items, which become
     * SpecialtyProduct entries carrying click and sell counts. Failures echo all five request
     * arguments.
     */
    public void loadSubjectSpecialty(final String id, final int pageNow, final int pageSize,
                                     final ProductFilter filter, final int sort) {
        String url = getBaseUrl() + indexSpecialtyInfoPath;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pageNow", "" + pageNow);
        params.put("pageSize", "" + pageSize);
        params = addCommonParams(addFilterParamsSorted(filter, params, sort));
        url = appendQuery(url, params);

        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(SubjectSpecialtyCallback.class)
                        .onSubjectFiltered(id, pageNow, pageSize, filter, sort);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                String topicName = "";
                List<HomeSingleGood> products = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    topicName = dataObject.optString("name");
                    // getJSONArray throws when items is missing. That skips product parsing but
                    // keeps topicName if it was already read.
                    JSONArray items = dataObject.getJSONArray("items");
                    products = parseSpecialtyProducts(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Either a product list or a non-empty name counts as success, so observers may
                // get a name with a null list. For example, data {"name":"Tea"} without items
                // delivers topicName "Tea" with products null.
                if (products != null || !TextUtils.isEmpty(topicName)) {
                    NotificationCenter.INSTANCE.getObserver(SubjectSpecialtyCallback.class)
                            .onSubjectProductsLoaded(id, pageNow, pageSize, filter, sort,
                                    topicName, products);
                } else {
                    NotificationCenter.INSTANCE.getObserver(SubjectSpecialtyCallback.class)
                            .onSubjectFiltered(id, pageNow, pageSize, filter, sort);
                }
            }
        });
    }

    /**
     * Follows the same flow as loadSubjectSpecialty, reading areaName and items and building
     * UserAreaProduct entries. Failures go to onAreaDetailError with the request arguments.
     */
    public void loadUserAreaDetail(final String id, final int pageNow, final int pageSize,
                                   final ProductFilter filter, final int sort) {
        String url = getBaseUrl() + userAreaInfoPath;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pageNow", "" + pageNow);
        params.put("pageSize", "" + pageSize);
        params = addCommonParams(addFilterParamsSorted(filter, params, sort));
        url = appendQuery(url, params);

        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(UserAreaDetailCallback.class)
                        .onAreaDetailError(id, pageNow, pageSize, filter, sort);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                String areaName = "";
                List<HomeSingleGood> products = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    areaName = dataObject.optString("areaName");
                    JSONArray items = dataObject.getJSONArray("items");
                    products = parseUserAreaProducts(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // As with topics, a non-empty areaName alone is enough for onAreaDetailLoaded,
                // with products possibly null.
                if (products != null || !TextUtils.isEmpty(areaName)) {
                    NotificationCenter.INSTANCE.getObserver(UserAreaDetailCallback.class)
                            .onAreaDetailLoaded(id, pageNow, pageSize, filter, sort,
                                    areaName, products);
                } else {
                    NotificationCenter.INSTANCE.getObserver(UserAreaDetailCallback.class)
                            .onAreaDetailError(id, pageNow, pageSize, filter, sort);
                }
            }
        });
    }

    /**
     * Used by loadEntryDetail. Its items carry the same fields as choice-activity goods, so it
     * delegates to parseHomeGoodsArray and keeps its null-in, null-out rule.
     */
    private List<HomeSingleGood> parseActivityGoods(JSONArray items) {
        return parseHomeGoodsArray(items);
    }

    /**
     * Builds SpecialtyProduct objects, which the list type shows are HomeSingleGood subtypes.
     * clickCount and sellCount stay strings as delivered. promotionLabel is set after
     * construction, unlike parseUserAreaProducts, which passes it to the constructor.
     */
    private List<HomeSingleGood> parseSpecialtyProducts(JSONArray items) {
        List<HomeSingleGood> result = null;
        if (items != null) {
            result = new ArrayList<>();

            int length = items.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = items.optJSONObject(i);
                int id = jsonObject.optInt("id");
                String productName = jsonObject.optString("productName");
                String images = jsonObject.optString("images");
                float price = (float) jsonObject.optDouble("price");
                String clickCount = jsonObject.optString("clickCount");
                String sellCount = jsonObject.optString("sellCount");
                int promotionLabel = jsonObject.optInt("promotionLabel");
                SpecialtyProduct product = new SpecialtyProduct(id, price, productName, "", images);
                product.setClickCount(clickCount);
                product.setSellCount(sellCount);
                product.setPromotionLabel(promotionLabel);
                result.add(product);
            }
        }

        return result;
    }

    /**
     * Reads the same fields as parseSpecialtyProducts but builds UserAreaProduct, taking
     * promotionLabel in the constructor. A null array gives null and an empty array an empty list.
     */
    private List<HomeSingleGood> parseUserAreaProducts(JSONArray items) {
        List<HomeSingleGood> result = null;
        if (items != null) {
            result = new ArrayList<>();

            int length = items.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = items.optJSONObject(i);
                int id = jsonObject.optInt("id");
                String productName = jsonObject.optString("productName");
                String images = jsonObject.optString("images");
                float price = (float) jsonObject.optDouble("price");
                String clickCount = jsonObject.optString("clickCount");
                String sellCount = jsonObject.optString("sellCount");
                int promotionLabel = jsonObject.optInt("promotionLabel");
                UserAreaProduct product = new UserAreaProduct(id, price, productName, "", images,
                        promotionLabel);
                product.setClickCount(clickCount);
                product.setSellCount(sellCount);
                result.add(product);
            }
        }

        return result;
    }

    /**
     * Loads newly listed products page by page, with only paging and common parameters and no
     * filter or sort. onUpNewListEmpty covers both a network failure and an unparseable reply. An
     * empty data array still arrives through onUpNewListLoaded as an empty list.
     */
    public void loadUpNewList(int pageNow, int pageSize) {
        String url = getBaseUrl() + upNewListPath;
        Map<String, String> params = new HashMap<>();
        params.put("pageNow", "" + pageNow);
        params.put("pageSize", "" + pageSize);
        params = addCommonParams(params);
        url = appendQuery(url, params);

        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(UpNewListCallback.class).onUpNewListEmpty();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                List<HomeSingleGood> goods = parseUpNewProducts(json);
                if (goods != null) {
                    NotificationCenter.INSTANCE.getObserver(UpNewListCallback.class)
                            .onUpNewListLoaded(goods);
                } else {
                    NotificationCenter.INSTANCE.getObserver(UpNewListCallback.class)
                            .onUpNewListEmpty();
                }
            }
        });
    }

    /**
     * Expects the product array nested at data.data, e.g. {"data":{"data":[...]}}. getJSONObject
     * and getJSONArray throw if either level is missing, and the catch then returns null.
     */
    private List<HomeSingleGood> parseUpNewProducts(String json) {
        List<HomeSingleGood> result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            if (dataObject != null) {
                JSONArray items = dataObject.getJSONArray("data");
                if (items != null) {
                    int length = items.length();
                    result = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        JSONObject goodObject = items.optJSONObject(i);
                        String upTime = goodObject.optString("upTime");
                        String iconImage = goodObject.optString("images");
                        int productId = goodObject.optInt("id");
                        String name = goodObject.optString("productName");
                        float price = (float) goodObject.optDouble("price");
                        // The market price key is the lower-case marketprice, unlike the
                        // camel-case keys around it; a missing value gives NaN.
                        float marketPrice = (float) goodObject.optDouble("marketprice");
                        UpNewProduct product = new UpNewProduct(productId, price, name, "",
                                iconImage);
                        product.setUpTime(upTime);
                        product.setMarketPrice(marketPrice);
                        result.add(product);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Loads a choice-category page named by actName. items is read with optJSONArray, so a reply
     * with a name but no items still succeeds with null products.
     */
    public void loadEntryDetail(final String id, final int pageNow, final int pageSize,
                                final ProductFilter filter, final int sort) {
        String url = getBaseUrl() + choiceClaInfoPath;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pageNow", "" + pageNow);
        params.put("pageSize", "" + pageSize);
        params = addCommonParams(addFilterParamsSorted(filter, params, sort));
        url = appendQuery(url, params);

        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(EntryDetailCallback.class)
                        .onEntryDetailError(id, pageNow, pageSize, filter, sort);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                String actName = "";
                List<HomeSingleGood> products = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    actName = dataObject.optString("actName");
                    JSONArray items = dataObject.optJSONArray("items");
                    products = parseActivityGoods(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (products != null || !TextUtils.isEmpty(actName)) {
                    NotificationCenter.INSTANCE.getObserver(EntryDetailCallback.class)
                            .onEntryDetailLoaded(id, pageNow, pageSize, filter, sort,
                                    actName, products);
                } else {
                    NotificationCenter.INSTANCE.getObserver(EntryDetailCallback.class)
                            .onEntryDetailError(id, pageNow, pageSize, filter, sort);
                }
            }
        });
    }

    /**
     * Fetches products related to one product from the category-products endpoint and reports them
     * to the SimilarProductListCallback observer. onSimilarError covers both a network failure and
     * a reply that parseRecommendations rejects.
     */
    public void loadSimilarProducts(final String productId) {
        // a compound id is requested by its last "-" separated part
        String requestId = productId;
        if (!TextUtils.isEmpty(productId) && productId.contains("-")) {
            String[] split = productId.split("-");
            // Example: "20-1057" splits into ["20","1057"], and 1057 is requested. The callbacks
            // below still receive "20-1057", so the caller can match the reply to its own id.
            requestId = split[split.length - 1];
        }

        String url = getBaseUrl() + categoryProductsPath;
        Map<String, String> params = new HashMap<>();
        params.put("productId", requestId);
        params = addCommonParams(params);
        url = appendQuery(url, params);

        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(SimilarProductListCallback.class)
                        .onSimilarError(productId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                List<ProductRecommend> products = parseRecommendations(json);
                if (products != null) {
                    NotificationCenter.INSTANCE.getObserver(SimilarProductListCallback.class)
                            .onSimilarProductsLoaded(productId, products);
                } else {
                    NotificationCenter.INSTANCE.getObserver(SimilarProductListCallback.class)
                            .onSimilarError(productId);
                }
            }
        });
    }

    /**
     * Reads data as a top-level array and maps each entry's id, productName, price and images into
     * a ProductRecommend. The JSONException is caught without logging, so a bad reply shows only
     * as a null result.
     */
    private List<ProductRecommend> parseRecommendations(String json) {
        List<ProductRecommend> result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray data = jsonObject.getJSONArray("data");
            if (data != null) {
                int length = data.length();
                result = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObj = data.optJSONObject(i);
                    int productId = itemObj.optInt("id");
                    String icon = itemObj.optString("images");
                    float price = (float) itemObj.optDouble("price");
                    String name = itemObj.optString("productName");
                    result.add(new ProductRecommend(productId, name, price, icon));
                }
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Parses data as a top-level array into HomeSingleGood objects that, unlike
     * parseHomeGoodsArray, also keep brandName and bannerName. Any JSON error returns null,
     * including data that is missing or not an array. An empty array returns an empty list.
     */
    private List<HomeSingleGood> parseSingleGoodsJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            List<HomeSingleGood> products = new ArrayList<>();
            JSONArray productsJson = jsonObject.getJSONArray("data");
            if (productsJson != null) {
                int length = productsJson.length();
                for (int i = 0; i < length; i++) {
                    JSONObject productJson = productsJson.optJSONObject(i);
                    int id = productJson.optInt("id");
                    float price = (float) productJson.optDouble("price");
                    String productName = productJson.optString("productName");
                    String brandName = productJson.optString("brandName");
                    String images = productJson.optString("images");
                    int promotionLabel = productJson.optInt("promotionLabel");
                    String bannerName = productJson.optString("bannerName");
                    HomeSingleGood product = new HomeSingleGood(id, price, productName, brandName,
                            images, promotionLabel, bannerName);
                    products.add(product);
                }
            } else {
                return null;
            }

            return products;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Supplies the host for every request in this class except subCategoryReq, which posts to
     * AppConstant.getQueryFormUrl().
     */
    public String getBaseUrl() {
        return IPConfig.API_URL;
    }

    /**
     * Posts a share event to the share-integral endpoint as form parameters, sending erpCode under
     * the name entCode. Both handlers are empty, so the caller learns nothing of the outcome.
     */
    public void shareProduct(String productId, String productName, String erpCode) {
        String url = getBaseUrl() + shareIntegralPath;
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("productName", productName);
        params.put("entCode", erpCode);
        params = addCommonParams(params);
        OkHttpUtils.post().url(url)
                .params(params).build().execute(new GenericsCallback<BaseEntity>
                (new JsonGenericsSerializator()) {

            @Override
            public void onResponse(BaseEntity response, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Fetches a product's detail through OkHttpUtils.get, with the reply parsed into
     * ProductNewItemGson by JsonGenericsSerializator rather than by hand. scanFlag is sent as its
     * decimal text, e.g. 1 becomes "1". callback may be null, and then the reply is dropped.
     */
    public void loadProductDetail(final Context context, String productId, int scanFlag,
                                  ProductInfoCallback callback) {
        String url = getBaseUrl() + productDetailPath;
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("scanFlag", scanFlag + "");
        params = addCommonParams(params);
        final ProductInfoCallback finalCallback = callback;
        OkHttpUtils.get().url(url)
                .params(params).build().execute(new GenericsCallback<ProductNewItemGson>
                (new JsonGenericsSerializator()) {

            @Override
            public void onResponse(ProductNewItemGson response, int id) {
                if (finalCallback == null) {
                    return;
                }
                // Success passes response.getData() on as is. Otherwise the server's message is
                // preferred, with msg_error as the fallback when the reply is null or has no
                // message.
                if (response != null && response.isSuccess()) {
                    finalCallback.onProductInfoLoaded(response.getData());
                    return;
                }
                if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    finalCallback.onError(response.getMessage());
                } else {
                    finalCallback.onError(context.getString(R.string.msg_error));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (finalCallback != null) {
                    // onError uses msg_request_error, which keeps it apart from the msg_error
                    // shown for an unsuccessful reply.
                    finalCallback.onError(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * Asks the cart-count endpoint for the current user's item count, sending the user id from
     * UserUtils as leaguerId. Each outcome goes to the ShopcartProductCountCallback observer and
     * also to callback when that is not null, with the same value or message for both.
     */
    public void fetchShopcartCount(final Context context, ShopcartProductCountCallback callback) {
        String url = getBaseUrl() + shopcartCountPath;
        Map<String, String> params = new HashMap<>();
        params.put("leaguerId", UserUtils.getUserId(context));
        params = addCommonParams(params);
        url = appendQuery(url, params);

        final ShopcartProductCountCallback finalCallback = callback;
        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(ShopcartProductCountCallback.class)
                        .onCountError(context.getString(R.string.msg_request_error));
                if (finalCallback != null) {
                    finalCallback.onCountError(context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    // A code that isSuccessNotToLogin rejects ends here with the server message,
                    // or msg_error when that is empty. The count stored in UserUtils stays as it
                    // was.
                    if (!BaseEntity.isSuccessNotToLogin(code)) {
                        String message = jsonObject.optString("message");
                        NotificationCenter.INSTANCE.getObserver(ShopcartProductCountCallback.class)
                                .onCountError(TextUtils.isEmpty(message) ?
                                        context.getString(R.string.msg_error) : message);
                        if (finalCallback != null) {
                            finalCallback.onCountError(TextUtils.isEmpty(message) ?
                                    context.getString(R.string.msg_error) : message);
                        }
                        return;
                    }

                    // getInt throws if data is absent or cannot be read as a number, which lands
                    // in the catch with msg_error. Example: data 3 with an accepted code stores 3
                    // via setShopcarNum before either listener gets onCountLoaded(3), so a
                    // listener reading UserUtils already sees 3.
                    int data = jsonObject.getInt("data");
                    UserUtils.setShopcarNum(context, data);
                    NotificationCenter.INSTANCE.getObserver(ShopcartProductCountCallback.class)
                            .onCountLoaded(data);
                    if (finalCallback != null) {
                        finalCallback.onCountLoaded(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(ShopcartProductCountCallback.class)
                            .onCountError(context.getString(R.string.msg_error));
                    if (finalCallback != null) {
                        finalCallback.onCountError(context.getString(R.string.msg_error));
                    }
                }
            }
        });

    }

    /**
     * Sends the same request and parses the reply the same way as fetchShopcartCount. It reports
     * only to the given ShopCartNumberCallback and broadcasts nothing through NotificationCenter,
     * but still updates the stored count through UserUtils.setShopcarNum.
     */
    public void fetchShopCartNumber(final Context context, final ShopCartNumberCallback callback) {
        String url = getBaseUrl() + shopcartCountPath;
        Map<String, String> params = new HashMap<>();
        params.put("leaguerId", UserUtils.getUserId(context));
        params = addCommonParams(params);
        url = appendQuery(url, params);

        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(context.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    if (!BaseEntity.isSuccessNotToLogin(code)) {
                        String message = jsonObject.optString("message");
                        if (callback != null) {
                            callback.onError(TextUtils.isEmpty(message) ?
                                    context.getString(R.string.msg_error) : message);
                        }
                        return;
                    }

                    int data = jsonObject.getInt("data");
                    UserUtils.setShopcarNum(context, data);
                    if (callback != null) {
                        callback.onNumberLoaded(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(context.getString(R.string.msg_error));
                    }
                }
            }
        });
    }

    /**
     * Loads the SKU options of one product, splitting compound ids as loadSimilarProducts does.
     * The result goes only to skuCallback, which may be null.
     */
    public void loadSku(final String productId, final SKUCallback skuCallback) {
        // a compound id is requested by its last "-" separated part
        String requestId = productId;
        if (!TextUtils.isEmpty(productId) && productId.contains("-")) {
            String[] split = productId.split("-");
            requestId = split[split.length - 1];
        }

        String url = getBaseUrl() + productByIdPath;
        Map<String, String> params = new HashMap<>();
        params.put("productId", requestId);
        params = addCommonParams(params);
        url = appendQuery(url, params);

        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (skuCallback != null) {
                    skuCallback.onSkuError(productId);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                SkuReqInfo skuReqInfo = parseSkuInfo(json);
                // With a null skuCallback both branches do nothing. Otherwise a parsed SkuReqInfo
                // goes to onSkuSelected and anything else to onSkuError, both with the original,
                // unsplit id.
                if (skuReqInfo != null && skuCallback != null) {
                    skuCallback.onSkuSelected(productId, skuReqInfo);
                } else {
                    if (skuCallback != null) {
                        skuCallback.onSkuError(productId);
                    }
                }
            }
        });
    }

    /**
     * Builds a SkuReqInfo from data. totalStock, attrListVO and skuListVO are required: getInt and
     * getJSONArray throw when one is missing, and the catch returns null. saleInfoVO is optional
     * for each SKU.
     */
    private SkuReqInfo parseSkuInfo(String json) {
        SkuReqInfo skuReqInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            if (dataObj != null) {
                // The object is created before the required fields are read, but any exception
                // returns null instead, so callers never receive a half-filled SkuReqInfo.
                skuReqInfo = new SkuReqInfo();
                int totalStock = dataObj.getInt("totalStock");
                skuReqInfo.setTotalStock(totalStock);
                JSONArray skuTitle = dataObj.getJSONArray("attrListVO");
                if (skuTitle != null) {
                    List<String> skuAttrTitles = new ArrayList<>();
                    int length = skuTitle.length();
                    for (int i = 0; i < length; i++) {
                        // Titles are read with optString in array order, so the list keeps the
                        // server's attribute order.
                        String attrTitle = skuTitle.optString(i);
                        skuAttrTitles.add(attrTitle);
                    }
                    skuReqInfo.setAttrListVO(skuAttrTitles);
                }
                JSONArray skuOptions = dataObj.getJSONArray("skuListVO");
                if (skuOptions != null) {
                    List<ProductSkuVOsBean> skuListVOS = new ArrayList<>();
                    int skuCount = skuOptions.length();
                    for (int j = 0; j < skuCount; j++) {
                        ProductSkuVOsBean itemSkuBean = new ProductSkuVOsBean();
                        JSONObject skuObject = skuOptions.optJSONObject(j);
                        int id = skuObject.optInt("id");
                        // This productId is the SKU's own field, read as an int. It is separate
                        // from the string id used for the request.
                        int productId = skuObject.optInt("productId");
                        String img = skuObject.optString("img");
                        String name = skuObject.optString("name");
                        String attrInfo = skuObject.optString("attrInfo");
                        int stock = skuObject.optInt("stock");
                        int activityStock = skuObject.optInt("activityStock");
                        int activityRemainingBuyQuota = skuObject.optInt("activityRemainingBuyQuota");
                        // Prices are kept as double here, unlike the float prices in the list
                        // parsers; absent values become NaN.
                        double price = skuObject.optDouble("price");
                        double originalPrice = skuObject.optDouble("originalPrice");
                        JSONObject saleInfo = skuObject.optJSONObject("saleInfoVO");
                        // Without saleInfoVO no FlashSaleProduct is attached, so that bean field
                        // keeps whatever ProductSkuVOsBean starts with.
                        if (saleInfo != null) {
                            FlashSaleProduct flashSaleProductVO = new FlashSaleProduct();
                            flashSaleProductVO.setActivityEndTime(saleInfo.optString
                                    ("activityEndTime"));
                            flashSaleProductVO.setActivityStartTime(saleInfo.optString
                                    ("activityStartTime"));
                            flashSaleProductVO.setBuyQuota(saleInfo.optInt("buyQuota"));
                            flashSaleProductVO.setActivityTitle(saleInfo.optString("activityTitle"));
                            flashSaleProductVO.setActivityName(saleInfo.optString("activityName"));
                            flashSaleProductVO.setActivityStock(saleInfo.optInt("activityStock"));
                            flashSaleProductVO.setActivityPrice(saleInfo.optDouble("activityPrice"));
                            flashSaleProductVO.setPlatformPrice(saleInfo.optDouble("platformPrice"));
                            flashSaleProductVO.setInTheActivity(saleInfo.optInt("inTheActivity"));
                            // surplusTimestamp is read as a long. The other sale fields fall back
                            // to 0, NaN or "" when absent.
                            flashSaleProductVO.setSurplusTimestamp(saleInfo.optLong
                                    ("surplusTimestamp"));
                            itemSkuBean.setFlashSaleProductVO(flashSaleProductVO);
                        }
                        itemSkuBean.setId(id);
                        itemSkuBean.setProductId(productId);
                        itemSkuBean.setImg(img);
                        itemSkuBean.setName(name);
                        // attrInfo from the reply is stored through setSpecInfo.
                        itemSkuBean.setSpecInfo(attrInfo);
                        itemSkuBean.setStock(stock);
                        itemSkuBean.setActivityStock(activityStock);
                        itemSkuBean.setActivityRemainingBuyQuota(activityRemainingBuyQuota);
                        itemSkuBean.setPrice(price);
                        itemSkuBean.setOriginalPrice(originalPrice);
                        skuListVOS.add(itemSkuBean);
                    }
                    skuReqInfo.setSkuListVO(skuListVOS);
                } else {
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return skuReqInfo;
    }

    /**
     * 二级分类缓存：上次请求成功时按 id + flag 保存的数据，没有时返回null
     */
    public CategoryData subCategoryReqCache(String id, String flag) {
        // Example: id "7" with flag "2" reads key sub_category_7_2, the key that a successful
        // subCategoryReq("7", "2") writes.
        return CategoryCacheUtils.getGroupItems(String.format(subCategoryKeyFormat, id, flag));
    }

    /**
     * 请求一级分类下的二级分类（旧接口 getCategory），成功时先存缓存；
     * 结果经 SubCategoryCallback 通知，带回 id 和 flag 以便界面对应自己的请求
     */
    public void subCategoryReq(final String id, final String flag) {
        // Uses the older form endpoint. The method name, id and flag go into a RequestParam,
        // buildBaseJson wraps them using the inherited context field, and the whole JSON text is
        // posted as one form field named para.
        RequestParam param = new RequestParam();
        param.setMethod("getCategory");
        param.setId(id);
        param.setFlag(flag);
        JSONObject jsonObject = RequestJSONObject.buildBaseJson(context, param);
        OkHttpUtils.post().url(AppConstant.getQueryFormUrl()).addParams("para", jsonObject.toString())
                .build().execute(new GenericsCallback<CategoryGsonResult>(new JsonGenericsSerializator()) {
                    // The handler parameters are named reqId because id already refers to the
                    // captured category id. Naming them id would shadow it and pass the request id
                    // to the observer.
                    @Override
                    public void onError(Call call, Exception e, int reqId) {
                        NotificationCenter.INSTANCE.getObserver(SubCategoryCallback.class).onSubCategoryFail(id, flag);
                    }

                    @Override
                    public void onResponse(CategoryGsonResult response, int reqId) {
                        // All three levels must be non-null; otherwise the cache is left untouched
                        // and onSubCategoryFail is sent.
                        if (response != null && response.getPage() != null && response.getPage().getDatas() != null) {
                            CategoryData categoryData = response.getPage().getDatas();
                            // The cache is written before onSubCategorySuc, so an observer that
                            // calls subCategoryReqCache while handling it already reads this data.
                            CategoryCacheUtils.saveGroupItems(String.format(subCategoryKeyFormat, id, flag), categoryData);
                            NotificationCenter.INSTANCE.getObserver(SubCategoryCallback.class)
                                    .onSubCategorySuc(id, flag, categoryData);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(SubCategoryCallback.class).onSubCategoryFail(id, flag);
                        }
                    }
                });
    }

}
