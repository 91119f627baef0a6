/*
 * Gathers the content of the home page into one object: single blocks for banner, entry, new
 * welfare, subject and overseas banner, and lists for choice and recommend items. Each getter and
 * setter only reads or replaces its field. The int constants number the section kinds from 0 to 8,
 * and TYPE_COUNT gives how many there are.
 */
package com.lorletia.newiflash.home.entity;

import com.lorletia.newiflash.home.entity.homeitem.HomePageBanner;
import com.lorletia.newiflash.home.entity.homeitem.HomePageChoice;
import com.lorletia.newiflash.home.entity.homeitem.HomePageEntry;
import com.lorletia.newiflash.home.entity.homeitem.HomePageNewWelfare;
import com.lorletia.newiflash.home.entity.homeitem.HomePageOverSeaBanner;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendBase;
import com.lorletia.newiflash.home.entity.homeitem.HomePageSubject;

import java.util.List;

public class HomePageData {
    /**
     * The type constants run 0 through 8 with no gaps, so each one can serve directly as an index
     * below TYPE_COUNT.
     */
    public static final int BANNER_TYPE = 0;
    public static final int ENTRY_TYPE = 1;
    public static final int NEW_WELFARE_TYPE = 2;
    public static final int SUBJECT_TYPE = 3;
    public static final int CHOICE_TYPE = 4;
    /**
     * Three recommend types share one field: homeRecommendList holds all of them as
     * HomePageRecommendBase.
     */
    public static final int RECOMMEND_GOOD_TYPE = 5;
    public static final int RECOMMEND_SHOP_TYPE = 6;
    public static final int RECOMMEND_SPECIAL_TYPE = 7;
    public static final int OVEREA_BANNER_TYPE = 8;
    /**
     * Equals the number of type constants above; adding a new type needs this raised to match.
     */
    public static final int TYPE_COUNT = 9;

    private HomePageBanner homeBanner;
    /**
     * Choice and recommend sections are lists, while the other sections hold one object each; any
     * of them may be null when unset.
     */
    private List<HomePageChoice> homeChoiceList;
    private HomePageEntry homeEntry;
    private HomePageNewWelfare homeNewWelfare;
    /**
     * Typed by the base class, so its elements may be any HomePageRecommendBase subtype.
     */
    private List<HomePageRecommendBase> homeRecommendList;
    private HomePageSubject homeSubject;
    private HomePageOverSeaBanner overseaBanner;

    public HomePageBanner getHomeBanner() {
        return homeBanner;
    }

    public List<HomePageChoice> getHomeChoiceList() {
        return homeChoiceList;
    }

    public HomePageEntry getHomeEntry() {
        return homeEntry;
    }

    public HomePageNewWelfare getHomeNewWelfare() {
        return homeNewWelfare;
    }

    public List<HomePageRecommendBase> getHomeRecommendList() {
        return homeRecommendList;
    }

    public HomePageSubject getHomeSubject() {
        return homeSubject;
    }

    public HomePageOverSeaBanner getOverseaBanner() {
        return overseaBanner;
    }

    public void setHomeBanner(HomePageBanner homeBanner) {
        this.homeBanner = homeBanner;
    }

    public void setHomeChoiceList(List<HomePageChoice> homeChoiceList) {
        this.homeChoiceList = homeChoiceList;
    }

    public void setHomeEntry(HomePageEntry homeEntry) {
        this.homeEntry = homeEntry;
    }

    public void setHomeNewWelfare(HomePageNewWelfare homeNewWelfare) {
        this.homeNewWelfare = homeNewWelfare;
    }

    public void setHomeRecommendList(List<HomePageRecommendBase> homeRecommendList) {
        this.homeRecommendList = homeRecommendList;
    }

    public void setHomeSubject(HomePageSubject homeSubject) {
        this.homeSubject = homeSubject;
    }

    public void setOverseaBanner(HomePageOverSeaBanner overseaBanner) {
        this.overseaBanner = overseaBanner;
    }
}
