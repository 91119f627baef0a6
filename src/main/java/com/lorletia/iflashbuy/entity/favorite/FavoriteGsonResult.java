package com.lorletia.iflashbuy.entity.favorite;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class FavoriteGsonResult extends BaseOpr {

    private FavoritePage page;

    public FavoritePage getPage() {
        return page;
    }
}
