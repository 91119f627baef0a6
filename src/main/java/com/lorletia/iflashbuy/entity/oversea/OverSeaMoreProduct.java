/*
 * Holds one block of overseas products: an id, image URL and name for the block, a list of
 * HomeSingleGood items, a list of CouponInfo entries and a relation type string. Access goes only
 * through plain getters and setters, which keep the given references unchanged, so either list may
 * be null and is shared with whoever set it.
 */
package com.lorletia.iflashbuy.entity.oversea;

import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;

import java.util.List;

public class OverSeaMoreProduct {
    /**
     * A primitive, so an id that was never set reads 0, while the reference fields read null.
     */
    private int id;
    private String imgUrl;
    private String name;
    private List<HomeSingleGood> items;
    private List<CouponInfo> couponItems;
    private String relationType;

    public List<CouponInfo> getCouponItems() {
        return couponItems;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<HomeSingleGood> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }


    public String getRelationType() {
        return relationType;
    }

    public void setCouponItems(List<CouponInfo> couponItems) {
        this.couponItems = couponItems;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setItems(List<HomeSingleGood> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }


}
