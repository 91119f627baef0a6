/*
 * Feeds a list of reason strings into the base picker when the dialog is created.
 */
package com.lorletia.newiflash.returns.dialog;

import android.app.Dialog;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ReturnReasonPickerDialog extends BasePickerDialog {

    List<String> reasons;

    /**
     * Must be called before the dialog is created; later changes are not pushed to the picker.
     */
    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setPickerData(reasons);
        return dialog;
    }

    /**
     * Builds a fixed list of five reason labels and passes them to the picker.
     */
    private void loadReasons() {

        List<String> reasons = new ArrayList<>();
        reasons.add("不想要/不喜欢");
        reasons.add("商品质量问题");
        reasons.add("卖家错发/漏发/少件");
        reasons.add("商品与描述不符");
        reasons.add("发票问题");
        setPickerData(reasons);
    }
}
