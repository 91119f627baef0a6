/*
 * Picker dialog listing the refund methods from the app's refund module and turning a chosen
 * picker position back into that method's integer code.
 */
package com.lorletia.newiflash.returns.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.newiflash.returns.entity.RefundType;

import java.util.ArrayList;
import java.util.List;

public class ReturnTypePickerDialog extends BasePickerDialog {
    private List<RefundType> refundTypes;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        loadRefundTypes();

        return dlg;
    }

    private void loadRefundTypes() {
        // The list is kept in a field so getRefundMethodCode can map picker positions to the same
        // entries in the same order.
        refundTypes = AppModule.INS.refundModule().getRefundTypes();

        List<String> types = new ArrayList<>();
        // A null list from the module leaves the picker with no entries instead of failing.
        if (refundTypes != null) {
            for (RefundType type : refundTypes) {
                types.add(type.getRefundMethodr());
            }
        }
        setPickerData(types);
    }

    /**
     * Returns 0 when no list was loaded, the position is at or past the list end, or the entry
     * there is null.
     */
    public int getRefundMethodCode(int refundMethodPos) {
        int code = 0;
        if (refundTypes != null && refundMethodPos < refundTypes.size()) {
            RefundType refundType = refundTypes.get(refundMethodPos);
            if (refundType != null) {
                code = refundType.getRefundMethodrCode();
            }
        }
        return code;
    }
}
