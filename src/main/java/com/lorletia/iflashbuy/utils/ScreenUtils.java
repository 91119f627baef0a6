package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewConfiguration;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class ScreenUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * dp 转 px，截去小数
     */
    public static int dpToPxInt(Context context, float dp) {
        return (int) dpToPx(context, dp);
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dpToPxRounded(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }

    public static int dp2px(Context context, float dp) {
        return dpToPxRounded(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getDimensionPixelSize(context, "status_bar_height");
    }

    /**
     * 底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        return getDimensionPixelSize(context, "navigation_bar_height");
    }

    /**
     * 没有底部导航栏（有实体按键）时为 true
     */
    public static boolean isNavigationBarHidden(Context context) {
        return ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    private static int getDimensionPixelSize(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
