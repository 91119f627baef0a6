package com.lorletia.iflashbuy.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.VerifyOrAccountsModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.SettleToOrderCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 任务34：“我的订单”待付款页列出刚下的订单，带“取消订单”“立即付款”两个按钮。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListScreenTest {

    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    private class Observer implements IMSFRequestListener<Object>, SaveAddressCallback, AddShopcartCallback,
            ShopcartSettleCallback, SettleToOrderCallback {
        public void onSuccess(Object result) { results.add(result); }
        public void onError(Throwable error) { results.add("error"); }
        public void onSuccess2(String msg) { results.add("ok"); }
        public void onError2(String msg) { results.add("error: " + msg); }
        public void onAddSuccess(String itemKey, int goodsId) { results.add("added"); }
        public void onAddError(String itemKey, int goodsId, String message) { results.add("error: " + message); }
        public void onSettleLoaded(String key, SettleInfo settleInfo) { results.add(settleInfo); }
        public void onSettleError(String key, String message) { results.add("error: " + message); }
        public void onSettleSuccess(String message, String data) { results.add("ordered"); }
    }

    private Object next() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object result = results.poll(50, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("no answer from the server");
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unpaidTabListsTheNewOrder() throws Exception {
        ShopServer server = LocalShop.start();
        LocalShop.useThisTestsApplication();
        Context context = RuntimeEnvironment.getApplication();
        Observer observer = new Observer();
        NotificationCenter.INSTANCE.addObserver(observer);
        VerifyOrAccountsModule.INSTANCE.getVerifyCode(context, "13500000034", (IMSFRequestListener) observer);
        next();
        VerifyOrAccountsModule.INSTANCE.login(context, "13500000034", server.smsCode("13500000034"), (IMSFRequestListener) observer);
        UserUtils.saveUserInfo(context, (UserInfo) next(), true);
        Map<String, String> address = new HashMap<>();
        address.put("linkman", "李四");
        address.put("mobile", "13500000034");
        address.put("address", "人民路8号");
        AppModule.INS.logisticsModule().saveAddress(address);
        assertEquals("ok", next());
        AppModule.INS.shopcartModule().addToCart(context, "k", 100301, "", 1, "", "", "绿茶", "1");
        assertEquals("added", next());
        AppModule.INS.shopcartModule().settle(context, "100301", "", "", 0, observer);
        assertTrue(next() instanceof SettleInfo);
        AppModule.INS.shopcartModule().submitOrder(context, new HashMap<String, String>(), observer);
        assertEquals("ordered", next());
        NotificationCenter.INSTANCE.removeObserver(observer);

        Intent intent = new Intent(context, OrderActivity.class).putExtra("position", 1);
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 40 && !shown.contains("立即付款"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // 列表在排布时才建出各行
            View decor = screen.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            Thread.sleep(50);
            shown.clear();
            texts(screen.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("立即付款"));
        assertTrue(shown.toString(), shown.contains("取消订单"));
        assertTrue(shown.toString(), shown.contains("码上优选旗舰店"));
    }
}
