/*
 * List adapter base that adds an abstract bindData hook taking any object.
 */
package com.lorletia.iflashbuy.adapter;

import android.widget.BaseAdapter;

public abstract class SGBaseAdapter extends BaseAdapter {
    public abstract void bindData(Object data);
}
