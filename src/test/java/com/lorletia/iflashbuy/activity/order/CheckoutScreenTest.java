package com.lorletia.iflashbuy.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.shopcart.ShoppingTrolleyActivity;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.widget.dialog.OrderInvoiceDialog;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 购物车“结算” → 确认订单页列出商品与单价 → 提交订单 → 打开付款页（带新订单的支付号）。
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutScreenTest extends OnLocalShop {

    /** 等这个页面打开下一个页面，返回它的 Intent（系统的权限请求不算） */
    static Intent started(Activity screen) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        Screens.waitFor(() -> {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                next.set(intent);
            }
            return next.get() != null;
        });
        return next.get();
    }

    /** 经应用的模块存一个默认收货地址，再把一件商品加进购物车 */
    static void addressAndCart(Context context, int goodsId, int quantity) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        SaveAddressCallback saved = new SaveAddressCallback() {
            public void onSuccess2(String msg) { answer.set("saved"); }
            public void onError2(String msg) { answer.set(msg); }
        };
        AddShopcartCallback added = new AddShopcartCallback() {
            public void onAddSuccess(String itemKey, int id) { answer.set("added"); }
            public void onAddError(String itemKey, int id, String message) { answer.set(message); }
        };
        NotificationCenter.INSTANCE.addObserver(saved);
        NotificationCenter.INSTANCE.addObserver(added);
        AppModule.INS.logisticsModule().saveAddress(LocalShop.address("13900000032"));
        Screens.waitFor(() -> answer.get() != null);
        assertEquals("saved", answer.getAndSet(null));
        AppModule.INS.shopcartModule().addToCart(context, "k", goodsId, "", quantity, "", "", "", "" + quantity);
        Screens.waitFor(() -> answer.get() != null);
        assertEquals("added", answer.get());
        NotificationCenter.INSTANCE.removeObserver(saved);
        NotificationCenter.INSTANCE.removeObserver(added);
    }

    @Test
    public void cartSettlesListsThePricesAndSubmitOpensPayment() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        addressAndCart(context, 300101, 2);

        ShoppingTrolleyActivity cart = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup().get();
        Screens.waitFor(() -> Screens.texts(cart.getWindow().getDecorView()).contains("真空保温杯"));
        cart.findViewById(R.id.cb_all_check).performClick();
        cart.findViewById(R.id.btn_balance).performClick();
        Intent next = started(cart);
        assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());

        SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, next).setup().get();
        Screens.layOut(settle.getWindow().getDecorView());
        List<String> rows = Screens.rows(settle.getWindow().getDecorView());
        String shown = rows.toString();
        assertTrue(shown, shown.contains("真空保温杯") && shown.contains("¥ 45.00") && shown.contains("×2"));
        // 店铺小计 ¥90.00 不满 99：配送一行是快递和这家店的运费，与合计里的运费相同
        assertTrue(shown, rows.get(0).contains("快递   ¥ 8.0|"));
        assertEquals("¥ 8.00", ((TextView) settle.findViewById(R.id.tv_freight)).getText().toString());

        // 列表、“发票”和“提交订单”都在屏幕上
        TextView invoiceRow = settle.findViewById(R.id.rl_invoice);
        TextView submit = settle.findViewById(R.id.comfirm_order);
        assertTrue(Screens.onScreen(settle.findViewById(R.id.lv_settle)) && Screens.onScreen(invoiceRow) && Screens.onScreen(submit));
        assertEquals("发票|提交订单", invoiceRow.getText() + "|" + submit.getText());
        // 发票：选“单位”，填抬头和识别号，确定后发票一行显示抬头
        invoiceRow.performClick();
        Dialog invoice = ShadowDialog.getLatestDialog();
        assertTrue(invoice instanceof OrderInvoiceDialog);
        Screens.layOut(invoice.getWindow().getDecorView());
        View company = invoice.findViewById(R.id.ll_order_company);
        assertTrue(company.getHeight() > 0 && Screens.texts(company).contains("单位"));
        company.performClick();
        ((EditText) invoice.findViewById(R.id.et_invoice_title)).setText("码上科技有限公司");
        ((EditText) invoice.findViewById(R.id.et_invoice_code)).setText("91440300000000000X");
        invoice.findViewById(R.id.btn_detrmine).performClick();
        assertEquals("码上科技有限公司", ((TextView) settle.findViewById(R.id.tv_invoice)).getText().toString());

        settle.findViewById(R.id.comfirm_order).performClick();
        next = started(settle);
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("orderpid").startsWith("P"));
        assertTrue(settle.isFinishing());
    }
}
