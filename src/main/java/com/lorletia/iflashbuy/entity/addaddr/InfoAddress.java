package com.lorletia.iflashbuy.entity.addaddr;

import java.io.Serializable;

/**
 * 收货地址
 */
public class InfoAddress implements Serializable {

    private String addrId;
    private String address;
    private String area;
    private String areaId;
    private String city;
    private String cityId;
    private String id;
    private String isDefault;
    private String linkman;
    private String mobile;
    private String province;
    private String provinceId;

    public String getAddrId() {
        return addrId;
    }

    public String getAddress() {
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

    public String getId() {
        return id;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceId() {
        return provinceId;
    }
}
