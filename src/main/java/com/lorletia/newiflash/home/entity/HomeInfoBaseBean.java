/*
 * Represents one home-page section with its id, name, title, sort order and type. It groups a list
 * of HomeBaseProductBean products, a list of HomeBaseTypeBean values and an optional
 * HomeBaseTypeBean special banner. setSort and setTitle return this for chaining.
 */
package com.lorletia.newiflash.home.entity;

import java.util.List;

public class HomeInfoBaseBean {
    private int id;
    private String name;
    private String previewImages;
    /**
     * Either list may be null when unset, so callers should check before iterating.
     */
    private List<HomeBaseProductBean> products;
    private int sort;
    private HomeBaseTypeBean specialBanner;
    private int specialType;
    /**
     * Boxed Integer, unlike the other numeric fields, so it can be null; unboxing it to int
     * without a check throws a NullPointerException.
     */
    private Integer style;
    private String title;
    private int type;
    private List<HomeBaseTypeBean> values;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreviewImages() {
        return previewImages;
    }

    public List<HomeBaseProductBean> getProducts() {
        return products;
    }

    public int getSort() {
        return sort;
    }

    public HomeBaseTypeBean getSpecialBanner() {
        return specialBanner;
    }

    public int getSpecialType() {
        return specialType;
    }

    /**
     * May return null; check before unboxing.
     */
    public Integer getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<HomeBaseTypeBean> getValues() {
        return values;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewImages(String previewImages) {
        this.previewImages = previewImages;
    }

    public void setProducts(List<HomeBaseProductBean> products) {
        this.products = products;
    }

    /**
     * Returns this so sort and title can be set in one chained expression.
     */
    public HomeInfoBaseBean setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public void setSpecialBanner(HomeBaseTypeBean specialBanner) {
        this.specialBanner = specialBanner;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public HomeInfoBaseBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValues(List<HomeBaseTypeBean> values) {
        this.values = values;
    }
}
