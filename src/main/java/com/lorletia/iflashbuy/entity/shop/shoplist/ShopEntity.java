/*
 * Represents a whole member-shop page: a ShopBaseEntity of base settings, two lists of
 * ShopMainListEntity sections named sort and page, and a ShopInfoEntity for the shop header. It
 * implements Parcelable by delegating to those types. base and storeObj go through writeParcelable
 * and readParcelable, and the lists go through writeTypedList and createTypedArrayList with
 * ShopMainListEntity.CREATOR. All setters return this, so a page can be assembled in one chain.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 会员店实体类
 */

public class ShopEntity implements Parcelable {
    /**
     * base : {"type":"left-menu","name":"MTempYouLikeText","bgColor":"#3f51b5","action":[],"tag":{"img":"fa:star-o","font":{"position":"middle","color":"#ffffff","name":"黑体","size":"24","img":"fa:star-o"},"tip":"10元起送","price":"10","name":"美食"}}
     * sort : [{"id":"212BC25031E356622EBEEACADBBD66FC","type":"KWFL","name":"副食冰柜","showStyle":"","showStyleSize":"","subEntry":[{"name":"国产零食","imageUrl":"","bold":true,"title":"国产零食","active":2,"type":"filter","id":"428C5C031C0E2A5369832F9529A1F969","res":[]}],"bgColor":null,"title":null,"imageUrl":null,"showIcon":0,"textColor":null},{"id":"34A392AF746A6CDD989081DCE5898BC6","type":"KWFL","name":"热销产品","showStyle":"","showStyleSize":"","subEntry":[{"name":"喜好片子","imageUrl":"","bold":true,"title":"喜好片子","active":1,"id":"5B82BC3D3AAE399DC8E9D49371C0DE18","type":"filter"},{"name":"北京","imageUrl":"","bold":false,"title":"北京","active":2,"id":"D614C6539B48C23B520E4A0BFE1C19F0","type":"filter"}],"bgColor":null,"title":null,"imageUrl":null,"showIcon":0,"textColor":null}]
     * page : [{"id":"212BC25031E356622EBEEACADBBD66FC","type":"KWFL","name":"副食冰柜","showStyle":"","showStyleSize":"","subEntry":[{"name":"国产零食","imageUrl":"","bold":true,"title":"国产零食","active":2,"type":"filter","id":"428C5C031C0E2A5369832F9529A1F969","res":[]}],"bgColor":null,"title":null,"imageUrl":null,"showIcon":0,"textColor":null},{"id":"34A392AF746A6CDD989081DCE5898BC6","type":"KWFL","name":"热销产品","showStyle":"","showStyleSize":"","subEntry":[{"name":"喜好片子","imageUrl":"","bold":true,"title":"喜好片子","active":1,"id":"5B82BC3D3AAE399DC8E9D49371C0DE18","type":"filter"},{"name":"北京","imageUrl":"","bold":false,"title":"北京","active":2,"id":"D614C6539B48C23B520E4A0BFE1C19F0","type":"filter"}],"bgColor":null,"title":null,"imageUrl":null,"showIcon":0,"textColor":null}]
     */

    private ShopBaseEntity base;
    /**
     * sort and page share the same element type; the class sample shows both holding identical
     * section lists.
     */
    private List<ShopMainListEntity> sort;
    private List<ShopMainListEntity> page;
    /**
     * storeObj does not appear in the class sample, so it may stay null; the Parcel code writes a
     * null as null and restores it as null.
     */
    private ShopInfoEntity storeObj;

    public ShopBaseEntity getBase() {
        return base;
    }

    public List<ShopMainListEntity> getPage() {
        return page;
    }





    public List<ShopMainListEntity> getSort() {
        return sort;
    }



    public ShopInfoEntity getStoreObj() {
        return storeObj;
    }



    public ShopEntity setBase(ShopBaseEntity base) {
        this.base = base;
        return this;
    }

    public ShopEntity setPage(List<ShopMainListEntity> page) {
        this.page = page;
        return this;
    }



    public ShopEntity setSort(List<ShopMainListEntity> sort) {
        this.sort = sort;
        return this;
    }



    public ShopEntity setStoreObj(ShopInfoEntity storeObj) {
        this.storeObj = storeObj;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order base, sort, page, storeObj. The Parcel constructor must read in
        // this same order, because a Parcel stores no field names and a mismatch would shift every
        // later value.
        dest.writeParcelable(this.base, flags);
        dest.writeTypedList(this.sort);
        dest.writeTypedList(this.page);
        dest.writeParcelable(this.storeObj, flags);
    }

    public ShopEntity() {
    }

    protected ShopEntity(Parcel in) {
        this.base = in.readParcelable(ShopBaseEntity.class.getClassLoader());
        // Null lists survive the round trip as null, because writeTypedList marks them with a
        // negative length and createTypedArrayList returns null for it; non-null lists come back
        // as new ArrayList instances.
        this.sort = in.createTypedArrayList(ShopMainListEntity.CREATOR);
        this.page = in.createTypedArrayList(ShopMainListEntity.CREATOR);
        this.storeObj = in.readParcelable(ShopInfoEntity.class.getClassLoader());
    }

    public static final Creator<ShopEntity> CREATOR = new Creator<ShopEntity>() {
        @Override
        public ShopEntity createFromParcel(Parcel source) {
            return new ShopEntity(source);
        }

        @Override
        public ShopEntity[] newArray(int size) {
            return new ShopEntity[size];
        }
    };
}
