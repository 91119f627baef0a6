package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.entity.invite.InviteDetailsCallBack;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.coupon.CouponData;
import com.lorletia.iflashbuy.entity.invite.InviteDetailsInfo;
import com.lorletia.iflashbuy.entity.cardbag.CardBagList;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.module.callback.coupon.CouponListCallback;
import com.lorletia.iflashbuy.module.callback.member.ICardBagCallback;
import com.lorletia.iflashbuy.module.callback.member.IMemberCallback;
import com.lorletia.iflashbuy.module.callback.shop.CouponCallBack;
import com.lorletia.iflashbuy.module.callback.shopcart.AddShopcartCallback;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 优惠券、店铺会员卡、邀请：经应用自己的模块访问商城服务替代品。
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest extends OnLocalShop {

    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Context context;
    private class Observer implements CouponCallBack, CouponListCallback, AddShopcartCallback, ShopcartSettleCallback,
            ICardBagCallback, IMemberCallback<Object>, InviteDetailsCallBack, IMSFRequestListener<Object> {
        public void onCouponResult(boolean isOk, String msg) { results.add(isOk ? "claimed" : "refused: " + msg); }
        public void onSuccess(int status, CouponData data) { results.add(data); }
        public void onError(int status, String msg) { results.add("error: " + msg); }
        public void onAddSuccess(String itemKey, int goodsId) { results.add("added " + goodsId); }
        public void onAddError(String itemKey, int goodsId, String message) { results.add("add failed: " + message); }
        public void onSettleLoaded(String key, SettleInfo settleInfo) { results.add(settleInfo); }
        public void onSettleError(String goodsIds, String message) { results.add("settle error: " + message); }
        public void onSuccess(CardBagList list) { results.add(list); }
        public void onSuccess(Object result) { results.add(result); }
        public void onError(Throwable e) { results.add("error: " + e.getMessage()); }
        public void onInviteDetailsFail(String msg) { results.add("error: " + msg); }
        public void onInviteDetailsSuc(InviteDetailsInfo.DataBean data) { results.add(data); }
    }

    private final Observer observer = new Observer();

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        NotificationCenter.INSTANCE.addObserver(observer);
        // 每个测试一个新用户（短信登录自动注册），券和会员卡从零开始
        String mobile = "1360000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        VerifyOrAccountsModule.INSTANCE.getVerifyCode(context, mobile, (IMSFRequestListener) observer);
        next();
        VerifyOrAccountsModule.INSTANCE.login(context, mobile, server.smsCode(mobile), (IMSFRequestListener) observer);
        UserUtils.saveUserInfo(context, (UserInfo) next(), true);
    }

    @After
    public void tearDown() {
        NotificationCenter.INSTANCE.removeObserver(observer);
    }

    private Object next() throws InterruptedException {
        return Screens.next(results);
    }

    private SettleInfo settle(String coupons) throws InterruptedException {
        AppModule.INS.shopcartModule().settle(context, "100201", coupons, "", 0, observer);
        return (SettleInfo) next();
    }

    /** 领券一次，在我的券里；满额结算时券抵扣，不满额时选这张券结算被拒 */
    @Test
    public void claimedCouponIsListedAndDeductedOnlyAboveItsThreshold() throws Exception {
        AppModule.INS.shopModule().receiveCouponById(context, "1", "0", observer);
        assertEquals("claimed", next());
        AppModule.INS.shopModule().receiveCouponById(context, "1", "0", observer);
        assertEquals("refused: 您已领取过该优惠券", next());
        AppModule.INS.couponModule().loadMyCoupons(context, 1, 1, 10);
        assertEquals(1, ((CouponData) next()).getData().size());

        AppModule.INS.shopcartModule().addToCart(context, "k", 100201, "", 1, "", "", "坚果", "1");
        assertEquals("added 100201", next());
        AppModule.INS.shopcartModule().settle(context, "100201", "1", "", 0, observer);
        assertEquals("settle error: 所选优惠券不可用", next());

        AppModule.INS.shopcartModule().addToCart(context, "k", 100201, "", 1, "", "", "坚果", "1");
        assertEquals("added 100201", next());
        SettleInfo without = settle("");
        SettleInfo with = settle("1");
        assertEquals(10, with.getCouponAmount(), 0.001);
        assertEquals(without.getTotalAmount() - 10, with.getTotalAmount(), 0.001);
    }

    /** 入会后卡包里有这家店的会员卡，不能重复入会 */
    @Test
    public void joinedStoreCardIsInTheCardBag() throws Exception {
        MemberModule.INSTANCE.addMember(context, "E0001", (IMemberCallback) observer);
        assertTrue(!(next() instanceof String));
        MemberModule.INSTANCE.addMember(context, "E0001", (IMemberCallback) observer);
        assertTrue(((String) next()).startsWith("error: "));
        MemberModule.INSTANCE.cardBagInfo(context, 1, 10, observer);
        CardBagList bag = (CardBagList) next();
        assertEquals(1, bag.getData().size());
        assertEquals("E0001", bag.getData().get(0).getEntCode());
    }

    /** 邀请详情里的邀请码是本人的会员 id */
    @Test
    public void inviteCodeIsTheMembersId() throws Exception {
        AppModule.INS.inviteModule().getInviteDetails(context, observer);
        assertEquals(UserUtils.getUserId(context), ((InviteDetailsInfo.DataBean) next()).getInviteCode());
    }
}
