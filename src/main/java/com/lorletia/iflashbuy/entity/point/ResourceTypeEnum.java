package com.lorletia.iflashbuy.entity.point;

/**
 * 資源類型
 */
public enum ResourceTypeEnum {

    BARRAGE("1"), //弾幕
    FOCUS("2"),  //焦点图
    CLASSIFY("3"),  //分类栏目
    HOT("4"),  //熱銷
    NEW("5"), //新品
    THREE("6"),  //三期免息
    ACTIVITY("7"), //专题活动
    SINGLE("8"),  //单品广告
    LIMITED("9"),  //限时抢购
    SEARCH("10"); //搜索框


    /**
     * Codes run "1" to "10" as strings; a new constant needs its own unused code.
     */
    public String value;

    ResourceTypeEnum(String value){
        this.value = value;
    }
}
