package com.lorletia.iflashbuy.activity.mashanghua.cardbag;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.NewMember;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.CouponCenterActivity;
import com.lorletia.iflashbuy.activity.mashanghua.shop.ShopInfoActivity;
import com.lorletia.iflashbuy.activity.mashanghua.shop.ShopMainFragment;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.module.MemberModule;
import com.lorletia.iflashbuy.module.callback.member.IMemberCallback;
import com.lorletia.module.mashanghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 店铺会员卡：卡包里的会员卡打开会员中心；会员权益页的表头显示成长值规则，下面列出各项权益；
 * 会员中心的领券中心打开领券中心。
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest extends OnLocalShop {

    /** 新会员加入店铺 E0001 后打开卡包，等它列出这一张卡 */
    private MyCardBagActivity openBagWithOneCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NewMember.logIn(server, context);
        AtomicReference<Object> joined = new AtomicReference<>();
        MemberModule.INSTANCE.addMember(context, "E0001", new IMemberCallback<MSFHttpResult>() {
            public void onSuccess(MSFHttpResult result) { joined.set(result); }
            public void onError(Throwable e) { joined.set(e); }
        });
        Screens.waitFor(() -> joined.get() != null);
        MyCardBagActivity bag = Robolectric.buildActivity(MyCardBagActivity.class).setup().get();
        RecyclerView cards = bag.findViewById(R.id.rv_card_bag);
        Screens.waitFor(() -> cards.getAdapter().getItemCount() == 1);
        return bag;
    }

    @Test
    public void theCardOpensTheMemberCentreAndItsRights() throws Exception {
        MyCardBagActivity bag = openBagWithOneCard();
        RecyclerView cards = bag.findViewById(R.id.rv_card_bag);
        Screens.layOut(cards);
        assertTrue(Screens.texts(cards), Screens.texts(cards).contains("码上优选旗舰店会员卡"));
        cards.getChildAt(0).findViewById(R.id.ll_card_bag).performClick();
        Intent open = shadowOf(bag).getNextStartedActivity();
        MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class, open).setup().get();
        Screens.waitFor(() -> Screens.texts(centre.getWindow().getDecorView()).contains("再获得100成长值升级"));

        centre.findViewById(R.id.rl_member).performClick();
        MemberRightActivity rights = Robolectric.buildActivity(MemberRightActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView list = rights.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 3);
        Screens.layOut(list);
        String shown = Screens.texts(list);
        assertTrue(shown, shown.startsWith("每消费 1 元得 1 点成长值") && shown.contains("会员专享券") && shown.contains("生日礼"));

        centre.findViewById(R.id.rl_coupon_center).performClick();
        assertEquals(CouponCenterActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /** 换成一个没有会员卡的账号后下拉刷新卡包：旧卡不再留在屏上，显示空 */
    @Test
    public void aRefreshThatFindsNoCardsEmptiesTheBag() throws Exception {
        MyCardBagActivity bag = openBagWithOneCard();
        RecyclerView cards = bag.findViewById(R.id.rv_card_bag);

        NewMember.logIn(server, RuntimeEnvironment.getApplication());
        ((SmartRefreshLayout) bag.findViewById(R.id.srl_refresh)).autoRefresh();
        Screens.waitFor(() -> bag.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    /** 店铺页上新会员点“加入会员”，在加入页授权加入后回到店铺页：加入页不再打开，会员条显示“会员中心” */
    @Test
    public void joiningFromTheShopPageReturnsToTheShopAsAMember() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NewMember.logIn(server, context);
        ActivityController<ShopInfoActivity> controller = Robolectric.buildActivity(ShopInfoActivity.class,
                new Intent(context, ShopInfoActivity.class).putExtra(ShopInfoActivity.EXTRA_SHOP_ID, "E0001")).setup();
        ShopInfoActivity shop = controller.get();
        Screens.waitFor(() -> shop.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShopMainFragment && f.getView() != null));
        RecyclerView modules = shop.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShopMainFragment)
                .findFirst().get().getView().findViewById(R.id.rv_list);
        Screens.waitFor(() -> Screens.texts(Screens.bound(modules, 0)).contains("加入会员"));
        Screens.bound(modules, 0).findViewById(R.id.tv_shop_tomembership).performClick();
        Intent join = shadowOf(shop).getNextStartedActivity();
        JoinMemberActivity joinPage = Robolectric.buildActivity(JoinMemberActivity.class, join).setup().get();
        joinPage.findViewById(R.id.tv_agree).performClick();
        Screens.waitFor(() -> joinPage.findViewById(R.id.ll_join_member_callback).getVisibility() == View.VISIBLE);

        Thread.sleep(1000); // 在加入页停留过 1 秒（店铺页 1 秒内不重复打开同一页）
        controller.pause().resume();
        assertNull(shadowOf(shop).getNextStartedActivity());
        Screens.waitFor(() -> Screens.texts(Screens.bound(modules, 0)).contains("会员中心"));
        Screens.bound(modules, 0).findViewById(R.id.tv_shop_tomembership).performClick();
        assertEquals(MemberCenterActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }
}
