package com.lorletia.iflashbuy.entity.evaluate;

import java.io.Serializable;
import java.util.List;

public class EvaluateCenterBean implements Serializable {

    private List<ProductEvaluateBean> data;

    public List<ProductEvaluateBean> getData() {
        return data;
    }
}
