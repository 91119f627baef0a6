package com.lorletia.iflashbuy.entity.search;

import com.lorletia.iflashbuy.entity.product.ProductItem;
import java.io.Serializable;
import java.util.List;

public class SearchResultItem implements Serializable {

    private String entId;
    private String image;
    private String name;
    private List<ProductItem> productList;

    public String getEntId() {
        return entId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public List<ProductItem> getProductList() {
        return productList;
    }
}
