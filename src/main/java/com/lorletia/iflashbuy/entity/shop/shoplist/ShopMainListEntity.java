/*
 * Describes one section of a member-shop page: id, a type string, name, display style and size,
 * title, image, icon flag, colours, and a list of ShopMainListResSubEntity sub-entries that each
 * carry their own product list. Instances travel inside ShopEntity's sort and page lists, which
 * rebuild them through CREATOR. Besides the sampled fields it has bold and active, which the
 * samples show only on sub-entries. writeToParcel and the Parcel constructor carry every field
 * except the two Object-typed colours, in one shared order.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 会员店商品或列表实体类
 */

public class ShopMainListEntity implements Parcelable {

    /**
     * id : 5DA2FC4D4AD822852EF56283E7C1AE24
     * type : GDDP
     * name : a
     * showStyle :
     * showStyleSize :
     * subEntry : []
     * bgColor : null
     * title : null
     * imageUrl : null
     * showIcon : 0
     * textColor : null
     * <p>
     * <p>
     * <p>
     * ------------------
     * id : B68592BB7BE6257BD4565EAA12DFE19F
     * type : KWFL
     * name : 朝天椒
     * showStyle : default
     * showStyleSize : 1
     * subEntry : [{"name":"a","imageUrl":"","bold":true,"title":"a","active":2,"type":"filter","id":"428C5C031C0E2A5369832F9529A1F969","res":[{"id":"36314BF7AC564F3B664C6735E3CCCBF6","image":"","name":"平台测试(OA)","desc":"平台测试","content":"","price":3,"mprice":23e-15,"image1":"","image2":"","image3":""},{"id":"397A5C23496A4755D70CEDC8F6FFBBE5","image":"","name":"测试测试2","desc":"测试测测试","content":"","price":299,"mprice":299,"image1":"","image2":"","image3":""},{"id":"150F6B8E3FBE964A3AC4155ED4A6949A","image":"","name":"平台对接","desc":"平台对接","content":"","price":23e-16,"mprice":3e-15,"image1":"","image2":"","image3":""},{"id":"EF63BE4501AAB653D1131BEB3F79697E","image":"","name":"游戏帐号","desc":"游戏帐号","content":"","price":60,"mprice":123,"image1":"","image2":"","image3":""},{"id":"3AF999793E1A5C4A15E972EC9A4D3C78","image":"","name":"错峰","desc":"错峰","content":"","price":1e-11,"mprice":1e-11,"image1":"","image2":"","image3":""},{"id":"3EB77EC8A3A91D7DF84BF221B8C60D7F","image":"","name":"电子秤测试","desc":"计贵计贵价","content":"","price":0,"mprice":0.3,"image1":"","image2":"","image3":""}]},{"name":"aa","imageUrl":"","bold":false,"title":"aa","active":2,"type":"filter","id":"56D801BD9339A422A92E3362BD2DDC37","res":[{"id":"36314BF7AC564F3B664C6735E3CCCBF6","image":"","name":"平台测试(OA)","desc":"平台测试","content":"","price":3,"mprice":23e-15,"image1":"","image2":"","image3":""},{"id":"397A5C23496A4755D70CEDC8F6FFBBE5","image":"","name":"测试测试2","desc":"测试测测试","content":"","price":299,"mprice":299,"image1":"","image2":"","image3":""},{"id":"150F6B8E3FBE964A3AC4155ED4A6949A","image":"","name":"平台对接","desc":"平台对接","content":"","price":23e-16,"mprice":3e-15,"image1":"","image2":"","image3":""},{"id":"EF63BE4501AAB653D1131BEB3F79697E","image":"","name":"游戏帐号","desc":"游戏帐号","content":"","price":60,"mprice":123,"image1":"","image2":"","image3":""},{"id":"3AF999793E1A5C4A15E972EC9A4D3C78","image":"","name":"错峰","desc":"错峰","content":"","price":1e-11,"mprice":1e-11,"image1":"","image2":"","image3":""},{"id":"3EB77EC8A3A91D7DF84BF221B8C60D7F","image":"","name":"电子秤测试","desc":"计贵计贵价","content":"","price":0,"mprice":0.3,"image1":"","image2":"","image3":""}]},{"name":"baaa","imageUrl":"","bold":true,"title":"baaa","active":2,"type":"filter","id":"75748FC5F59C531E92FFD13403C33095","res":[{"id":"36314BF7AC564F3B664C6735E3CCCBF6","image":"","name":"平台测试(OA)","desc":"平台测试","content":"","price":3,"mprice":23e-15,"image1":"","image2":"","image3":""},{"id":"397A5C23496A4755D70CEDC8F6FFBBE5","image":"","name":"测试测试2","desc":"测试测测试","content":"","price":299,"mprice":299,"image1":"","image2":"","image3":""},{"id":"150F6B8E3FBE964A3AC4155ED4A6949A","image":"","name":"平台对接","desc":"平台对接","content":"","price":23e-16,"mprice":3e-15,"image1":"","image2":"","image3":""},{"id":"EF63BE4501AAB653D1131BEB3F79697E","image":"","name":"游戏帐号","desc":"游戏帐号","content":"","price":60,"mprice":123,"image1":"","image2":"","image3":""},{"id":"3AF999793E1A5C4A15E972EC9A4D3C78","image":"","name":"错峰","desc":"错峰","content":"","price":1e-11,"mprice":1e-11,"image1":"","image2":"","image3":""},{"id":"3EB77EC8A3A91D7DF84BF221B8C60D7F","image":"","name":"电子秤测试","desc":"计贵计贵价","content":"","price":0,"mprice":0.3,"image1":"","image2":"","image3":""}]},{"name":"caaa","imageUrl":"","bold":true,"title":"caaa","active":2,"type":"filter","id":"11E3BFFE9AFA3EC62832A6FCBDB2C485","res":[{"id":"397A5C23496A4755D70CEDC8F6FFBBE5","image":"","name":"测试测试2","desc":"测试测测试","content":"","price":299,"mprice":299,"image1":"","image2":"","image3":""},{"id":"150F6B8E3FBE964A3AC4155ED4A6949A","image":"","name":"平台对接","desc":"平台对接","content":"","price":23e-16,"mprice":3e-15,"image1":"","image2":"","image3":""},{"id":"EF63BE4501AAB653D1131BEB3F79697E","image":"","name":"游戏帐号","desc":"游戏帐号","content":"","price":60,"mprice":123,"image1":"","image2":"","image3":""},{"id":"3AF999793E1A5C4A15E972EC9A4D3C78","image":"","name":"错峰","desc":"错峰","content":"","price":1e-11,"mprice":1e-11,"image1":"","image2":"","image3":""},{"id":"3EB77EC8A3A91D7DF84BF221B8C60D7F","image":"","name":"电子秤测试","desc":"计贵计贵价","content":"","price":0,"mprice":0.3,"image1":"","image2":"","image3":""}]},{"name":"ab","imageUrl":"","bold":false,"title":"ab","active":2,"type":"filter","id":"D4A57DB8C121936027A64777FAF51748","res":[{"id":"EF63BE4501AAB653D1131BEB3F79697E","image":"","name":"游戏帐号","desc":"游戏帐号","content":"","price":60,"mprice":123,"image1":"","image2":"","image3":""},{"id":"3AF999793E1A5C4A15E972EC9A4D3C78","image":"","name":"错峰","desc":"错峰","content":"","price":1e-11,"mprice":1e-11,"image1":"","image2":"","image3":""},{"id":"3EB77EC8A3A91D7DF84BF221B8C60D7F","image":"","name":"电子秤测试","desc":"计贵计贵价","content":"","price":0,"mprice":0.3,"image1":"","image2":"","image3":""}]}]
     * bgColor : null
     * title : null
     * imageUrl : null
     * showIcon : 0
     * textColor : null
     */

    private String id;
    /**
     * type is a free string, such as GDDP or KWFL in the sample; this class does not branch on it.
     */
    private String type;
    private String name;
    /**
     * showStyle starts as an empty string rather than null, so a section built with the public
     * constructor and then parcelled keeps an empty string; a null passed to setShowStyle replaces
     * it.
     */
    private String showStyle = "";
    /**
     * showStyleSize is kept as text even though the sample shows the number 1, so callers must
     * parse it.
     */
    private String showStyleSize;
    /**
     * Each sub-entry may hold a res list of products, so one section can carry many nested items;
     * the sample's subEntry is empty for one section and has five entries for the other.
     */
    private List<ShopMainListResSubEntity> subEntry;
    /**
     * Typed as Object so it accepts whatever shape arrives, including the null in the sample;
     * callers must check the runtime type before using it as a colour string.
     */
    private Object bgColor;  // "#ffffff"
    /**
     * Like bgColor, textColor is not part of writeToParcel, so a copy rebuilt from a Parcel has
     * both colours null.
     */
    private Object textColor;
    private String title;
    private String imageUrl;
    /**
     * showIcon is an int, 0 in both samples, written and read as a plain int in the Parcel.
     */
    private int showIcon;

    /**
     * bold and active do not appear on sections in the samples, only on each sub-entry. active has
     * a getter but no setter, so in this class only the Parcel constructor assigns it.
     */
    private boolean bold;
    private int active;

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public int getActive() {
        return active;
    }

    /**
     * Leaves every field at its Java default except showStyle, which is an empty string.
     */
    public ShopMainListEntity() {

    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getBgColor() {
        return bgColor;
    }

    public void setBgColor(Object bgColor) {
        this.bgColor = bgColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String mtitle) {
        this.title = mtitle;
    }

    /**
     * imageUrl has no setter; in this class only the Parcel constructor assigns it.
     */
    public String getImageUrl() {
        return imageUrl;
    }


    public int getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(int showIcon) {
        this.showIcon = showIcon;
    }

    public Object getTextColor() {
        return textColor;
    }

    public void setTextColor(Object textColor) {
        this.textColor = textColor;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public String getShowStyleSize() {
        return showStyleSize;
    }

    public void setShowStyleSize(String showStyleSize) {
        this.showStyleSize = showStyleSize;
    }

    public List<ShopMainListResSubEntity> getSubEntry() {
        return subEntry;
    }

    public void setSubEntry(List<ShopMainListResSubEntity> subEntry) {
        this.subEntry = subEntry;
    }

    public void setId(String id) {
        this.id = id;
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
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.showStyle);
        dest.writeString(this.showStyleSize);
        // writeTypedList writes the list size and then each element through
        // ShopMainListResSubEntity.writeToParcel, or a negative size for a null list, which the
        // reader turns back into null.
        dest.writeTypedList(this.subEntry);
        // The boolean goes out as one byte, 1 or 0; the reader maps any nonzero byte back to true.
        dest.writeByte(this.bold ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeInt(this.active);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.showIcon);
    }

    protected ShopMainListEntity(Parcel in) {
        // Reads the eleven values in exactly the order writeToParcel wrote them. A new field must
        // be added at the same position in both methods, or every later value is read from the
        // wrong slot.
        this.id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.showStyle = in.readString();
        this.showStyleSize = in.readString();
        // The sub-entry CREATOR rebuilds each element, including its own res products, so this one
        // call restores the whole nested tree below the section.
        this.subEntry = in.createTypedArrayList(ShopMainListResSubEntity.CREATOR);
        this.bold = in.readByte() != 0;
        this.title = in.readString();
        this.active = in.readInt();
        this.imageUrl = in.readString();
        this.showIcon = in.readInt();
    }

    /**
     * ShopEntity passes this CREATOR to createTypedArrayList for its sort and page lists.
     */
    public static final Parcelable.Creator<ShopMainListEntity> CREATOR = new Parcelable.Creator<ShopMainListEntity>() {
        @Override
        public ShopMainListEntity createFromParcel(Parcel source) {
            return new ShopMainListEntity(source);
        }

        @Override
        public ShopMainListEntity[] newArray(int size) {
            return new ShopMainListEntity[size];
        }
    };

}
