/*
 * Serializable pair of operation type and message strings. Both fields are public, so they can
 * also be read or written directly, bypassing the accessors.
 */
package com.lorletia.iflashbuy.entity.common;

import java.io.Serializable;

public class BaseOpr implements Serializable {
    public String oprType;
    public String oprMsg;

    public String getOprMsg() {
        return oprMsg;
    }

    public String getOprType() {
        return oprType;
    }

    public void setOprMsg(String oprMsg) {
        this.oprMsg = oprMsg;
    }

    public void setOprType(String oprType) {
        this.oprType = oprType;
    }
}
