package com.lorletia.iflashbuy.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.entity.order.OrderInfo;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 订单列表“立即付款” → 付款页 → 选银联或支付宝付款。支付服务（银联通道替代品、支付宝 SDK）答未付款，
 * 应用按服务器的支付状态打开结果页：未付款是“订单支付失败”；付款途中服务器记为已付（markPaid）则是“订单支付成功”。
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreenTest extends OnLocalShop {

    private static PaymentActivity choose(Intent pay, int row) throws InterruptedException {
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        TextView total = screen.findViewById(R.id.txt_order_total);
        Screens.waitFor(() -> total.getText().toString().startsWith("¥"));
        screen.findViewById(row).performClick();
        screen.findViewById(R.id.btn_pay).performClick();
        return screen;
    }

    private static String result(Intent next) throws InterruptedException {
        assertEquals(PaymentResultActivity.class.getName(), next.getComponent().getClassName());
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class, next).setup().get();
        Screens.waitFor(() -> !result.getProgressDialog().isShowing());
        return Screens.texts(result.getWindow().getDecorView());
    }

    @Test
    public void unpaidAnswerShowsFailureAndAPaymentMarkedPaidShowsSuccess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        OrderInfo order = OrderListScreenTest.placeOrder(context, 300102);

        OrderActivity list = OrderListScreenTest.openTab(1, "立即付款");
        assertTrue(OrderListScreenTest.tap(OrderListScreenTest.tab(list, 1), "立即付款"));
        Intent pay = CheckoutScreenTest.started(list);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());

        // 银联：通道替代品答未付款，应用查到未付款
        PaymentActivity union = choose(pay, R.id.rl_union);
        View unionRow = union.findViewById(R.id.rl_union);
        assertTrue(Screens.texts(unionRow), unionRow.getGlobalVisibleRect(new Rect()) && Screens.texts(unionRow).contains("银联支付"));
        String failed = result(CheckoutScreenTest.started(union));
        assertTrue(failed, failed.contains("订单支付失败") && failed.contains("订单尚未支付"));

        // 支付宝：备好参数、交给支付宝 SDK 之后（等待框关上），服务器记为已付；SDK 答未付款，应用查到已付款
        PaymentActivity alipay = choose(pay, R.id.rl_alipay);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Screens.waitFor(() -> alipay.getProgressDialog().isShowing());
        while (alipay.getProgressDialog().isShowing()) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        server.markPaid(order.getOrderCode());
        String paid = result(CheckoutScreenTest.started(alipay));
        assertTrue(paid, paid.contains("订单支付成功"));
    }
}
