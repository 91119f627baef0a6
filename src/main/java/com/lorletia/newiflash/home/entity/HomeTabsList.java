/*
 * Holds the fields of a single home-page tab item: content, image, link, module id, related ids,
 * relation type, sort and special value type. Its fields are those of HomeBaseTypeBean without
 * background colour, flash sale, name and title. Each setter returns nothing, so no call can be
 * chained.
 */
package com.lorletia.newiflash.home.entity;

public class HomeTabsList {
    private String content;
    private int id;
    private String image;
    private String linkUrl;
    private int moduleId;
    /**
     * Related ids are one string beside an int relateType, so splitting them is left to the
     * caller.
     */
    private String relateIds;
    private int relateType;
    /**
     * Sort order is stored as given; this class never sorts by it.
     */
    private int sort;
    private int specialValueType;

    public String getContent() {
        return content;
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

    public void setContent(String content) {
        this.content = content;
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
}
