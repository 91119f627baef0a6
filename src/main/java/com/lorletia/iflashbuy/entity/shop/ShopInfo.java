/*
 * Holds one shop's header data: its identity (entCode, storeId, name, logo), membership display
 * state, collect count and three nested lists for category choices, coupons and hot products. It
 * is a plain Serializable bean with no logic; every field is set and read on its own through its
 * accessor pair, and nothing checks that isShowMembership and membership agree. Because it is
 * Serializable, any non-null nested object placed in a field must itself be serializable at
 * runtime; ShopMembership and ShopProductInfo both implement Serializable.
 */
package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.coupon.CouponInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 还有基本信息,折扣信息,热销信息 实体类
 *
 */

public class ShopInfo implements Serializable {


    /**
     * entCode : DEMOTEST
     * storeId : 2
     * name : 测试海报模板
     * logo : temp/54828572854857.jpg
     * isShowMembership : 1
     * membership : {"growthValue":0,"isMember":0,"cardName":"高级会员1"}
     * storeCollect : 0
     * more : 0
     * choiceList : []
     * couponList : [{"aaaaad":"aaaaad","dddddb":"dddddb"}]
     * hotList : []
     */

    private String entCode; //商家code
    /**
     * storeId is an int here, while ShopWikiInfo keeps its storeId as a String, so callers
     * comparing the two must convert.
     */
    private int storeId;
    private String name;
    private String logo;
    private int isShowMembership; //0 普通店铺 1会员店铺
    private ShopMembership membership;  //会员信息如果店铺类型为非会员-可以为空
    private int storeCollect;
    private String adImg;
    private String backgroundImg;
    /**
     * more and storeCollect are plain ints that stay 0 when never set, which matches the values in
     * the class sample.
     */
    private int more;
    private List<ShopCategoryInfo> choiceList;
    private List<CouponInfo> couponList;
    /**
     * Declared as ArrayList rather than List, so setHotList only accepts an ArrayList; the sample
     * shows the list may arrive empty.
     */
    private ArrayList<ShopProductInfo> hotList; //热销商品

    public String getAdImg() {
        return adImg;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public List<ShopCategoryInfo> getChoiceList() {
        return choiceList;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public String getEntCode() {
        return entCode;
    }

    public ArrayList<ShopProductInfo> getHotList() {
        return hotList;
    }

    public int getIsShowMembership() {
        return isShowMembership;
    }

    public String getLogo() {
        return logo;
    }

    public ShopMembership getMembership() {
        return membership;
    }

    public int getMore() {
        return more;
    }

    public String getName() {
        return name;
    }

    public int getStoreCollect() {
        return storeCollect;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setChoiceList(List<ShopCategoryInfo> choiceList) {
        this.choiceList = choiceList;
    }

    public void setCouponList(List<CouponInfo> couponList) {
        this.couponList = couponList;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public void setHotList(ArrayList<ShopProductInfo> hotList) {
        this.hotList = hotList;
    }

    public void setIsShowMembership(int isShowMembership) {
        this.isShowMembership = isShowMembership;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMembership(ShopMembership membership) {
        this.membership = membership;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreCollect(int storeCollect) {
        this.storeCollect = storeCollect;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }


}
