package com.lorletia.iflashbuy.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.order.fragment.AllOrderFragment;
import com.lorletia.iflashbuy.chat.activity.ChatLoginActivity;
import com.lorletia.iflashbuy.entity.order.OrderInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.order.OrderListCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.SettleToOrderCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * “我的订单”各页的按钮：取消订单、删除订单、确认收货各自提示成功并重新载入列表，提醒发货提示成功；
 * 点一行进订单详情，详情的“立即付款”打开付款页。种子用户的订单按新到旧排，刚下的单在每页的第一行。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListScreenTest extends OnLocalShop {

    /** 种子用户下一单（地址、加购、结算、提交都经应用的模块），返回这单（订单列表里最新的一单） */
    static OrderInfo placeOrder(Context context, int goodsId) throws InterruptedException {
        CheckoutScreenTest.addressAndCart(context, goodsId, 1);
        AtomicReference<Object> answer = new AtomicReference<>();
        AppModule.INS.shopcartModule().settle(context, "" + goodsId, "", "", 0, new ShopcartSettleCallback() {
            public void onSettleLoaded(String key, SettleInfo settleInfo) { answer.set(settleInfo); }
            public void onSettleError(String msg, String businessId) { answer.set(businessId); }
        });
        Screens.waitFor(() -> answer.get() != null);
        assertTrue(answer.getAndSet(null) instanceof SettleInfo);
        AppModule.INS.shopcartModule().submitOrder(context, new HashMap<String, String>(), new SettleToOrderCallback() {
            public void onSettleSuccess(String message, String payNo) { answer.set("ordered"); }
            public void onSettleError(String code, String message) { answer.set(message); }
        });
        Screens.waitFor(() -> answer.get() != null);
        assertEquals("ordered", answer.getAndSet(null));
        return orders(context).get(0);
    }

    /** 服务器上种子用户的订单（经应用的模块读），新到旧 */
    @SuppressWarnings("unchecked")
    static List<OrderInfo> orders(Context context) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        AppModule.INS.orderModule().loadOrderList(context, 0, 1, 100, new OrderListCallback() {
            public void onSuccess(int type, List<OrderInfo> orders) { answer.set(orders); }
            public void onError(int type, String msg) { answer.set(msg); }
        });
        Screens.waitFor(() -> answer.get() != null);
        return (List<OrderInfo>) answer.get();
    }

    private static OrderInfo find(Context context, String orderCode) throws InterruptedException {
        for (OrderInfo o : orders(context)) {
            if (o.getOrderCode().equals(orderCode)) {
                return o;
            }
        }
        return null;
    }

    /** “我的订单”第 position 页（四页的列表都在视图树里）排布后的根视图 */
    static View tab(OrderActivity screen, int position) {
        Screens.layOut(screen.getWindow().getDecorView());
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrderFragment && f.getArguments().getInt("position") == position) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** 点视图树里第一个显示着这段文字的视图 */
    static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 打开“我的订单”第 position 页，等第一行显示出 button */
    static OrderActivity openTab(int position, String button) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("position", position);
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(tab(screen, position)).contains(button));
        return screen;
    }

    private static void waitForToast(String text) throws InterruptedException {
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelThenDeleteAnUnpaidOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        OrderInfo order = placeOrder(context, 100301);

        OrderActivity screen = openTab(0, "立即付款");
        assertTrue(tap(tab(screen, 0), "取消订单"));
        Dialog reasons = ShadowDialog.getLatestDialog();
        Screens.layOut(reasons.getWindow().getDecorView());
        View reason = reasons.findViewById(R.id.ll_reason2);
        assertTrue(reason.getHeight() > 0 && Screens.texts(reason).contains("不想要了"));
        reason.performClick();
        reasons.findViewById(R.id.btn_detrmine).performClick();
        waitForToast("取消成功");
        // 重新载入后第一行（这单）只剩“删除订单”
        Screens.waitFor(() -> Screens.rows(tab(screen, 0)).get(0).contains("删除订单"));
        assertEquals(3, find(context, order.getOrderCode()).getOrderState());

        assertTrue(tap(tab(screen, 0), "删除订单"));
        ShadowDialog.getLatestDialog().findViewById(R.id.solvalio_btn_positive).performClick();
        waitForToast("删除成功");
        int before = Screens.rows(tab(screen, 0)).size();
        Screens.waitFor(() -> Screens.rows(tab(screen, 0)).size() == before - 1);
        assertNull(find(context, order.getOrderCode()));
    }

    @Test
    public void remindAPaidOrderThenConfirmItsReceipt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        OrderInfo order = placeOrder(context, 100301);
        server.markPaid(order.getOrderCode());

        OrderActivity screen = openTab(2, "提醒发货");
        assertTrue(tap(tab(screen, 2), "提醒发货"));
        waitForToast("提醒成功");

        server.ship(order.getOrderCode());
        OrderActivity shipped = openTab(3, "确认收货");
        int before = Screens.rows(tab(shipped, 3)).size();
        assertTrue(tap(tab(shipped, 3), "确认收货"));
        ShadowDialog.getLatestDialog().findViewById(R.id.solvalio_btn_positive).performClick();
        waitForToast("操作成功");
        // 重新载入：这单已收货，离开“待收货”页
        Screens.waitFor(() -> Screens.rows(tab(shipped, 3)).size() == before - 1);
        assertEquals(9, find(context, order.getOrderCode()).getOrderState());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void orderDetailPaysAnUnpaidOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        OrderInfo order = placeOrder(context, 100301);

        OrderActivity screen = openTab(1, "立即付款");
        ListView list = (ListView) Screens.list(tab(screen, 1));
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, list.getItemIdAtPosition(first));
        Intent next = CheckoutScreenTest.started(screen);
        assertEquals(order.getOrderCode(), next.getStringExtra("orderId"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        Screens.waitFor(() -> Screens.texts(detail.getWindow().getDecorView()).contains(order.getOrderCode()));
        assertTrue(tap(detail.getWindow().getDecorView(), "立即付款"));
        next = CheckoutScreenTest.started(detail);
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getOrderCode(), next.getStringExtra("orderCode"));
        // 在手机大小的屏上“联系客服”露在屏里，点它进客服聊天
        Screens.layOut(detail.getWindow().getDecorView());
        assertTrue(Screens.onScreen(detail.findViewById(R.id.tv_customer_service)));
        assertTrue(tap(detail.getWindow().getDecorView(), "联系客服"));
        assertEquals(ChatLoginActivity.class.getName(), CheckoutScreenTest.started(detail).getComponent().getClassName());
    }
}
