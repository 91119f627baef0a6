/*
 * Describes one SKU of a product: ids, name, spec text, description, image, price and original
 * price, stock and sold counts, flash-sale details, a per-user activity quota, activity stock, and
 * a map of SKUInfo attributes keyed by string. It is a data holder with no logic, and the map and
 * the nested FlashSaleProduct are stored and returned by reference. setActivityStock and
 * setOriginalPrice return this for chaining; the other setters return void.
 */
package com.lorletia.iflashbuy.entity.product.sku;

import com.lorletia.iflashbuy.entity.product.FlashSaleProduct;

import java.util.HashMap;

public class ProductSkuVOsBean {
    /**
     * id and productId are int, while ProductNewItem uses a long id, so matching a SKU to its
     * product widens productId to long.
     */
    private int id;
    private int productId;
    private String name;
    private String specInfo;
    private String description;
    private String img;
    /**
     * price and originalPrice are double here, whereas ProductNewItem keeps its main prices as
     * float.
     */
    private double price;
    /**
     * stock, soldQty and activityStock are independent counts; nothing here keeps them consistent
     * with one another or non-negative.
     */
    private int stock;
    private int soldQty;
    private FlashSaleProduct flashSaleProductVO;
    private int activityRemainingBuyQuota; // 单个用户在活动期间还可以买的数量
    /**
     * Declared as HashMap rather than Map, so setSKUInfo accepts only a HashMap or a subclass; the
     * accessors drop the m prefix of the field name.
     */
    private HashMap<String, SKUInfo> mSKUInfo;
    private int activityStock;
    private double originalPrice;


    public int getActivityRemainingBuyQuota() {
        return activityRemainingBuyQuota;
    }

    public int getActivityStock() {
        return activityStock;
    }

    public String getDescription() {
        return description;
    }

    public FlashSaleProduct getFlashSaleProductVO() {
        return flashSaleProductVO;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    public HashMap<String, SKUInfo> getSKUInfo() {
        return mSKUInfo;
    }

    public int getSoldQty() {
        return soldQty;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public int getStock() {
        return stock;
    }

    public void setActivityRemainingBuyQuota(int activityRemainingBuyQuota) {
        this.activityRemainingBuyQuota = activityRemainingBuyQuota;
    }

    public ProductSkuVOsBean setActivityStock(int activityStock) {
        this.activityStock = activityStock;
        return this;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlashSaleProductVO(FlashSaleProduct flashSaleProductVO) {
        this.flashSaleProductVO = flashSaleProductVO;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductSkuVOsBean setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSKUInfo(HashMap<String, SKUInfo> mSKUInfo) {
        this.mSKUInfo = mSKUInfo;
    }

    public void setSoldQty(int soldQty) {
        this.soldQty = soldQty;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Builds a debug string from most fields, with the nested flashSaleProductVO and the map
     * printed through their own toString; activityRemainingBuyQuota, activityStock and
     * originalPrice are not included.
     */
    @Override
    public String toString() {
        return "ProductSkuVOsBean{" +
                "id=" + id +
                ", productId=" + productId +
                ", name='" + name + '\'' +
                ", specInfo='" + specInfo + '\'' +
                ", description='" + description + '\'' +
                ", img='" + img + '\'' +
                ", price=" + price +
                ", stock=" + stock +
                ", soldQty=" + soldQty +
                ", flashSaleProductVO=" + flashSaleProductVO +
                ", mSKUInfo=" + mSKUInfo +
                '}';
    }
}
