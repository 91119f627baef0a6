/*
 * Describes one category node: id, name, image, sort value, a client operation code, an optional
 * linked ad or article, and a list of child CategoryInfo objects, so a first-level category nests
 * its sub-categories in the same type. It also carries a mutable selection flag toggled through
 * setSelected. Each field has a plain getter and setter with no checks.
 */
package com.lorletia.iflashbuy.entity.category;

import java.util.List;

/**
 * 分类信息
 */
public class CategoryInfo {

    /** 分类标识 */
    private String cateId;

    /** 业务操作标识 */
    private int clientOp;

    /** 一级分类是否选中 */
    private boolean isSelected;

    private String flag;

    /** 分类图片 */
    private String image;

    /** 分类名称 */
    private String name;

    /** 分类关联的广告及文章Id */
    private Integer refCmsId;

    /** 分类关联的广告及文章的Id类型 */
    private Integer refType;

    /** 排序号 */
    private int sortValue;

    /** 该一级分类下对应的二级分类集合 */
    private List<CategoryInfo> threeCategoryList;

    public String getCateId() {
        return cateId;
    }

    public int getClientOp() {
        return clientOp;
    }

    public String getFlag() {
        return flag;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /**
     * refCmsId and refType are boxed Integers, so they stay null when never set; unboxing either
     * into an int without a null check throws NullPointerException.
     */
    public Integer getRefCmsId() {
        return refCmsId;
    }

    public Integer getRefType() {
        return refType;
    }

    public int getSortValue() {
        return sortValue;
    }

    public List<CategoryInfo> getThreeCategoryList() {
        return threeCategoryList;
    }

    /**
     * The getter is isSelected and the setter setSelected, so bean-style tools see a property
     * named selected even though the field is isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setClientOp(int clientOp) {
        this.clientOp = clientOp;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefCmsId(Integer refCmsId) {
        this.refCmsId = refCmsId;
    }

    public void setRefType(Integer refType) {
        this.refType = refType;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public void setThreeCategoryList(List<CategoryInfo> threeCategoryList) {
        this.threeCategoryList = threeCategoryList;
    }

}
