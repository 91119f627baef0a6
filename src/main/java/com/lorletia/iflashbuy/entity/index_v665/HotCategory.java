/*
 * Gson model for the hot category section: an Item with a clientOpSub string and a list of Item___
 * entries with location, param, image and tag fields.
 */
package com.lorletia.iflashbuy.entity.index_v665;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotCategory extends com.lorletia.iflashbuy.entity.Item {
    @SerializedName("clientOpSub")
    @Expose
    private String clientOpSub;

    @SerializedName("items")
    @Expose
    private List<Item___> items = null;

    public String getClientOpSub() {
        return clientOpSub;
    }

    public void setClientOpSub(String clientOpSub) {
        this.clientOpSub = clientOpSub;
    }

    public List<Item___> getItems() {
        return items;
    }

    public void setItems(List<Item___> items) {
        this.items = items;
    }

    /**
     * Returns true for a null list or a list of size 0; one or more entries gives false.
     */
    public boolean isEmpty(){
        return (items == null || items.size() <=0);
    }
}
