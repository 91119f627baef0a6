package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

/**
 * 列表条目的公共字段（商品、分类、广告、店铺等），各类条目由此派生
 */
public class Item implements Serializable {

    private String clickCount;
    private String clientOp;
    private String desc;
    private String entId;
    private String flag;
    private String id;
    private String image;
    private String isFav;
    private int isRecommend;
    private String keyword;
    private String letter;
    private String name;
    private boolean request;
    private String resourceId;
    private String resourceSubChildType;
    private String resourceSubType;
    private String resourceType;
    private int scanFlag;
    private int section;
    private String shareDesc;
    private String shareImg;
    private String shareTitle;
    private String shareUrl;
    private String skuId;
    private String title;
    private String type;
    private String url;

    public String getClickCount() {
        return clickCount;
    }

    public String getClientOp() {
        return clientOp;
    }

    public void setClientOp(String clientOp) {
        this.clientOp = clientOp;
    }

    public String getDesc() {
        return desc;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRequest() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceSubChildType() {
        return resourceSubChildType;
    }

    public void setResourceSubChildType(String resourceSubChildType) {
        this.resourceSubChildType = resourceSubChildType;
    }

    public String getResourceSubType() {
        return resourceSubType;
    }

    public void setResourceSubType(String resourceSubType) {
        this.resourceSubType = resourceSubType;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public int getScanFlag() {
        return scanFlag;
    }

    public void setScanFlag(int scanFlag) {
        this.scanFlag = scanFlag;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
