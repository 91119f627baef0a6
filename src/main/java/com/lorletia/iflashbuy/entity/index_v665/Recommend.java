/*
 * Gson model for the recommend section: an Item with a clientOpSub string and a list of Item_____
 * entries.
 */
package com.lorletia.iflashbuy.entity.index_v665;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Recommend extends com.lorletia.iflashbuy.entity.Item{
    @SerializedName("clientOpSub")
    @Expose
    private String clientOpSub;
    @SerializedName("items")
    @Expose
    private List<Item_____> items = null;

    public String getClientOpSub() {
        return clientOpSub;
    }

    public void setClientOpSub(String clientOpSub) {
        this.clientOpSub = clientOpSub;
    }

    public List<Item_____> getItems() {
        return items;
    }

    public void setItems(List<Item_____> items) {
        this.items = items;
    }

    /**
     * Returns true for a null list or a list of size 0, so a missing array and [] behave alike.
     */
    public boolean isEmpty(){
        return (items == null || items.size() <=0);
    }
}
