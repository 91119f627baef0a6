/*
 * Bottom-list dialog that reuses the base dialog and then sets a logistics description text; its
 * item-loading step currently adds no items.
 */
package com.lorletia.newiflash.returns.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.lorletia.module.mashanghua.R;

public class ChooseLogisticsDialog extends BaseListDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class builds the dialog first, so the description is set only once that dialog
        // exists.
        Dialog d = super.onCreateDialog(savedInstanceState);

        setDescription(getString(R.string.choose_logistics_desc));
        initLogistics();
        return d;
    }

    private void initLogistics() {

    }
}
