package com.lorletia.iflashbuy.entity.favorite;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class FavoriteGsonResult extends BaseEntity {

    private FavoritePage page;

    public FavoritePage getPage() {
        return page;
    }
}
