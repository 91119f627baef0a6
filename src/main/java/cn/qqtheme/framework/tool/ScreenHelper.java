/*
 * Reads the default display's metrics through the window manager service. It copies width, height,
 * density DPI and scale factor into a Screen holder and logs them at debug level.
 */
package cn.qqtheme.framework.tool;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.qqtheme.framework.util.LogUtils;

/**
 * 屏幕操作工具类
 */
public class ScreenHelper {

    /**
     * 获知屏幕的宽、高、密度
     */
    public static Screen getScreen(Context context) {
        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getMetrics reports the area available to the app, which can leave out system decorations
        // such as the navigation bar.
        display.getMetrics(dm);
        Screen screen = new Screen();
        screen.width = dm.widthPixels;
        screen.height = dm.heightPixels;
        screen.densityDpi = dm.densityDpi;
        screen.density = dm.density;
        LogUtils.debug("width=" + screen.width + ", height=" + screen.height
                + ", densityDpi=" + screen.densityDpi + ", density=" + screen.density);
        return screen;
    }

    /**
     * Mutable holder filled by getScreen. Width and height are in pixels, and density is the scale
     * factor relative to 160 dpi.
     */
    public static class Screen {
        public int width;
        public int height;
        public int densityDpi;
        public float density;
    }

}
