/*
 * Maps a page's relative position to an alpha value.
 */
package com.lorletia.iflashbuy.widget.gallery;

public interface AlphaTransformer {
  float computeAlpha(float relativeLoc);
}
