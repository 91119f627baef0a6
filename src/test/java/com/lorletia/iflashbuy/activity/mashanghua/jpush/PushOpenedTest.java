package com.lorletia.iflashbuy.activity.mashanghua.jpush;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerActivity;
import com.lorletia.iflashbuy.activity.mashanghua.shop.ShopInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 点开推送: 推送服务把"通知被点开"广播给应用的 JPushReceiver; 应用在前台时它打开首页,
 * 首页向服务器记下这条推送被点开, 并打开推送指向的页面
 */
@RunWith(RobolectricTestRunner.class)
public class PushOpenedTest extends OnLocalShop {

    @Test
    public void openedPushOpensItsTargetAndIsCounted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 应用正在运行: 系统的任务列表里有它(不在时先开启动页, 这里签名校验不过, 停在那里)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, HomeScannerActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        context.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(context.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"pushId\":4711,\"refType\":\"store\",\"refId\":\"E0001\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeScannerActivity.class.getName(), home.getComponent().getClassName());

        HomeScannerActivity activity = Robolectric.buildActivity(HomeScannerActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 推送指向的店铺页打开, 服务器记下这条推送被点开了
        Intent target = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("E0001", target.getStringExtra(ShopInfoActivity.EXTRA_SHOP_ID));
        Screens.waitFor(() -> {
            for (Map<String, String> e : server.tracked()) {
                if ("/message/totalCount".equals(e.get("path")) && "4711".equals(e.get("id"))) {
                    return true;
                }
            }
            return false;
        });
    }
}
