package com.lorletia.iflashbuy.entity.brand;

import java.io.Serializable;
import java.util.List;

public class BigBrandPage implements Serializable {

    private List<BigBrandItem> data;

    public List<BigBrandItem> getData() {
        return data;
    }
}
