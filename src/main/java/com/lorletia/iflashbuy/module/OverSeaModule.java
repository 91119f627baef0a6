/*
 * Builds the overseas home page section by section and shares it through one observer. Cached JSON
 * is replayed first, then each section is fetched with its own asynchronous GET. Each response is
 * parsed, and only a body that parses is written to the disk cache. The result is merged into one
 * shared OverSeaHomePageData, and the OkhttpCallback observer gets that whole object after every
 * section. setContext must run first: it registers that observer type with NotificationCenter and
 * creates the disk cache. A separate paged product query reports to its own callback instead.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.oversea.OverSeaHomePageData;
import com.lorletia.iflashbuy.entity.oversea.OverSeaMoreProductGson;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeBanner;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeChoice;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomePageBanner;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomePageSubject;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeRecommend;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaProductItem;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.module.callback.oversea.OverSeaMoreProductCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeFlashSale;
import com.solvalio.library.cache.DiskLruCacheHelper;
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
 * Uses addCommonParams, appendQuery, putPrefLong and context from AbsModule, none of which is
 * defined here. Home-page methods never return data; results go out only through
 * NotificationCenter's OkhttpCallback observer.
 */
public class OverSeaModule extends AbsModule {

    /**
     * One aggregate object shared by every section, whether it comes from the cache or from the
     * network. Each path creates it lazily if it is null and never resets it, so each section is
     * set onto whatever earlier responses already stored. Observers always receive this same
     * instance.
     */
    private OverSeaHomePageData homePageData;

    /**
     * Paths are joined to getBaseUrl(). indexOprPath serves several sections, told apart only by
     * the resourcesType query value: 2 to 5 in requestOpr, 6 for choice and 7 for recommend.
     */
    private static final String viewpagerTypePath = "/front/api/v1/international/getOnlineViewpagerType";
    private static final String indexOprPath = "/front/api/v1/international/getIndexOpr";
    private static final String flashSalesPath = "/front/api/v1/flashSales/getFlashSales";
    private static final String infoPath = "/front/api/v1/international/info";
    /**
     * Public preference key. requestFlashSale writes System.currentTimeMillis() to it whenever a
     * fetched flash sale parses.
     */
    public static final String millisTimeKey = "oversea_index_key_millis_time";

    /**
     * Stays null until setContext succeeds; if the helper's constructor throws it stays null for
     * good. Every read and write below checks for null, so without it the module still fetches
     * data but never caches or replays anything.
     */
    DiskLruCacheHelper cacheHelper;

    /**
     * Each key stores the raw response body of one section. loadCachedHomeData re-parses it with
     * the same parser the live response used, so a change to a parser also changes how old cache
     * entries are read.
     */
    private static final String bannerCacheKey = "home_oversea_banner_data";
    private static final String entryCacheKey = "home_oversea_entry_data";
    private static final String subjectCacheKey = "home_oversea_subject_data";
    private static final String welfareCacheKey = "home_oversea_welfare_data";
    private static final String flashSaleCacheKey = "home_oversea_flashsale_data";
    private static final String upNewCacheKey = "home_oversea_upnew_data";
    private static final String choiceCacheKey = "home_oversea_choice_data";
    private static final String recommendCacheKey = "home_oversea_recommend_data";

    /**
     * Unlike parseChoiceList, a body without a "data" array yields an empty list, not null, so
     * requestRecommend treats it as success and caches it. Null is returned only when JSON parsing
     * fails.
     */
    private List<OverSeaHomeRecommend> parseRecommendList(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("data");
            List<OverSeaHomeRecommend> list = new ArrayList<>();
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject objectItem = array.optJSONObject(i);
                    String relationType = objectItem.optString("relationType");
                    int id = objectItem.optInt("id");
                    // resourceId and imageUrl use the throwing getters. An item missing either one
                    // raises JSONException, which makes the whole list null, while any other
                    // missing field just falls back to a default.
                    int resourceId = objectItem.getInt("resourceId");
                    String imageUrl = objectItem.getString("imageUrl");
                    String title = objectItem.optString("name");
                    String productName = objectItem.optString("resourceName");
                    String productPrice = objectItem.optString("productPrice");
                    String productDetail = objectItem.optString("productDetails");

                    OverSeaHomeRecommend recommend = new OverSeaHomeRecommend(id, resourceId, relationType, imageUrl, title, productName, productDetail, productPrice);
                    list.add(recommend);
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replays the eight cached sections in a fixed order and calls onSuccess after each one that
     * parses, so a fully cached page produces eight notifications on the same growing object. A
     * missing or unparsable entry is skipped without any onError. requestHomeData calls this
     * before queuing its requests, so cached content reaches observers first.
     */
    private void loadCachedHomeData() {
        if (homePageData == null) {
            homePageData = new OverSeaHomePageData();
        }

        DiskLruCacheHelper cacheHelper = this.cacheHelper;
        // With no cache helper the content counts as empty, and the isEmpty check skips the
        // section.
        String content = (cacheHelper == null ? "" : cacheHelper.getAsString(bannerCacheKey));
        if (!TextUtils.isEmpty(content)) {
            OverSeaHomePageBanner homeBanner = parseBanner(content);
            if (homeBanner != null) {
                homeBanner.setType(OverSeaHomePageData.OVERSEA_BANNER_TYPE);
                homePageData.setHomeBanner(homeBanner);
                // Notifying after each section, instead of once at the end, lets observers draw
                // whatever is cached even if later entries are missing.
                NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
            }
        }

        cacheHelper = this.cacheHelper;
        content = (cacheHelper == null ? "" : cacheHelper.getAsString(entryCacheKey));
        if (!TextUtils.isEmpty(content)) {
            OverSeaHomePageBanner homeEntry = parseBanner(content);
            if (homeEntry != null) {
                homeEntry.setType(OverSeaHomePageData.OVERSEA_ENTRY_TYPE);
                homePageData.setHomeEntry(homeEntry);
                NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
            }
        }

        cacheHelper = this.cacheHelper;
        content = (cacheHelper == null ? "" : cacheHelper.getAsString(welfareCacheKey));
        if (!TextUtils.isEmpty(content)) {
            OverSeaHomePageBanner homeWelfare = parseBanner(content);
            if (homeWelfare != null) {
                homeWelfare.setType(OverSeaHomePageData.OVERSEA_NEW_WELFARE_TYPE);
                homePageData.setHomeNewWelfare(homeWelfare);
                NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
            }
        }

        cacheHelper = this.cacheHelper;
        content = (cacheHelper == null ? "" : cacheHelper.getAsString(flashSaleCacheKey));
        if (!TextUtils.isEmpty(content)) {
            // millisTimeKey still holds the time this cached surplusTimestamp was fetched.
            HomeFlashSale homeFlashSale = parseFlashSale(content);
            if (homeFlashSale != null) {
                // Flash sale, up-new and subject data all live on one OverSeaHomePageSubject. It
                // is created only when absent, so lists set by earlier blocks are kept. This path
                // does its own get-or-create instead of the synchronized obtainHomeSubject.
                OverSeaHomePageSubject homeSubject = homePageData.getHomeSubject();
                if (homeSubject == null) {
                    homeSubject = new OverSeaHomePageSubject();
                    homePageData.setHomeSubject(homeSubject);
                }
                homeSubject.setHomeFlashSaleList(homeFlashSale);
                NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
            }
        }

        cacheHelper = this.cacheHelper;
        content = (cacheHelper == null ? "" : cacheHelper.getAsString(upNewCacheKey));
        if (!TextUtils.isEmpty(content)) {
            OverSeaHomePageBanner subjectBanner = parseBanner(content);
            if (subjectBanner != null) {
                OverSeaHomePageSubject homeSubject = homePageData.getHomeSubject();
                if (homeSubject == null) {
                    homeSubject = new OverSeaHomePageSubject();
                    homePageData.setHomeSubject(homeSubject);
                }
                // The up-new and subject sections reuse the banner parser and keep only its list,
                // dropping the wrapper.
                homeSubject.setHomeUpNewList(subjectBanner.getFoucsBannerList());
                NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
            }
        }

        cacheHelper = this.cacheHelper;
        content = (cacheHelper == null ? "" : cacheHelper.getAsString(subjectCacheKey));
        if (!TextUtils.isEmpty(content)) {
            OverSeaHomePageBanner subjectBanner = parseBanner(content);
            if (subjectBanner != null) {
                OverSeaHomePageSubject homeSubject = homePageData.getHomeSubject();
                if (homeSubject == null) {
                    homeSubject = new OverSeaHomePageSubject();
                    homePageData.setHomeSubject(homeSubject);
                }
                homeSubject.setHomeSubjectList(subjectBanner.getFoucsBannerList());
                NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
            }
        }

        cacheHelper = this.cacheHelper;
        content = (cacheHelper == null ? "" : cacheHelper.getAsString(choiceCacheKey));
        if (!TextUtils.isEmpty(content)) {
            // Null when the cached body has no "data" array, so that section then stays at
            // whatever value it already had.
            List<OverSeaHomeChoice> list = parseChoiceList(content);
            if (list != null) {
                homePageData.setHomeChoiceList(list);
                NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
            }
        }

        cacheHelper = this.cacheHelper;
        content = (cacheHelper == null ? "" : cacheHelper.getAsString(recommendCacheKey));
        if (!TextUtils.isEmpty(content)) {
            List<OverSeaHomeRecommend> homeRecommendList = parseRecommendList(content);
            if (homeRecommendList != null) {
                homePageData.setHomeRecommendList(homeRecommendList);
                NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
            }
        }

    }

    /**
     * Fetches the recommend section (resourcesType 7). The body is read whatever the HTTP status;
     * a body that fails to parse ends in onError("") with no message, so observers cannot tell
     * which section failed.
     */
    public void requestRecommend() {
        String url = getBaseUrl() + indexOprPath;

        Map<String, String> params = new HashMap<>();
        params.put("resourcesType", "7");

        params = addCommonParams(params);

        url = appendQuery(url, params);

        Request request = new Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        OkHttpUtils.getInstance()
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onError("");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // new String(bytes) uses the platform default charset, which is UTF-8 on
                        // Android.
                        byte[] bytes = response.body().bytes();
                        String responseStr = new String(bytes);

                        if (homePageData == null) {
                            homePageData = new OverSeaHomePageData();
                        }

                        List<OverSeaHomeRecommend> recommendList = parseRecommendList(responseStr);
                        if (recommendList != null) {
                            // The cache is written only after the parse succeeds, so it holds the
                            // last body that parsed, not the last one received.
                            DiskLruCacheHelper cacheHelper = OverSeaModule.this.cacheHelper;
                            if (cacheHelper != null)
                                cacheHelper.put(recommendCacheKey, responseStr);

                            homePageData.setHomeRecommendList(recommendList);

                            NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onError("");
                        }
                    }
                });
    }

    /**
     * Returns null when "data" is not an array. Products come from each item's "ProductSimpleVo"
     * array, spelled with capitals. When that array is absent the choice gets a null product list,
     * not an empty one.
     */
    private List<OverSeaHomeChoice> parseChoiceList(String json) {
        try {
            JSONObject object = new JSONObject(json);

            JSONArray array = object.optJSONArray("data");
            if (array == null)
                return null;
            int length = array.length();

            List<OverSeaHomeChoice> list = new ArrayList<>();

            for (int i = 0; i < length; i++) {
                JSONObject objectItem = array.optJSONObject(i);
                int id = objectItem.optInt("id");
                String name = objectItem.optString("name");
                String relationType = objectItem.optString("relationType");
                String relationUrl = objectItem.optString("relationUrl");
                String imageUrl = objectItem.optString("imageUrl");
                String resourceId = objectItem.optString("resourceId");

                String shareImg = objectItem.optString("shareImg");
                String shareTitle = objectItem.optString("shareTitle");
                String shareDesc = objectItem.optString("shareDesc");

                boolean paging = objectItem.optBoolean("paging");

                List<OverSeaProductItem> productSimpleVo = null;
                JSONArray productArray = objectItem.optJSONArray("ProductSimpleVo");
                if (productArray != null) {
                    productSimpleVo = new ArrayList<>();
                    int size = productArray.length();
                    for (int j = 0; j < size; j++) {
                        JSONObject productItem = productArray.optJSONObject(j);
                        int productId = productItem.optInt("id");
                        String images = productItem.optString("images");
                        String productName = productItem.optString("productName");
                        String price = productItem.optString("price");
                        String promotionLabel = productItem.optString("promotionLabel");
                        String activityPrice = productItem.optString("activityPrice");
                        String activityStock = productItem.optString("activityStock");
                        boolean isActivity = productItem.optBoolean("activity");
                        String itemUrl = productItem.optString("itemUrl");

                        OverSeaProductItem product = new OverSeaProductItem(productId, productName, images, price, promotionLabel, activityPrice, activityStock, isActivity);
                        // Each product takes its parent choice's relationType, not one of its own.
                        product.setRelationType(relationType);
                        product.setItemUrl(itemUrl);
                        productSimpleVo.add(product);
                    }
                }

                OverSeaHomeChoice choice = new OverSeaHomeChoice(id, name, relationType, relationUrl, imageUrl, resourceId, shareImg, shareTitle, shareDesc);
                choice.setPaging(paging);
                choice.setProductSimpleVo(productSimpleVo);
                // Only the first entry is flagged. With three choices, index 0 gets firstPos true
                // and indices 1 and 2 keep the default.
                if (i == 0) {
                    choice.setFirstPos(true);
                }

                list.add(choice);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Fetches the top banner from the viewpager path with resourcesType 1 and viewpagerType 0,
     * replacing the homeBanner section on success.
     */
    public void requestBanner() {
        String url = getBaseUrl() + viewpagerTypePath;

        Map<String, String> params = new HashMap<>();
        params.put("resourcesType", "1");
        params.put("viewpagerType", "0");

        params = addCommonParams(params);

        url = appendQuery(url, params);

        Request request = new Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        OkHttpUtils.getInstance()
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onError("");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        byte[] bytes = response.body().bytes();
                        String responseStr = new String(bytes);

                        if (homePageData == null) {
                            homePageData = new OverSeaHomePageData();
                        }

                        // parseBanner is non-null for any body that parses as a JSON object, even
                        // one without "data". Such a body still counts as success: it is cached
                        // and stores a banner whose list is null.
                        OverSeaHomePageBanner homeBanner = parseBanner(responseStr);
                        if (homeBanner != null) {

                            DiskLruCacheHelper cacheHelper = OverSeaModule.this.cacheHelper;
                            if (cacheHelper != null)
                                cacheHelper.put(bannerCacheKey, responseStr);

                            homeBanner.setType(OverSeaHomePageData.OVERSEA_BANNER_TYPE);
                            homePageData.setHomeBanner(homeBanner);

                            NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onError("");
                        }
                    }
                });
    }

    /**
     * Replays the cache synchronously, then queues eight independent requests: banner, requestOpr
     * 2 to 5, flash sale, choice and recommend. Nothing waits on anything else, so responses and
     * their onSuccess or onError calls arrive in any order, and one load can produce a mix of
     * both.
     */
    public void requestHomeData() {
        loadCachedHomeData();

        requestBanner();

        //入口
        requestOpr(2);

        //新品福利
        requestOpr(3);

        //新品
        requestOpr(4);

        //主题
        requestOpr(5);

        //爆款
        requestFlashSale();

        //精选
        requestChoice();

        //推荐
        requestRecommend();
    }

    /**
     * Must be called before any request: getObserver(OkhttpCallback.class) relies on the
     * addCallbacks registration, and cacheHelper is created only here. Any exception from the
     * cache constructor is swallowed, leaving cacheHelper null and caching off. The application
     * context is used so the cache does not hold the Context passed in.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        NotificationCenter.INSTANCE.addCallbacks(OkhttpCallback.class);
        try {
            cacheHelper = new DiskLruCacheHelper(this.context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Sends resourcesType = opr and routes the result by opr: 2 sets entry, 3 sets new welfare, 4
     * sets the subject's up-new list, 5 sets its subject list, each with its own cache key. For
     * example, requestOpr(4) caches under upNewCacheKey and fills setHomeUpNewList. Any other
     * value matches no case, so nothing is stored or cached, yet onSuccess still fires with
     * unchanged data.
     */
    public void requestOpr(int opr) {
        String url = getBaseUrl() + indexOprPath;

        Map<String, String> params = new HashMap<>();
        params.put("resourcesType", "" + opr);

        params = addCommonParams(params);

        url = appendQuery(url, params);

        Request request = new Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        OkHttpUtils.getInstance()
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onError("");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        byte[] bytes = response.body().bytes();
                        String responseStr = new String(bytes);

                        if (homePageData == null) {
                            homePageData = new OverSeaHomePageData();
                        }

                        OverSeaHomePageBanner homeBanner = parseBanner(responseStr);
                        if (homeBanner != null) {
                            DiskLruCacheHelper cacheHelper = OverSeaModule.this.cacheHelper;
                                // opr is read inside the anonymous callback, which works because
                                // the parameter is never reassigned.
                                switch (opr) {
                                    case 2:
                                        if (cacheHelper != null)
                                            cacheHelper.put(entryCacheKey, responseStr);
                                        homeBanner.setType(OverSeaHomePageData.OVERSEA_ENTRY_TYPE);
                                        homePageData.setHomeEntry(homeBanner);
                                        break;
                                    case 5:
                                        if (cacheHelper != null)
                                            cacheHelper.put(subjectCacheKey, responseStr);

                                        // Cases 4 and 5 and the flash sale callback may run at the
                                        // same time on OkHttp threads. Going through the
                                        // synchronized obtainHomeSubject gives them one shared
                                        // subject, so no callback creates its own and overwrites
                                        // the others' lists.
                                        OverSeaHomePageSubject homeSubject = obtainHomeSubject();

                                        homeSubject.setHomeSubjectList(homeBanner.getFoucsBannerList());
                                        homePageData.setHomeSubject(homeSubject);

                                        break;
                                    case 4:
                                        if (cacheHelper != null)
                                            cacheHelper.put(upNewCacheKey, responseStr);

                                        OverSeaHomePageSubject upNewSubject = obtainHomeSubject();

                                        upNewSubject.setHomeUpNewList(homeBanner.getFoucsBannerList());
                                        homePageData.setHomeSubject(upNewSubject);

                                        break;
                                    case 3:
                                        if (cacheHelper != null)
                                            cacheHelper.put(welfareCacheKey, responseStr);

                                        homeBanner.setType(OverSeaHomePageData.OVERSEA_NEW_WELFARE_TYPE);
                                        homePageData.setHomeNewWelfare(homeBanner);
                                        break;
                                }

                            NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onError("");
                        }
                    }
                });

    }

    /**
     * Wraps the top-level "data" array in an OverSeaHomePageBanner. It returns null only for
     * malformed JSON; without a "data" array it returns a banner whose list is null.
     */
    private OverSeaHomePageBanner parseBanner(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("data");

            List<OverSeaHomeBanner> list = parseBannerList(array);

            OverSeaHomePageBanner homePageBanner = new OverSeaHomePageBanner();
            homePageBanner.setFoucsBannerList(list);

            return homePageBanner;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    //flashsales
    private HomeFlashSale parseFlashSale(String json) {
        // Here "data" is an object, not an array, and null is returned when it is missing. Absent
        // numeric fields become 0 through optInt and optLong, so a data object with no fields
        // still builds a HomeFlashSale.
        try {
            JSONObject object = new JSONObject(json);
            JSONObject dataObj = object.optJSONObject("data");
            if (dataObj == null)
                return null;
            int activityId = dataObj.optInt("activityId");
            long endTime = dataObj.optLong("endTime");

            String adImg = dataObj.optString("adImg");
            long surplustimestamp = dataObj.optLong("surplusTimestamp");

            HomeFlashSale homeFlashSale = new HomeFlashSale(activityId, adImg, surplustimestamp, endTime);

            return homeFlashSale;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized on this module so concurrent response callbacks agree on one subject instance.
     * Callers must have created homePageData first, as every response callback does before calling
     * this.
     */
    private synchronized OverSeaHomePageSubject obtainHomeSubject() {
        OverSeaHomePageSubject homeSubject = homePageData.getHomeSubject();
        if (homeSubject == null) {
            homeSubject = new OverSeaHomePageSubject();
            homePageData.setHomeSubject(homeSubject);
        }
        return homeSubject;
    }

    /**
     * A null array gives a null list, not an empty one. entCode is set after construction because
     * the constructor does not take it.
     */
    private List<OverSeaHomeBanner> parseBannerList(JSONArray array) {
        if (array != null) {
            List<OverSeaHomeBanner> list = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject objectItem = array.optJSONObject(i);
                int id = objectItem.optInt("id");
                String name = objectItem.optString("name");
                String relationType = objectItem.optString("relationType");
                String relationUrl = objectItem.optString("relationUrl");
                String imageUrl = objectItem.optString("imageUrl");
                String resourceId = objectItem.optString("resourceId");

                String shareImg = objectItem.optString("shareImg");
                String shareTitle = objectItem.optString("shareTitle");
                String shareDesc = objectItem.optString("shareDesc");

                String entCode = objectItem.optString("entCode");

                OverSeaHomeBanner banner = new OverSeaHomeBanner(id, name, relationType, relationUrl,
                        imageUrl, resourceId, shareImg, shareTitle, shareDesc);
                banner.setEntCode(entCode);

                list.add(banner);

            }
            return list;
        }
        return null;
    }

    /**
     * Fetches the flash sale with isInternational=1 and stores it on the shared subject object,
     * not on homePageData directly.
     */
    public void requestFlashSale() {
        String url = getBaseUrl() + flashSalesPath;

        Map<String, String> params = new HashMap<>();
        params.put("isInternational", "1");

        params = addCommonParams(params);

        url = appendQuery(url, params);

        Request request = new Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        OkHttpUtils.getInstance()
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onError("");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        byte[] bytes = response.body().bytes();
                        String responseStr = new String(bytes);

                        if (homePageData == null) {
                            homePageData = new OverSeaHomePageData();
                        }

                        HomeFlashSale homeFlashSale = parseFlashSale(responseStr);
                        if (homeFlashSale != null) {
                            DiskLruCacheHelper cacheHelper = OverSeaModule.this.cacheHelper;
                            if (cacheHelper != null)
                                cacheHelper.put(flashSaleCacheKey, responseStr);
                            // Runs only after a successful parse, right after the cache write. A
                            // failed refresh therefore leaves both the cached body and its fetch
                            // time at the last good values, still matching each other.
                            putPrefLong(millisTimeKey, System.currentTimeMillis());

                            //flash sale
                            OverSeaHomePageSubject homeSubject = obtainHomeSubject();

                            homeSubject.setHomeFlashSaleList(homeFlashSale);

                            NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onError("");
                        }
                    }
                });

    }

    //精选
    public void requestChoice() {
        // resourcesType 6 on the shared opr path. A body without a "data" array makes
        // parseChoiceList return null, which ends in onError instead of storing an empty section.
        String url = getBaseUrl() + indexOprPath;

        Map<String, String> params = new HashMap<>();
        params.put("resourcesType", "6");

        params = addCommonParams(params);

        url = appendQuery(url, params);

        Request request = new Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        OkHttpUtils.getInstance()
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onError("");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        byte[] bytes = response.body().bytes();
                        String responseStr = new String(bytes);

                        if (homePageData == null) {
                            homePageData = new OverSeaHomePageData();
                        }

                        List<OverSeaHomeChoice> choiceList = parseChoiceList(responseStr);
                        if (choiceList != null) {

                            DiskLruCacheHelper cacheHelper = OverSeaModule.this.cacheHelper;
                            if (cacheHelper != null)
                                cacheHelper.put(choiceCacheKey, responseStr);

                            homePageData.setHomeChoiceList(choiceList);

                            NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onSuccess(homePageData);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(OkhttpCallback.class).onError("");
                        }
                    }
                });

    }

    /**
     * 更多商品
     */
    public void requestMoreProducts(String id, int pageNow, int pageSize, ProductFilter filter, int comprehensive, final OverSeaMoreProductCallback callback) {
        // Unlike the home sections, this fills neither homePageData nor the cache, and it reports
        // only to the given callback. Page parameters go in first, then filter parameters, then
        // common ones.
        String url = getBaseUrl() + infoPath;

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pageNow", "" + pageNow);
        params.put("pageSize", "" + pageSize);

        params = addFilterParamsSorted(filter, params, comprehensive);
        params = addCommonParams(params);

        // OkHttpUtils builds the query from params here, so appendQuery is not used.
        OkHttpUtils.get().url(url).params(params).build()
                .execute(new GenericsCallback<OverSeaMoreProductGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(OverSeaMoreProductGson response, int id) {
                        // With no callback a successful response is simply dropped.
                        if (callback == null) {
                            return;
                        }

                        // An unsuccessful response, a null response or empty data all give the
                        // generic msg_error text, while transport failures get msg_request_error.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            callback.onMoreProductLoaded(response.getData());
                        } else {
                            callback.onError(context.getString(R.string.msg_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Also skipped when context is null, since the message comes from a string
                        // resource.
                        if (callback != null && context != null) {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }
                });
    }

    /**
     * Every request path is appended to this value, so overriding it moves all of this module's
     * requests to another host.
     */
    public String getBaseUrl() {
        return IPConfig.API_URL;
    }

}
