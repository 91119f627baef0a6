/*
 * Fills the base list dialog with refund methods from the app's refund module, using each method's
 * code as the item id.
 */
package com.lorletia.newiflash.returns.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;

import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.entity.RefundType;

import java.util.ArrayList;
import java.util.List;

public class ReturnTypeDialog extends BaseListDialog {

    private void loadTypes() {

        List<RefundType> types = AppModule.INS.refundModule().getRefundTypes();
        // When the source is null no items are set and the list stays empty; each label gets a
        // leading space.
        if (types != null) {
            List<BaseItem> items = new ArrayList<>();
            for (RefundType item : types) {
                items.add(new BaseItem(item.getRefundMethodrCode(), " " + item.getRefundMethodr()));
            }

            setItems(items);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setDescription(getString(R.string.choose_retuen_type));
        loadTypes();
        // 150 dp in pixels, e.g. 450 px at density 3.0.
        setListHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()));
        return dialog;
    }
}
