package com.lorletia.iflashbuy.entity.brand;

import com.lorletia.iflashbuy.entity.product.ProductItem;
import java.io.Serializable;
import java.util.List;

public class ChoiceBrandPage implements Serializable {

    private List<ProductItem> data;

    public List<ProductItem> getData() {
        return data;
    }
}
