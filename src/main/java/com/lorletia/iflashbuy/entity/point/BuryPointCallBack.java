/*
 * Single-method callback that receives the MSFHttpResult of a request.
 */
package com.lorletia.iflashbuy.entity.point;

import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

public interface BuryPointCallBack {

    void onBuryPointResponse(MSFHttpResult httpResult);
}
