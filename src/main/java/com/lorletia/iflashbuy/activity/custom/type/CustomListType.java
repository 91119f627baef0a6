package com.lorletia.iflashbuy.activity.custom.type;

/**
 * 首页自定义栏目列表类型
 */

public enum CustomListType {
    BIMAGEAD("bImageAd", 0), // 单广告
    BJIGSAW("bJigsaw", 1), // 拼图
    BCOUPON("bCoupon", 2), // 优惠券
    BNAVIGATION("bNavigation", 3), // 导航器
    BCAPTION("bCaption", 4), // 标题
    BGOODS("bGoods", 5), // 商品列表
    BTAB("bTab", 6); // 栏目

    /**
     * Constant copies of typeInt for use as switch case labels. Keep them equal to the enum
     * values.
     */
    public static final int BIMAGEAD_INT = 0; // 单广告
    public static final int BJIGSAW_INT = 1; // 拼图
    public static final int BCOUPON_INT = 2; // 优惠券
    public static final int BNAVIGATION_INT = 3; // 导航器
    public static final int BCAPTION_INT = 4; // 标题
    public static final int BGOODS_INT = 5; // 商品列表
    public static final int BTAB_INT = 6; // 栏目

    private String type;
    private int typeInt;

    CustomListType(String type, int typeInt) {
        this.type = type;
        this.typeInt = typeInt;
    }

    public String getType() {
        return type;
    }

    public int getTypeInt() {
        return typeInt;
    }

    /**
     * get item type int value from type string
     *
     * @param type type
     * @return typeInt, -1 if no type matches
     */
    public static int getValue(String type) {
        // Matching is exact and case-sensitive. A null or unknown type falls through to -1.
        for (CustomListType it : values()) {
            if (it.getType().equals(type)) {
                return it.getTypeInt();
            }
        }
        return -1;
    }
}
