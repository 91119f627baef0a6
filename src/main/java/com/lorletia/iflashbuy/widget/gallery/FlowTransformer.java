package com.lorletia.iflashbuy.widget.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊式翻页效果：按页面相对当前页的位置缩放（ScaleTransformer）并向中间收拢
 * （LocationTransformer，结果为页宽的倍数）。开启流动效果时，滑动中的页面再按离停靠位置的
 * 距离额外偏移 flowDistance * flowFactor，显得跟随稍慢。
 */
public class FlowTransformer implements ViewPager.PageTransformer {

    private final ViewPager viewPager;
    private ScaleTransformer scaleTransformer;
    private LocationTransformer locationTransformer;
    private boolean flowEnabled = true;
    private float flowFactor = 0.5f;
    private int flowDistance;

    public FlowTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        float scale = scaleTransformer != null ? scaleTransformer.computeScale(position) : 1f;
        page.setScaleX(scale);
        page.setScaleY(scale);

        float translation = 0f;
        if (locationTransformer != null) {
            translation = locationTransformer.computeLocation(position) * page.getWidth();
        }
        if (flowEnabled && viewPager.getWidth() > 0) {
            float offset = position - Math.round(position);
            translation -= offset * flowDistance * flowFactor;
        }
        page.setTranslationX(translation);
    }

    public void setScaleTransformer(ScaleTransformer scaleTransformer) {
        this.scaleTransformer = scaleTransformer;
    }

    public void setLocationTransformer(LocationTransformer locationTransformer) {
        this.locationTransformer = locationTransformer;
    }

    public void setFlowEnabled(boolean flowEnabled) {
        this.flowEnabled = flowEnabled;
    }

    public void setFlowFactor(float flowFactor) {
        this.flowFactor = flowFactor;
    }

    public void setFlowDistance(int flowDistance) {
        this.flowDistance = flowDistance;
    }
}
