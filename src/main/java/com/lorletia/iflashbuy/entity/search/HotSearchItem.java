/*
 * Describes one hot search keyword and where it leads: a jump type, a jump URL and a target
 * resource id, all stored as given with plain accessors.
 */
package com.lorletia.iflashbuy.entity.search;

/**
 * @detials 热门搜索实体类
 */
public class HotSearchItem {

    private int id;
    private String keyword;// 搜索关键字
    private String relationType;// "搜索关键字跳转类型",
    private String relationUrl;// "搜索关键字跳转链接",
    private String resourceId;// "商品、品牌、类目、专场的ID"

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getRelationUrl() {
        return relationUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setRelationUrl(String relationUrl) {
        this.relationUrl = relationUrl;
    }

    /**
     * Stored as a String while id is an int; no method here parses or validates either, so callers
     * decide how to use them.
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
