package com.lorletia.iflashbuy.activity.mashanghua.oversea;


import android.view.View;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.oversea.moreproduct.OverSeaMoreProductActivity;
import com.lorletia.iflashbuy.entity.oversea.OverSeaMoreProduct;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.OverSeaModule;
import com.lorletia.iflashbuy.module.callback.oversea.OverSeaMoreProductCallback;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 海外购首页打开后显示返回、搜索、消息，点返回关掉页面
 */
@RunWith(RobolectricTestRunner.class)
public class OverSeaActivityTest extends OnLocalShop {

    @Test
    public void opensWithItsTitleBar() throws Exception {
        OverSeaActivity activity = Robolectric.buildActivity(OverSeaActivity.class).setup().get();
        Screens.waitFor(() -> activity.findViewById(R.id.ptrlv_home) != null);
        String shown = Screens.texts(activity.findViewById(R.id.ll_titlebar));
        assertTrue(shown, shown.contains("返回") && shown.contains("搜索") && shown.contains("消息"));

        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * 海外商品列表：先来的一页没有广告图和券（滚动时排序条收起），换排序后这页有广告图、没有券：
     * 显示广告图和排序条，不显示空的券条。商城服务替代品没有这个接口，由测试里的模块按顺序答复。
     */
    @Test
    public void aBannerWithoutCouponsShowsTheSortBarAndNoEmptyCouponStrip() throws Exception {
        List<OverSeaMoreProductCallback> requests = new ArrayList<>();
        Field module = AppModule.class.getDeclaredField("overSeaModule");
        module.setAccessible(true);
        module.set(AppModule.INS, new OverSeaModule() {
            @Override
            public void requestMoreProducts(String id, int pageNow, int pageSize, ProductFilter filter, int comprehensive, OverSeaMoreProductCallback callback) {
                requests.add(callback);
            }
        });
        OverSeaMoreProductActivity more = Robolectric.buildActivity(OverSeaMoreProductActivity.class).setup().get();
        View screen = more.getWindow().getDecorView();
        requests.get(0).onMoreProductLoaded(new OverSeaMoreProduct());
        Screens.layOut(screen);

        more.findViewById(R.id.choice_title).findViewById(R.id.tv_sales).performClick();
        OverSeaMoreProduct withBanner = new OverSeaMoreProduct();
        withBanner.setImgUrl("http://127.0.0.1:" + server.getPort() + "/img/oversea.png");
        requests.get(1).onMoreProductLoaded(withBanner);
        Screens.layOut(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_banner).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_choice_sub_title).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.hsv_view).getVisibility());
    }
}
