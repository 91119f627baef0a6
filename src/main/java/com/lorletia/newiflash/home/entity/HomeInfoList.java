package com.lorletia.newiflash.home.entity;

import java.io.Serializable;
import java.util.List;

public class HomeInfoList implements Serializable {

    private List<HomeInfoBaseBean> modules;

    public List<HomeInfoBaseBean> getModules() {
        return modules;
    }
}
