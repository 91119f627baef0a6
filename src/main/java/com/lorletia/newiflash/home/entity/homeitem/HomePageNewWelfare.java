package com.lorletia.newiflash.home.entity.homeitem;

import com.lorletia.newiflash.home.entity.homeitem.data.NewWelfare;

import java.util.List;

/**
 * Holds new-welfare entries for the home page under type code 2, and counts as empty when the list
 * is null or has no entries.
 */
public class HomePageNewWelfare extends HomeBase {

    private List<NewWelfare> newWelfareList;

    public HomePageNewWelfare() {
        super();
        type = 2;
    }

    public List<NewWelfare> getNewWelfareList() {
        return newWelfareList;
    }

    @Override
    public boolean isEmpty() {
        return newWelfareList == null || newWelfareList.size() <= 0;
    }

    public void setNewWelfareList(List<NewWelfare> newWelfareList) {
        this.newWelfareList = newWelfareList;
    }
}
