package com.lorletia.newiflash.returns.entity.order;

import java.io.Serializable;

public class OrderItemInfo implements Serializable {

    private int productImages;

    public int getProductImages() {
        return productImages;
    }
}
