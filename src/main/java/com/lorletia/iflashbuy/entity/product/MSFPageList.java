package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据：当前页、总页数和本页的数据列表
 */
public class MSFPageList<T> implements Serializable {

    private int currentPage;
    private List<T> data;
    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<T> getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
