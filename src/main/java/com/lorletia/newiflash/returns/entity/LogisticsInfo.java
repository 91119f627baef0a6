package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;
import java.util.List;

public class LogisticsInfo implements Serializable {

    private String id;
    private List<String> imageList;
    private String logisticsCode;
    private String logisticsNo;
    private String logisticsVendor;
    private String mobilePhone;
    private String remark;

    public String getId() {
        return id;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public String getLogisticsVendor() {
        return logisticsVendor;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getRemark() {
        return remark;
    }
}
