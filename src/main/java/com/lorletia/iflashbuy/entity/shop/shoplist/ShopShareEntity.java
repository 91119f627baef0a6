package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店铺分享信息
 */
public class ShopShareEntity implements Parcelable {

    /** 分享标题 */
    private String title;
    /** 分享内容 */
    private String content;
    /** 分享图标 */
    private String icon;
    /** 分享链接 */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.icon);
        dest.writeString(this.url);
    }

    public ShopShareEntity() {
    }

    protected ShopShareEntity(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.icon = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<ShopShareEntity> CREATOR = new Parcelable.Creator<ShopShareEntity>() {
        @Override
        public ShopShareEntity createFromParcel(Parcel source) {
            return new ShopShareEntity(source);
        }

        @Override
        public ShopShareEntity[] newArray(int size) {
            return new ShopShareEntity[size];
        }
    };
}
