/*
 * Receives the result of a home page module request: the module list on success, or the error on
 * failure.
 */
package com.lorletia.newiflash.home.network;

import com.lorletia.newiflash.home.entity.HomeInfoBaseBean;

import java.util.List;

public interface IHomeInfoCallBack {
    void onSuccess(List<HomeInfoBaseBean> beans);

    void onFailure(Throwable throwable);
}
