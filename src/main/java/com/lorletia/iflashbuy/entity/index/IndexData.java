/*
 * Serializable container for an index page payload: lists of generic Item entries for ads, ibt
 * entries and images, plus lists of CategoryHot and ProductItem. It only stores and returns these
 * lists, with no validation.
 */
package com.lorletia.iflashbuy.entity.index;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.product.ProductItem;

import java.io.Serializable;
import java.util.List;

public class IndexData implements Serializable {

    /**
     * HomeData uses the same number; the match has no effect because each class is checked against
     * its own value.
     */
    private static final long serialVersionUID = 7879257485360741183L;


    /**
     * Every list here starts null, and a setter keeps whatever list it receives, so callers should
     * treat null and empty alike.
     */
    private List<Item> adList;
    private List<Item> ibtList;
    private List<CategoryHot> categoryHot;
    /**
     * This list holds plain Item objects, unlike categoryHot and indexProducts, which use their
     * own element types.
     */
    private List<Item> indexImage;
    private List<ProductItem> indexProducts;

    public List<Item> getAdList() {
        return adList;
    }

    public void setAdList(List<Item> adList) {
        this.adList = adList;
    }

    public List<Item> getIbtList() {
        return ibtList;
    }

    public void setIbtList(List<Item> ibtList) {
        this.ibtList = ibtList;
    }

    public List<CategoryHot> getCategoryHot() {
        return categoryHot;
    }

    public void setCategoryHot(List<CategoryHot> categoryHot) {
        this.categoryHot = categoryHot;
    }

    public List<Item> getIndexImage() {
        return indexImage;
    }

    public void setIndexImage(List<Item> indexImage) {
        this.indexImage = indexImage;
    }

    public List<ProductItem> getIndexProducts() {
        return indexProducts;
    }

    public void setIndexProducts(List<ProductItem> indexProducts) {
        this.indexProducts = indexProducts;
    }
}
