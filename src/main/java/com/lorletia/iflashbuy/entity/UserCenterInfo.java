/*
 * Holds a user profile: birthday, name, phone, picture url and an int gender whose values 0, 1 and
 * 2 are named MALE, FEMALE and SECRET. The five-argument constructor is the only one declared.
 */
package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

public class UserCenterInfo implements Serializable {
    private String birthday;
    private int gender;//性别，0-男，1-女，2-保密
    public static final int MALE=0;
    public static final int FEMALE=1;
    public static final int SECRET=2;
    private String name;
    private String mobileTel;
    private String picUrl;

    /**
     * Parameters run birthday, name, gender, mobileTel, picUrl, not field order, so swapping the
     * two leading string arguments goes unnoticed by the compiler.
     */
    public UserCenterInfo(String birthday, String name, int gender, String mobileTel, String picUrl) {
        this.birthday = birthday;
        this.gender = gender;
        this.name = name;
        this.mobileTel = mobileTel;
        this.picUrl = picUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Stores any int unchecked, so a value outside 0 to 2 is kept as is.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
