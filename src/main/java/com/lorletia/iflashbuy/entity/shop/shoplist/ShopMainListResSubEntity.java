/*
 * Adds a res list of ShopMainSubResEntiy products to the fields inherited from
 * ShopMainListSubEntity and makes the pair Parcelable. writeToParcel writes the parent's fields
 * first and then res. The Parcel constructor reads them back in that same order through super(in).
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员店 商品分类下二级 类别的实体商品类
 */

public class ShopMainListResSubEntity extends ShopMainListSubEntity implements Parcelable {
    private List<ShopMainSubResEntiy> res;

    public List<ShopMainSubResEntiy> getRes() {
        return res;
    }

    /**
     * Accepts only an ArrayList, although the field and getter use List.
     */
    public void setRes(ArrayList<ShopMainSubResEntiy> res) {
        this.res = res;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.res);
    }

    public ShopMainListResSubEntity() {
    }

    protected ShopMainListResSubEntity(Parcel in) {
        super(in);
        // This read must come after super(in), because the parent's values sit before res in the
        // Parcel.
        this.res = in.createTypedArrayList(ShopMainSubResEntiy.CREATOR);
    }

    public static final Parcelable.Creator<ShopMainListResSubEntity> CREATOR = new Parcelable.Creator<ShopMainListResSubEntity>() {
        @Override
        public ShopMainListResSubEntity createFromParcel(Parcel source) {
            return new ShopMainListResSubEntity(source);
        }

        @Override
        public ShopMainListResSubEntity[] newArray(int size) {
            return new ShopMainListResSubEntity[size];
        }
    };
}
