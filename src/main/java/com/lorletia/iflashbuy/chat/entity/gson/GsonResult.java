package com.lorletia.iflashbuy.chat.entity.gson;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.util.List;

public class GsonResult extends BaseEntity {

    private List<Data> datas;
    private int totalSize;

    public List<Data> getDatas() {
        return datas;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
