package com.solvalio.library.cache;

import android.content.Context;

/**
 * 缓存模块用到的小工具
 */
public class Util {

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
