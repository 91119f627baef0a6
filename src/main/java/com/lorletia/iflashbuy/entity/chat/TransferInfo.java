/*
 * Groups a servicer's account and name, a store id and logo, and a transfer time, each read and
 * written through plain accessors.
 */
package com.lorletia.iflashbuy.entity.chat;

public class TransferInfo {

    private String servicerAccount;
    private int storeId;
    private String logo;
    /**
     * This field name starts with a capital while its accessors use getTransferTime and
     * setTransferTime. Tools that map by field name see TransferTime, and tools that map by bean
     * property see transferTime. It stays 0 until set.
     */
    private long TransferTime;
    private String servicerName;

    public String getLogo() {
        return logo;
    }

    public String getServicerAccount() {
        return servicerAccount;
    }

    public String getServicerName() {
        return servicerName;
    }

    public int getStoreId() {
        return storeId;
    }

    public long getTransferTime() {
        return TransferTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setServicerAccount(String servicerAccount) {
        this.servicerAccount = servicerAccount;
    }

    public void setServicerName(String servicerName) {
        this.servicerName = servicerName;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setTransferTime(long TransferTime) {
        this.TransferTime = TransferTime;
    }
}
