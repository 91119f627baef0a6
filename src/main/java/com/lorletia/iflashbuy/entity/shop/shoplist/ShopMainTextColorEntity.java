/*
 * Holds an active and an inactive text color as strings and passes them through an Android Parcel.
 * Each field keeps a default string until a setter or the Parcel constructor replaces it.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopMainTextColorEntity implements Parcelable {
    /**
     * These defaults apply only to objects made with the no-arg constructor; the value is a string
     * and is not checked as a color.
     */
    private String active = "#ffffff";
    private String inactive = "#DDDDDD";

    public String getActive() {
        return active;
    }

    public String getInactive() {
        return inactive;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setInactive(String inactive) {
        this.inactive = inactive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.active);
        dest.writeString(this.inactive);
    }

    public ShopMainTextColorEntity() {
    }

    /**
     * A null written for either field reads back as null, replacing the default instead of falling
     * back to it.
     */
    protected ShopMainTextColorEntity(Parcel in) {
        this.active = in.readString();
        this.inactive = in.readString();
    }

    public static final Parcelable.Creator<ShopMainTextColorEntity> CREATOR = new Parcelable.Creator<ShopMainTextColorEntity>() {
        @Override
        public ShopMainTextColorEntity createFromParcel(Parcel source) {
            return new ShopMainTextColorEntity(source);
        }

        @Override
        public ShopMainTextColorEntity[] newArray(int size) {
            return new ShopMainTextColorEntity[size];
        }
    };
}
