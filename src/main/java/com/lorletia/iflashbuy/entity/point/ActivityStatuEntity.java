/*
 * Holds one int result, 0 until set, and the setter returns this so calls can chain.
 */
package com.lorletia.iflashbuy.entity.point;

/**
 * 涂鴉抽獎状态回调实体
 */
public class ActivityStatuEntity {
    private int result;

    public int getResult() {
        return result;
    }

    public ActivityStatuEntity setResult(int result) {
        this.result = result;
        return this;
    }
}
