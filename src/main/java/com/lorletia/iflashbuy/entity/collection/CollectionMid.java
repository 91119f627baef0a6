package com.lorletia.iflashbuy.entity.collection;

import java.io.Serializable;
import java.util.List;

public class CollectionMid implements Serializable {

    private List<CollectionInfo> data;
    private int totalPage;

    public List<CollectionInfo> getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
