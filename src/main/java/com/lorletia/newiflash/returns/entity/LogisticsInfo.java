package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;
import java.util.List;

public class LogisticsInfo implements Serializable {

    private String id;
    private List<String> imageList;
    private String logisticsCode;
    private CharSequence logisticsNo;
    private CharSequence logisticsVendor;
    private CharSequence mobilePhone;
    private CharSequence remark;

    public String getId() {
        return id;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public CharSequence getLogisticsNo() {
        return logisticsNo;
    }

    public CharSequence getLogisticsVendor() {
        return logisticsVendor;
    }

    public CharSequence getMobilePhone() {
        return mobilePhone;
    }

    public CharSequence getRemark() {
        return remark;
    }
}
