package com.lorletia.iflashbuy.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 以自身中心从 from 缩放到 to 的动画；开始时显示 view，结束时缩到 0 的 view 隐藏（GONE）。
 */
public class SGScaleAnima extends ScaleAnimation {

    public SGScaleAnima(final float from, final float to, final View view) {
        super(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(to > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
