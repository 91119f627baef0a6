/*
 * Gson model for a product entry, extending Item with pricing, cart and stock fields. Prices,
 * commission and support number are kept as strings exactly as sent. Stock and the two flags are
 * boxed Integers, so they are null when the JSON omits them. Unboxing one of them into an int
 * would then throw NullPointerException.
 */
package com.lorletia.iflashbuy.entity.index_v665;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Item_ extends com.lorletia.iflashbuy.entity.Item {

    @SerializedName("pricename")
    @Expose
    private String pricename;
    /**
     * The price and mprice values are strings, so any arithmetic or comparison needs parsing
     * first, and that parsing can fail on non-numeric text.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("mprice")
    @Expose
    private String mprice;
    /**
     * Declared as List<Object>, so Gson fills it with its default types for JSON values, such as
     * maps for objects and Double for numbers.
     */
    @SerializedName("fee")
    @Expose
    private List<Object> fee = null;
    @SerializedName("addCartUrl")
    @Expose
    private String addCartUrl;
    @SerializedName("commision")
    @Expose
    private String commision;
    @SerializedName("supportNum")
    @Expose
    private String supportNum;
    /**
     * A boxed Integer, so a missing key gives null, not 0; check for null before unboxing.
     */
    @SerializedName("stock")
    @Expose
    private Integer stock;
    /**
     * Kept as raw integers from the JSON; this class gives no meaning to their values.
     */
    @SerializedName("isSgint")
    @Expose
    private Integer isSgint;
    @SerializedName("isSMJG")
    @Expose
    private Integer isSMJG;

    public String getPricename() {
        return pricename;
    }

    public void setPricename(String pricename) {
        this.pricename = pricename;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMprice() {
        return mprice;
    }

    public void setMprice(String mprice) {
        this.mprice = mprice;
    }

    public List<Object> getFee() {
        return fee;
    }

    public void setFee(List<Object> fee) {
        this.fee = fee;
    }

    public String getAddCartUrl() {
        return addCartUrl;
    }

    public void setAddCartUrl(String addCartUrl) {
        this.addCartUrl = addCartUrl;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(String supportNum) {
        this.supportNum = supportNum;
    }

    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public Integer getIsSgint() {
        return isSgint;
    }

    public void setIsSgint(Integer isSgint) {
        this.isSgint = isSgint;
    }

    public Integer getIsSMJG() {
        return isSMJG;
    }

    public void setIsSMJG(Integer isSMJG) {
        this.isSMJG = isSMJG;
    }
}
