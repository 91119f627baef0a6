/*
 * Carries one int login status, fixed by its only constructor.
 */
package com.lorletia.iflashbuy.entity.rxentity;

public class LogStatusRxEntity {

    // 1:登录成功 -1：退出登录
    private int status;

    public LogStatusRxEntity(int status) {
        this.status = status;
    }
}
