package com.lorletia.iflashbuy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.common.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令(README): 在 Robolectric 里像 Android 一样启动 SGApplication 和清单里的启动页,
 * 打印屏幕上可见的文字。-Dstart.activity=类名 打开指定页面(如首页 HomeScannerActivity),
 * 商城服务替代品在同一个 JVM 里运行(已设 shop.server 时用它指向的服务)。
 * 文件名不是 *Test, 所以普通的 mvn test 不运行它。
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass
    public static void startShop() throws Exception {
        if (System.getProperty(IPConfig.SERVER_PROPERTY) == null) {
            LocalShop.start();
        }
    }

    @Test
    public void run() throws Exception {
        String name = System.getProperty("start.activity");
        Class<? extends Activity> screen = name == null || name.isEmpty()
                ? StartActivity.class : Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // 等网络回调回到主线程
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("== " + activity.getClass().getName() + " (" + IPConfig.API_URL + ")");
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
