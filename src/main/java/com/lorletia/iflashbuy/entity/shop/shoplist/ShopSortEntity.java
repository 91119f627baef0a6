/*
 * Pairs a type string with a list of ShopMainListSubEntity and carries both through an Android
 * Parcel, writing the type before the typed list.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShopSortEntity implements Parcelable {
    private String type;
    /**
     * Stored as an ArrayList, the type createTypedArrayList returns. The getter widens it to List,
     * while the setter still requires an ArrayList.
     */
    private ArrayList<ShopMainListSubEntity> subEntry;

    public List<ShopMainListSubEntity> getSubEntry() {
        return subEntry;
    }

    public String getType() {
        return type;
    }

    public void setSubEntry(ArrayList<ShopMainListSubEntity> subEntry) {
        this.subEntry = subEntry;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // A null list is written as a -1 count and restored as null, not as an empty list.
        dest.writeTypedList(this.subEntry);
    }

    public ShopSortEntity() {
    }

    protected ShopSortEntity(Parcel in) {
        this.type = in.readString();
        // Must come after the type string, matching the write order, and needs the entry CREATOR
        // because typed lists carry no class names.
        this.subEntry = in.createTypedArrayList(ShopMainListSubEntity.CREATOR);
    }

    public static final Parcelable.Creator<ShopSortEntity> CREATOR = new Parcelable.Creator<ShopSortEntity>() {
        @Override
        public ShopSortEntity createFromParcel(Parcel source) {
            return new ShopSortEntity(source);
        }

        @Override
        public ShopSortEntity[] newArray(int size) {
            return new ShopSortEntity[size];
        }
    };
}
