package com.lorletia.iflashbuy.entity.addaddr;

import cn.qqtheme.framework.entity.Province;
import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceData implements Serializable {

    private ArrayList<Province> data;

    public ArrayList<Province> getData() {
        return data;
    }
}
