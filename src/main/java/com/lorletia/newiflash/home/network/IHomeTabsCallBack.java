/*
 * Receives the result of the slide tab request: the tab list on success, or the error on failure.
 */
package com.lorletia.newiflash.home.network;

import com.lorletia.newiflash.home.entity.HomeTabsList;

import java.util.List;

public interface IHomeTabsCallBack {
    void onSuccess(List<HomeTabsList> tabs);

    void onFailure(Throwable throwable);
}
