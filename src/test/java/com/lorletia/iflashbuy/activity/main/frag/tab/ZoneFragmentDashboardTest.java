package com.lorletia.iflashbuy.activity.main.frag.tab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerActivity;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.CouponActivity;
import com.lorletia.iflashbuy.component.FavoriteComponent;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.VerifyOrAccountsModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.shop.CouponCallBack;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.SettleToOrderCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 新用户收藏两件商品、一家店，领一张券，下一单未付款；首页点“我的”，看板显示这些数目、用户名和推荐商品；
 * 在 1080x1920 的屏上订单、钱包、设置、优惠券几行都在“我的”页面里，点优惠券打开我的优惠券。
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneFragmentDashboardTest extends OnLocalShop {

    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    private class Observer implements IMSFRequestListener<Object>, AddShopcartCallback, SaveAddressCallback,
            ShopcartSettleCallback, SettleToOrderCallback, CouponCallBack {
        public void onSuccess(Object result) { results.add(result); }
        public void onError(Throwable error) { results.add("error: " + error.getMessage()); }
        public void onAddSuccess(String itemKey, int goodsId) { results.add(goodsId); }
        public void onAddError(String itemKey, int goodsId, String message) { results.add(message); }
        public void onSuccess2(String msg) { results.add("saved"); }
        public void onError2(String msg) { results.add("error: " + msg); }
        public void onSettleLoaded(String key, SettleInfo settleInfo) { results.add(settleInfo); }
        public void onSettleError(String msg, String other) { results.add("error: " + msg); }
        public void onSettleSuccess(String message, String data) { results.add("ordered"); }
        public void onCouponResult(boolean isOk, String msg) { results.add(isOk ? "claimed" : msg); }
    }

    private final Observer observer = new Observer();

    private Object next() throws InterruptedException {
        return Screens.next(results);
    }

    private void favourite(Context context, int type, String id) throws InterruptedException {
        ImageView icon = new ImageView(context);
        FavoriteComponent.addFavorite(context, icon, R.mipmap.login_logo, type, id, false, "");
        Screens.waitFor(() -> "1".equals(icon.getTag()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @SuppressWarnings("unchecked")
    public void mineShowsTheUsersCountsAndRecommendations() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VerifyOrAccountsModule.INSTANCE.getVerifyCode(context, "13500000015", (IMSFRequestListener) observer);
        next();
        VerifyOrAccountsModule.INSTANCE.login(context, "13500000015", server.smsCode("13500000015"), (IMSFRequestListener) observer);
        UserUtils.saveUserInfo(context, (UserInfo) next(), true);

        favourite(context, 1, "1001");
        favourite(context, 1, "1002");
        favourite(context, 2, "1");
        AppModule.INS.shopModule().receiveCouponById(context, "1", "0", observer);
        assertEquals("claimed", next());
        NotificationCenter.INSTANCE.addObserver(observer);
        AppModule.INS.logisticsModule().saveAddress(LocalShop.address("13500000015"));
        assertEquals("saved", next());
        AppModule.INS.shopcartModule().addToCart(context, "k", 100101, "", 1, "原味", "", "曲奇", "1");
        assertEquals(100101, next());
        NotificationCenter.INSTANCE.removeObserver(observer);
        AppModule.INS.shopcartModule().settle(context, "100101", "", "", 0, observer);
        assertTrue(next() instanceof SettleInfo);
        AppModule.INS.shopcartModule().submitOrder(context, new HashMap<>(), observer);
        assertEquals("ordered", next());

        HomeScannerActivity home = Robolectric.buildActivity(HomeScannerActivity.class).setup().get();
        home.findViewById(R.id.ll_mine).performClick();
        TextView favProducts = home.findViewById(R.id.favpro_tv);
        Screens.waitFor(() -> "2".equals(favProducts.getText().toString()));
        assertEquals("1", ((TextView) home.findViewById(R.id.favshop_tv)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.yhj_tv)).getText().toString());
        TextView toPay = home.findViewById(R.id.txt_pay_number);
        Screens.waitFor(() -> toPay.isShown() && "1".equals(toPay.getText().toString()));
        assertTrue(!home.findViewById(R.id.txt_send_number).isShown());
        assertEquals("用户0015", ((TextView) home.findViewById(R.id.txt_username)).getText().toString());
        RecyclerView recommend = home.findViewById(R.id.rv_recommend_goods);
        Screens.waitFor(() -> recommend.getAdapter().getItemCount() > 0);

        // 分享赚的图载入以后，下面几行仍在页面里
        ImageView distribution = home.findViewById(R.id.iv_distribution);
        Screens.waitFor(() -> distribution.isShown() && distribution.getDrawable() != null);
        View screen = home.getWindow().getDecorView();
        Screens.layOut(screen);
        View mine = (View) home.findViewById(R.id.nestedScrollView).getParent();
        int[] top = new int[2];
        int[] at = new int[2];
        mine.getLocationInWindow(top);
        for (int id : new int[] {R.id.btn_all_order_tag, R.id.ll_my_wallet, R.id.btn_my_setting, R.id.rlyt_my_coupon}) {
            View row = home.findViewById(id);
            row.getLocationInWindow(at);
            int bottom = at[1] - top[1] + row.getHeight();
            assertTrue(bottom + " of " + mine.getHeight(), row.getHeight() > 0 && bottom <= mine.getHeight());
        }
        assertTrue(Screens.texts(home.findViewById(R.id.rlyt_my_coupon)).contains("优惠券"));
        home.findViewById(R.id.rlyt_my_coupon).performClick();
        assertEquals(CouponActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
