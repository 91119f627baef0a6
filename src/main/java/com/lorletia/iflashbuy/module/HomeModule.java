/*
 * Loads the home screen and its category tabs from a JSON HTTP API, and keeps the last good answer
 * of each part so it can be shown before the network answers. Each home section has a fetch method
 * that sends an asynchronous GET and parses the body with org.json. On success it caches the raw
 * body in a disk LRU cache, stores the result in one shared HomePageData and hands that whole
 * object to the HomePageCallback observer; otherwise it reports onError. refreshAll first replays
 * every cached section synchronously, then starts all nine fetches, whose answers arrive in any
 * order on OkHttp threads. Category lists, product pages and tab banners use their own callbacks
 * and keep their caches in preferences.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorletia.iflashbuy.entity.brand.ChoiceBrandPage;
import com.lorletia.iflashbuy.entity.home.FirstLevel;
import com.lorletia.iflashbuy.entity.home.TabNavigation;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.FirstLevelCallback;
import com.lorletia.iflashbuy.module.callback.home.GetProductCallback;
import com.lorletia.iflashbuy.module.callback.home.HomeTabBannerCallback;
import com.lorletia.iflashbuy.module.callback.newhome.HomePageCallback;
import com.lorletia.newiflash.home.entity.HomePageData;
import com.lorletia.newiflash.home.entity.homeitem.HomePageBanner;
import com.lorletia.newiflash.home.entity.homeitem.HomePageChoice;
import com.lorletia.newiflash.home.entity.homeitem.HomePageChoiceItem;
import com.lorletia.newiflash.home.entity.homeitem.HomePageEntry;
import com.lorletia.newiflash.home.entity.homeitem.HomePageNewWelfare;
import com.lorletia.newiflash.home.entity.homeitem.HomePageOverSeaBanner;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendBase;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendGoods;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendShop;
import com.lorletia.newiflash.home.entity.homeitem.HomePageSubject;
import com.lorletia.newiflash.home.entity.homeitem.data.EntryData;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeFlashSale;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeSubject;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeUpNew;
import com.lorletia.newiflash.home.entity.homeitem.data.NewWelfare;
import com.solvalio.library.cache.DiskLruCacheHelper;
import com.solvalio.library.network.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two pieces of state across calls: homePageData, the single object every home-section
 * callback changes and passes on, and cacheHelper, the disk cache, which stays null if it could
 * not be opened.
 */
public class HomeModule extends AbsModule {

    /**
     * Each path is appended to getBaseUrl(), and each GET also carries the query that
     * addCommonParams builds from its parameter map.
     */
    private static final String FOCUS_BANNER_PATH = "/front/api/v1/foucsBanner/getIndexOpr";
    private static final String CHOICE_CLASS_PATH = "/front/api/v1/choiceCla/getIndexOpr";
    private static final String USER_AREA_PATH = "/front/api/v1/userArea/getIndexOpr";
    private static final String INTERNATIONAL_BANNER_PATH = "/front/api/v1/international/getBanner";
    private static final String FLASH_SALES_PATH = "/front/api/v1/flashSales/getFlashSales";
    private static final String UP_NEW_PATH = "/front/api/v1/upNewProduct/getForIndexV2";
    private static final String SPECIALTY_PATH = "/front/api/v1/indexSpecialty/getIndexOpr";
    private static final String CHOICE_ACT_PATH = "/front/api/v1/choiceAct/getIndexOpr";
    private static final String RECOMMEND_ACTS_PATH = "/front/api/v2/indexRecommendAct/getIndexRecommendActs";
    private static final String NAVIGATION_PATH = "/front/api/v1/index/getNavigation";
    private static final String FIRST_LEVEL_PATH = "/front/api/v1/index/getAllFristLevel";

    private static final String INDEX_CACHE_KEY = "home_index_key";
    /**
     * Preference key where getAllFirstLevelReq stores the raw first-level category body and
     * getFirstLevelReq reads it back.
     */
    private static final String CATEGORY_CACHE_KEY = "home_category_key";

    /**
     * Preference key for the time written in fetchFlashSale when a fetched flash sale parses.
     */
    public static final String INDEX_MILLIS_TIME_KEY = "home_index_key_millis_time";
    /**
     * Prefix for per-category product caches. The category id is appended with no separator, so
     * category "35" is stored under "home_tab_category35".
     */
    private static final String TAB_CATEGORY_KEY = "home_tab_category";
    /**
     * Tags set on product and tab banner requests, so those OkHttp calls can be picked out by tag
     * among the client's calls.
     */
    private static final String HOME_PRODUCT_TAG = "Home_Product";

    private static final String HOME_TAB_BANNER_TAG = "Home_Tab_Banner";
    /**
     * Preference key read in setContext to restore the saved tab navigation.
     */
    private static final String TAB_NAVIGATION_KEY = "Tab_Navigation";

    /**
     * Disk cache of raw response bodies for the home sections. It is null when its constructor
     * threw in setContext; then every read below gives "" and every write is skipped.
     */
    DiskLruCacheHelper cacheHelper;
    /**
     * Parsed only from the preference value in setContext. It stays null when that value is empty
     * or fails to parse.
     */
    private TabNavigation tabNavigation;

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // An empty preference leaves tabNavigation null. A value that is not JSON, or has no
        // "data" object, also gives null through parseTabNavigation.
        String navigations = getPrefString(TAB_NAVIGATION_KEY);
        if (!TextUtils.isEmpty(navigations)) {
            tabNavigation = parseTabNavigation(navigations);
        }
        // Registers the HomePageCallback interface with NotificationCenter. Every home-section
        // result in this class is delivered through getObserver(HomePageCallback.class).
        NotificationCenter.INSTANCE.addCallbacks(HomePageCallback.class);
        // Any failure while opening the disk cache is swallowed and cacheHelper stays null. The
        // home sections still load from the network, but nothing is cached or replayed from disk.
        try {
            cacheHelper = new DiskLruCacheHelper(this.context.getApplicationContext());
        } catch (Exception e) {}
    }

    /**
     * The one aggregate that every home-section result is written into. Whichever caller needs it
     * first creates it, and it is passed whole to each onSuccess, so observers see every section
     * loaded so far, not only the one that just arrived.
     */
    private HomePageData homePageData;
    /**
     * Disk cache keys, one per home section. Each holds the raw JSON body of the last response for
     * that section that parsed.
     */
    private static final String BANNER_DATA_KEY = "home_banner_data";
    private static final String ENTRY_DATA_KEY = "home_entry_data";
    private static final String SUBJECT_DATA_KEY = "home_subject_data";
    private static final String WELFARE_DATA_KEY = "home_welfare_data";
    private static final String FLASHSALE_DATA_KEY = "home_flashsale_data";
    private static final String UPNEW_DATA_KEY = "home_upnew_data";
    private static final String CHOICE_DATA_KEY = "home_choice_data";
    private static final String RECOMMEND_DATA_KEY = "home_recommend_data";
    private static final String OVERSEA_BANNER_DATA_KEY = "home_oversea_banner_data";

    public static final int PAGE_SIZE = 21;

    /**
     * 加载缓存数据
     */
    private void loadCachedData() {
        // Feeds each section's cached raw body through the same parser used for network responses.
        // It runs synchronously on the calling thread and calls onSuccess once for each section
        // found, up to nine times. Every call passes the same homePageData, which fills in step
        // by step. A section whose cache entry is missing or fails to parse is skipped without
        // notice.
        if (homePageData == null) {
            homePageData = new HomePageData();
        }


        // A null cache counts as a missing entry: the "" fails the isEmpty check and the section
        // is skipped.
        String bannerData = cacheHelper == null ? "" : cacheHelper.getAsString(BANNER_DATA_KEY);
        if (!TextUtils.isEmpty(bannerData)) {
            // parseFocusBanner returns a banner for any JSON object, so this check only skips
            // bodies that are not JSON.
            HomePageBanner homePageBanner = parseFocusBanner(bannerData);
            if (homePageBanner != null) {
                homePageData.setHomeBanner(homePageBanner);
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
            }
        }

        // The sections are independent: an entry that is missing or fails to parse here does not
        // stop the later ones from loading.
        String entryData = cacheHelper == null ? "" : cacheHelper.getAsString(ENTRY_DATA_KEY);
        if (!TextUtils.isEmpty(entryData)) {
            List<EntryData> entryList = parseEntryList(entryData);
            if (entryList != null) {
                HomePageEntry homePageEntry = new HomePageEntry();
                homePageEntry.setEntryDataList(entryList);
                homePageData.setHomeEntry(homePageEntry);
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
            }
        }
        String welfareData = cacheHelper == null ? "" : cacheHelper.getAsString(WELFARE_DATA_KEY);
        if (!TextUtils.isEmpty(welfareData)) {
            List<NewWelfare> welfareList = parseWelfareList(welfareData);
            if (welfareList != null) {
                HomePageNewWelfare newWelfare = new HomePageNewWelfare();
                newWelfare.setNewWelfareList(welfareList);
                homePageData.setHomeNewWelfare(newWelfare);
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);

            }
        }


        // clearFlashSaleCache stores "", so a cleared flash sale is skipped here just like a
        // missing one.
        String flashSale = cacheHelper == null ? "" : cacheHelper.getAsString(FLASHSALE_DATA_KEY);
        if (!TextUtils.isEmpty(flashSale)) {
            HomeFlashSale homeFlashSale = parseFlashSale(flashSale);
            if (homeFlashSale != null) {
                // Flash sale, up-new and subject lists share one HomePageSubject. Whichever of the
                // three comes first creates it, and the later ones add to it. This path runs on
                // the caller's thread and does not take the lock that obtainHomeSubject uses.
                HomePageSubject homePageSubject = homePageData.getHomeSubject();
                if (homePageSubject == null) {
                    homePageSubject = new HomePageSubject();
                    homePageData.setHomeSubject(homePageSubject);

                }

                homePageSubject.setHomeFlashSaleList(homeFlashSale);
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);

            }
        }

        String upNew = cacheHelper == null ? "" : cacheHelper.getAsString(UPNEW_DATA_KEY);
        if (!TextUtils.isEmpty(upNew)) {
            List<HomeUpNew> homeUpNews = parseUpNewList(upNew);
            if (homeUpNews != null) {
                HomePageSubject homePageSubject = homePageData.getHomeSubject();
                if (homePageSubject == null) {
                    homePageSubject = new HomePageSubject();
                    homePageData.setHomeSubject(homePageSubject);

                }
                homePageSubject.setHomeUpNewList(homeUpNews);
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
            }
        }
        String subject = cacheHelper == null ? "" : cacheHelper.getAsString(SUBJECT_DATA_KEY);
        if (!TextUtils.isEmpty(subject)) {
            List<HomeSubject> subjects = parseSubjectList(subject);
            if (subjects != null) {
                HomePageSubject homePageSubject = homePageData.getHomeSubject();
                if (homePageSubject == null) {
                    homePageSubject = new HomePageSubject();
                    homePageData.setHomeSubject(homePageSubject);

                }
                homePageSubject.setHomeSubjectList(subjects);
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
            }
        }
        String choice = cacheHelper == null ? "" : cacheHelper.getAsString(CHOICE_DATA_KEY);
        if (!TextUtils.isEmpty(choice)) {
            List<HomePageChoice> homePageChoices = parseChoiceList(choice);
            if (homePageChoices != null) {
                homePageData.setHomeChoiceList(homePageChoices);
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
            }
        }
        // parseRecommendList gives an empty list rather than null when "data" is missing, so such
        // a cached body still leads to an onSuccess call.
        String recommend = cacheHelper == null ? "" : cacheHelper.getAsString(RECOMMEND_DATA_KEY);
        if (!TextUtils.isEmpty(recommend)) {
            List<HomePageRecommendBase> homePageRecommendBases = parseRecommendList(recommend);
            if (homePageRecommendBases != null) {
                homePageData.setHomeRecommendList(homePageRecommendBases);
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
            }
        }
        String overseaBanner = cacheHelper == null ? "" : cacheHelper.getAsString(OVERSEA_BANNER_DATA_KEY);
        if (!TextUtils.isEmpty(overseaBanner)) {
            // fetchOverseaBanner accepts an empty URL, but here it is skipped, so a cached body
            // with no "data" field never reaches the observer.
            String imgUrl = parseOverseaBanner(overseaBanner);
            if (!TextUtils.isEmpty(imgUrl)) {
                HomePageOverSeaBanner homePageOverSeaBanner = new HomePageOverSeaBanner();
                homePageOverSeaBanner.setOverseaBanner(imgUrl);
                homePageData.setOverseaBanner(homePageOverSeaBanner);
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
            }
        }


    }

    /**
     * Requests the overseas banner image URL. Any JSON body counts as success: a body without
     * "data" gives "", which is still cached and delivered. Only a body that is not JSON leads to
     * onError.
     */
    public void fetchOverseaBanner() {
        String url = getBaseUrl() + INTERNATIONAL_BANNER_PATH;
        Map<String, String> map = new HashMap<>();
        url = appendQuery(url, addCommonParams(map));
        // Every home request is a GET with no body; the form Content-Type header is sent with it
        // but carries no data.
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        // Every request in this class uses the client held by the OkHttpUtils instance, and
        // enqueue runs the callback on OkHttp's threads, not the calling thread.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports onError with nothing saying which section failed. This
                // holds for every home fetch.
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status code is not read here; only the parse result decides between
                // onSuccess and onError.
                byte[] data = response.body().bytes();
                // new String(bytes) decodes with the platform's default charset, whatever charset
                // the response declares.
                String content = new String(data);
                // The first response to arrive creates the shared aggregate if neither
                // loadCachedData nor another callback has done so yet.
                if (homePageData == null) {
                    homePageData = new HomePageData();
                }
                String imgUrl = parseOverseaBanner(content);
                if (imgUrl != null) {
                    // The raw body is cached, not the parsed value, so loadCachedData later
                    // replays it through the same parser.
                    if (cacheHelper != null) {
                        cacheHelper.put(OVERSEA_BANNER_DATA_KEY, content);
                    }

                    HomePageOverSeaBanner homePageOverSeaBanner = new HomePageOverSeaBanner();
                    homePageOverSeaBanner.setOverseaBanner(imgUrl);
                    homePageData.setOverseaBanner(homePageOverSeaBanner);
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
                } else {
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();
                }
            }
        });

    }

    /**
     * Requests the subject list for the home page, caches it under SUBJECT_DATA_KEY and stores it
     * in the shared HomePageSubject.
     */
    public void fetchSpecialty() {
        String url = getBaseUrl() + SPECIALTY_PATH;
        Map<String, String> map = new HashMap<>();
        url = appendQuery(url, addCommonParams(map));
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                String content = new String(data);
                if (homePageData == null) {
                    homePageData = new HomePageData();
                }
                // A body with no "data" array gives null and so onError. An empty array succeeds
                // with an empty list and replaces any earlier subjects.
                List<HomeSubject> subjects = parseSubjectList(content);
                if (subjects != null) {
                    if (cacheHelper != null) {
                        cacheHelper.put(SUBJECT_DATA_KEY, content);
                    }
                    // obtainHomeSubject is used because this callback can run at the same time as
                    // the flash-sale and up-new callbacks, which write into the same
                    // HomePageSubject.
                    obtainHomeSubject().setHomeSubjectList(subjects);
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
                } else {
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();
                }
            }
        });

    }

    /**
     * Requests newly listed products. The list goes into the shared HomePageSubject next to the
     * flash sale and the subjects, and is cached under UPNEW_DATA_KEY.
     */
    public void fetchUpNew() {
        String url = getBaseUrl() + UP_NEW_PATH;
        Map<String, String> map = new HashMap<>();
        url = appendQuery(url, addCommonParams(map));
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                String content = new String(data);
                if (homePageData == null) {
                    homePageData = new HomePageData();
                }
                // Null here means the body was not JSON or had no "data" array. Either case
                // reports onError and leaves the earlier up-new list in place.
                List<HomeUpNew> homeUpNews = parseUpNewList(content);
                if (homeUpNews != null) {
                    if (cacheHelper != null) {
                        cacheHelper.put(UPNEW_DATA_KEY, content);
                    }
                    obtainHomeSubject().setHomeUpNewList(homeUpNews);
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
                } else {
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();
                }
            }
        });
    }

    /**
     * Turns a recommend body into one entry per element of "data". relationId and resourceImg are
     * read with the throwing getters, so if any element lacks either one the whole list is dropped
     * and null is returned. A body with no "data" array gives an empty list, not null.
     */
    private List<HomePageRecommendBase> parseRecommendList(String data) {
        try {
            JSONObject object = new JSONObject(data);
            JSONArray recommendArray = object.optJSONArray("data");
            List<HomePageRecommendBase> list = new ArrayList<>();
            if (recommendArray != null) {
                int length = recommendArray.length();

                for (int i = 0; i < length; i++) {
                    JSONObject recommendObject = recommendArray.optJSONObject(i);
                    HomePageRecommendBase homePageRecommendBase = null;
                    // relationType picks the subclass. "single_shop" builds a shop with its own
                    // items and "single_product" builds a goods entry. Any other type leaves the
                    // entry null, and that null is still added to the list.
                    String relationType = recommendObject.optString("relationType");
                    int id = recommendObject.optInt("id");
                    int relationId = recommendObject.getInt("relationId");
                    String resourceImg = recommendObject.getString("resourceImg");
                    if (TextUtils.equals("single_shop", relationType)) {
                        String entCode = recommendObject.optString("entCode");
                        String shopIndexUrl = recommendObject.optString("shopIndexUrl");
                        String shopName = recommendObject.optString("shopName");
                        // A shop without "indexRecommendActVOs" keeps a null item list, while an
                        // empty array gives an empty list.
                        JSONArray homePageChoiceItemArray = recommendObject.optJSONArray("indexRecommendActVOs");
                        List<HomePageChoiceItem> homePageChoiceItems = null;
                        if (homePageChoiceItemArray != null) {
                            homePageChoiceItems = new ArrayList<>();
                            int shopLength = homePageChoiceItemArray.length();
                            for (int j = 0; j < shopLength; j++) {
                                JSONObject shopItemObject = homePageChoiceItemArray.optJSONObject(j);
                                int itemId = shopItemObject.optInt("relationId");
                                String itemName = shopItemObject.optString("resourceName");
                                String imgUrl = shopItemObject.optString("resourceImg");
                                // optDouble with no fallback gives NaN when productPrice is
                                // absent, and NaN stays NaN after the cast to float.
                                float price = (float) shopItemObject.optDouble("productPrice");

                                HomePageChoiceItem homePageChoiceItem = new HomePageChoiceItem(itemId, imgUrl, itemName,
                                        price);
                                homePageChoiceItems.add(homePageChoiceItem);
                            }
                        }
                        HomePageRecommendShop shop = new HomePageRecommendShop(id, relationId, relationType, resourceImg);
                        shop.setShopUrl(shopIndexUrl);
                        // The shop logo reuses resourceImg, the same image already passed to the
                        // constructor.
                        shop.setShopLogo(resourceImg);
                        shop.setShopTitle(shopName);
                        shop.setHomePageChoiceItems(homePageChoiceItems);
                        shop.setEntCode(entCode);
                        homePageRecommendBase = shop;


                    } else if (TextUtils.equals("single_product", relationType)) {
                        String goodName = recommendObject.optString("resourceName");
                        // A product with no productPrice gets 0 here, not the NaN that shop items
                        // get.
                        float goodPrice = (float) recommendObject.optDouble("productPrice", 0);
                        String productDetail = recommendObject.optString("productDetails");
                        HomePageRecommendGoods goods = new HomePageRecommendGoods(id, relationId, relationType, resourceImg);
                        goods.setGoodName(goodName);
                        goods.setGoodPrice(goodPrice);
                        goods.setDetail(productDetail);
                        homePageRecommendBase = goods;

                    }
                    list.add(homePageRecommendBase);
                }
            }
            return list;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps each "data" element to a HomeSubject made of id, imgUrl and name. Returns null for a
     * body that is not JSON or has no "data" array, and an empty list for an empty array.
     */
    private List<HomeSubject> parseSubjectList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray subjectArray = jsonObject.optJSONArray("data");
            if (subjectArray != null) {
                int length = subjectArray.length();
                List<HomeSubject> subjects = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject subjectData = subjectArray.optJSONObject(i);
                    int id = subjectData.optInt("id");
                    String imgUrl = subjectData.optString("imgUrl");
                    String name = subjectData.optString("name");
                    HomeSubject subject = new HomeSubject(id, imgUrl, name);
                    subjects.add(subject);
                }

                return subjects;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 请求焦点图数据
     */
    public void fetchFocusBanner( ) {
        // parseFocusBanner accepts any JSON object, so this fetch reports onError only for a
        // network failure or a body that is not JSON. A body without "data" still gets cached and
        // delivered, as a banner whose list is null.
        String url = getBaseUrl() + FOCUS_BANNER_PATH;
        Map<String ,String> map = new HashMap<>();
        url = appendQuery(url, addCommonParams(map));
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                String content = new String(data);
                if (homePageData == null) {
                    homePageData = new HomePageData();
                }
                HomePageBanner homePageBanner = parseFocusBanner(content);
                if (homePageBanner != null) {
                    if (cacheHelper != null) {
                        cacheHelper.put(BANNER_DATA_KEY, content);
                    }
                    homePageData.setHomeBanner(homePageBanner);
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
                } else {
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();
                }
            }
        });

    }

    /**
     * Requests the entry icons from the choice-class path. On success it builds a new
     * HomePageEntry that replaces any earlier one in the aggregate.
     */
    public void fetchEntries() {
        String url = getBaseUrl() + CHOICE_CLASS_PATH;
        Map<String, String> map = new HashMap<>();
        url = appendQuery(url, addCommonParams(map));
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                String content = new String(data);
                if (homePageData == null) {
                    homePageData = new HomePageData();
                }
                // A missing "data" array gives null and onError, and the previous entries stay in
                // homePageData.
                List<EntryData> entryList = parseEntryList(content);
                if (entryList != null) {
                    if (cacheHelper != null) {
                        cacheHelper.put(ENTRY_DATA_KEY, content);
                    }
                    HomePageEntry homePageEntry = new HomePageEntry();
                    homePageEntry.setEntryDataList(entryList);
                    homePageData.setHomeEntry(homePageEntry);
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
                } else {
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();
                }
            }
        });
    }


    /**
     * Requests the current flash sale. Success needs a "data" object in the body; the sale then
     * goes into the shared HomePageSubject.
     */
    public void fetchFlashSale( ) {
        String url = getBaseUrl() + FLASH_SALES_PATH;
        Map<String, String> map = new HashMap<>();
        url = appendQuery(url, addCommonParams(map));
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                String content = new String(data);
                if (homePageData == null) {
                    homePageData = new HomePageData();
                }
                HomeFlashSale homeFlashSale = parseFlashSale(content);
                // A body without a "data" object leaves the disk cache, the stored time and the
                // aggregate unchanged, and reports onError.
                if (homeFlashSale != null) {
                    if (cacheHelper != null) {
                        cacheHelper.put(FLASHSALE_DATA_KEY, content);
                    }
                    //cache millis time
                    putPrefLong(INDEX_MILLIS_TIME_KEY, System.currentTimeMillis());
                    // The new sale replaces the old one inside the shared subject; the up-new and
                    // subject lists stored there are kept.
                    obtainHomeSubject().setHomeFlashSaleList(homeFlashSale);
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
                } else {
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();
                }
            }
        });

    }

    /**
     * Requests the user-area welfare tiles and stores them as a new HomePageNewWelfare. A missing
     * "data" array reports onError.
     */
    public void fetchWelfare() {
        String url = getBaseUrl() + USER_AREA_PATH;
        Map<String, String> map = new HashMap<>();
        url = appendQuery(url, addCommonParams(map));
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                String content = new String(data);
                if (homePageData == null) {
                    homePageData = new HomePageData();
                }
                List<NewWelfare> welfareList = parseWelfareList(content);
                if (welfareList != null) {
                    if (cacheHelper != null) {
                        cacheHelper.put(WELFARE_DATA_KEY, content);
                    }
                    HomePageNewWelfare newWelfare = new HomePageNewWelfare();
                    newWelfare.setNewWelfareList(welfareList);
                    homePageData.setHomeNewWelfare(newWelfare);
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
                } else {
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();
                }
            }
        });

    }

    /**
     * Cached sections are replayed first and synchronously, so the observer sees stored data
     * before any network answer. The nine fetches are then only enqueued. Each result arrives
     * later, in any order, with its own onSuccess or onError, and overwrites its own section in
     * the shared aggregate.
     */
    public void refreshAll() {
        loadCachedData();
        fetchFocusBanner();
        fetchEntries();
        fetchWelfare();
        fetchOverseaBanner();
        fetchFlashSale();
        fetchUpNew();
        fetchSpecialty();
        fetchChoice();
        fetchRecommend();
    }

    /**
     * Requests recommended shops and products in one page. The parsed list replaces the whole
     * earlier recommend list.
     */
    public void fetchRecommend() {
        String url = getBaseUrl() + RECOMMEND_ACTS_PATH;
        Map<String, String> map = new HashMap<>();
        // Asks for page 0 with up to 100 entries; both values travel as strings in the query.
        map.put("pageNow", "0");
        map.put("pageSize", "100");
        url = appendQuery(url, addCommonParams(map));
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                String content = new String(data);
                if (homePageData == null) {
                    homePageData = new HomePageData();
                }
                List<HomePageRecommendBase> recommendList = parseRecommendList(content);
                if (recommendList != null) {
                    if (cacheHelper != null) {
                        cacheHelper.put(RECOMMEND_DATA_KEY, content);
                    }
                    homePageData.setHomeRecommendList(recommendList);
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
                } else {
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();
                }
            }
        });

    }

    /**
     * Maps each "data" element to a HomeUpNew. Returns null when the body is not JSON or has no
     * "data" array.
     */
    private List<HomeUpNew> parseUpNewList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray upNewArray = jsonObject.optJSONArray("data");
            if (upNewArray != null) {
                int length = upNewArray.length();
                List<HomeUpNew> upNews = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject subjectData = upNewArray.optJSONObject(i);
                    int id = subjectData.optInt("id");
                    String upTime = subjectData.optString("upTime");
                    // Prices are read as doubles and cast to float. An absent price or marketprice
                    // becomes NaN, and 19.99 becomes the nearest float to it.
                    float price =(float) subjectData.optDouble("price");
                    float marketprice = (float) subjectData.optDouble("marketprice");
                    String images = subjectData.optString("images");
                    String productName = subjectData.optString("productName");
                    String activityId = subjectData.optString("activityId");
                    HomeUpNew homeUpNew = new HomeUpNew(id, price, marketprice, productName, images,
                            upTime,activityId);
                    upNews.add(homeUpNew);
                }

                return upNews;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps each "data" element to a NewWelfare built from id, areaName, imageUrl and relationType.
     * Returns null when the body is not JSON or has no "data" array.
     */
    private List<NewWelfare> parseWelfareList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray welfareArray = jsonObject.optJSONArray("data");
            if (welfareArray != null) {
                int length = welfareArray.length();
                List<NewWelfare> welfareList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject subjectData = welfareArray.optJSONObject(i);
                    int id = subjectData.optInt("id");
                    String imgUrl = subjectData.optString("imageUrl");
                    String relationType = subjectData.optString("relationType");
                    String name = subjectData.optString("areaName");
                    NewWelfare newWelfare = new NewWelfare(id, name, imgUrl, relationType);
                    welfareList.add(newWelfare);
                }

                return welfareList;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Flash sale, up-new and specialty answers arrive on OkHttp threads and share one
     * HomePageSubject; it is created once, under the module's lock.
     */
    private synchronized HomePageSubject obtainHomeSubject() {
        // Expects homePageData to be set already; each caller creates it just before calling here.
        HomePageSubject homePageSubject = homePageData.getHomeSubject();
        if (homePageSubject == null) {
            homePageSubject = new HomePageSubject();
            homePageData.setHomeSubject(homePageSubject);
        }
        return homePageSubject;
    }

    /**
     * Returns the string under "data" as the image URL. The result is "" when the body has no
     * "data", and null when it is not JSON.
     */
    private String parseOverseaBanner(String data) {
        String imgUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The tab banner request uses this parser too, so its observer can receive "" or null
            // as the URL.
            imgUrl = jsonObject.optString("data");

        }catch (JSONException e) {
            e.printStackTrace();
        }
        return imgUrl;
    }

    /**
     * Maps each "data" element to an EntryData built from id, imageUrl, claName and relationType.
     * Returns null when the body is not JSON or has no "data" array.
     */
    private List<EntryData> parseEntryList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray entryArray = jsonObject.optJSONArray("data");
            if (entryArray != null) {
                int length = entryArray.length();
                List<EntryData> entryDataList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject entryData = entryArray.optJSONObject(i);
                    int id = entryData.optInt("id");
                    String imgUrl = entryData.optString("imageUrl");
                    String name = entryData.optString("claName");
                    String entryType = entryData.optString("relationType");
                    entryDataList.add(new EntryData(id, imgUrl, name, entryType));
                }

                return entryDataList;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds one HomePageChoice for each "data" element, each with its item list. Only the first
     * choice is flagged with setFirstPos(true).
     */
    private List<HomePageChoice> parseChoiceList(String data) {
        //将json字符串转换成类对象
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray choiceArray = jsonObject.optJSONArray("data");
            if (choiceArray != null) {
                int length = choiceArray.length();
                List<HomePageChoice> choiceList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject choiceObject = choiceArray.optJSONObject(i);
                    int id = choiceObject.optInt("id");
                    String imgUrl = choiceObject.optString("imgUrl");
                    String type = choiceObject.optString("type");
                    // optBoolean gives false when "paging" is absent.
                    boolean paging = choiceObject.optBoolean("paging");
                    String viewtype = choiceObject.optString("relationType");
                    JSONArray items = choiceObject.optJSONArray("items");
                    List<HomePageChoiceItem> homePageChoiceItemList = null;
                    if (items != null) {
                        homePageChoiceItemList = new ArrayList<>();
                        int itemsSize = items.length();
                        for (int j = 0; j < itemsSize; j++) {
                            JSONObject itemObject = items.optJSONObject(j);
                            int itemId = itemObject.optInt("itemId");
                            String itemImgUrl = itemObject.optString("imgUrl");
                            String itemName = itemObject.optString("itemName");
                            // An absent item price becomes NaN, as in the other parsers that use
                            // optDouble without a fallback.
                            float price = (float) itemObject.optDouble("price");
                            String itemUrl = itemObject.optString("itemUrl");
                            HomePageChoiceItem item = new HomePageChoiceItem(itemId, itemImgUrl, itemName, price);
                            item.setItemUrl(itemUrl);
                            item.setRelationType(viewtype);
                            homePageChoiceItemList.add(item);
                        }
                    }

                    // The element's relationType becomes the choice's type, and the loop above has
                    // already copied it onto each of its items. An element without "items" keeps a
                    // null item list.
                    HomePageChoice homePageChoice = new HomePageChoice(id, viewtype, imgUrl);
                    homePageChoice.setPaging(paging);
                    homePageChoice.setHomePageChoiceItemList(homePageChoiceItemList);
                    // The flag goes on the block at index 0, so an empty "data" array gives an
                    // empty list with nothing flagged.
                    if (i == 0) {
                        homePageChoice.setFirstPos(true);
                    }
                    choiceList.add(homePageChoice);
                }
                return choiceList;

            }

        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Requests the curated choice blocks. The parsed list replaces homePageData's choice list as a
     * whole, and a missing "data" array reports onError.
     */
    public void fetchChoice( ) {
        String url = getBaseUrl() + CHOICE_ACT_PATH;
        Map<String, String> map = new HashMap<>();
        url = appendQuery(url, addCommonParams(map));
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                String content = new String(data);
                if (homePageData == null) {
                    homePageData = new HomePageData();
                }
                List<HomePageChoice> homePageChoiceList = parseChoiceList(content);
                if (homePageChoiceList != null) {
                    if (cacheHelper != null) {
                        cacheHelper.put(CHOICE_DATA_KEY, content);
                    }
                    homePageData.setHomeChoiceList(homePageChoiceList);
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onSuccess(homePageData);
                } else {
                    NotificationCenter.INSTANCE.getObserver(HomePageCallback.class).onError();
                }
            }
        });
    }

    /**
     * Splits on commas without trimming, so "12, 14" gives "12" and " 14". String.split drops
     * trailing empty parts, so "12,14," gives two parts. Null or "" gives null, not an empty
     * array.
     */
    public String[] splitCommaList(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return content.split(",");
    }

    /**
     * 秒杀数据解析
     */
    private HomeFlashSale parseFlashSale(String content) {
        // Needs a "data" object, or else returns null. Absent activityId, endTime or
        // surplusTimestamp become 0, so a "data" of {} still yields a sale whose numbers are all
        // 0.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                int id = dataObject.optInt("activityId");
                long endTime = dataObject.optLong("endTime");
                String imgUrl = dataObject.optString("adImg");
                long surplusTimestamp = dataObject.optLong("surplusTimestamp");
                HomeFlashSale homeFlashSale = new HomeFlashSale(id, imgUrl, surplusTimestamp, endTime);

                return homeFlashSale;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a banner for any JSON object; without a "data" array the banner just holds a null
     * list. Null comes back only when the body is not JSON.
     */
    private HomePageBanner parseFocusBanner(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray bannerArray = jsonObject.optJSONArray("data");
            List<FoucsBanner> list = parseFoucsBannerList(bannerArray);
            HomePageBanner banner = new HomePageBanner();
            banner.setFoucsBannerList(list);
            return banner;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 限时抢购倒计时结束后丢弃缓存的抢购数据，下次加载时重新请求
     */
    public void clearFlashSaleCache() {
        // Writing "" is enough because loadCachedData skips empty values. With a null cacheHelper
        // this does nothing.
        if (cacheHelper != null) {
            cacheHelper.put(FLASHSALE_DATA_KEY, "");
        }
    }

    /**
     * Casts the application context to SGApplication, so it throws ClassCastException when the app
     * uses another Application class. It then asks UserUtils for the id.
     */
    public String getApplicationUserId() {
        SGApplication application = (SGApplication)context.getApplicationContext();
        return UserUtils.getUserId(application);
    }

    /**
     * A null array gives a null list. Otherwise it builds one FoucsBanner per element from its
     * link, image and share fields, and sets entCode after construction.
     */
    private List<FoucsBanner> parseFoucsBannerList(JSONArray array) {
        if (array != null) {
            List<FoucsBanner> list = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemObject = array.optJSONObject(i);
                int id = itemObject.optInt("id");
                String bannerName = itemObject.optString("bannerName");
                String relationType = itemObject.optString("relationType");
                String relationUrl = itemObject.optString("relationUrl");
                String imageUrl = itemObject.optString("imageUrl");
                String resourceId = itemObject.optString("resourceId");
                String shopIndexUrl = itemObject.optString("shopIndexUrl");
                String shareImg = itemObject.optString("shareImg");
                String shareTitle = itemObject.optString("shareTitle");
                String shareDesc = itemObject.optString("shareDesc");
                String entCode = itemObject.optString("entCode");
                FoucsBanner banner = new FoucsBanner(id, bannerName, relationType, relationUrl, imageUrl, resourceId,
                        shopIndexUrl, shareImg, shareTitle, shareDesc);
                banner.setEntCode(entCode);
                list.add(banner);
            }
            return list;
        }
        return null;
    }

    /**
     * Every request in this class builds its URL from this value.
     */
    public String getBaseUrl() {
        return IPConfig.API_URL;
    }

    private static final String CATEGORY_PRODUCTS_PATH = "/front/api/v1/category/getProductsByNewCategoryId";
    private static final String TAB_BANNER_PATH = "/front/api/v1/index/getTabBanner";

    /**
     * 一级分类缓存（上次 getAllFirstLevelReq 成功的结果），没有缓存时返回 null
     */
    public List<FirstLevel> getFirstLevelReq() {
        // Reads preferences and parses on the calling thread. A cached body whose "data" is not an
        // array also gives null.
        String cache = getPrefString(CATEGORY_CACHE_KEY);
        return TextUtils.isEmpty(cache) ? null : parseFirstLevelList(cache);
    }

    /**
     * 请求全部一级分类，结果通过 FirstLevelCallback 通知，成功的原始数据存入缓存
     */
    public void getAllFirstLevelReq() {
        // This request sends no Content-Type header, unlike the home fetches.
        String url = appendQuery(getBaseUrl() + FIRST_LEVEL_PATH, addCommonParams(new HashMap<String, String>()));
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(FirstLevelCallback.class).onFirstLevelFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() decodes with the charset the response declares, unlike the home
                // fetches. The status code is not checked, so the parse alone decides between
                // success and failure.
                String content = response.body().string();
                List<FirstLevel> levelList = parseFirstLevelList(content);
                if (levelList != null) {
                    putPrefString(CATEGORY_CACHE_KEY, content);
                    NotificationCenter.INSTANCE.getObserver(FirstLevelCallback.class).onFirstLevelSuc(levelList);
                } else {
                    NotificationCenter.INSTANCE.getObserver(FirstLevelCallback.class).onFirstLevelFail();
                }
            }
        });
    }

    /**
     * 一级分类解析，"data" 不是数组时返回 null
     */
    private List<FirstLevel> parseFirstLevelList(String data) {
        try {
            JSONArray levelArray = new JSONObject(data).optJSONArray("data");
            if (levelArray != null) {
                List<FirstLevel> levelList = new ArrayList<>();
                for (int i = 0; i < levelArray.length(); i++) {
                    JSONObject level = levelArray.optJSONObject(i);
                    // The id is read as a string, while clientOp and sortValue are ints. Absent
                    // ints become 0 and absent strings become "".
                    levelList.add(new FirstLevel(level.optString("id"), level.optInt("clientOp"), level.optString("image"),
                            level.optString("name"), level.optInt("sortValue"), level.optString("flag")));
                }
                return levelList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 分类商品第一页的缓存，没有缓存时返回 null
     */
    public ChoiceBrandPage getSpProduct(String categoryId) {
        // The key joins TAB_CATEGORY_KEY and categoryId with no separator; a null categoryId is
        // appended as the text "null".
        String cache = getPrefString(TAB_CATEGORY_KEY + categoryId);
        return TextUtils.isEmpty(cache) ? null : parseProductPage(cache);
    }

    /**
     * 按分类分页请求商品，结果通过 GetProductCallback 通知（带页码和分类 id），第一页存入缓存
     */
    public void getProductListByCategoryId(final int page, final String categoryId, int pageSize) {
        // page and pageSize are sent as decimal strings, so page 2 with size 21 adds page=2 and
        // pageSize=21 to the query.
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", categoryId);
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        String url = appendQuery(getBaseUrl() + CATEGORY_PRODUCTS_PATH, addCommonParams(map));
        // The HOME_PRODUCT_TAG tag lets these calls be found among the client's queued and running
        // calls.
        Request request = new Request.Builder().url(url).get().tag(HOME_PRODUCT_TAG).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(GetProductCallback.class).onGetProductFail(page, categoryId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                // A non-2xx status counts as failure before any parsing, unlike the home fetches.
                // A 2xx body that Gson rejects also fails.
                ChoiceBrandPage productPage = response.isSuccessful() ? parseProductPage(content) : null;
                if (productPage != null) {
                    // Only page 1 is cached, so later pages never overwrite the first-page cache
                    // that getSpProduct returns.
                    if (page == 1) {
                        putPrefString(TAB_CATEGORY_KEY + categoryId, content);
                    }
                    NotificationCenter.INSTANCE.getObserver(GetProductCallback.class).onGetProductSuc(page, categoryId, productPage);
                } else {
                    NotificationCenter.INSTANCE.getObserver(GetProductCallback.class).onGetProductFail(page, categoryId);
                }
            }
        });
    }

    /**
     * Gson maps the whole body onto ChoiceBrandPage. Malformed JSON gives null, while JSON with
     * other fields still gives an object whose unmatched fields keep their defaults.
     */
    private ChoiceBrandPage parseProductPage(String data) {
        try {
            return new Gson().fromJson(data, ChoiceBrandPage.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * 请求分类 tab 的横幅图（"data" 为图片地址），结果通过 HomeTabBannerCallback 通知
     */
    public void homeTabBannerReq(final String tabId) {
        // Reuses parseOverseaBanner, so on a 2xx reply the observer gets the "data" string, ""
        // when it is absent, or null when the body is not JSON. Nothing is cached.
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", tabId);
        String url = appendQuery(getBaseUrl() + TAB_BANNER_PATH, addCommonParams(map));
        // The HOME_TAB_BANNER_TAG tag marks these calls among the client's calls, separate from
        // product requests.
        Request request = new Request.Builder().url(url).get().tag(HOME_TAB_BANNER_TAG).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationCenter.INSTANCE.getObserver(HomeTabBannerCallback.class).onHomeTabBannerFail(tabId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                if (response.isSuccessful()) {
                    // tabId is passed back with the URL so the observer can tell which tab a
                    // banner belongs to when several requests overlap.
                    NotificationCenter.INSTANCE.getObserver(HomeTabBannerCallback.class).onHomeTabBannerSuc(tabId, parseOverseaBanner(content));
                } else {
                    NotificationCenter.INSTANCE.getObserver(HomeTabBannerCallback.class).onHomeTabBannerFail(tabId);
                }
            }
        });
    }

    /**
     * Needs a "data" object: getJSONObject throws when it is missing, and the method then returns
     * null. Absent numbers become 0 and absent strings become "".
     */
    private TabNavigation parseTabNavigation(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            int id = dataObject.optInt("id");
            String name = dataObject.optString("name");
            String checkedSize1 = dataObject.optString("checkedSize1");
            String checkedSize2 = dataObject.optString("checkedSize2");
            String checkedSize3 = dataObject.optString("checkedSize3");
            String uncheckedSize1 = dataObject.optString("uncheckedSize1");
            String uncheckedSize2 = dataObject.optString("uncheckedSize2");
            String uncheckedSize3 = dataObject.optString("uncheckedSize3");
            String createBy = dataObject.optString("createBy");
            long updateTime = dataObject.optLong("updateTime");
            long startTime = dataObject.optLong("startTime");
            long endTime = dataObject.optLong("endTime");
            long createTime = dataObject.optLong("createTime");

            TabNavigation navigation = new TabNavigation();
            navigation.setId(id);
            navigation.setName(name);
            navigation.setCreateBy(createBy);
            navigation.setUpdateTime(updateTime);
            navigation.setStartTime(startTime);
            navigation.setEndTime(endTime);
            navigation.setCreateTime(createTime);
            // Each of the six size fields is split on commas. An empty field leaves its array
            // null, so "12,14" gives two entries while "" gives none at all.
            String[] checkedSize1s = splitCommaList(checkedSize1);
            String[] checkedSize2s = splitCommaList(checkedSize2);
            String[] checkedSize3s = splitCommaList(checkedSize3);
            String[] uncheckedSize1s = splitCommaList(uncheckedSize1);
            String[] uncheckedSize2s = splitCommaList(uncheckedSize2);
            String[] uncheckedSize3s = splitCommaList(uncheckedSize3);
            navigation.setCheckedSize1s(checkedSize1s);
            navigation.setCheckedSize2s(checkedSize2s);
            navigation.setCheckedSize3s(checkedSize3s);
            navigation.setUncheckedSize1s(uncheckedSize1s);
            navigation.setUncheckedSize2s(uncheckedSize2s);
            navigation.setUncheckedSize3s(uncheckedSize3s);
            return navigation;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
