package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.shopcart.callback.ShopCarListCallback;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.shopcart.ShoppingCarItem;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.module.callback.user.LoginCallback;
import com.lorletia.iflashbuy.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 登录与购物车：经应用自己的 LoginModule / ShopcartModule 访问同一 JVM 里的商城服务替代品。
 * 对的密码拿到 token，错的密码被拒；加入购物车的商品读回来在购物车里，超出库存的加购被拒。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopServerLoginCartTest extends OnLocalShop {

    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(8);
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Robolectric 每个测试一个新的 Application；AppModule 的模块只在第一次建，留着旧的 context
        AppModule.INS.loginModule().setContext(context);
        AppModule.INS.shopcartModule().setContext(context);
        NotificationCenter.INSTANCE.addObserver(new Observer());
    }

    /** 把模块经 NotificationCenter 报回的结果放进队列 */
    private class Observer implements LoginCallback, AddShopcartCallback, ShopCarListCallback {
        public void onSuccess(UserInfo result) { results.add(result); }
        public void onLoginError(String message) { results.add("login failed: " + message); }
        public void onAddSuccess(String itemKey, int goodsId) { results.add("added " + goodsId); }
        public void onAddError(String itemKey, int goodsId, String message) { results.add("add failed: " + message); }
        public void onListLoaded(List<ShoppingCarItem> items, int invalidCount) { results.add(items); }
        public void onLoadFailed(String message) { results.add("cart failed: " + message); }
    }

    /** 模块的回调经主线程 Handler 送达：等待时让主线程的消息队列跑起来 */
    private Object next() throws InterruptedException {
        return Screens.next(results);
    }

    private Object login(String password) throws InterruptedException {
        AppModule.INS.loginModule().login(context, "13800000001", password);
        return next();
    }

    @Test
    public void rightPasswordLogsInAndWrongPasswordIsRefused() throws Exception {
        Object user = login("123456");
        assertTrue(user instanceof UserInfo);
        assertFalse(((UserInfo) user).getToken().isEmpty());

        assertEquals("login failed: 账号或密码错误", login("654321"));
    }

    @Test
    public void goodsAddedToTheCartAreReadBack() throws Exception {
        UserUtils.saveUserInfo(context, (UserInfo) login("123456"), true);
        Integer before = server.cartOf("13800000001").get("100101");
        Integer chocolateBefore = server.cartOf("13800000001").get("100102");

        AppModule.INS.shopcartModule().addToCart(context, "k1", 100101, "", 2, "原味", "", "曲奇", "2");
        assertEquals("added 100101", next());
        AppModule.INS.shopcartModule().addToCart(context, "k2", 100102, "", 6, "巧克力味", "", "曲奇", "6");
        assertEquals("add failed: 库存不足", next());

        AppModule.INS.shopcartModule().loadCart(context);
        @SuppressWarnings("unchecked")
        List<ShoppingCarItem> items = (List<ShoppingCarItem>) next();
        ShoppingCarItem added = null;
        for (ShoppingCarItem item : items) {
            added = item.getGoodsId() == 100101 ? item : added;
        }
        assertEquals((before == null ? 0 : before) + 2, added.getQuantity());
        assertEquals("原味", added.getSkuName());
        assertFalse(added.isInvalid());
        assertEquals(chocolateBefore, server.cartOf("13800000001").get("100102"));
    }
}
