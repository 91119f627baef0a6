/*
 * Gson model for the specialty section: an Item with a clientOpSub string and a list of the base
 * entity Item, not a section-specific subtype.
 */
package com.lorletia.iflashbuy.entity.index_v665;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Specialty extends com.lorletia.iflashbuy.entity.Item {

    @SerializedName("clientOpSub")
    @Expose
    private String clientOpSub;
    /**
     * Uses the base Item type with its full package name, so its entries carry only the base
     * fields.
     */
    @SerializedName("items")
    @Expose
    private List<com.lorletia.iflashbuy.entity.Item> items = null;

    public String getClientOpSub() {
        return clientOpSub;
    }

    public void setClientOpSub(String clientOpSub) {
        this.clientOpSub = clientOpSub;
    }

    public List<com.lorletia.iflashbuy.entity.Item> getItems() {
        return items;
    }

    public void setItems(List<com.lorletia.iflashbuy.entity.Item> items) {
        this.items = items;
    }

    /**
     * Returns true for a null list or a list of size 0; a list with one entry gives false.
     */
    public boolean isEmpty(){
        return (items == null || items.size() <=0);
    }
}
