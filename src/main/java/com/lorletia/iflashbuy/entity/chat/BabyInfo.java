package com.lorletia.iflashbuy.entity.chat;

import com.lorletia.iflashbuy.entity.BabyBean;
import java.io.Serializable;
import java.util.List;

public class BabyInfo implements Serializable {

    private List<BabyBean> data;
    private int totalPage;

    public List<BabyBean> getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
