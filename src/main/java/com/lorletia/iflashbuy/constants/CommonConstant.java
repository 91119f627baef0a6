/*
 * Collects keys and codes shared by home, hot list, search filter and H5 data: string keys for
 * passing values, int sort and request codes, and a few mutable statics for list state.
 * IS_SHOW_LOADING, IS_REFRESHING and CURRENT_PAGE are plain static fields with no synchronisation,
 * so each holds one value for the whole process.
 */
package com.lorletia.iflashbuy.constants;

/**
 * 通用的常量类
 */
public class CommonConstant {
    //------------------------------------首页相关---------------------------------
    //广告key
    public static final String SPECIAL_KEY = "special";
    public static final String ACTIVITY_SPECIAL_KEY = "activity_special";
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_ACTIVITY = 2;
    public static final String TOPIC_NAME_KEY = "topic_name"; //活动专题名称
    /**
     * TOPIC_ID_KEY and SOURCE_ID_KEY are different strings, so a value written under one is not
     * found under the other.
     */
    public static final String TOPIC_ID_KEY = "topic_id";
    public static final String SOURCE_ID_KEY = "source_id"; //专题活动id
    public static final String SOURCE_TYPE_KEY = "source_type";


    //----------------------------------热点列表---------------------------------
    public static boolean IS_SHOW_LOADING = false;
    public static boolean IS_REFRESHING = false;

    //分类key
    public final static String CATEGORY_KEY = "Category";
    //更多key
    public static final String MORE_PRODUCT_ID_KEY = "more_product_id";
    public static final String MORE_PRODUCT_IDS_KEY = "more_product_ids";
    public static final String MORE_PRODUCT_NAME_KEY = "more_product_name";
    //ID键
    public static final String ID_KEY = "id";

    //关键字key
    public static final String KEYWORD_KEY = "keyword";
    //品牌
    public static final String SHOW_BRAND_KEY = "isShowBrand";

    //价格范围
    public static final String MIN_PRICE_KEY = "minPrice";
    public static final String MAX_PRICE_KEY = "maxPrice";
    public static final String HAS_DISCOUNT_KEY = "hasDiscount";

    //搜索中kp侧栏 全部清空key
    public final static String ALL_CLEAR_KEY = "allClear";
    public final static String PRO_DETAIL_LIST_KEY = "pro_detail_list";

    /**
     * Starts at 0, because no initial value is given.
     */
    public static int CURRENT_PAGE;

    //默认综合排序
    public static int SORT_DEFAULT = 1;
    /**
     * The sort codes 1, 2 and 3 are not final, so reassigning one changes what every reader sees.
     */
    public static int SORT_PRICE = 2;
    public static int SORT_SALES = 3;

    //KP跳转搜索页请求码
    public static int REQUEST_CODE_FILTER = 101;

    //h5中返回的商品单/多/店铺定位信息
    public static final String PRODUCT_TYPE_SINGLE = "1";
    /**
     * These codes are the strings "1", "2" and "3", not ints, so matching needs equals against the
     * returned text rather than ==.
     */
    public static final String PRODUCT_TYPE_MORE = "2";
    public static final String PRODUCT_TYPE_SHOP = "3";
    /**
     * PRODUCT_ID_FIELD_KEY is "product_id", which differs from AppConstant.PRODUCT_ID_KEY
     * ("productId"), so the two do not address the same entry.
     */
    public static final String PRODUCT_ID_FIELD_KEY = "product_id";
    public static final String TITLE_NAME_KEY = "title_name";
    public static final String SINGLE_PRODUCT_KEY = "single_product";
    public static final String MORE_PRODUCT_KEY = "more_product";
    public static final String SINGLE_SHOP_KEY = "single_shop";
    public static final String POINT_URL_KEY = "point_url";

}
