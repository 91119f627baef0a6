/*
 * Callback for loading barrage entries: success hands over a list of BarrageEntity, and failure
 * hands over only a message string.
 */
package com.lorletia.iflashbuy.module.callback;

import com.lorletia.iflashbuy.entity.barrage.BarrageEntity;

import java.util.List;

public interface BarrageCallback {
    void onSuccess(List<BarrageEntity> barrageList);
    void onError(String msg);
}
