/*
 * Gathers the app's shared keys, page sizes, status strings and server paths as static members.
 * Most are final constants, but the non-final ones, such as SESSION_TOKEN, IS_CHECK_UPDATE and the
 * path strings, act as process-wide state that any class can read or reassign. The URL helpers
 * build their addresses on each call: getBaseUrl and getSecondBaseUrl return the IPConfig values
 * as strings, and getQueryFormUrl appends QUERY_FORM_PATH to the base.
 */
package com.lorletia.iflashbuy.constants;

import com.lorletia.iflashbuy.IPConfig;

/**
 * app常量类
 */
public class AppConstant {

    //每页的默认条数
    public static final int PAGE_SIZE = 3;

    /**
     * 订单id键名
     */
    public final static String ORDER_ID_KEY = "orderId";


    /**
     * 商品id键名
     */
    public final static String PRODUCT_ID_KEY = "productId";
    /**
     * Holds the same string as PRODUCT_ID_KEY, so values stored under either name land on one key
     * and overwrite each other.
     */
    public final static String PRODUCT_ID_ALT_KEY = "productId";

    /**
     * 商品id集合键名
     */
    public final static String PRODUCT_ID_LIST_KEY = "productId_list";

    /**
     * 订单详情键名
     */
    public final static String ORDER_DETAIL_KEY = "orderDetail";

    /**
     * 商家id键名
     */
    public final static String MERCHANT_ID_KEY = "merchantId";

    /**
     * 订单详细ID键名
     */
    public final static String ORDER_DETAIL_ID_KEY = "orderDetailID";

    /**
     * 申请退款单ID键名
     */
    public final static String APPLY_REFUND_ID_KEY = "applyRefundId";

    /**
     * 申请物流单ID键名
     */
    public final static String APPLY_LOGISTICS_ID_KEY = "applyLogisticsId";

    /**
     * 申请退款详情键名
     */
    public final static String APPLY_REFUND_DETAIL_KEY = "applyRefundDetail";

    /**
     * 退款单ID键名
     */
    public final static String REFUND_ID_KEY = "RefundId";

    /**
     * 退款单号键名
     */
    public final static String REFUND_NO_KEY = "RefundNO";

    public final static String REFUND_DETAIL_KEY = "RefundDetail";
    public final static String ORDER_ITEM_INFO_KEY = "OrderItemInfo";

    public final static String INIT_PAGER_FLAG_KEY = "FLAG_INIT_PAGER";

    /**
     * Not final, unlike the keys around it, so a reassignment changes the key that every later
     * reader uses.
     */
    public static String ORDER_CODE_KEY = "ORDER_CODE";

    public static final String REFUND_EDIT_LIST_KEY = "refund_edit_list";

    //商品列表替代页的默认条数
    public static final int ALT_PAGE_SIZE = 11;
    //商品列表最大默认条数
    public static final int MAX_PAGE_SIZE = 31;
    /**
     * GRID_SPAN and LIST_SPAN are plain column counts, 4 and 3.
     */
    public static final int GRID_SPAN = 4;
    public static final int LIST_SPAN = 3;

    public static final String IMAGE_PATH_KEY = "ImagePath";

    /**
     * 收藏类型：商品、店铺
     */
    public static final int COLLECTION_TYPE_GOODS = 1;
    public static final int COLLECTION_TYPE_SHOPS = 2;

    /**
     * 搜索类型：商品（同默认搜索 TYPE_NORMAL）、店铺（同店铺结果页的 TYPE_SPECIAL）、店内商品（按商品搜，限定店铺编码）
     */
    public static final int SEARCH_TYPE_GOODS = 1;
    public static final int SEARCH_TYPE_STORE = 2;
    /**
     * Resolves to 1, the same value as SEARCH_TYPE_GOODS, so the two cannot both be case labels in
     * one switch, and any check on the value treats a shop search as a goods search.
     */
    public static final int SEARCH_TYPE_SHOP = SEARCH_TYPE_GOODS;

    /**
     * 首页启动时是否检查更新
     */
    public static boolean IS_CHECK_UPDATE = true;

    /**
     * 更新模块通知更新界面的广播
     */
    public static final String UPDATE_RECEIVE = "iflash_update_receive.action";

    /**
     * 域名
     */
    public static String getBaseUrl() {
        // Reads IPConfig.MALL_URL on each call and returns it as a String, so the result follows
        // whatever that field holds at the time.
        return new StringBuffer().append(IPConfig.MALL_URL).toString();
    }

    /**
     * 第二个服务地址
     */
    public static String getSecondBaseUrl() {
        // Works like getBaseUrl, but reads IPConfig.SECOND_URL.
        return new StringBuffer().append(IPConfig.SECOND_URL).toString();
    }

    public static final String EDIT_GOODS_LIST_KEY = "edit_goods_list";
    public static final String CAR_QUANTITY_KEY = "car_quantity";


    public static boolean IS_ENABLED = true;
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_FAIL = "fail";

    /**
     * A compile-time false, so any branch guarded by it can be dropped at compile time; turning it
     * on takes a rebuild.
     */
    public static final boolean FLAG_ENABLE_LOG = false;

    /**
     * 是否启用缓存，默认不启用
     */
    public static final boolean FLAG_ENABLE_CACHE = false;


    //登录用户的凭证token
    public static String SESSION_TOKEN = "";

    public static String CHANNEL_KEY = "CHANNEL";

    //----------------------------rest api-------------------------
    public static final String APP_NAME = "iflashbuy";

    /**
     * Built once when the class loads from APP_NAME, giving "/iflashbuy/rest/queryform/". It is
     * not final, so reassigning it changes later getQueryFormUrl results.
     */
    public static String QUERY_FORM_PATH = "/" + APP_NAME + "/rest/queryform/";

    public static String getQueryFormUrl() {
        // Joins the base and the path without checking for a separator. A base "X" gives
        // "X/iflashbuy/rest/queryform/", and a base ending in a slash yields two slashes in a row.
        return getBaseUrl() + QUERY_FORM_PATH;
    }

    public static final String LOCATION_ACTION = "location_action";

    //-------------------------------首页相关-----------------------------------
    public static final int INVALID_ID = -1;


    //启动页广告图片路径
    public static String START_IMAGE_URL_PATH = "/front/api/v1/startup/getImg";

    //通用关键字搜索
    public static String AUTO_KEYWORD_PATH = "/front/api/v1/seach/getAutoKeyword";

    //全部搜索
    public static String ALL_SEARCH_PATH = "/front/api/v1/seach/getAllSearch";

    //首页item查询 常规
    public static int TYPE_NORMAL = 1;
    //首页item查询 快抢
    public static int TYPE_SPECIAL = 2;

    /**
     * RESULT_SUCCESS and STATUS_SUCCESS are both "success", and the two error constants are both
     * "error", so either name in a pair matches the same text.
     */
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_ERROR = "error";


    public static String UPDATE_ACTION = "iflash_update.action";
    public static String FINISH_ACTION = "iflash_finish.action";

    //--------------------MainActivity-TabKEY-----------------------------
    public static final String MAIN_TAB_KEY = "MainTab";
    /**
     * Tab positions are zero-based indexes: the first tab is 0 and the second is 1.
     */
    public static final int TAB_INDEX_FIRST = 0;
    public static final int TAB_INDEX_SECOND = 1;

    public static final String MSH_TAG = "Msh";


    //------------------新用户服务-----------------------------------------
//	去是否显示过新手引导时的key
    public static final String CLOSE_NEW_USER_DIALOG_KEY = "isCloseNewUserDialog";

    /**
     * Same value as TAB_INDEX_FIRST.
     */
    public static final int DEFAULT_INDEX = 0;
}
