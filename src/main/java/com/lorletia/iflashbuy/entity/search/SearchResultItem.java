package com.lorletia.iflashbuy.entity.search;

import com.lorletia.iflashbuy.entity.product.ProductItem;
import java.io.Serializable;
import java.util.List;

public class SearchResultItem implements Serializable {

    private String entId;
    private zz.T_321 image;
    private CharSequence name;
    private List<ProductItem> productList;

    public String getEntId() {
        return entId;
    }

    public zz.T_321 getImage() {
        return image;
    }

    public CharSequence getName() {
        return name;
    }

    public List<ProductItem> getProductList() {
        return productList;
    }
}
