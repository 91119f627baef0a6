package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;
import java.util.List;

public class StagingInfo implements Serializable {

    private List<String> detail;
    private boolean show;
    private String stagingLastInfo;

    public List<String> getDetail() {
        return detail;
    }

    public boolean isShow() {
        return show;
    }

    public String getStagingLastInfo() {
        return stagingLastInfo;
    }
}
