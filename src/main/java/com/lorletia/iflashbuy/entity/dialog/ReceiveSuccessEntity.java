package com.lorletia.iflashbuy.entity.dialog;

import java.io.Serializable;

public class ReceiveSuccessEntity implements Serializable {

    private CharSequence condition;
    private CharSequence couponName;
    private int couponValue;
    private CharSequence scopeStr;

    public CharSequence getCondition() {
        return condition;
    }

    public CharSequence getCouponName() {
        return couponName;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public CharSequence getScopeStr() {
        return scopeStr;
    }
}
