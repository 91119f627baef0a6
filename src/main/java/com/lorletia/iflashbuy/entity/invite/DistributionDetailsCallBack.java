/*
 * Reports a distribution-details result: a failure message, or the unwrapped DataBean.
 */
package com.lorletia.iflashbuy.entity.invite;

public interface DistributionDetailsCallBack {
    void onDistributionDetailsFail(String msg);
    void onDistributionDetailsSuc(DistributionDetailsInfo.DataBean data);
}
