package com.lorletia.iflashbuy.activity.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.module.VerifyOrAccountsModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 在商品详情选规格加入购物车；购物车页面读出服务器上的购物车，全选后底部合计是各件单价×数量之和。
 */
@RunWith(RobolectricTestRunner.class)
public class CartScreenTest extends OnLocalShop {

    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /** 短信登录（新手机号自动注册，购物车是空的） */
    private final IMSFRequestListener<Object> observer = new IMSFRequestListener<Object>() {
        public void onSuccess(Object result) { results.add(result); }
        public void onError(Throwable error) { results.add(String.valueOf(error.getMessage())); }
    };

    private final AddShopcartCallback added = new AddShopcartCallback() {
        public void onAddSuccess(String itemKey, int goodsId) { results.add(goodsId); }
        public void onAddError(String itemKey, int goodsId, String message) { results.add(message); }
    };

    private Object next() throws InterruptedException {
        return Screens.next(results);
    }

    /** 等网络回调回到主线程，并让列表按屏幕大小排布（排布时列表才绑定各行、算合计） */
    private void idle(View root) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Screens.layOut(root);
            Thread.sleep(50);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkingAllShowsTheSumOfTheCart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        login("13500000031");
        NotificationCenter.INSTANCE.addObserver(added);
        AppModule.INS.shopcartModule().addToCart(context, "a", 100101, "", 2, "原味", "", "曲奇", "2");
        assertEquals(100101, next());
        NotificationCenter.INSTANCE.removeObserver(added);
        // 商品详情点“加入购物车”，在规格框里选规格“30包”，点确定
        android.app.Dialog sku = skuDialog();
        android.widget.GridView specs = sku.findViewById(R.id.listview);
        specs.getAdapter().getView(0, null, specs).findViewById(R.id.layout).performClick();
        sku.findViewById(R.id.btn_ensure).performClick();
        Screens.waitFor(() -> Integer.valueOf(1).equals(server.cartOf("13500000031").get("100201")));

        ShoppingTrolleyActivity screen = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup().get();
        idle(screen.getWindow().getDecorView());
        TextView total = (TextView) screen.findViewById(R.id.tv_total_money);
        assertEquals("¥ 0.00", total.getText().toString());

        screen.findViewById(R.id.cb_all_check).performClick();
        idle(screen.getWindow().getDecorView());
        assertEquals("¥ 148.80", total.getText().toString());
        // 每件商品占一行正常的高度（没有空视图撑高）：两行都排在屏幕上半部分
        View second = Screens.list(screen.getWindow().getDecorView()).getChildAt(1);
        assertTrue(Screens.texts(second).contains("每日坚果") && second.getBottom() < 1920 / 2);
    }

    /** 短信登录一个新手机号 */
    @SuppressWarnings("unchecked")
    private void login(String phone) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VerifyOrAccountsModule.INSTANCE.getVerifyCode(context, phone, (IMSFRequestListener) observer);
        next();
        VerifyOrAccountsModule.INSTANCE.login(context, phone, server.smsCode(phone), (IMSFRequestListener) observer);
        UserUtils.saveUserInfo(context, (UserInfo) next(), true);
    }

    /** 登录，放一件商品进购物车，打开购物车页面 */
    private ShoppingTrolleyActivity cartWithOneItem(String phone) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        login(phone);
        NotificationCenter.INSTANCE.addObserver(added);
        AppModule.INS.shopcartModule().addToCart(context, "a", 100101, "", 2, "原味", "", "曲奇", "2");
        assertEquals(100101, next());
        NotificationCenter.INSTANCE.removeObserver(added);
        ShoppingTrolleyActivity screen = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup().get();
        idle(screen.getWindow().getDecorView());
        return screen;
    }

    /** 商品详情点“加入购物车”，弹出规格框 */
    private android.app.Dialog skuDialog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Item item = new Item();
        item.setId("1002");
        ProductInfoNewActivity detail = Robolectric.buildActivity(ProductInfoNewActivity.class,
                new Intent(context, ProductInfoNewActivity.class).putExtra("item.key", item)).setup().get();
        TextView price = detail.findViewById(R.id.tv_product_price);
        Screens.waitFor(() -> price.getText().length() > 0);
        detail.findViewById(R.id.btn_product_addshopcar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anEmptiedQuantityInTheSpecDialogAddsOne() throws Exception {
        login("13500000032");
        android.app.Dialog sku = skuDialog();
        android.widget.GridView specs = sku.findViewById(R.id.listview);
        specs.getAdapter().getView(0, null, specs).findViewById(R.id.layout).performClick();
        ((EditText) sku.findViewById(R.id.tv_numble)).setText("");
        sku.findViewById(R.id.btn_ensure).performClick();
        Screens.waitFor(() -> Integer.valueOf(1).equals(server.cartOf("13500000032").get("100201")));
    }

    @Test
    public void plusInTheSpecDialogStopsAtTheStock() throws Exception {
        login("13500000035");
        android.app.Dialog sku = skuDialog();
        String stock = ((TextView) sku.findViewById(R.id.tv_inventory)).getText().toString().split(":")[1].trim();
        EditText quantity = sku.findViewById(R.id.tv_numble);
        quantity.setText(stock);
        sku.findViewById(R.id.image_plus).performClick();
        assertEquals(stock, quantity.getText().toString());
    }

    @Test
    public void checkingEveryItemByHandLetsCheckAllUncheckThem() throws Exception {
        ShoppingTrolleyActivity screen = cartWithOneItem("13500000033");
        View root = screen.getWindow().getDecorView();
        root.findViewById(R.id.cb_goods_check).performClick();
        idle(root);
        TextView total = (TextView) screen.findViewById(R.id.tv_total_money);
        assertEquals("¥ 59.80", total.getText().toString());
        screen.findViewById(R.id.cb_all_check).performClick();
        idle(root);
        assertEquals("¥ 0.00", total.getText().toString());
    }

    @Test
    public void plusInTheQuantityDialogStartsFromTheTypedValue() throws Exception {
        ShoppingTrolleyActivity screen = cartWithOneItem("13500000034");
        screen.getWindow().getDecorView().findViewById(R.id.tv_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CarQuantityDialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_value)).setText("5");
        dialog.findViewById(R.id.tv_add).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        Screens.waitFor(() -> Integer.valueOf(6).equals(server.cartOf("13500000034").get("100101")));
    }
}
