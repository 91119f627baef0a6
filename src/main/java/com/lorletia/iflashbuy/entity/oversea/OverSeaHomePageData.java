/*
 * Holds the parsed content of an overseas home page as one object with six sections. Three of them
 * (banner, entry and new-welfare) share the OverSeaHomePageBanner type, one is a subject block,
 * and two are lists of choice and recommend entries. Getters and setters store and return the
 * references they are given with no checks or copying, so any section stays null until it is set,
 * and a caller holding a list sees later changes made to it. Six int constants number the sections
 * from 0 to 5.
 */
package com.lorletia.iflashbuy.entity.oversea;

import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeChoice;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomePageBanner;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomePageSubject;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeRecommend;

import java.util.List;

public class OverSeaHomePageData {

    /**
     * 首页图片
     */
    private OverSeaHomePageBanner homeBanner;
    /**
     * 入口数据
     */
    private OverSeaHomePageBanner homeEntry;
    /**
     * 新人福利
     */
    private OverSeaHomePageBanner homeNewWelfare;
    /**
     * 主题
     */
    private OverSeaHomePageSubject homeSubject;
    /**
     * 编辑精选
     */
    private List<OverSeaHomeChoice> homeChoiceList;
    /**
     * 精选好货
     */
    private List<OverSeaHomeRecommend> homeRecommendList;


    /**
     * Section numbers run without gaps from 0 to 5, in the same order as the fields above. No
     * field of this class stores them.
     */
    public static final int OVERSEA_BANNER_TYPE = 0;
    public static final int OVERSEA_ENTRY_TYPE = 1;
    public static final int OVERSEA_NEW_WELFARE_TYPE = 2;
    public static final int OVERSEA_SUBJECT_TYPE = 3;
    public static final int OVERSEA_CHOICE_TYPE = 4;
    public static final int OVERSEA_RECOMMEND_GOOD_TYPE = 5;
    /**
     * Equals the number of section constants, one past the highest (5 + 1 = 6). A new section type
     * needs this raised with it so every type stays in 0 to TYPE_COUNT - 1.
     */
    public static final int TYPE_COUNT = 6;


    /**
     * Each getter returns the stored reference itself, so an unset section reads null.
     */
    public OverSeaHomePageBanner getHomeBanner() {
        return homeBanner;
    }

    public List<OverSeaHomeChoice> getHomeChoiceList() {
        return homeChoiceList;
    }

    public OverSeaHomePageBanner getHomeEntry() {
        return homeEntry;
    }

    public OverSeaHomePageBanner getHomeNewWelfare() {
        return homeNewWelfare;
    }

    public List<OverSeaHomeRecommend> getHomeRecommendList() {
        return homeRecommendList;
    }

    public OverSeaHomePageSubject getHomeSubject() {
        return homeSubject;
    }

    public void setHomeBanner(OverSeaHomePageBanner homeBanner) {
        this.homeBanner = homeBanner;
    }

    public void setHomeChoiceList(
            List<OverSeaHomeChoice> homeChoiceList) {
        this.homeChoiceList = homeChoiceList;
    }

    public void setHomeEntry(OverSeaHomePageBanner homeEntry) {
        this.homeEntry = homeEntry;
    }

    public void setHomeNewWelfare(OverSeaHomePageBanner homeNewWelfare) {
        this.homeNewWelfare = homeNewWelfare;
    }

    public void setHomeRecommendList(
            List<OverSeaHomeRecommend> homeRecommendList) {
        this.homeRecommendList = homeRecommendList;
    }

    public void setHomeSubject(OverSeaHomePageSubject homeSubject) {
        this.homeSubject = homeSubject;
    }
}
