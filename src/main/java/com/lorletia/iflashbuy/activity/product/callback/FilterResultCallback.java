/*
 * Hands the caller the chosen filter settings packed into an Intent's extras.
 */
package com.lorletia.iflashbuy.activity.product.callback;

import android.content.Intent;

public interface FilterResultCallback {
    void onFilterResult(Intent filterResult);
}
