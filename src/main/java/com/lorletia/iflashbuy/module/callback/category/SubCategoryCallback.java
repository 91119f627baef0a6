/*
 * Reports a subcategory request's result. Both methods carry the category id and flag, and success
 * also gets the parsed CategoryData.
 */
package com.lorletia.iflashbuy.module.callback.category;

import com.lorletia.iflashbuy.entity.category.CategoryData;

public interface SubCategoryCallback {

    void onSubCategorySuc(String cateId, String cateFlag, CategoryData categoryData);

    void onSubCategoryFail(String cateId, String cateFlag);
}
