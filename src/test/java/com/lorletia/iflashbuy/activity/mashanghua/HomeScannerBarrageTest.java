package com.lorletia.iflashbuy.activity.mashanghua;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 扫码页弹幕：弹幕行显示服务替代品给的促销，点商品弹幕打开该商品；菜单里的开关关掉弹幕并记下，再打开时重新加载
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScannerBarrageTest extends OnLocalShop {

    @Test
    public void tappingABarrageOpensItsProductAndTheMenuTogglesThem() throws Exception {
        HomeScannerActivity activity = Robolectric.buildActivity(HomeScannerActivity.class).setup().get();
        TextView first = activity.findViewById(R.id.tv_first_barrage);
        Screens.waitFor(() -> first.getText().toString().contains(" 仅 ¥"));
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // 丢掉打开首页时的其他页面
        }

        // 点弹幕: 打开这行显示的商品
        String shown = first.getText().toString();
        activity.findViewById(R.id.rl_barrage_one).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductInfoNewActivity.class.getName(), product.getComponent().getClassName());
        Item item = (Item) product.getSerializableExtra("item.key");
        assertEquals(shown, item.getName());
        assertTrue(item.getId(), item.getId().matches("\\d+"));

        // 菜单 "关闭弹幕": 四行都收起, 设置记下
        TextView toggle = openMenuToggle(activity);
        assertEquals("关闭弹幕", toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_barrage_one).getVisibility());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).getBoolean("isOpenBarrage", true));

        // 菜单 "打开弹幕": 重新加载, 第一行又显示弹幕
        first.setText("");
        toggle = openMenuToggle(activity);
        assertEquals("打开弹幕", toggle.getText().toString());
        toggle.performClick();
        Screens.waitFor(() -> first.getText().toString().contains(" 仅 ¥"));
    }

    private static TextView openMenuToggle(HomeScannerActivity activity) {
        activity.findViewById(R.id.ll_top_left).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView().findViewById(R.id.tv_barrage);
    }
}
