package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;

public class ConsultHistory implements Serializable {

    private String createTime;
    private String remark;
    private String roleName;

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleName() {
        return roleName;
    }
}
