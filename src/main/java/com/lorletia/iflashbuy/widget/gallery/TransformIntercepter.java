/*
 * Declares one callback that takes a view and a float position.
 */
package com.lorletia.iflashbuy.widget.gallery;

import android.view.View;

public interface TransformIntercepter {
  void transformPage(View view, float position);
}
