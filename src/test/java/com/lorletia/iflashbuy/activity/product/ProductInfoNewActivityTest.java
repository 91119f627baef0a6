package com.lorletia.iflashbuy.activity.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.share.ShareActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.product.ProductPage;
import com.lorletia.iflashbuy.widget.popupwindow.ProductInfoPopupwindow;
import com.lorletia.module.mashanghua.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


/**
 * 商品详情：详情页从商品服务替代品取商品，显示名称和价格。
 * （规格弹窗的选择规则见 GridCarSkuAdapterTest；服务替代品的规格接口还缺 specInfo，见报告。）
 */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoNewActivityTest extends OnLocalShop {

    /** 打开商品 1001 的详情页，等名称和（规格到后才显示的）价格出来 */
    private static ProductInfoNewActivity openTheCookies() throws Exception {
        Item item = new Item();
        item.setId("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInfoNewActivity.class)
                .putExtra("item.key", item);
        ProductInfoNewActivity activity = Robolectric.buildActivity(ProductInfoNewActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_product_name);
        Screens.waitFor(() -> name.getText().toString().contains("黄油曲奇"));
        TextView price = activity.findViewById(R.id.tv_product_price);
        Screens.waitFor(() -> price.getText().toString().contains("29.9"));
        return activity;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theProductIsShownWithItsNameAndPrice() throws Exception {
        ProductInfoNewActivity activity = openTheCookies();

        // 分享按钮、“客服”、“加入购物车”和“立即购买”排在 1080x1920 的屏幕上；点分享打开分享页
        Screens.layOut(activity.getWindow().getDecorView());
        View share = activity.findViewById(R.id.imgv_share);
        assertTrue(Screens.onScreen(share) && Screens.onScreen(activity.findViewById(R.id.ll_custom))
                && Screens.onScreen(activity.findViewById(R.id.btn_product_addshopcar)) && Screens.onScreen(activity.findViewById(R.id.btn_product_buy)));
        assertTrue(Screens.texts(activity.findViewById(R.id.ll_custom)).contains("客服"));
        share.performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 选规格: 规格弹窗列出商品的规格值
        activity.findViewById(R.id.rl_choose_specification).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> Screens.texts(sku.getWindow().getDecorView()).contains("巧克力味"));
    }

    @Test
    public void theSpecDialogShowsThePriceOnADeviceWithADecimalComma() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ProductInfoNewActivity activity = openTheCookies();

            // 选规格: 规格弹窗照常打开并显示价格
            activity.findViewById(R.id.rl_choose_specification).performClick();
            Dialog sku = ShadowDialog.getLatestDialog();
            TextView price = sku.findViewById(R.id.tv_price);
            Screens.waitFor(() -> price.getText().toString().contains("29"));
            assertEquals("¥ 29.90", price.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** 带着商品页（page.key，而不是商品或链接）打开详情页：显示页里的商品，不弹“网络不给力”也不关页 */
    @Test
    public void aProductPageExtraShowsItsProduct() {
        ProductPage page = new Gson().fromJson("{\"datas\":{\"items\":[{\"id\":\"1001\",\"name\":\"黄油曲奇\",\"price\":\"29.9\"}]}}", ProductPage.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInfoNewActivity.class).putExtra(ProductPage.KEY, page);
        ProductInfoNewActivity activity = Robolectric.buildActivity(ProductInfoNewActivity.class, intent).setup().get();
        assertEquals("黄油曲奇", ((TextView) activity.findViewById(R.id.tv_product_name)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /** 商品说明弹窗：点弹窗外面关上后，页面恢复不再变暗 */
    @Test
    public void theInfoPopupClosedByATapOutsideUndimsThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ProductInfoPopupwindow popup = new ProductInfoPopupwindow(page);
        popup.showAtLocation(page.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup.isShowing());
        assertEquals(1f, page.getWindow().getAttributes().alpha, 0f);
    }
}
