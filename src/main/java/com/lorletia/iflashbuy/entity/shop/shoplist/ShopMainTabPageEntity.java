/*
 * Describes one tab or section of a shop page (type, name, style, int showIcon, image URL) along
 * with the ShopMainListSubEntity entries listed under it. It carries all of this through an
 * Android Parcel. ShopMainListSubEntity points back to this class through relateObj, so writing
 * either class can recurse into the other.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopMainTabPageEntity implements Parcelable {
    private String type;
    private String name;
    private String showStyle;
    /**
     * Kept as an int and written and read as a raw int.
     */
    private int showIcon;
    private String imageUrl;
    private List<ShopMainListSubEntity> subEntry;


    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getShowIcon() {
        return showIcon;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public List<ShopMainListSubEntity> getSubEntry() {
        return subEntry;
    }

    public String getType() {
        return type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowIcon(int showIcon) {
        this.showIcon = showIcon;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public void setSubEntry(List<ShopMainListSubEntity> subEntry) {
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
        dest.writeString(this.name);
        dest.writeString(this.showStyle);
        dest.writeInt(this.showIcon);
        dest.writeString(this.imageUrl);
        // writeTypedList writes the size and then each entry without class names, so reading needs
        // ShopMainListSubEntity.CREATOR. A null list is written as a -1 count and comes back as
        // null.
        dest.writeTypedList(this.subEntry);
    }

    public ShopMainTabPageEntity() {
    }

    /**
     * Reads in write order, and showIcon uses readInt to match writeInt.
     */
    protected ShopMainTabPageEntity(Parcel in) {
        this.type = in.readString();
        this.name = in.readString();
        this.showStyle = in.readString();
        this.showIcon = in.readInt();
        this.imageUrl = in.readString();
        // Builds a new ArrayList through the entry CREATOR, matching the typed list that
        // writeToParcel writes last.
        this.subEntry = in.createTypedArrayList(ShopMainListSubEntity.CREATOR);
    }

    public static final Parcelable.Creator<ShopMainTabPageEntity> CREATOR = new Parcelable.Creator<ShopMainTabPageEntity>() {
        @Override
        public ShopMainTabPageEntity createFromParcel(Parcel source) {
            return new ShopMainTabPageEntity(source);
        }

        @Override
        public ShopMainTabPageEntity[] newArray(int size) {
            return new ShopMainTabPageEntity[size];
        }
    };
}
