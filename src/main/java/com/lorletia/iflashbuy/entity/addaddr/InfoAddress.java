package com.lorletia.iflashbuy.entity.addaddr;

import java.io.Serializable;

public class InfoAddress implements Serializable {

    private String addrId;
    private CharSequence address;
    private String area;
    private String areaId;
    private String city;
    private String cityId;
    private CharSequence id;
    private CharSequence isDefault;
    private CharSequence linkman;
    private CharSequence mobile;
    private String province;
    private String provinceId;

    public String getAddrId() {
        return addrId;
    }

    public CharSequence getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public CharSequence getId() {
        return id;
    }

    public CharSequence getIsDefault() {
        return isDefault;
    }

    public CharSequence getLinkman() {
        return linkman;
    }

    public CharSequence getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceId() {
        return provinceId;
    }
}
