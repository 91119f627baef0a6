package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.Item;
import java.util.List;

public class ShopItem extends Item {

    private List<Item> product;

    public List<Item> getProduct() {
        return product;
    }
}
