/*
 * List dialog offering two goods-status choices, each built as an item with an integer code,
 * inside a list whose height is fixed in dp.
 */
package com.lorletia.newiflash.returns.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;

import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsStatusDialog extends BaseListDialog {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);

        setDescription(getString(R.string.choose_goods_status));
        loadGoodsStatusItems();
        // 150 dp converted to pixels
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        // applyDimension multiplies by screen density, so 150 dp becomes 450 px at density 3.0,
        // which keeps the list the same physical height on every screen.
        setListHeight(height);

        return dlg;
    }

    private void loadGoodsStatusItems() {
        List<BaseItem> items = new ArrayList<>();
        // Codes 0 and 1 match the goodsStatus encoding that ApplyRefund uses for its labels.
        BaseItem goodsReceived = new BaseItem(0, "已收到货");
        BaseItem goodsNonReceived = new BaseItem(1, "未收到货");
        items.add(goodsReceived);
        items.add(goodsNonReceived);

        setItems(items);
    }
}
