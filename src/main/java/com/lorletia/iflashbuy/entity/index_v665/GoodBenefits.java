/*
 * Gson model for the good benefits section: an Item with a clientOpSub string and a list of Item__
 * entries, which carry image and end-time fields.
 */
package com.lorletia.iflashbuy.entity.index_v665;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodBenefits extends com.lorletia.iflashbuy.entity.Item {
    @SerializedName("clientOpSub")
    @Expose
    private String clientOpSub;
    @SerializedName("items")
    @Expose
    private List<Item__> items = null;

    public String getClientOpSub() {
        return clientOpSub;
    }

    public void setClientOpSub(String clientOpSub) {
        this.clientOpSub = clientOpSub;
    }

    public List<Item__> getItems() {
        return items;
    }

    public void setItems(List<Item__> items) {
        this.items = items;
    }

    /**
     * True when items is null or has no entries, so a missing JSON array and [] both count as
     * empty.
     */
    public boolean isEmpty(){
        return (items == null || items.size() <=0);
    }

}
