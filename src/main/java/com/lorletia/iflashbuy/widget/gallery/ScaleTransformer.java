/*
 * Maps a page's relative position to a scale factor.
 */
package com.lorletia.iflashbuy.widget.gallery;

public interface ScaleTransformer
{
    float computeScale(float relativeLoc);
}
