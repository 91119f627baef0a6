/*
 * Holds two goods, a left one and a right one, as a single item tagged SINGLE_TYPE_CONTENT. Both
 * goods are fixed at construction, and there are no setters.
 */
package com.lorletia.iflashbuy.entity.home.rec;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;

public class HomeSingleGoodPair extends HomeItem {
    private HomeSingleGood leftGood;
    private HomeSingleGood rightGood;

    /**
     * Neither argument is checked, so a null good is stored as given and later returned by its
     * getter.
     */
    public HomeSingleGoodPair(HomeSingleGood leftGood, HomeSingleGood rightGood){
        super.setType(HomeItem.SINGLE_TYPE_CONTENT);
        this.leftGood=leftGood;
        this.rightGood=rightGood;
    }

    public HomeSingleGood getLeftGood() {
        return leftGood;
    }

    public HomeSingleGood getRightGood() {
        return rightGood;
    }
}
