/*
 * Holds one settled product line with price, images, name, quantity and a raw specification.
 * getSpecificationText turns the specification into display text with SKUUtils on first use and
 * caches the result in a field.
 */
package com.lorletia.iflashbuy.entity.order;

import android.text.TextUtils;

import com.lorletia.iflashbuy.utils.SKUUtils;

import java.io.Serializable;

public class SettleOrderItemInfo implements Serializable{
    private float price;
    private String productImages;
    private String productName;
    private int quantity;
    private String specification;

    /**
     * This caches the formatted specification. It is not transient, so a filled value is
     * serialized along with the item.
     */
    private String specificationText;

    public float getPrice() {
        return price;
    }

    public String getProductImages() {
        return productImages;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSpecification() {
        return specification;
    }

    public String getSpecificationText() {
        // The text is recomputed while the cache is null or empty. Once it holds text, that text
        // is returned unchanged even if the specification later differs.
        if (TextUtils.isEmpty(specificationText)) {
            specificationText = SKUUtils.formatSkuAttributes(specification).toString();
        }
        return specificationText;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductImages(String productImages) {
        this.productImages = productImages;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
