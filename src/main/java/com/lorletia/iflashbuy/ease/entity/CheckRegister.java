/*
 * Serializable result of a registration check, carrying a username, a password and whether the
 * account exists. Fields are set either through the three-argument constructor or through setters.
 */
package com.lorletia.iflashbuy.ease.entity;

import java.io.Serializable;

/**
 * 检测即通讯用户是否可注册
 */

public class CheckRegister implements Serializable {

    private String username;

    private String password;

    /**
     * The no-arg constructor leaves this false, so an unfilled result reads as "does not exist".
     */
    private boolean isExist;

    public CheckRegister() {
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public CheckRegister(String username, String password, boolean isExist) {

        this.username = username;
        this.password = password;
        this.isExist = isExist;
    }
}
