package com.lorletia.iflashbuy.entity.update;

import java.io.Serializable;
import java.util.List;

public class UpdateData implements Serializable {

    private List<UpdateItem> items;
    private String title;
    private int totalSize;
    private int type;

    public List<UpdateItem> getItems() {
        return items;
    }

    public void setItems(List<UpdateItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setType(int type) {
        this.type = type;
    }
}
