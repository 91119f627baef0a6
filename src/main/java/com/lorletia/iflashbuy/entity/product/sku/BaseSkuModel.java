package com.lorletia.iflashbuy.entity.product.sku;

import java.io.Serializable;

public class BaseSkuModel implements Serializable {

    private double price;
    private int stock;

    public BaseSkuModel(double price, int stock) {
        this.price = price;
        this.stock = stock;
    }

    public int getStock() {
        return stock;
    }
}
