package com.lorletia.iflashbuy.entity.chat;

import java.io.Serializable;

public class ChatContentBean implements Serializable {

    private zz.T_134 reasonData;
    private zz.T_135 score;
    private CharSequence text;

    public zz.T_134 getReasonData() {
        return reasonData;
    }

    public zz.T_135 getScore() {
        return score;
    }

    public CharSequence getText() {
        return text;
    }
}
