package com.lorletia.iflashbuy.entity.shopcart;

import java.io.Serializable;
import java.util.List;

public class CarRawStore implements Serializable {

    private String entId;
    private String shopName;
    private List<ShoppingCarItem> shoppingCarItems;
    private int storeState;

    public CarRawStore(String entId, String shopName, int storeState) {
        this.entId = entId;
        this.shopName = shopName;
        this.storeState = storeState;
    }

    public List<ShoppingCarItem> getShoppingCarItems() {
        return shoppingCarItems;
    }

    public void setShoppingCarItems(List<ShoppingCarItem> shoppingCarItems) {
        this.shoppingCarItems = shoppingCarItems;
    }
}
