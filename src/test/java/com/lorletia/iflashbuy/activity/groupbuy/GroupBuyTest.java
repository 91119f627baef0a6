package com.lorletia.iflashbuy.activity.groupbuy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.order.SettleActivity;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.groupbuy.detail.GroupBuyDetailResEntity;
import com.lorletia.iflashbuy.entity.groupbuy.order.GroupBuyOrderEntity;
import com.lorletia.iflashbuy.entity.product.MSFPageList;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.GroupBuyModule;
import com.lorletia.iflashbuy.module.VerifyOrAccountsModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.SettleToOrderCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 拼团：拼团专区列出拼团商品；开团、参团经结算（fightGroupsType 1/2）下单，付款后入团，
 * 人满即成团，满员的团不能再参；好友从团详情页参团。
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest extends OnLocalShop {

    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Context context;
    private class Observer implements IMSFRequestListener<Object>, SaveAddressCallback, ShopcartSettleCallback, SettleToOrderCallback {
        public void onSuccess(Object result) { results.add(result); }
        public void onError(Throwable e) { results.add("error: " + e.getMessage()); }
        public void onSuccess2(String msg) { results.add("address saved"); }
        public void onError2(String msg) { results.add("error: " + msg); }
        public void onSettleLoaded(String key, SettleInfo settleInfo) { results.add(settleInfo); }
        public void onSettleError(String key, String message) { results.add("settle error: " + message); }
        public void onSettleSuccess(String message, String payNo) { results.add(payNo); }
    }

    private final Observer observer = new Observer();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        NotificationCenter.INSTANCE.addObserver(observer);
    }

    @After
    public void tearDown() {
        NotificationCenter.INSTANCE.removeObserver(observer);
    }

    private Object next() throws InterruptedException {
        return Screens.next(results);
    }

    /** 换成一个新用户（短信登录自动注册），带一个默认收货地址 */
    @SuppressWarnings("unchecked")
    private void newUserWithAddress() throws InterruptedException {
        String mobile = "1370000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        VerifyOrAccountsModule.INSTANCE.getVerifyCode(context, mobile, (IMSFRequestListener) observer);
        next();
        VerifyOrAccountsModule.INSTANCE.login(context, mobile, server.smsCode(mobile), (IMSFRequestListener) observer);
        UserUtils.saveUserInfo(context, (UserInfo) next(), true);
        AppModule.INS.logisticsModule().saveAddress(LocalShop.address(mobile));
        assertEquals("address saved", next());
    }

    /** 结算（开团 1 / 参团 2，坚果一件）；成功时下单并付款，返回结算 */
    private Object buyInGroup(String type, String groupId) throws InterruptedException {
        AppModule.INS.shopcartModule().settleWithGroup(context, "100201", 1, "", "", 0, "", type, groupId, observer);
        Object settled = next();
        if (settled instanceof SettleInfo) {
            AppModule.INS.shopcartModule().submitOrder(context, new HashMap<String, String>(), observer);
            server.markPaid((String) next());
        }
        return settled;
    }

    /** 一位新用户开团（商品 1002），答复他的团号 */
    @SuppressWarnings("unchecked")
    private String openGroup() throws InterruptedException {
        newUserWithAddress();
        buyInGroup("1", "");
        GroupBuyModule.INSTANCE.requestMyGroupBuyOrderList(context, 1, 10, -1, (IMSFRequestListener) observer);
        return ((MSFPageList<GroupBuyOrderEntity>) next()).getData().get(0).getGroupId();
    }

    @Test
    public void theGroupBuyZoneListsTheGroupProducts() throws Exception {
        GroupBuyingActivity activity = Robolectric.buildActivity(GroupBuyingActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // 界面测试里不跑绘制帧：按手机屏幕的尺寸排一次版，再读各行
        Screens.layOut(grid);
        String shown = Screens.texts(grid);
        assertTrue(shown, shown.contains("每日坚果") && shown.contains("¥69.0") && shown.contains("2人团"));
        assertTrue(shown, shown.contains("电水壶") && shown.contains("¥59.0") && shown.contains("3人团"));
    }

    /** 好友打开团详情：还差 1 人，点“我要参团”，规格弹窗显示这个 SKU 的库存，确定后去结算 */
    @Test
    public void aFriendJoinsFromTheGroupDetailPage() throws Exception {
        String groupId = openGroup();

        newUserWithAddress();
        Intent intent = new Intent(context, GroupBuyDetailActivity.class).putExtra("groupId", groupId).putExtra("productId", "1002");
        GroupBuyDetailActivity detail = Robolectric.buildActivity(GroupBuyDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_list);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 5);
        Screens.layOut(list);
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("每日坚果") && shown.contains("还差1人成团") && shown.contains("¥69.00"));
        TextView join = list.findViewById(R.id.btn_group_buy_detail);
        assertEquals("我要参团", join.getText().toString());

        Screens.waitFor(() -> { join.performClick(); return ShadowDialog.getLatestDialog() != null; });
        Dialog sku = ShadowDialog.getLatestDialog();
        // 拼团的库存是 SKU 自己的库存（先开团的那件已卖出）
        Screens.waitFor(() -> Screens.texts(sku.getWindow().getDecorView()).matches("(?s).*库存:  [1-9].*"));
        GridView specs = sku.findViewById(R.id.listview);
        ViewGroup values = specs.getAdapter().getView(0, null, specs).findViewById(R.id.warpLinearLayout);
        values.getChildAt(0).findViewById(R.id.layout).performClick();
        sku.findViewById(R.id.btn_ensure).performClick();
        Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(SettleActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** 团到期没拼成：团详情显示拼团失败，下方滚动显示这件商品别人正在拼的团 */
    @Test
    @SuppressWarnings("unchecked")
    public void aFailedGroupShowsTheOtherTeamsOfTheProduct() throws Exception {
        String groupId = openGroup();
        // 团的有效期是 24 小时，测试不等：把服务替代品里这个团的结束时间拨到现在
        Field api = ShopServer.class.getDeclaredField("api");
        api.setAccessible(true);
        Field groups = api.getType().getDeclaredField("groups");
        groups.setAccessible(true);
        ((Map<String, JsonObject>) groups.get(api.get(server))).get(groupId).addProperty("endTime", System.currentTimeMillis());
        newUserWithAddress();
        buyInGroup("1", "");

        Intent intent = new Intent(context, GroupBuyDetailActivity.class).putExtra("groupId", groupId).putExtra("productId", "1002");
        RecyclerView list = Robolectric.buildActivity(GroupBuyDetailActivity.class, intent).setup().get().findViewById(R.id.rv_list);
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(Screens.texts(Screens.bound(list, 1)).contains("人数不足，拼团失败"));
        Screens.waitFor(() -> Screens.bound(list, 1).findViewById(R.id.advertSwitcher).getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(Screens.bound(list, 1).findViewById(R.id.advertSwitcher)).contains("还差1人成团"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aGroupOpenedAndJoinedIsCompleteAndCannotBeJoinedAgain() throws Exception {
        newUserWithAddress();
        assertEquals(69.0, ((SettleInfo) buyInGroup("1", "")).getProductTotalAmount(), 0.001);
        GroupBuyModule.INSTANCE.requestMyGroupBuyOrderList(context, 1, 10, -1, (IMSFRequestListener) observer);
        GroupBuyOrderEntity mine = ((MSFPageList<GroupBuyOrderEntity>) next()).getData().get(0);
        assertEquals(1, mine.getGroupStatus());
        GroupBuyModule.INSTANCE.requestGroupBuyDetail(context, mine.getGroupId(), "1002", (IMSFRequestListener) observer);
        assertEquals(7, ((GroupBuyDetailResEntity) next()).getGroupStatus());

        newUserWithAddress();
        buyInGroup("2", mine.getGroupId());
        GroupBuyModule.INSTANCE.requestGroupBuyDetail(context, mine.getGroupId(), "1002", (IMSFRequestListener) observer);
        GroupBuyDetailResEntity detail = (GroupBuyDetailResEntity) next();
        assertEquals(8, detail.getGroupStatus());
        assertEquals(2, detail.getData().size());

        newUserWithAddress();
        assertEquals("settle error: 该团已满员", buyInGroup("2", mine.getGroupId()));
    }
}
