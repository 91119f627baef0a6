/*
 * Implemented by views that can limit their drawn area to a rectangle.
 */
package com.lorletia.iflashbuy.widget.gallery;

import android.graphics.Rect;

public interface Clipable {
  void setClipBound(Rect rect);
}
