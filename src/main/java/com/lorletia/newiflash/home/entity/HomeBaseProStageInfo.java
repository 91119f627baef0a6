/*
 * Carries two string lists and a show flag for a product's stage display; Gson reads the JSON key
 * "isShow" into the field show, which isIsShowX and setIsShowX expose.
 */
package com.lorletia.newiflash.home.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBaseProStageInfo {
    private List<String> desc;
    private List<String> detail;
    /**
     * Maps the JSON key onto the differently named field; the default is false when the key is
     * absent.
     */
    @SerializedName("isShow")
    private boolean show;

    public List<String> getDesc() {
        return desc;
    }

    public List<String> getDetail() {
        return detail;
    }

    public boolean isIsShowX() {
        return show;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    public void setDetail(List<String> detail) {
        this.detail = detail;
    }

    public void setIsShowX(boolean show) {
        this.show = show;
    }
}
