/*
 * Holds membership data (card name, growth value as text and an int isMember) and carries it
 * through an Android Parcel in a fixed field order.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopMemberShipEntity implements Parcelable {
    private String cardName;
    /**
     * Growth value is text, so callers must parse it if they need a number.
     */
    private String growthValue;
    /**
     * Kept as an int, not a boolean; a new object holds 0 until it is set.
     */
    private int isMember;

    public String getCardName() {
        return cardName;
    }

    public String getGrowthValue() {
        return growthValue;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setGrowthValue(String growthValue) {
        this.growthValue = growthValue;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes cardName, then growthValue, then isMember. The Parcel constructor reads in the
        // same order and uses readInt for the int.
        dest.writeString(this.cardName);
        dest.writeString(this.growthValue);
        dest.writeInt(this.isMember);
    }

    public ShopMemberShipEntity() {
    }

    protected ShopMemberShipEntity(Parcel in) {
        this.cardName = in.readString();
        this.growthValue = in.readString();
        this.isMember = in.readInt();
    }

    public static final Parcelable.Creator<ShopMemberShipEntity> CREATOR = new Parcelable.Creator<ShopMemberShipEntity>() {
        @Override
        public ShopMemberShipEntity createFromParcel(Parcel source) {
            return new ShopMemberShipEntity(source);
        }

        @Override
        public ShopMemberShipEntity[] newArray(int size) {
            return new ShopMemberShipEntity[size];
        }
    };
}
