/*
 * Holds a single oversea banner string under type code 8. The item counts as empty when
 * TextUtils.isEmpty reports the string as null or of zero length.
 */
package com.lorletia.newiflash.home.entity.homeitem;

import android.text.TextUtils;

public class HomePageOverSeaBanner extends HomeBase {

    private String overseaBanner;

    public HomePageOverSeaBanner() {
        super();
        type = 8;
    }

    public String getOverseaBanner() {
        return overseaBanner;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(overseaBanner);
    }

    public void setOverseaBanner(String overseaBanner) {
        this.overseaBanner = overseaBanner;
    }
}
