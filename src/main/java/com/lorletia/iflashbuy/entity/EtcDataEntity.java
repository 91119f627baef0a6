/*
 * Holds an image, a url and an int status, read through getters only; no code here assigns the
 * fields.
 */
package com.lorletia.iflashbuy.entity;

public class EtcDataEntity {
    private String image;
    private  int status;
    private String url;

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
