/*
 * Shrinks ViewPager pages as they move away from the centre, anchoring each page on its inner
 * edge.
 */
package com.lorletia.iflashbuy.activity.mashanghua;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager right&left item stand out
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.6f;
    public static final float MAX_SCALE = 1.0f;
    final float scaleFactor = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // The scale works out to 1 - 0.1 * |position|: 1.0 at the centre, 0.95 at ±0.5 and 0.9 at
        // ±1. Left pages pivot on their right edge and right pages on their left edge, both at
        // mid-height.
        float scaleFactor = Math.abs(position) * (this.scaleFactor - 1.0f);
        float scale = 1.0f + scaleFactor;

        if (position < 0) {
            page.setPivotX(page.getWidth());
            page.setPivotY(page.getHeight() / 2);
        } else {
            page.setPivotX(0);
            page.setPivotY(page.getHeight() / 2);
        }

        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
