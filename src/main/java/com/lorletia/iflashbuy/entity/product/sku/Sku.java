package com.lorletia.iflashbuy.entity.product.sku;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Sku implements Serializable {

    public static Map<String,BaseSkuModel> skuCollection(HashMap<String,BaseSkuModel> p0) {
        return null;
    }
}
