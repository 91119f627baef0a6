/*
 * ListView adapter that always shows five rows, each a freshly inflated copy of one layout with no
 * data bound to it.
 */
package com.lorletia.iflashbuy.adapter.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorletia.module.mashanghua.R;

public class BrandListAdapter extends BaseAdapter {
    private final Context context;

    public BrandListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed at five whatever the data; getItem and getItemId just return the
        // position.
        return 5;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored, so every call inflates anew, and with a null parent the
        // layout's root layout_ attributes are not applied.
        return LayoutInflater.from(context).inflate(R.layout.fragment_brand_item, null);
    }
}
