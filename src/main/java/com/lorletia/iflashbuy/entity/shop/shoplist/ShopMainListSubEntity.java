/*
 * Holds one shop-list entry (name, image URL with width and height as text, style fields, relate
 * type and ids, status, video and link URLs) and carries it through an Android Parcel. It nests a
 * ShopMainProductInfoEntity and a ShopMainTabPageEntity as Parcelables. ShopMainTabPageEntity in
 * turn holds a list of these entries, so a whole tree of entries and tabs can travel in one
 * Parcel. Fields are plain values with no checks, filled by setters or by the Parcel constructor.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopMainListSubEntity implements Parcelable {
    private String name;
    private String imageUrl;
    /**
     * Width and height are kept as text, not numbers, so any parsing falls to the caller.
     */
    private String imageWidth;
    private String imageHeight;
    /**
     * Starts as an empty string for objects from the no-arg constructor. The Parcel constructor
     * overwrites it with whatever was written, which may be null.
     */
    private String showStyle = "";
    private String relateType;
    private ShopMainProductInfoEntity productInfo;
    private String relateIds;
    private String status;
    private String videoUrl;
    private String linkUrl;
    private String showWay;
    private ShopMainTabPageEntity relateObj;

    public String getImageHeight() {
        return imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public ShopMainProductInfoEntity getProductInfo() {
        return productInfo;
    }

    public String getRelateIds() {
        return relateIds;
    }

    public ShopMainTabPageEntity getRelateObj() {
        return relateObj;
    }

    public String getRelateType() {
        return relateType;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public String getShowWay() {
        return showWay;
    }

    public String getStatus() {
        return status;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductInfo(ShopMainProductInfoEntity productInfo) {
        this.productInfo = productInfo;
    }

    public void setRelateIds(String relateIds) {
        this.relateIds = relateIds;
    }

    public void setRelateObj(ShopMainTabPageEntity relateObj) {
        this.relateObj = relateObj;
    }

    public void setRelateType(String relateType) {
        this.relateType = relateType;
    }

    public void setShowWay(String showWay) {
        this.showWay = showWay;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.imageWidth);
        dest.writeString(this.imageHeight);
        dest.writeString(this.showStyle);
        dest.writeString(this.relateType);
        // writeParcelable records the class name before the object, or a null marker when
        // productInfo is null, so a missing product comes back as null.
        dest.writeParcelable(this.productInfo, flags);
        dest.writeString(this.relateIds);
        dest.writeString(this.status);
        dest.writeString(this.videoUrl);
        dest.writeString(this.linkUrl);
        dest.writeString(this.showWay);
        // relateObj may carry its own list of ShopMainListSubEntity, so writing it recurses
        // through those entries.
        dest.writeParcelable(this.relateObj, flags);
    }

    /**
     * Leaves every field null except showStyle, which keeps its empty-string default.
     */
    public ShopMainListSubEntity() {
    }

    /**
     * Reads exactly in the order writeToParcel wrote.
     */
    protected ShopMainListSubEntity(Parcel in) {
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.imageWidth = in.readString();
        this.imageHeight = in.readString();
        this.showStyle = in.readString();
        this.relateType = in.readString();
        // The class loader lets Parcel instantiate the nested class named in the stream; a null
        // marker yields null.
        this.productInfo = in.readParcelable(ShopMainProductInfoEntity.class.getClassLoader());
        this.relateIds = in.readString();
        this.status = in.readString();
        this.videoUrl = in.readString();
        this.linkUrl = in.readString();
        this.showWay = in.readString();
        this.relateObj = in.readParcelable(ShopMainTabPageEntity.class.getClassLoader());
    }

    /**
     * ShopMainTabPageEntity, ShopSortEntity and ShopTagEntity pass this CREATOR to
     * createTypedArrayList to rebuild their entry lists.
     */
    public static final Parcelable.Creator<ShopMainListSubEntity> CREATOR = new Parcelable.Creator<ShopMainListSubEntity>() {
        @Override
        public ShopMainListSubEntity createFromParcel(Parcel source) {
            return new ShopMainListSubEntity(source);
        }

        @Override
        public ShopMainListSubEntity[] newArray(int size) {
            return new ShopMainListSubEntity[size];
        }
    };
}
