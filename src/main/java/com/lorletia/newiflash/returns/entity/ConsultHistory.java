package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;

public class ConsultHistory implements Serializable {

    private CharSequence createTime;
    private CharSequence remark;
    private CharSequence roleName;

    public CharSequence getCreateTime() {
        return createTime;
    }

    public CharSequence getRemark() {
        return remark;
    }

    public CharSequence getRoleName() {
        return roleName;
    }
}
