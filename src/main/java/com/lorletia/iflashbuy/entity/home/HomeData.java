/*
 * Serializable container for a home screen payload: five MenuData sections, one AdvertData block
 * and one ExhibitionData payload. Each is reached through a plain getter and setter with no checks
 * or defaults.
 */
package com.lorletia.iflashbuy.entity.home;

import java.io.Serializable;

public class HomeData implements Serializable {

    /**
     * IndexData declares the same number, but serialization compares it per class, so the shared
     * value does not tie the two classes together.
     */
    private static final long serialVersionUID = 7879257485360741183L;

    /**
     * These fields start null and stay null until set, so readers must null-check each section
     * before rendering it.
     */
    private MenuData indexBrand;
    private MenuData indexCategory;
    private MenuData indexBusi;
    private MenuData indexActivity;
    private MenuData indexRecommend;

    /**
     * The advert field holds one AdvertData object, not a list, even though its name suggests a
     * list.
     */
    private AdvertData adList;

    /**
     * The main exhibition payload is kept apart from the menu sections and ads above.
     */
    private ExhibitionData datas;

    public MenuData getIndexBrand() {
        return indexBrand;
    }

    public void setIndexBrand(MenuData indexBrand) {
        this.indexBrand = indexBrand;
    }

    public MenuData getIndexCategory() {
        return indexCategory;
    }

    public void setIndexCategory(MenuData indexCategory) {
        this.indexCategory = indexCategory;
    }

    public MenuData getIndexBusi() {
        return indexBusi;
    }

    public void setIndexBusi(MenuData indexBusi) {
        this.indexBusi = indexBusi;
    }

    public MenuData getIndexActivity() {
        return indexActivity;
    }

    public void setIndexActivity(MenuData indexActivity) {
        this.indexActivity = indexActivity;
    }

    public MenuData getIndexRecommend() {
        return indexRecommend;
    }

    public void setIndexRecommend(MenuData indexRecommend) {
        this.indexRecommend = indexRecommend;
    }

    public AdvertData getAdList() {
        return adList;
    }

    public void setAdList(AdvertData adList) {
        this.adList = adList;
    }

    public ExhibitionData getDatas() {
        return datas;
    }

    public void setDatas(ExhibitionData datas) {
        this.datas = datas;
    }
}
