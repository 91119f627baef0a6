package com.lorletia.iflashbuy.activity.mashanghua.coupon;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.NewMember;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.fragment.CouponCenterVpItemFragment;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 优惠券：领券中心列出平台推荐券和店铺券，领一张店铺券后按钮变为“去使用”；
 * 右上角“我的优惠券”打开我的券，未使用一栏里有这张券。
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends OnLocalShop {

    @Test
    public void aCouponClaimedInTheCentreIsListedInMyUnusedCoupons() throws Exception {
        NewMember.logIn(server, RuntimeEnvironment.getApplication());
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.rv_coupon);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 3);
        Screens.layOut(list);
        RecyclerView cards = list.findViewById(R.id.rv_coupon_item);
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("¥10") && shown.contains("满50元可用") && shown.contains("码上优选旗舰店可用"));

        TextView claim = cards.getChildAt(0).findViewById(R.id.btn_use);
        assertEquals("立即领取", claim.getText().toString());
        claim.performClick();
        Screens.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.layOut(list);
        assertEquals("去使用", ((TextView) cards.getChildAt(0).findViewById(R.id.btn_use)).getText().toString());

        centre.findViewById(R.id.iv_title_right).performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), open.getComponent().getClassName());
        CouponActivity mine = Robolectric.buildActivity(CouponActivity.class, open).setup().get();
        Screens.waitFor(() -> !mine.getSupportFragmentManager().getFragments().isEmpty());
        Fragment unused = mine.getSupportFragmentManager().getFragments().get(0);
        Screens.waitFor(() -> Screens.rows(unused.getView()).stream().anyMatch(row -> row.contains("优选店满50减5")));
        List<String> rows = Screens.rows(unused.getView());
        assertTrue(rows.toString(), rows.get(rows.size() - 1).contains("去使用"));
    }

    /** 点了推荐券的“立即领取”就离开领券中心：领取的回答回来时不闪退 */
    @Test
    public void leavingTheCentreWhileAClaimIsPendingDoesNotCrash() throws Exception {
        NewMember.logIn(server, RuntimeEnvironment.getApplication());
        ActivityController<CouponCenterActivity> controller = Robolectric.buildActivity(CouponCenterActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_coupon);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 3);
        Screens.layOut(list);
        Fragment card = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CouponCenterVpItemFragment).findFirst().get();
        CouponInfo coupon = (CouponInfo) card.getArguments().getSerializable("couponInfo");

        card.getView().findViewById(R.id.btn_use).performClick();
        controller.pause().stop().destroy();
        Screens.waitFor(() -> coupon.getReceiveStatus() == 1);
    }
}
