/*
 * Opens the specialty screen for a Specialty when tapped, passing its id as text and its name.
 */
package com.lorletia.iflashbuy.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorletia.iflashbuy.entity.home.rec.meta.Specialty;
import com.lorletia.iflashbuy.utils.IntentUtils;

/**
 * 特产点击事件
 */
public class SpecialityOnClickListener implements View.OnClickListener {

    private Context context;
    private Specialty specialty = null;

    public SpecialityOnClickListener(Context context, Specialty specialty) {
        this.context = context;
        this.specialty = specialty;
    }
    @Override
    public void onClick(View v) {
        if (specialty != null) {
            int resourceId = specialty.getId();
            String name = specialty.getName();
            // openSpecialityActivity needs an Activity, so a tap from any other Context, or with a
            // null specialty, does nothing.
            if (context instanceof Activity) {
                IntentUtils.openSpecialityActivity((Activity)context, String.valueOf(resourceId), name);
            }
        }
    }
}
