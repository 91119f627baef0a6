/*
 * Represents one product search hit as an Item subtype, with its own fields behind Item's
 * overridden accessors plus price, commission, fee tag, promotion label and support count fields.
 * It is Serializable and Comparable<Item>, but its comparison treats every pair of items as equal.
 * Only supportNum carries the project's Column annotation, and it starts at an explicit 0.
 */
package com.lorletia.iflashbuy.entity.search;

import android.support.annotation.NonNull;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.sqlite.element.Column;

import java.io.Serializable;

/**
 * 全局搜索（商品）
 */

public class GlobalSearchModel extends Item implements Serializable, Comparable<Item> {
    /**
     * These fields back the overridden Item getters and setters, so code holding an Item reference
     * reads and writes these values.
     */
    private String type;
    private String id;
    private String name;
    private String clientOp;
    /**
     * Prices are kept as strings, so callers must parse them before any arithmetic or comparison.
     */
    private String mprice;
    private String feetag;
    private String image;
    private String price;
    private String pricename;
    private String commision;
    private String url;
    private int promotionLabel;// 搜索结果：促销活动标签 202：满减商品  201：满赠商品
    /**
     * Initialized to 0 explicitly, so a new instance reports zero until setSupportNum is called.
     */
    @Column(name = "supportNum")
    private int supportNum = 0;

    @Override
    public String getClientOp() {
        return clientOp;
    }

    public String getCommision() {
        return commision;
    }

    public String getFeetag() {
        return feetag;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
    }

    public String getMprice() {
        return mprice;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPricename() {
        return pricename;
    }

    public int getPromotionLabel() {
        return promotionLabel;
    }

    public int getSupportNum() {
        return supportNum;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setClientOp(String clientOp) {
        this.clientOp = clientOp;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public void setFeetag(String feetag) {
        this.feetag = feetag;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    public void setMprice(String mprice) {
        this.mprice = mprice;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPricename(String pricename) {
        this.pricename = pricename;
    }

    public void setPromotionLabel(int promotionLabel) {
        this.promotionLabel = promotionLabel;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public int compareTo(@NonNull Item o) {
        return 0;
    }
}
