/*
 * Gson model for the big brands section: an Item with a clientOpSub string and a list of entries.
 */
package com.lorletia.iflashbuy.entity.index_v665;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BigBrands extends com.lorletia.iflashbuy.entity.Item {

    @SerializedName("clientOpSub")
    @Expose
    private String clientOpSub;
    /**
     * This stays null when the JSON has no items key, which isEmpty treats the same as an empty
     * list.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public String getClientOpSub() {
        return clientOpSub;
    }

    public void setClientOpSub(String clientOpSub) {
        this.clientOpSub = clientOpSub;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Returns true for a null list or a list of size 0; a list with one entry gives false.
     */
    public boolean isEmpty(){
        return (items == null || items.size() <=0);
    }
}
