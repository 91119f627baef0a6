/*
 * Callback for loading regions: onRegionsLoaded receives the list of Province objects, while
 * onRegionError carries no error detail at all.
 */
package com.lorletia.iflashbuy.module.callback.logistics;

import cn.qqtheme.framework.entity.Province;

import java.util.List;

public interface GetRegionCallback {
    void onRegionsLoaded(List<Province> provinceList);
    void onRegionError();
}
