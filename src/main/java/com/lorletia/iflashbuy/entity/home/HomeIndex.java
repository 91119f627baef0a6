/*
 * Collects the home page response: a status code and message, nine section wrappers and a hot
 * category list. Each list setter wraps its raw list in a new HomeItem subclass, whose constructor
 * stamps the section type. The getters return those wrappers, and each stays null until its setter
 * has run. Two caps are applied only when reading: hot categories are cut to 20 here, and
 * specialties are cut to four inside HomeSpecialty.
 */
package com.lorletia.iflashbuy.entity.home;

import com.lorletia.iflashbuy.entity.home.rec.HomeBrand;
import com.lorletia.iflashbuy.entity.home.rec.HomeEditorRecom;
import com.lorletia.iflashbuy.entity.home.rec.HomeEntry;
import com.lorletia.iflashbuy.entity.home.rec.HomeFlashSale;
import com.lorletia.iflashbuy.entity.home.rec.HomeFoucsBanner;
import com.lorletia.iflashbuy.entity.home.rec.HomeSingleProduct;
import com.lorletia.iflashbuy.entity.home.rec.HomeSpecialty;
import com.lorletia.iflashbuy.entity.home.rec.HomeStarRecom;
import com.lorletia.iflashbuy.entity.home.rec.HomeStoreRecom;
import com.lorletia.iflashbuy.entity.home.rec.meta.BrandNominate;
import com.lorletia.iflashbuy.entity.home.rec.meta.EditorRecommend;
import com.lorletia.iflashbuy.entity.home.rec.meta.Entry;
import com.lorletia.iflashbuy.entity.home.rec.meta.FlashSale;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.entity.home.rec.meta.HotCategory;
import com.lorletia.iflashbuy.entity.home.rec.meta.SingleProductRecommend;
import com.lorletia.iflashbuy.entity.home.rec.meta.Specialty;
import com.lorletia.iflashbuy.entity.home.rec.meta.StarRecommend;
import com.lorletia.iflashbuy.entity.home.rec.meta.StoreRecommend;

import java.io.Serializable;
import java.util.List;

/*
* 首页信息
* */
public class HomeIndex implements Serializable {
    /**
     * Status code and message are stored as given. Nothing in this class interprets them.
     */
    private int code;
    /**
     * Each section wrapper is null until its list setter is called. Callers must null-check a
     * wrapper before calling isEmpty or reading its list.
     */
    private HomeBrand homeBrand;
    private HomeEditorRecom homeEditorRecom;
    private HomeEntry homeEntry;
    private HomeFlashSale homeFlashSale;
    private HomeFoucsBanner homeFoucsBanner;
    private HomeSingleProduct homeSingleProduct;
    private HomeSpecialty homeSpecialty;
    private HomeStarRecom homeStarRecom;
    private HomeStoreRecom homeStoreRecom;
    private List<HotCategory> hotCategoryList;

    private String message;

    public int getCode() {
        return code;
    }

    public HomeBrand getHomeBrand() {
        return homeBrand;
    }

    public HomeEditorRecom getHomeEditorRecom() {
        return homeEditorRecom;
    }

    public HomeEntry getHomeEntry() {
        return homeEntry;
    }

    public HomeFlashSale getHomeFlashSale() {
        return homeFlashSale;
    }

    public HomeFoucsBanner getHomeFoucsBanner() {
        return homeFoucsBanner;
    }

    public HomeSingleProduct getHomeSingleProduct() {
        return homeSingleProduct;
    }

    public HomeSpecialty getHomeSpecialty() {
        return homeSpecialty;
    }

    public HomeStarRecom getHomeStarRecom() {
        return homeStarRecom;
    }

    public HomeStoreRecom getHomeStoreRecom() {
        return homeStoreRecom;
    }

    /**
     * Returns at most 20 entries. With 25 categories it returns subList(0, 20), a view backed by
     * the stored list, so changes made through it write through to that list. With 20 or fewer
     * entries, or with null, it returns the stored reference itself.
     */
    public List<HotCategory> getHotCategoryList() {
        //只取20条
        if(hotCategoryList!=null&&hotCategoryList.size()>20) {
            return hotCategoryList.subList(0, 20);
        }else{
            return hotCategoryList;
        }
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each list setter builds a fresh wrapper instead of updating the existing one, so a second
     * call discards the first wrapper. A null list still yields a non-null wrapper, and that
     * wrapper's isEmpty returns true.
     */
    public void setBrandNominateList(List<BrandNominate> brandNominateList) {
        homeBrand=new HomeBrand();
        homeBrand.setBrandNominateList(brandNominateList);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEditorRecommendList(List<EditorRecommend> editorRecommendList) {
        homeEditorRecom=new HomeEditorRecom();
        homeEditorRecom.setEditorRecommendList(editorRecommendList);
    }

    /**
     * The HomeEntry constructor starts with an empty list, but this call overwrites it. Passing
     * null therefore leaves getEntryList returning null, while getSize gives 0.
     */
    public void setEntryList(List<Entry> entryList) {
        homeEntry=new HomeEntry();
        homeEntry.setEntryList(entryList);
    }

    public void setFlashSaleList(List<FlashSale> flashSaleList) {
        homeFlashSale=new HomeFlashSale();
        homeFlashSale.setFlashSaleList(flashSaleList);
    }

    public void setFoucsBannerList(List<FoucsBanner> foucsBannerList) {
        homeFoucsBanner=new HomeFoucsBanner();
        homeFoucsBanner.setFoucsBannerList(foucsBannerList);
    }

    /**
     * Unlike the section setters, this stores the list directly, with no wrapper. The 20-item cap
     * is applied only on read, so the full list is kept.
     */
    public void setHotCategoryList(List<HotCategory> hotCategoryList) {
        this.hotCategoryList = hotCategoryList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSingleProductRecommendList(List<SingleProductRecommend> singleProductRecommendList) {
        homeSingleProduct=new HomeSingleProduct();
        homeSingleProduct.setSingleProductRecommendList(singleProductRecommendList);
    }

    /**
     * The specialty wrapper keeps the whole list. Its own getter trims the result to four items.
     */
    public void setSpecialtyList(List<Specialty> specialtyList) {
        homeSpecialty=new HomeSpecialty();
        homeSpecialty.setSpecialtyList(specialtyList);
    }

    public void setStarRecommendList(List<StarRecommend> starRecommendList) {
        homeStarRecom=new HomeStarRecom();
        homeStarRecom.setStarRecommendList(starRecommendList);
    }

    public void setStoreRecommendList(List<StoreRecommend> storeRecommendList) {
        homeStoreRecom=new HomeStoreRecom();
        homeStoreRecom.setStoreRecommendList(storeRecommendList);
    }
}
