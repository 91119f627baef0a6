/*
 * Carries a product summary for a shop-list entry: id, name, price and market price as text, an
 * images string, a list of activity labels and an int sellOut. It moves through an Android Parcel,
 * written and read as a nested Parcelable by ShopMainListSubEntity. Its own fields are written and
 * read in one matching order.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopMainProductInfoEntity implements Parcelable {
    private String id;
    private String name;
    /**
     * Prices stay strings; nothing here converts or compares them as numbers.
     */
    private String price;
    private String marketPrice;
    private String images;
    private List<String> activityLabel;
    /**
     * Defaults to 0 on a new object and is carried as a raw int.
     */
    private int sellOut;

    public List<String> getActivityLabel() {
        return activityLabel;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getSellOut() {
        return sellOut;
    }

    public void setActivityLabel(List<String> activityLabel) {
        this.activityLabel = activityLabel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSellOut(int sellOut) {
        this.sellOut = sellOut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.marketPrice);
        dest.writeString(this.images);
        // writeStringList stores a count and then each string. A null list is written as a marker,
        // so createStringArrayList restores it as null, not as an empty list.
        dest.writeStringList(this.activityLabel);
        dest.writeInt(this.sellOut);
    }

    public ShopMainProductInfoEntity() {
    }

    /**
     * Must read fields in the same order writeToParcel wrote them: id, name, price, marketPrice,
     * images, labels, then sellOut.
     */
    protected ShopMainProductInfoEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.marketPrice = in.readString();
        this.images = in.readString();
        // Builds a new ArrayList, so a restored object never shares its label list with the one
        // that was written.
        this.activityLabel = in.createStringArrayList();
        this.sellOut = in.readInt();
    }

    public static final Parcelable.Creator<ShopMainProductInfoEntity> CREATOR = new Parcelable.Creator<ShopMainProductInfoEntity>() {
        @Override
        public ShopMainProductInfoEntity createFromParcel(Parcel source) {
            return new ShopMainProductInfoEntity(source);
        }

        @Override
        public ShopMainProductInfoEntity[] newArray(int size) {
            return new ShopMainProductInfoEntity[size];
        }
    };
}
