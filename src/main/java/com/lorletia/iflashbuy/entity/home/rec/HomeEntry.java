/*
 * Wraps the entry list as a section whose constructor tags it ENTRY_TYPE.
 */
package com.lorletia.iflashbuy.entity.home.rec;

import com.lorletia.iflashbuy.entity.home.rec.meta.Entry;

import java.util.ArrayList;
import java.util.List;

public class HomeEntry extends HomeItem{
    private List<Entry> entryList;

    public HomeEntry(){
        super.setType(HomeItem.ENTRY_TYPE);

        // Starts with an empty list, so getEntryList is non-null until setEntryList replaces it,
        // possibly with null.
        entryList=new ArrayList<>();
    }

    public List<Entry> getEntryList() {
        return entryList;
    }

    /**
     * Counts the entries, returning 0 instead of throwing when the list was set to null.
     */
    public int getSize(){
       return entryList!=null?entryList.size():0;
    }

    public boolean isEmpty(){
        return entryList==null||entryList.size()<=0;
    }

    public void setEntryList(List<Entry> entryList) {
        this.entryList = entryList;
    }
}
