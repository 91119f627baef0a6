/*
 * Holds a shop's header in a member-shop page: ids, collect count, enterprise code, logo, name,
 * membership details and whether membership is shown. It implements Parcelable so it can travel
 * inside ShopEntity. writeToParcel and the Parcel constructor list the seven fields in one fixed
 * order, and the two must stay in step.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员信息实体类
 */

public class ShopInfoEntity implements Parcelable {
    /**
     * storeId : 0
     * storeCollect : 0
     * logo :
     * membership : {"growthValue":"","isMember":0,"cardName":""}
     * isShowMembership : 0
     */

    private int storeId;
    private int storeCollect;
    private String entCode;
    private String logo;
    private String name;
    /**
     * ShopMemberShipEntity must implement Parcelable, because it is written with writeParcelable;
     * a null membership is restored as null.
     */
    private ShopMemberShipEntity membership;
    /**
     * This is an int flag. The sample shows 0 here with an empty membership, but nothing in this
     * class ties the flag to whether membership is null.
     */
    private int isShowMembership;

    public String getEntCode() {
        return entCode;
    }

    public int getIsShowMembership() {
        return isShowMembership;
    }

    public String getLogo() {
        return logo;
    }

    public ShopMemberShipEntity getMembership() {
        return membership;
    }

    public String getName() {
        return name;
    }

    public int getStoreCollect() {
        return storeCollect;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public void setIsShowMembership(int isShowMembership) {
        this.isShowMembership = isShowMembership;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Only this setter returns this for chaining; the others return void.
     */
    public ShopInfoEntity setMembership(ShopMemberShipEntity membership) {
        this.membership = membership;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreCollect(int storeCollect) {
        this.storeCollect = storeCollect;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings are interleaved in the order storeId, storeCollect, entCode, logo,
        // name, membership, isShowMembership; reading them in any other order would misread ints
        // as strings.
        dest.writeInt(this.storeId);
        dest.writeInt(this.storeCollect);
        dest.writeString(this.entCode);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeParcelable(this.membership, flags);
        dest.writeInt(this.isShowMembership);
    }

    public ShopInfoEntity() {
    }

    protected ShopInfoEntity(Parcel in) {
        this.storeId = in.readInt();
        this.storeCollect = in.readInt();
        this.entCode = in.readString();
        this.logo = in.readString();
        this.name = in.readString();
        this.membership = in.readParcelable(ShopMemberShipEntity.class.getClassLoader());
        this.isShowMembership = in.readInt();
    }

    public static final Parcelable.Creator<ShopInfoEntity> CREATOR = new Parcelable.Creator<ShopInfoEntity>() {
        @Override
        public ShopInfoEntity createFromParcel(Parcel source) {
            return new ShopInfoEntity(source);
        }

        @Override
        public ShopInfoEntity[] newArray(int size) {
            return new ShopInfoEntity[size];
        }
    };
}
