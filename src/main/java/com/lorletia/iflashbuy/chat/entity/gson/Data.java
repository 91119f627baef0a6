package com.lorletia.iflashbuy.chat.entity.gson;

import java.io.Serializable;

public class Data implements Serializable {

    private String account;
    private String headImg;
    private String letter;
    private String userName;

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
