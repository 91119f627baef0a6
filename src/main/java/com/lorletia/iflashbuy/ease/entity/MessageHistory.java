package com.lorletia.iflashbuy.ease.entity;

import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import java.io.Serializable;
import java.util.List;

public class MessageHistory implements Serializable {

    private List<ChatMessage> dataList;
    private int totalPages;

    public List<ChatMessage> getDataList() {
        return dataList;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
