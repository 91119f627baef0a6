package com.lorletia.iflashbuy.chat.entity.gson;

import java.io.Serializable;

public class Data implements Serializable {

    private String account;
    private String headImg;
    private String letter;
    private String userName;

    public Data() {
    }

    public Data(String account, String userName, String headImg) {
        this.account = account;
        this.userName = userName;
        this.headImg = headImg;
    }

    public String getAccount() {
        return account;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getUserName() {
        return userName;
    }
}
