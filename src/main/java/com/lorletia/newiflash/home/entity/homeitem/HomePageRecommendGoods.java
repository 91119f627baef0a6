/*
 * Adds goods details under type code 5 to a recommendation item: name, detail text, price, special
 * note and label.
 */
package com.lorletia.newiflash.home.entity.homeitem;

public class HomePageRecommendGoods extends HomePageRecommendBase {

    private String goodName;//商品名
    private String detail;
    /**
     * Price is a float; it is 0 until setGoodPrice is called.
     */
    private float goodPrice;
    private String goodSpecial;//商品特产
    private String goodLabel;//商品标签

    /**
     * Calls this() first so that type becomes 5, then init fills the shared fields. Calling the
     * base four-argument constructor instead would leave type at 0.
     */
    public HomePageRecommendGoods(int id, int relationId, String recommendType, String resourceImg) {
        this();
        init(id, relationId, recommendType, resourceImg);
    }

    public HomePageRecommendGoods() {
        super();
        type = 5;
    }

    public String getDetail() {
        return detail;
    }

    public String getGoodLabel() {
        return goodLabel;
    }

    public String getGoodName() {
        return goodName;
    }

    public float getGoodPrice() {
        return goodPrice;
    }

    public String getGoodSpecial() {
        return goodSpecial;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setGoodLabel(String goodLabel) {
        this.goodLabel = goodLabel;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodPrice(float goodPrice) {
        this.goodPrice = goodPrice;
    }

    public void setGoodSpecial(String goodSpecial) {
        this.goodSpecial = goodSpecial;
    }
}
