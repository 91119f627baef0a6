package com.lorletia.iflashbuy.activity.product.sku;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.product.sku.BaseSkuModel;
import com.lorletia.iflashbuy.entity.product.sku.Sku;
import com.lorletia.iflashbuy.entity.product.sku.SkuMapBean;
import com.lorletia.module.mashanghua.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * 规格选择规则（商品详情的 SKU 弹窗）：没有库存的规格值不可选、点了不回调；
 * 选中一个值后，与它组合无货的另一组的值变为不可选；再点已选的值即取消（回调 "-1"）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridCarSkuAdapterTest {

    private static final int DISABLED = Color.parseColor("#cccccc");
    private final HashMap<String, SkuMapBean> selected = new HashMap<>();
    private final List<String> taps = new ArrayList<>();
    private GridCarSkuAdapter adapter;
    private ViewGroup parent;

    private static SkuMapBean value(int group, String id, String name) {
        SkuMapBean bean = new SkuMapBean();
        bean.setGroupId(group);
        bean.setId(id);
        bean.setValue(name);
        return bean;
    }

    @Before
    public void setUp() {
        // 颜色 白(1) 黑(2)，尺码 S(11) M(12)；有货的组合只有 白+S 与 黑+M，红(3) 全无货
        Map<String, BaseSkuModel> skus = new HashMap<>();
        skus.put("1;11", new BaseSkuModel(10, 3));
        skus.put("1;12", new BaseSkuModel(10, 0));
        skus.put("2;11", new BaseSkuModel(12, 0));
        skus.put("2;12", new BaseSkuModel(12, 2));
        skus.put("3;11", new BaseSkuModel(12, 0));
        List<List<SkuMapBean>> groups = Arrays.asList(
                Arrays.asList(value(0, "1", "白"), value(0, "2", "黑"), value(0, "3", "红")),
                Arrays.asList(value(1, "11", "S"), value(1, "12", "M")));
        adapter = new GridCarSkuAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("颜色", "尺码"), groups);
        adapter.setStockMap(Sku.skuCollection(skus));
        adapter.setSelectedSkus(selected);
        adapter.setItemClickListener((sku, position, attr) -> taps.add(position + ":" + sku));
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
    }

    /** 第 group 组里名为 name 的规格值 */
    private View item(int group, String name) {
        View row = adapter.getView(group, null, parent);
        ViewGroup values = row.findViewById(R.id.warpLinearLayout);
        for (int i = 0; i < values.getChildCount(); i++) {
            TextView text = values.getChildAt(i).findViewById(R.id.tv_name);
            if (name.equals(text.getText().toString())) {
                return values.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    private TextView option(int group, String name) {
        return item(group, name).findViewById(R.id.tv_name);
    }

    private void tap(int group, String name) {
        item(group, name).findViewById(R.id.layout).performClick();
    }

    @Test
    public void optionsWithoutStockCannotBePicked() {
        assertEquals(DISABLED, option(0, "红").getCurrentTextColor());
        assertNotEquals(DISABLED, option(0, "白").getCurrentTextColor());
        assertNotEquals(DISABLED, option(1, "M").getCurrentTextColor());

        tap(0, "红");
        assertTrue(taps.isEmpty());
        assertTrue(selected.isEmpty());
    }

    @Test
    public void pickingAValueDisablesTheValuesItHasNoStockWith() {
        tap(0, "白");
        assertEquals(Arrays.asList("0:1"), taps);

        assertNotEquals(DISABLED, option(1, "S").getCurrentTextColor());
        assertEquals(DISABLED, option(1, "M").getCurrentTextColor());
        // 同组的其他值仍按自己的组合判断：黑 与未选的尺码无关，仍可换选
        assertNotEquals(DISABLED, option(0, "黑").getCurrentTextColor());

        tap(0, "白");
        assertEquals(Arrays.asList("0:1", "0:-1"), taps);
        assertTrue(selected.isEmpty());
        assertNotEquals(DISABLED, option(1, "M").getCurrentTextColor());
    }
}
