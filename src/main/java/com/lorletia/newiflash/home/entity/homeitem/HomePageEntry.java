/*
 * Holds entry data for the home page under type code 1. The getter caps the list at MAX items, and
 * the item counts as empty when the list is null or empty.
 */
package com.lorletia.newiflash.home.entity.homeitem;

import com.lorletia.newiflash.home.entity.homeitem.data.EntryData;

import java.util.List;

public class HomePageEntry extends HomeBase {

    /**
     * Upper bound on the entries handed out by getEntryDataList.
     */
    private static final int MAX = 10;
    private List<EntryData> entryDataList;

    public HomePageEntry() {
        super();
        type = 1;
    }

    /**
     * A list longer than MAX replaces the field with a subList view of its first MAX items. For
     * example, 14 entries come back as 10, and later calls return that same view.
     */
    public List<EntryData> getEntryDataList() {
        if (entryDataList != null && entryDataList.size() > MAX) {
            entryDataList = entryDataList.subList(0, MAX);
        }
        return entryDataList;
    }

    @Override
    public boolean isEmpty() {
        return entryDataList == null || entryDataList.size() <= 0;
    }

    public void setEntryDataList(List<EntryData> entryDataList) {
        this.entryDataList = entryDataList;
    }
}
