/*
 * Wraps a single list of ShopMainListSubEntity so it can travel through an Android Parcel as one
 * object.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShopTagEntity implements Parcelable {
    private ArrayList<ShopMainListSubEntity> subEntry;

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<ShopMainListSubEntity> getSubEntry() {
        return subEntry;
    }

    public void setSubEntry(ArrayList<ShopMainListSubEntity> subEntry) {
        this.subEntry = subEntry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the typed list is written: an empty list comes back empty and a null one comes back
        // null.
        dest.writeTypedList(this.subEntry);
    }

    public ShopTagEntity() {
    }

    protected ShopTagEntity(Parcel in) {
        // Uses the entry CREATOR to rebuild each element into a new ArrayList.
        this.subEntry = in.createTypedArrayList(ShopMainListSubEntity.CREATOR);
    }

    public static final Parcelable.Creator<ShopTagEntity> CREATOR = new Parcelable.Creator<ShopTagEntity>() {
        @Override
        public ShopTagEntity createFromParcel(Parcel source) {
            return new ShopTagEntity(source);
        }

        @Override
        public ShopTagEntity[] newArray(int size) {
            return new ShopTagEntity[size];
        }
    };
}
