package com.lorletia.iflashbuy.entity.product.sku;

import java.io.Serializable;

/**
 * 一个规格组合的价格和库存
 */
public class BaseSkuModel implements Serializable {

    /** 价格 */
    private double price;
    /** 库存 */
    private int stock;

    public BaseSkuModel(double price, int stock) {
        this.price = price;
        this.stock = stock;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
