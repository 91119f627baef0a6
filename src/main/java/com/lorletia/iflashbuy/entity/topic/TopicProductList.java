/*
 * Carries a page of HomeSingleGood items together with the topic (specialId) and menu
 * (specialMenuId) ids they belong to, and a firstPageType code. Each accessor stores or returns
 * one field unchanged: items comes back as the same list reference that was set, and the ints read
 * 0 until set.
 */
package com.lorletia.iflashbuy.entity.topic;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;

import java.util.List;

public class TopicProductList {

    private int firstPageType ;
    private List<HomeSingleGood> items;
    private int specialId;
    private int specialMenuId;

    public int getFirstPageType() {
        return firstPageType;
    }

    public void setFirstPageType( int firstPageType ) {
        this.firstPageType = firstPageType;
    }

    public List<HomeSingleGood> getItems() {
        return items;
    }

    public void setItems( List<HomeSingleGood> items ) {
        this.items = items;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId( int specialId ) {
        this.specialId = specialId;
    }

    public int getSpecialMenuId() {
        return specialMenuId;
    }

    public void setSpecialMenuId( int specialMenuId ) {
        this.specialMenuId = specialMenuId;
    }
}
