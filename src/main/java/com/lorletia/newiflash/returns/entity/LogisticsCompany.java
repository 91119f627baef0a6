package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;

public class LogisticsCompany implements Serializable {

    private String kd100Code;
    private String name;

    public String getKd100Code() {
        return kd100Code;
    }

    public void setKd100Code(String kd100Code) {
        this.kd100Code = kd100Code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
