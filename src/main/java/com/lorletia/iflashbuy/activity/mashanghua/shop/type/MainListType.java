/*
 * Maps each kind of list section to a string key and an int code, with getValue turning a key from
 * data into that code. The *_INT constants repeat the same codes, so each enum argument and its
 * namesake constant must change together.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.type;

public enum MainListType {
    BANNER_1("bImageAd",0),
    BANNER_2("bImageAd2",1),
    GOODS("bGoods",2),
    VIDEO("bVideo",3),
    IMAGE("bJigsaw",4),
    COUPONS("bCoupon",5),
    BTAB("bTab",6),
    CATEGORY("bSort",7),
    HOT_LIST("bHotSell",8)
    ;

    /**
     * Compile-time copies of each constant's typeInt, usable as switch case labels where
     * getTypeInt() is not; each must equal the second argument of the enum constant with the same
     * name.
     */
    public static final int BANNER_1_INT = 0;
    public static final int BANNER_2_INT = 1;
    public static final int GOODS_INT = 2;
    public static final int VIDEO_INT = 3;
    public static final int IMAGE_INT = 4;
    public static final int COUPONS_INT = 5;
    public static final int BTAB_INT = 6;
    public static final int CATEGORY_INT = 7;
    public static final int HOT_LIST_INT = 8;

    private String type;
    private int typeInt;

    MainListType(String pa, int pb){
        this.type = pa;
        this.typeInt = pb;
    }

    public String getType() {
        return type;
    }

    public int getTypeInt() {
        return typeInt;
    }

    /**
     * Linear scan over values(), returning the code of the first key match, e.g. "bVideo" gives 3.
     * An unknown key, or a null one (equals(null) is false), gives -1.
     */
    public static int getValue(String type){
        for(MainListType t:MainListType.values()){
            if(t.getType().equals(type)){
                return t.getTypeInt();
            }
        }
        return -1;
    }
}
