/*
 * Adds topic details under type code 7 to a recommendation item: title, description, label and a
 * list of topic items. It has only a no-argument constructor, so the shared fields are filled
 * through init or the setters.
 */
package com.lorletia.newiflash.home.entity.homeitem;

import java.util.List;

public class HomePageRecommendSpecial extends HomePageRecommendBase {
    /**
     * Separate from the inherited id. getId and setId here read and write this field, while init
     * writes the base class's id.
     */
    private int id;
    private String specialTitle;//专题名字
    private String specialDesc;//专题描述(描述、标签、商品)
    private String specialLabel;
    private List<HomePageRecommendSpecialItem> homePageRecommendSpecialItemList;

    public HomePageRecommendSpecial() {
        super();
        type = 7;
    }

    public List<HomePageRecommendSpecialItem> getHomePageRecommendSpecialItemList() {
        return homePageRecommendSpecialItemList;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getSpecialDesc() {
        return specialDesc;
    }

    public String getSpecialLabel() {
        return specialLabel;
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public void setHomePageRecommendSpecialItemList(List<HomePageRecommendSpecialItem> homePageRecommendSpecialItemList) {
        this.homePageRecommendSpecialItemList = homePageRecommendSpecialItemList;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setSpecialDesc(String specialDesc) {
        this.specialDesc = specialDesc;
    }

    public void setSpecialLabel(String specialLabel) {
        this.specialLabel = specialLabel;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }
}
