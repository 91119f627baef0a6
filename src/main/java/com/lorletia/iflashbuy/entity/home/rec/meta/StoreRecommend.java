/*
 * Holds one recommended store together with one of its products: two int ids, the store name, two
 * image strings and a shop link, read and written through plain getters and setters.
 */
package com.lorletia.iflashbuy.entity.home.rec.meta;

public class StoreRecommend {

    private int storeId;
    private int productId;
    private String storeName;
    private String productImages;
    private String maxImage;
    private String shopUrl;

    /**
     * Leaves storeId and productId at 0 and every String null until the setters run.
     */
    public StoreRecommend() {
    }

    public String getMaxImage() {
        return maxImage;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductImages() {
        return productImages;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setMaxImage(String maxImage) {
        this.maxImage = maxImage;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductImages(String productImages) {
        this.productImages = productImages;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Takes six positional arguments with the two ints first; swapping storeName, productImages,
     * maxImage or shopUrl compiles silently because all four are Strings.
     */
    public StoreRecommend(int storeId, int productId, String storeName, String productImages, String maxImage, String shopUrl) {
        this.storeId = storeId;
        this.productId = productId;
        this.storeName = storeName;
        this.productImages = productImages;
        this.maxImage = maxImage;
        this.shopUrl = shopUrl;
    }
}
