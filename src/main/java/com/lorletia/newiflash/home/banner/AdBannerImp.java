/*
 * Read-only access to a banner ad's image, numeric id and type.
 */
package com.lorletia.newiflash.home.banner;

public interface AdBannerImp {


    String getAdImg();


    int getAdId();


    String getAdType();
}
