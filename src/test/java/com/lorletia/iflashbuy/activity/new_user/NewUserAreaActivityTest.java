package com.lorletia.iflashbuy.activity.new_user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerActivity;
import com.lorletia.iflashbuy.activity.share.ShareActivity;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.order.QueryStatusNativeInfo;
import com.lorletia.iflashbuy.module.VerifyOrAccountsModule;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.RxBus;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.dialog.GiftDialog;
import com.lorletia.module.mashanghua.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 新人专区与新人礼包：新人专区列出服务替代品的"新人专享"商品（新人价、划线价）；
 * 新注册的用户展开首页时弹出新人礼包，点开领到全平台券，礼包只给一次
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserAreaActivityTest extends OnLocalShop {

    @Test
    public void theNewUserZoneListsItsProducts() throws Exception {
        NewUserAreaActivity activity = Robolectric.buildActivity(NewUserAreaActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Screens.waitFor(() -> Screens.texts(list).contains("黄油曲奇"));
        String texts = Screens.texts(list);
        assertTrue(texts, texts.contains("29.9") && texts.contains("39.9") && texts.contains("保温杯"));
        // 分享按钮有图，点它打开分享页
        ImageButton share = activity.findViewById(R.id.imgbtn_share);
        assertTrue(share.getDrawable() != null && share.performClick());
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // 分享的是新人专区本身：专区名、专区商品的最低价、应用认得的专区地址
        Share shared = (Share) started.getSerializableExtra("share.key");
        assertEquals("新人专享", shared.getName());
        assertTrue(shared.getMessage(), shared.getMessage().contains("¥29.9") && shared.getShareUrl().endsWith("/activitys/promote/special"));
    }

    /** 新人专区被系统销毁后, 付款页再发出的支付结果不再送到这个已销毁的页面 */
    @Test
    public void aDestroyedZoneNoLongerHearsPaymentResults() throws Exception {
        NewUserAreaActivity zone = Robolectric.buildActivity(NewUserAreaActivity.class).setup().pause().stop().destroy().get();
        RxBus.getInstance().post(new QueryStatusNativeInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(zone.isFinishing());
    }

    @Test
    public void aNewUserGetsTheGiftBagOnce() throws Exception {
        logInAsNewUser("13700000143");
        assertEquals(1, openHomeAndTakeTheGift());
        // 领过之后不再弹出
        assertEquals(0, openHomeAndTakeTheGift());
    }

    /** 打开首页并展开商城面板；弹出新人礼包时点开它，返回领到的券数（没弹出为 0） */
    private static int openHomeAndTakeTheGift() throws Exception {
        HomeScannerActivity home = Robolectric.buildActivity(HomeScannerActivity.class).setup().get();
        RecyclerView homePage = home.findViewById(R.id.rv_home_page);
        Screens.waitFor(() -> homePage.getAdapter().getItemCount() > 0);
        // 展开商城面板时查新人礼包; 展开时首页还没查到新人活动就收起再展开
        for (int attempt = 0; attempt < 3 && gift() == null; attempt++) {
            slide(home, R.id.ll_scanner, PanelState.COLLAPSED);
            slide(home, R.id.to_home_page, PanelState.EXPANDED);
            for (int i = 0; i < 50 && gift() == null; i++) {
                frame(home);
            }
        }
        Dialog gift = gift();
        if (gift == null) {
            return 0;
        }
        // 点来领取的礼包图在手机屏上有大小（不是随图片缩成一个点）
        Screens.layOut(gift.getWindow().getDecorView());
        assertTrue(gift.findViewById(R.id.iv_bg).getHeight() > 100);
        gift.findViewById(R.id.iv_bg).performClick();
        Screens.waitFor(() -> !gift.isShowing());
        Dialog success = ShadowDialog.getLatestDialog();
        RecyclerView coupons = success.getWindow().getDecorView().findViewById(R.id.recycleView_coupon);
        // 领到的券随弹窗一起给出; 测试里绘制帧不一定再跑, 排一次版列表才建出各行
        Screens.layOut(success.getWindow().getDecorView());
        assertTrue(Screens.texts(coupons).contains("全场满99减10"));
        return coupons.getAdapter().getItemCount();
    }

    private static void slide(HomeScannerActivity home, int button, PanelState state) throws Exception {
        home.findViewById(button).performClick();
        SlidingUpPanelLayout panel = home.findViewById(R.id.sliding_layout);
        for (int i = 0; i < 100 && panel.getPanelState() != state; i++) {
            frame(home);
        }
        assertEquals(state, panel.getPanelState());
    }

    /** 面板滑动的动画在绘制时推进: 走一帧并画一遍 */
    private static void frame(HomeScannerActivity home) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        Thread.sleep(10);
    }

    private static Dialog gift() {
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog instanceof GiftDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** 用短信验证码登录一个新手机号（自动注册），像登录页一样存下用户 */
    @SuppressWarnings("unchecked")
    private static void logInAsNewUser(String mobile) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Object> answer = new AtomicReference<>();
        IMSFRequestListener listener = new IMSFRequestListener<Object>() {
            public void onSuccess(Object result) {
                answer.set(result);
            }

            public void onError(Throwable error) {
                answer.set(error);
            }
        };
        VerifyOrAccountsModule.INSTANCE.getVerifyCode(context, mobile, listener);
        Screens.waitFor(() -> answer.get() != null);
        answer.set(null);
        VerifyOrAccountsModule.INSTANCE.login(context, mobile, server.smsCode(mobile), listener);
        Screens.waitFor(() -> answer.get() != null);
        UserUtils.saveUserInfo(context, (UserInfo) answer.get(), true);
    }
}
