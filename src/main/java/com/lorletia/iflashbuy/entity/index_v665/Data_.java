/*
 * Gson model grouping six home sections, each bound to a JSON key by @SerializedName: bigBrands,
 * sgNewProducts, goodBenefits, hotCategory, specialty and recommend.
 */
package com.lorletia.iflashbuy.entity.index_v665;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_ {
    @SerializedName("bigBrands")
    @Expose
    private BigBrands bigBrands;
    /**
     * A section whose key is missing from the JSON stays null, so readers should check for null,
     * and the section's isEmpty where it has one, before use.
     */
    @SerializedName("sgNewProducts")
    @Expose
    private SgNewProducts sgNewProducts;
    @SerializedName("goodBenefits")
    @Expose
    private GoodBenefits goodBenefits;
    @SerializedName("hotCategory")
    @Expose
    private HotCategory hotCategory;
    @SerializedName("specialty")
    @Expose
    private Specialty specialty;
    @SerializedName("recommend")
    @Expose
    private Recommend recommend;

    /**
     * These accessors return the stored references as-is, with no defaults or copies.
     */
    public BigBrands getBigBrands() {
        return bigBrands;
    }

    public void setBigBrands(BigBrands bigBrands) {
        this.bigBrands = bigBrands;
    }

    public SgNewProducts getSgNewProducts() {
        return sgNewProducts;
    }

    public void setSgNewProducts(SgNewProducts sgNewProducts) {
        this.sgNewProducts = sgNewProducts;
    }

    public GoodBenefits getGoodBenefits() {
        return goodBenefits;
    }

    public void setGoodBenefits(GoodBenefits goodBenefits) {
        this.goodBenefits = goodBenefits;
    }

    public HotCategory getHotCategory() {
        return hotCategory;
    }

    public void setHotCategory(HotCategory hotCategory) {
        this.hotCategory = hotCategory;
    }

    public Specialty getSpecialty() {
        return specialty;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    public Recommend getRecommend() {
        return recommend;
    }

    public void setRecommend(Recommend recommend) {
        this.recommend = recommend;
    }

}
