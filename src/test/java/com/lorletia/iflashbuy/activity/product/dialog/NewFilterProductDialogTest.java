package com.lorletia.iflashbuy.activity.product.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.lorletia.module.mashanghua.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 商品列表的筛选弹窗：最低价高于最高价时拒绝并提示；只填一边时另一边为 -1（不限）；
 * 什么都不填时回传 allClear。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewFilterProductDialogTest {

    private final List<Intent> results = new ArrayList<>();
    private View view;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewFilterProductDialog dialog = new NewFilterProductDialog(false);
        dialog.setFilterResultCallback(results::add);
        dialog.show(activity.getSupportFragmentManager(), "filter");
        shadowOf(Looper.getMainLooper()).idle();
        view = dialog.getView();
    }

    private void confirm(String min, String max) {
        ((EditText) view.findViewById(R.id.ext_minPrice)).setText(min);
        ((EditText) view.findViewById(R.id.ext_maxPrice)).setText(max);
        view.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aMinimumAboveTheMaximumIsRefused() {
        confirm("100", "50");
        assertTrue(results.isEmpty());
        assertEquals("最高价须大于最低价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyBoundMeansNoLimit() {
        confirm("30", "");
        Intent oneSided = results.get(0);
        assertEquals(30f, oneSided.getFloatExtra("minPrice", 0), 0f);
        assertEquals(-1f, oneSided.getFloatExtra("maxPrice", 0), 0f);
        assertFalse(oneSided.getBooleanExtra("allClear", false));
    }

    @Test
    public void noInputClearsTheFilter() {
        confirm("", "");
        assertTrue(results.get(0).getBooleanExtra("allClear", false));
    }

    /** 品牌商品列表的筛选弹窗: 打开时带着该品牌, 点确定送出的筛选条件就是这个品牌 */
    @Test
    public void theSearchFilterSendsItsDefaultBrand() {
        List<Object> filters = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> filters.add(msg.obj));
        SearchFilterProductDialog dialog = new SearchFilterProductDialog(
                Robolectric.buildActivity(Activity.class).setup().get(), "12", "", true, handler);
        dialog.show();
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(filters), filters.get(0).toString().contains("\"brandId\":\"12\""));
    }
}
