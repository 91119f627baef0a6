/*
 * Describes one brand block. It holds the brand's name, description and two images; an activity
 * with its name, image, relation type and resource id; one store coupon; and a list of
 * ProductSpecialItemDtoListBean items. Every field has a plain getter and setter that keep values
 * as given with no checks, so any reference field may be null. toString prints the coupon and the
 * list through their own toString methods, so its output reaches into nested objects.
 */
package com.lorletia.iflashbuy.entity.oversea.bean;

import java.util.List;

public class BrandProductBean {

    /**
     * A primitive, so an unset id reads 0 rather than null.
     */
    private int id;
    private String brandName;
    private String brandBackGroundImg;
    private String brandLogoImg;
    private String brandDesc;
    private String activityName;
    private String activityImg;
    /**
     * The relation type and resource id are held as strings and are never parsed in this class.
     */
    private String activityRelationType;
    private String activityResourceId;
    /**
     * A single coupon, not a list, so this object carries at most one store coupon per brand.
     */
    private StoreCouponVO storeCouponVO;
    private List<ProductSpecialItemDtoListBean> productSpecialItemDtoList;

    public String getActivityImg() {
        return activityImg;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityRelationType() {
        return activityRelationType;
    }

    public String getActivityResourceId() {
        return activityResourceId;
    }

    public String getBrandBackGroundImg() {
        return brandBackGroundImg;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public String getBrandLogoImg() {
        return brandLogoImg;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getId() {
        return id;
    }

    public List<ProductSpecialItemDtoListBean> getProductSpecialItemDtoList() {
        return productSpecialItemDtoList;
    }

    public StoreCouponVO getStoreCouponVO() {
        return storeCouponVO;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityRelationType(String activityRelationType) {
        this.activityRelationType = activityRelationType;
    }

    public void setActivityResourceId(String activityResourceId) {
        this.activityResourceId = activityResourceId;
    }

    public void setBrandBackGroundImg(String brandBackGroundImg) {
        this.brandBackGroundImg = brandBackGroundImg;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }

    public void setBrandLogoImg(String brandLogoImg) {
        this.brandLogoImg = brandLogoImg;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProductSpecialItemDtoList(List<ProductSpecialItemDtoListBean> productSpecialItemDtoList) {
        this.productSpecialItemDtoList = productSpecialItemDtoList;
    }

    public void setStoreCouponVO(StoreCouponVO storeCouponVO) {
        this.storeCouponVO = storeCouponVO;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null shows as 'null' and an empty
        // string as ''. This keeps the two apart in log output.
        return "BrandProductBean{" +
                "id=" + id +
                ", brandName='" + brandName + '\'' +
                ", brandBackGroundImg='" + brandBackGroundImg + '\'' +
                ", brandLogoImg='" + brandLogoImg + '\'' +
                ", brandDesc='" + brandDesc + '\'' +
                ", activityName='" + activityName + '\'' +
                ", activityImg='" + activityImg + '\'' +
                ", activityRelationType='" + activityRelationType + '\'' +
                ", activityResourceId='" + activityResourceId + '\'' +
                ", storeCouponVO=" + storeCouponVO +
                ", productSpecialItemDtoList=" + productSpecialItemDtoList +
                '}';
    }


}
