/*
 * Holds a shop's encyclopedia page: image, story, honors, region, service phone, shop name,
 * enterprise flag and identifiers. Every field is a String, including storeId and isEnterprise, so
 * Java serialization of this bean depends on no other class, and callers must parse any numeric or
 * flag value themselves.
 */
package com.lorletia.iflashbuy.entity.shop;

import java.io.Serializable;

/**
 * 终端 百科内容 实体类
 *
 */

public class ShopWikiInfo implements Serializable {
    /**
     * storeId is a String here, while ShopInfo and ShopInfoEntity hold it as an int.
     */
    private String storeId;
    private String img;
    private String story;
    private String honor;
    private String belongRegion;
    private String servicePhone;
    private String entCode;
    private String shopName;
    /**
     * isEnterprise is kept as text rather than a boolean or int; this class defines no values for
     * it.
     */
    private String isEnterprise;

    public String getBelongRegion() {
        return belongRegion;
    }

    public String getEntCode() {
        return entCode;
    }

    public String getHonor() {
        return honor;
    }

    public String getImg() {
        return img;
    }

    public String getIsEnterprise() {
        return isEnterprise;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStory() {
        return story;
    }

    public void setBelongRegion(String belongRegion) {
        this.belongRegion = belongRegion;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsEnterprise(String isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStory(String story) {
        this.story = story;
    }
}
