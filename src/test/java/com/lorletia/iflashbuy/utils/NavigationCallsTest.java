package com.lorletia.iflashbuy.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.brand.BigBrandFragmentActivity;
import com.lorletia.iflashbuy.activity.brand.ChoiceBrandActivity;
import com.lorletia.iflashbuy.activity.category.BrandCategoryActivity;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.GrowValueActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.MemberCenterActivity;
import com.lorletia.iflashbuy.activity.mashanghua.cardbag.MemberRightActivity;
import com.lorletia.iflashbuy.activity.mine.LoginActivity;
import com.lorletia.iflashbuy.activity.order.OrderActivity;
import com.lorletia.iflashbuy.activity.order.PaymentResultActivity;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.RefundNewDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 跳转: 页面上的点击经 IntentUtils/NavigationUtils 打开应到的页面, 并带上目标页读取的参数
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationCallsTest extends OnLocalShop {

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void memberCenterOpensRightsAndGrowthOfItsCard() throws InterruptedException {
        // 会员中心要登录：未登录时服务器的回答会先把人带去登录页
        LocalShop.logIn(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class)
                .putExtra(MemberCenterActivity.ENCODE_KEY, "E100");
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class, start).setup().get();

        center.findViewById(R.id.rl_member).performClick();
        Intent rights = next(center);
        assertEquals(MemberRightActivity.class.getName(), rights.getComponent().getClassName());
        assertEquals("E100", rights.getStringExtra("enCode"));

        center.findViewById(R.id.ll_grow).performClick();
        Intent growth = next(center);
        assertEquals(GrowValueActivity.class.getName(), growth.getComponent().getClassName());
        assertEquals("E100", growth.getStringExtra("enCode"));
    }

    @Test
    public void paymentResultGoesHomeOrToTheFirstOrderTab() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PaymentResultActivity.class)
                .putExtra("payNum", "1");
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class, start).setup().get();

        result.findViewById(R.id.btn_go_on).performClick();
        Intent home = next(result);
        assertEquals(HomeScannerActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        result.findViewById(R.id.btn_checkOrder).performClick();
        Intent orders = next(result);
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("position", -1));
        assertTrue(result.isFinishing());
    }

    @Test
    public void pushLinkTypesOpenTheLinkedScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        IntentUtils.openByLinkType(host, "product", "42");
        Intent product = next(host);
        assertEquals(ProductInfoNewActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("42", ((Item) product.getSerializableExtra("item.key")).getId());

        IntentUtils.openByLinkType(host, "refund", "R7");
        Intent refund = next(host);
        assertEquals(RefundNewDetailActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("R7", refund.getStringExtra("RefundId"));

        while (next(host) != null) {
            // 丢掉前面的链接顺带打开的页面
        }
        IntentUtils.openByLinkType(host, "unknown", "1");
        assertNull(next(host));
    }

    @Test
    public void oldBrandMenuOpensTheTappedBrandScreenWithItsItemAndCloses() {
        Item item = new Item();
        item.setId("7");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChoiceBrandActivity.class)
                .putExtra("item.key", item);
        ChoiceBrandActivity choice = Robolectric.buildActivity(ChoiceBrandActivity.class, start).setup().get();

        choice.findViewById(R.id.llyt_big).performClick();
        Intent big = next(choice);
        assertEquals(BigBrandFragmentActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("7", ((Item) big.getSerializableExtra("item.key")).getId());

        choice.findViewById(R.id.llyt_category).performClick();
        Intent category = next(choice);
        assertEquals(BrandCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("7", ((Item) category.getSerializableExtra("item.key")).getId());
        assertTrue(choice.isFinishing());
    }

    /** 浏览器页（支持库的页面）要登录时打开登录页等结果：请求码在支持库收的 16 位以内，浏览器页按它收结果 */
    @Test
    public void loginForResultOpensFromASupportLibraryScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntentUtils.openLoginForResult100011(host);
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10011, login.requestCode);
    }
}
