/*
 * Defines product screen tags, a page size cap of 50 and the category level codes.
 */
package com.lorletia.iflashbuy.constants;

/**
 * product常量类
 */
public class ProductConstant {

    //首页、搜索栏标识
    public static final String SHOP_HOME_TAB = "shop_home";
    public static final String SHOP_SEARCH_TAB = "shop_seach";

    public static final int PAGE_SIZE_LIMIT = 50;

    //商品分类级别
    public static final String PRODUCT_KIND_ONE = "1";
    /**
     * The levels are the strings "1" to "4" and are compared as text.
     */
    public static final String PRODUCT_KIND_TWO = "2";
    public static final String PRODUCT_KIND_THREE = "3";
    public static final String PRODUCT_KIND_FOUR = "4";

}
