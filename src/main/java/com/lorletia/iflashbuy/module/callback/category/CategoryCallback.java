/*
 * Callback that delivers the loaded list of CategoryInfo entries on success, or an error message
 * string on failure.
 */
package com.lorletia.iflashbuy.module.callback.category;

import com.lorletia.iflashbuy.entity.category.CategoryInfo;

import java.util.List;

public interface CategoryCallback {


    void onSuccess(List<CategoryInfo> categories);
    void onError(String errorMsg);

}
