package com.lorletia.iflashbuy.widget.countdown;

import android.content.Context;

/**
 * dp、sp 与像素的换算（四舍五入）
 */
public class DisplayUtil {

    /**
     * dp 转像素，例如密度 3.0 时 12dp 为 36px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp 转像素，包含用户的字体缩放
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
