package com.lorletia.iflashbuy.entity.point;

/**
 * Codes use one letter prefix per group (G goods actions, S store, P page views) and count upward
 * within that group.
 */
public enum  TrackingTypeEnum {

    PRODUCT("G001"),  //商品
    BUY("G002"),  //购买
    SHARE("G003"),  //分享
    SCANNER("G004"), //扫码
    STORE("S001"),  //商店
    STORE_BY("S002"),//商店关注
    VIEW_SCANNER("P001"),//扫码
    VIEW_HOME("P002"), //首页
    VIEW_SEARCH("P003"),//搜索
    VIEW_FLASH("P004"),//限时抢购
    VIEW_NEW_USER_GOODS("P005"),//新用户商品
    VIEW_SHOP_CAR("P006"),//购物车
    VIEW_MINE("P007"),//我的
    VIEW_COUPON("P008"),//优惠卷
    VIEW_CUSTOM_SERVICE("P009"),//客服
    VIEW_SETTING("P010"),
    SCANNER_LOCATION("D001");



    public String value;

    TrackingTypeEnum(String value){
        this.value = value;
    }
}
