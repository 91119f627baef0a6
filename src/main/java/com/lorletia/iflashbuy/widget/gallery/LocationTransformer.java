/*
 * Maps a page's relative position to a location offset.
 */
package com.lorletia.iflashbuy.widget.gallery;

public interface LocationTransformer {
  float computeLocation(float relativeLoc);
}
