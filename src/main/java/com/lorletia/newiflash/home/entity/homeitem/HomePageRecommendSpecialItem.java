package com.lorletia.newiflash.home.entity.homeitem;

import java.io.Serializable;

public class HomePageRecommendSpecialItem implements Serializable {

    private String productPic;

    public String getProductPic() {
        return productPic;
    }
}
