package com.lorletia.iflashbuy.activity.kill;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.bargain.BargainListNewActivity;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.bargain.BargainHelpEntity;
import com.lorletia.iflashbuy.entity.bargain.BargainHelpInfo;
import com.lorletia.iflashbuy.entity.bargain.BargainStartInfo;
import com.lorletia.iflashbuy.entity.bargain.BarginStartEntity;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.VerifyOrAccountsModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.bargain.BargainHelpCallBack;
import com.lorletia.iflashbuy.module.callback.bargain.BargainStartCallBack;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.dialog.BargainCutDialog;
import com.lorletia.module.mashanghua.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 砍价：砍价专区列出本场商品；发起砍价先砍一刀，打开这一单并弹出砍价弹窗；好友每人帮砍一刀，砍到底价为止，
 * 我的砍价里有这一单，按砍到的价格结算。
 */
@RunWith(RobolectricTestRunner.class)
public class BargainTest extends OnLocalShop {

    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Context context;
    private class Observer implements IMSFRequestListener<Object>, BargainStartCallBack, BargainHelpCallBack, ShopcartSettleCallback {
        public void onSuccess(Object result) { results.add(result); }
        public void onError(Throwable e) { results.add("error: " + e.getMessage()); }
        public void onSuccess(BarginStartEntity started) { results.add(started.getData()); }
        public void onSuccess(BargainHelpEntity helped) { results.add(helped.getData()); }
        public void onError(String msg) { results.add("error: " + msg); }
        public void onSettleLoaded(String key, SettleInfo settleInfo) { results.add(settleInfo); }
        public void onSettleError(String key, String message) { results.add("settle error: " + message); }
    }

    private final Observer observer = new Observer();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
    }

    private Object next() throws InterruptedException {
        return Screens.next(results);
    }

    /** 换成一个新用户（短信登录自动注册） */
    @SuppressWarnings("unchecked")
    private UserInfo newUser() throws InterruptedException {
        String mobile = "1350000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        VerifyOrAccountsModule.INSTANCE.getVerifyCode(context, mobile, (IMSFRequestListener) observer);
        next();
        VerifyOrAccountsModule.INSTANCE.login(context, mobile, server.smsCode(mobile), (IMSFRequestListener) observer);
        UserInfo user = (UserInfo) next();
        UserUtils.saveUserInfo(context, user, true);
        return user;
    }

    private Object help(int bargainOrderId) throws InterruptedException {
        AppModule.INS.bargainModule().helpBargain(context, bargainOrderId, observer);
        return next();
    }

    /** 等砍价专区的第一个场次列出它的两件商品 */
    private Fragment firstSession(BargainListNewActivity zone) throws Exception {
        Screens.waitFor(() -> !zone.getSupportFragmentManager().getFragments().isEmpty());
        Fragment first = zone.getSupportFragmentManager().getFragments().get(0);
        Screens.waitFor(() -> Screens.rows(first.getView()).size() == 2);
        return first;
    }

    @Test
    public void theBargainZoneListsTheSessionsProducts() throws Exception {
        BargainListNewActivity activity = Robolectric.buildActivity(BargainListNewActivity.class).setup().get();
        Fragment first = firstSession(activity);
        List<String> rows = Screens.rows(first.getView());
        assertTrue(rows.get(0), rows.get(0).contains("高山绿茶") && rows.get(0).contains("先砍一刀") && rows.get(0).contains("¥38.0"));
    }

    /** 场次轮换后回到砍价专区：第一页列出现在这一场的商品，不再是已结束那场的 */
    @Test
    public void returningAfterTheSessionsRolledOverListsTheNewSessionsProducts() throws Exception {
        ActivityController<BargainListNewActivity> controller = Robolectric.buildActivity(BargainListNewActivity.class).setup();
        Fragment first = firstSession(controller.get());
        controller.pause().stop();
        // 轮换后的服务：第 1 场已结束，第 2 场（蓝牙耳机）开始，后面排了第 3 场
        JsonObject seed = new JsonParser().parse(Files.newBufferedReader(Paths.get("stubs/server/seed.json"))).getAsJsonObject();
        JsonArray sessions = seed.getAsJsonArray("bargains");
        JsonObject next = sessions.remove(0).getAsJsonObject();
        sessions.get(0).getAsJsonObject().addProperty("startInHours", -1);
        next.addProperty("id", 3);
        next.addProperty("startInHours", 47);
        sessions.add(next);
        ShopServer later = new ShopServer(seed);
        String shop = IPConfig.API_URL;
        IPConfig.API_URL = "http://127.0.0.1:" + later.start(0);
        try {
            controller.restart().start().resume();
            Screens.waitFor(() -> Screens.rows(first.getView()).size() == 1);
            assertTrue(Screens.rows(first.getView()).get(0).contains("无线蓝牙耳机"));
        } finally {
            IPConfig.API_URL = shop;
            later.stop();
        }
    }

    /** 先砍一刀：打开这一单，砍价弹窗显示砍掉的钱和金币动图，按钮喊好友帮砍 */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFirstCutOpensTheOrderWithTheCutDialog() throws Exception {
        newUser();
        BargainListNewActivity zone = Robolectric.buildActivity(BargainListNewActivity.class).setup().get();
        Fragment first = firstSession(zone);
        AdapterView<?> list = Screens.list(first.getView());
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_btn).performClick(); // 保温杯，底价 25，4 刀
        Screens.waitFor(() -> shadowOf(zone).peekNextStartedActivity() != null);

        KillInfoActivity order = Robolectric.buildActivity(KillInfoActivity.class, shadowOf(zone).getNextStartedActivity()).setup().get();
        Dialog cut = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BargainCutDialog).findFirst().get();
        ImageView coin = cut.findViewById(R.id.iv_cut_coin_gif);
        Screens.waitFor(() -> coin.getDrawable() != null);
        String shown = Screens.texts(cut.getWindow().getDecorView());
        assertTrue(shown, shown.contains("5.0") && shown.contains("喊好友帮砍一刀"));
        assertTrue(Screens.texts(order.getWindow().getDecorView()).contains("保温杯"));
        // 手机大小的屏上这一单可滚动，“喊好友再砍一刀”不被挤成 0 高
        Screens.layOut(order.getWindow().getDecorView());
        assertTrue(order.findViewById(R.id.tv_button1).getHeight() > 0);
    }

    @Test
    public void friendsCutThePriceDownToTheFloorAndNoFurther() throws Exception {
        UserInfo starter = newUser();
        AppModule.INS.bargainModule().startBargain(context, 1, 1003, observer);
        BargainStartInfo started = (BargainStartInfo) next();
        assertEquals(53.0, started.getCurrenBargainedPrice(), 0.001);
        int id = started.getBargainOrderId();

        KillHisActivity mine = Robolectric.buildActivity(KillHisActivity.class).setup().get();
        Screens.waitFor(() -> Screens.rows(mine.getWindow().getDecorView()).size() == 1);
        assertTrue(Screens.rows(mine.getWindow().getDecorView()).get(0).contains("砍价中"));

        for (int friend = 0; friend < 3; friend++) {
            newUser();
            assertEquals(5.0, ((BargainHelpInfo) help(id)).getBargainedPrice(), 0.001);
        }
        newUser();
        assertEquals("error: 已砍到底价", help(id));

        UserUtils.saveUserInfo(context, starter, true);
        AppModule.INS.shopcartModule().settleBargain(context, "100301", "1", String.valueOf(id), observer);
        assertEquals(38.0, ((SettleInfo) next()).getProductTotalAmount(), 0.001);
    }

    /** 从“我的砍价”离开去发起另一单，回来时列表从第一页重载，两单都在 */
    @Test
    public void returningToMyBargainsReloadsTheFirstPage() throws Exception {
        newUser();
        AppModule.INS.bargainModule().startBargain(context, 1, 1003, observer);
        next();
        ActivityController<KillHisActivity> controller = Robolectric.buildActivity(KillHisActivity.class).setup();
        KillHisActivity mine = controller.get();
        Screens.waitFor(() -> Screens.rows(mine.getWindow().getDecorView()).size() == 1);

        controller.pause().stop();
        AppModule.INS.bargainModule().startBargain(context, 1, 3001, observer);
        next();
        controller.restart().start().resume();
        Screens.waitFor(() -> Screens.rows(mine.getWindow().getDecorView()).size() == 2);
    }

    /** 断网时点“先砍一刀”：提示请求失败，不一直转圈 */
    @Test
    public void aCutWithoutNetworkSaysTheRequestFailed() throws Exception {
        newUser();
        BargainListNewActivity zone = Robolectric.buildActivity(BargainListNewActivity.class).setup().get();
        Fragment first = firstSession(zone);
        AdapterView<?> list = Screens.list(first.getView());
        String shop = IPConfig.API_URL;
        IPConfig.API_URL = "http://127.0.0.1:1";
        try {
            list.getAdapter().getView(1, null, list).findViewById(R.id.tv_btn).performClick();
            Screens.waitFor(() -> "请求失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            IPConfig.API_URL = shop;
        }
    }

    /** 登录已失效时打开“我的砍价”：提示服务端的原因，显示空列表，不一直转圈 */
    @Test
    public void myBargainsShowTheServersMessageWhenTheListFails() throws Exception {
        newUser();
        UserUtils.getPreferences(context).commitString(UserUtils.KEY_USER_TOKEN, "expired");
        KillHisActivity mine = Robolectric.buildActivity(KillHisActivity.class).setup().get();
        Screens.waitFor(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_empty).getVisibility());
    }
}
