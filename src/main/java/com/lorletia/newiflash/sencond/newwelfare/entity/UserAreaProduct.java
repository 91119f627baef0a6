/*
 * Goods entry that adds an area name and an area code to HomeSingleGood. Both constructors pass
 * their arguments to the parent, so the two extra fields stay null until their setters are called.
 */
package com.lorletia.newiflash.sencond.newwelfare.entity;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;

public class UserAreaProduct extends HomeSingleGood {

    private String areaName;
    private String areaCode;

    public UserAreaProduct(
            int productId,
            float price,
            String name,
            String area,
            String picture) {
        super(productId, price, name, area, picture);
    }

    /**
     * Takes the same arguments as the five-argument form plus remains, and all of them go to the
     * parent.
     */
    public UserAreaProduct(
            int productId,
            float price,
            String name,
            String area,
            String picture,
            int remains) {
        super(productId, price, name, area, picture, remains);
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

}
