/*
 * Base for the home sections. It holds one int type, which subclass constructors set to one of the
 * constants below. The constants run from 0 to 10 with no duplicates, so each section kind gets
 * its own value.
 */
package com.lorletia.iflashbuy.entity.home.rec;

public class HomeItem {
    public static final int BANNER_TYPE = 0;
    public static final int ENTRY_TYPE = 1;
    public static final int BRAND_TYPE = 2;
    public static final int FLASH_TYPE = 3;
    public static final int STORE_TYPE = 4;
    public static final int STAR_TYPE = 5;
    public static final int SPECIALTY_TYPE = 6;
    public static final int EDIT_TYPE = 7;
    public static final int SINGLE_TYPE_TITLE = 8;
    public static final int SINGLE_TYPE_CONTENT = 9;
    public static final int TITAL_TYPE = 10;


    /**
     * Defaults to 0, which equals BANNER_TYPE, when a HomeItem is created directly and setType is
     * never called.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
