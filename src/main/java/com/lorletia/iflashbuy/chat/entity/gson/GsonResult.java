package com.lorletia.iflashbuy.chat.entity.gson;

import com.lorletia.iflashbuy.entity.common.BaseOpr;
import java.util.List;

public class GsonResult extends BaseOpr {

    private List<Data> datas;
    private int totalSize;

    public List<Data> getDatas() {
        return datas;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
