/*
 * Delivers the loaded consultation history entries, or signals failure without giving any details.
 */
package com.lorletia.newiflash.returns.callback;

import com.lorletia.newiflash.returns.entity.ConsultHistory;

import java.util.List;

public interface ConsultHistoryCallback {
    void onHistoryLoaded(List<ConsultHistory> historyList);
    void onHistoryError();
}
