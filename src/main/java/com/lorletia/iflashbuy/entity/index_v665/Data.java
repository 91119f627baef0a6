/*
 * Top-level Gson model with an ad list of generic Item entries and a nested Data_ that holds the
 * named sections.
 */
package com.lorletia.iflashbuy.entity.index_v665;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    @SerializedName("adList")
    @Expose
    private List<com.lorletia.iflashbuy.entity.Item> adList = null;
    /**
     * Holds the nested Data_ object that carries the section models, not a list.
     */
    @SerializedName("data")
    @Expose
    private Data_ data;

    public Data_ getData() {
        return data;
    }

    public void setData(Data_ data) {
        this.data = data;
    }

    public List<com.lorletia.iflashbuy.entity.Item> getAdList() {
        return adList;
    }

    public void setAdList(List<com.lorletia.iflashbuy.entity.Item> adList) {
        this.adList = adList;
    }
}
