/*
 * Fills the base list dialog with refund reasons read from the app's refund module, each reason's
 * id and text becoming a BaseItem.
 */
package com.lorletia.newiflash.returns.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;

import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.entity.RefundReason;

import java.util.ArrayList;
import java.util.List;

public class ReturnReasonDialog extends BaseListDialog {

    private void loadReasons() {
        List<RefundReason> reasons = AppModule.INS.refundModule().getRefundReasons();
        // A null or empty source still sets an empty list, so the list shows no rows.
        if (reasons != null && reasons.size() > 0) {
            List<BaseItem> items = new ArrayList<>();
            for (RefundReason reason : reasons) {
                items.add(new BaseItem(reason.getId(),reason.getRefundReason()));
            }

            setItems(items);

        } else {
            setItems(new ArrayList<BaseItem>());
        }

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The super call must run first: it creates the adapter and description view that the next
        // calls use.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setDescription(getString(R.string.choose_retuen_reason));
        loadReasons();
        // 200 dp converted to pixels for the current screen, e.g. 400 px at density 2.0; the cast
        // drops any fraction.
        setListHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics()));
        return dialog;
    }


}
