package com.lorletia.iflashbuy.activity.evaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.evaluate.callback.ISendEvaluateCallBack;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.evaluate.SendEvaluateBean;
import com.lorletia.iflashbuy.entity.order.OrderInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.EvaluateModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.order.OrderListCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.SettleToOrderCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.module.callback.user.LoginCallback;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 商品评价：买过并确认收货的商品评价之后，商品页的评价栏显示这条评价，点开的评价页显示好评率和这条评价。
 */
@RunWith(RobolectricTestRunner.class)
public class ProductEvaluateListActivityTest extends OnLocalShop {

    private final ConcurrentLinkedQueue<Object> results = new ConcurrentLinkedQueue<>();

    /** 模块报回的结果 */
    private class Observer implements LoginCallback, SaveAddressCallback, AddShopcartCallback, ShopcartSettleCallback,
            SettleToOrderCallback, OrderListCallback, ISendEvaluateCallBack {
        public void onSuccess(UserInfo result) { results.add(result); }
        public void onLoginError(String message) { results.add("login failed"); }
        public void onSuccess2(String msg) { results.add("ok"); }
        public void onError2(String msg) { results.add("error " + msg); }
        public void onAddSuccess(String itemKey, int goodsId) { results.add("added"); }
        public void onAddError(String itemKey, int goodsId, String message) { results.add("error " + message); }
        public void onSettleLoaded(String key, SettleInfo settleInfo) { results.add(settleInfo); }
        public void onSettleError(String msg, String other) { results.add("error " + msg); }
        public void onSettleSuccess(String message, String data) { results.add("ordered"); }
        public void onError(String msg) { results.add("error " + msg); }
        public void onSuccess(int type, List<OrderInfo> orderList) { results.add(orderList); }
        public void onError(int type, String msg) { results.add("error " + msg); }
        public void onSuccess(String msg) { results.add("evaluated"); }
        public void onError(Throwable throwable) { results.add("error " + throwable); }
    }

    private Object next() throws InterruptedException {
        return Screens.next(results);
    }

    @Test
    public void aReviewOfABoughtProductIsShownOnItsReviewPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Observer observer = new Observer();
        NotificationCenter.INSTANCE.addObserver(observer);
        AppModule.INS.loginModule().login(context, "13800000001", "123456");
        UserUtils.saveUserInfo(context, (UserInfo) next(), true);

        // 买一只保温杯：地址、加购、结算、下单；付款、发货由服务替代品标记，确认收货后评价
        AppModule.INS.logisticsModule().saveAddress(LocalShop.address("13900000000"));
        next();
        AppModule.INS.shopcartModule().addToCart(context, "k30", 300101, "", 1, "蓝色", "", "保温杯", "1");
        next();
        AppModule.INS.shopcartModule().settle(context, "300101", "", "", 0, observer);
        assertTrue(next() instanceof SettleInfo);
        AppModule.INS.shopcartModule().submitOrder(context, new HashMap<String, String>(), observer);
        assertTrue("ordered".equals(next()));
        AppModule.INS.orderModule().loadOrderList(context, 1, 1, 10, observer);
        @SuppressWarnings("unchecked")
        OrderInfo order = ((List<OrderInfo>) next()).get(0);
        server.markPaid(order.getOrderCode());
        server.ship(order.getOrderCode());
        AppModule.INS.orderModule().confirmOrder(context, order.getOrderCode(), observer);
        next();
        SendEvaluateBean review = new SendEvaluateBean();
        review.setOrderCode(order.getOrderCode());
        review.setOrderitemId(order.getOrderItems().get(0).getOrderitemId());
        review.setCommentText("杯子很保温");
        review.setCommentScore(5);
        EvaluateModule.INSTANCE.postSendEvaluate(context, review, observer);
        assertTrue("evaluated".equals(next()));
        NotificationCenter.INSTANCE.removeObserver(observer);

        // 商品页显示这条评价，点评价栏打开评价页
        Item item = new Item();
        item.setId("3001");
        ProductInfoNewActivity product = Robolectric.buildActivity(ProductInfoNewActivity.class,
                new Intent(context, ProductInfoNewActivity.class).putExtra("item.key", item)).setup().get();
        View reviewBar = product.findViewById(R.id.rl_product_evaluate);
        Screens.waitFor(() -> reviewBar.getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(reviewBar), Screens.texts(reviewBar).contains("商品评价") && Screens.texts(reviewBar).contains("杯子很保温"));
        reviewBar.performClick();
        Intent opened = shadowOf(product).getNextStartedActivity();
        assertEquals(ProductEvaluateListActivity.class.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ProductEvaluateListActivity.class, opened).setup().get();
        RecyclerView reviews = page.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("好评率100%"));
    }
}
