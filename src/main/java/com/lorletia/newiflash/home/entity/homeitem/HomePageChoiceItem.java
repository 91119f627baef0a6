package com.lorletia.newiflash.home.entity.homeitem;

import java.io.Serializable;

public class HomePageChoiceItem implements Serializable {

    private int id;
    private String itemUrl;
    private float price;
    private String priceString;
    private String productPic;
    private String productTitle;
    private String relationType;

    public HomePageChoiceItem(int id, String productPic, String productTitle, float price) {
        this.id = id;
        this.productPic = productPic;
        this.productTitle = productTitle;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getPriceString() {
        return priceString;
    }

    public String getProductPic() {
        return productPic;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }
}
