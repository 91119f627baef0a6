/*
 * Describes one item inside a home-page module: display text, image, link, background colour, sort
 * order and related ids. HomeInfoBaseBean uses it both for its special banner and for its list of
 * values. An optional HomeFlashSale is nested for flash-sale timing. Only setTitle returns this,
 * so it alone can be chained.
 */
package com.lorletia.newiflash.home.entity;

public class HomeBaseTypeBean {
    private String backgroundColor;
    private String content;
    /**
     * Nested flash-sale details; null unless it has been set.
     */
    private HomeFlashSale flashSale;
    private int id;
    private String image;
    private String linkUrl;
    private int moduleId;
    private String name;
    /**
     * Related ids are kept as one string, while relateType is an int, so a caller must split the
     * string itself.
     */
    private String relateIds;
    private int relateType;
    /**
     * Sort value is held as given; nothing in this class orders items by it.
     */
    private int sort;
    private int specialValueType;
    private String title;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getContent() {
        return content;
    }

    public HomeFlashSale getFlashSale() {
        return flashSale;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getRelateIds() {
        return relateIds;
    }

    public int getRelateType() {
        return relateType;
    }

    public int getSort() {
        return sort;
    }

    public int getSpecialValueType() {
        return specialValueType;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlashSale(HomeFlashSale flashSale) {
        this.flashSale = flashSale;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelateIds(String relateIds) {
        this.relateIds = relateIds;
    }

    public void setRelateType(int relateType) {
        this.relateType = relateType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpecialValueType(int specialValueType) {
        this.specialValueType = specialValueType;
    }

    /**
     * Returns this so a title can be set inline while the bean is being built.
     */
    public HomeBaseTypeBean setTitle(String title) {
        this.title = title;
        return this;
    }
}
