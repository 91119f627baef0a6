/*
 * Holds a shop page's base settings (type, name, background colour, action strings, a share object
 * and a tag) and carries them across Android Parcels. writeToParcel and the Parcel constructor
 * must keep the same field order. readParcelable uses CREATOR to rebuild the object, as ShopEntity
 * does for its base field.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员店实体类
 */

public class ShopBaseEntity implements Parcelable {
    /**
     * type : left-menu
     * name : MTempYouLikeText
     * bgColor : #3f51b5
     * action : []
     * tag : {"img":"fa:star-o","font":{"position":"middle","color":"#ffffff","name":"黑体","size":"24","img":"fa:star-o"},"tip":"10元起送","price":"10","name":"美食"}
     */

    private String type;
    private String name;
    private String bgColor;
    /**
     * Starts as an empty list, so a new instance has no null action list, but setAction or a
     * Parcel holding a null list can still make it null.
     */
    private List<String> action = new ArrayList<>();
    private ShopShareEntity shareObject;
    private ShopTagEntity tag;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public List<String> getAction() {
        return action;
    }

    public void setAction(List<String> action) {
        this.action = action;
    }

    public ShopTagEntity getTag() {
        return tag;
    }

    public void setTag(ShopTagEntity tag) {
        this.tag = tag;
    }

    public ShopShareEntity getShareObject() {
        return shareObject;
    }

    public void setShareObject(ShopShareEntity shareObject) {
        this.shareObject = shareObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.bgColor);
        dest.writeStringList(this.action);
        // writeParcelable records the class name before the content, so shareObject and tag may be
        // null and come back null; both types must implement Parcelable.
        dest.writeParcelable(this.shareObject,flags);
        dest.writeParcelable(this.tag, flags);
    }

    public ShopBaseEntity() {
    }

    protected ShopBaseEntity(Parcel in) {
        this.type = in.readString();
        this.name = in.readString();
        this.bgColor = in.readString();
        this.action = in.createStringArrayList();
        // Each nested read uses that class's own loader so its CREATOR can be found; the read
        // order mirrors writeToParcel exactly.
        this.shareObject = in.readParcelable(ShopShareEntity.class.getClassLoader());
        this.tag = in.readParcelable(ShopTagEntity.class.getClassLoader());
    }


    public static final Parcelable.Creator<ShopBaseEntity> CREATOR = new Parcelable.Creator<ShopBaseEntity>() {
        @Override
        public ShopBaseEntity createFromParcel(Parcel source) {
            return new ShopBaseEntity(source);
        }

        @Override
        public ShopBaseEntity[] newArray(int size) {
            return new ShopBaseEntity[size];
        }
    };
}
