/*
 * Groups three home page sections under type code 3: a list of subjects, a flash-sale object and a
 * list of new arrivals.
 */
package com.lorletia.newiflash.home.entity.homeitem;

import com.lorletia.newiflash.home.entity.homeitem.data.HomeFlashSale;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeSubject;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeUpNew;

import java.util.List;

public class HomePageSubject extends HomeBase {
    private List<HomeSubject> homeSubjectList;
    /**
     * Holds a single HomeFlashSale object, so a null check is the only emptiness test applied to
     * it.
     */
    private HomeFlashSale homeFlashSaleList;
    private List<HomeUpNew> homeUpNewList;

    public HomePageSubject() {
        super();
        type = 3;
    }

    public HomeFlashSale getHomeFlashSaleList() {
        return homeFlashSaleList;
    }

    public List<HomeSubject> getHomeSubjectList() {
        return homeSubjectList;
    }

    public List<HomeUpNew> getHomeUpNewList() {
        return homeUpNewList;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when all three parts are absent. For example, an empty subject list with a
        // non-null flash sale is not empty.
        return (homeSubjectList == null || homeSubjectList.size() <= 0)
                && (homeFlashSaleList == null)
                && (homeUpNewList == null || homeUpNewList.size() <= 0);
    }

    public void setHomeFlashSaleList(HomeFlashSale homeFlashSaleList) {
        this.homeFlashSaleList = homeFlashSaleList;
    }

    public void setHomeSubjectList(List<HomeSubject> homeSubjectList) {
        this.homeSubjectList = homeSubjectList;
    }

    public void setHomeUpNewList(List<HomeUpNew> homeUpNewList) {
        this.homeUpNewList = homeUpNewList;
    }
}
