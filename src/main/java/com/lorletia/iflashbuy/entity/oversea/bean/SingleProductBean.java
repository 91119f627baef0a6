/*
 * Holds one product entry: its id, name, image URL, details text and price, plus a relation type,
 * resource id and resource name as strings. Fields are set and read only through plain setters and
 * getters, and toString lists all of them.
 */
package com.lorletia.iflashbuy.entity.oversea.bean;

public class SingleProductBean {

    private String relationType;
    private String resourceId;
    private String imageUrl;
    private String name;
    private String resourceName;
    /**
     * The only int field; it reads 0 when it was never set.
     */
    private int id;
    private String productDetails;
    /**
     * A primitive double, so an unset price reads 0.0 and cannot be told apart from a price of
     * zero.
     */
    private double productPrice;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    @Override
    public String toString() {
        // Numbers print bare and strings inside single quotes, so a null name shows as 'null'.
        return "SingleProductBean{" +
                "relationType='" + relationType + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", name='" + name + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", id=" + id +
                ", productDetails='" + productDetails + '\'' +
                ", productPrice=" + productPrice +
                '}';
    }
}
