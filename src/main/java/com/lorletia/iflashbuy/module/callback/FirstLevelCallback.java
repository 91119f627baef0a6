/*
 * Receives the outcome of a first-level request: the FirstLevel list on success, or a failure
 * notice with no details.
 */
package com.lorletia.iflashbuy.module.callback;

import com.lorletia.iflashbuy.entity.home.FirstLevel;

import java.util.List;

public interface FirstLevelCallback {

    void onFirstLevelSuc(List<FirstLevel> firstLevels);


    void onFirstLevelFail();

}
