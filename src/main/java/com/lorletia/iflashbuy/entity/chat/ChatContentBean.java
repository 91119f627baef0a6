package com.lorletia.iflashbuy.entity.chat;

import java.io.Serializable;

public class ChatContentBean implements Serializable {

    private String reasonData;
    private String score;
    private String text;

    public String getReasonData() {
        return reasonData;
    }

    public String getScore() {
        return score;
    }

    public String getText() {
        return text;
    }
}
