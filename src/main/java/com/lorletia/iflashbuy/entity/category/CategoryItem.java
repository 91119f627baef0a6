package com.lorletia.iflashbuy.entity.category;

import java.io.Serializable;
import java.util.Collection;

public class CategoryItem implements Serializable {

    private String id;
    private zz.T_125 image;
    private Collection<? extends CategoryItem> items;
    private CharSequence name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public zz.T_125 getImage() {
        return image;
    }

    public Collection<? extends CategoryItem> getItems() {
        return items;
    }

    public CharSequence getName() {
        return name;
    }
}
