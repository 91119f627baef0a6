/*
 * Holds one store's customer-service contact, the store's id, name and logo and the servicer's id,
 * name and account, each behind a plain getter and setter.
 */
package com.lorletia.iflashbuy.entity.chat;

public class ContactServiceBean {

    /**
     * servicerId and storeId are ints here, as in MessageBean, while ChatMessageBean keeps storeId
     * as a String. Moving a store id between these types needs an explicit conversion.
     */
    private int servicerId;
    private int storeId;
    private String storeName;
    private String logo;
    private String servicerName;
    private String servicerAccount;

    public String getServicerName() {
        return servicerName;
    }

    public void setServicerName(String servicerName) {
        this.servicerName = servicerName;
    }

    public String getServicerAccount() {
        return servicerAccount;
    }

    public void setServicerAccount(String servicerAccount) {
        this.servicerAccount = servicerAccount;
    }

    public int getServicerId() {
        return servicerId;
    }

    public void setServicerId(int servicerId) {
        this.servicerId = servicerId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
