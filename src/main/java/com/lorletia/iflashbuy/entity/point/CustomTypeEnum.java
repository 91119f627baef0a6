/*
 * Maps integer keys 1 to 6 to display labels for lookup by key.
 */
package com.lorletia.iflashbuy.entity.point;

/**
 * 栏位类型
 */
public enum  CustomTypeEnum {

    CUSTOM_VIEW(1,"自定义页面"),
    CATEGORY(2,"品类"),
    STORE(3,"商店"),
    PRODUCT(4,"商品"),
    H5(5,"H5"),
    COUPON(6,"优惠卷");


    public String value;
    public int key;


    CustomTypeEnum(int key,String value){
        this.value = value;
        this.key = key;

    }

    /**
     * Scans in declaration order and returns the first matching label, so 4 gives "商品", while an
     * unmatched key such as 0 gives "" rather than null.
     */
    public static String getValueByKey(int key){
        for(CustomTypeEnum  customType: CustomTypeEnum .values()){
            if(customType.getKey()==key){
                return customType.getValue();
            }
        }
        return "";
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public CustomTypeEnum setKey(int key) {
        this.key = key;
        return this;
    }
}
