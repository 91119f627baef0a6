/*
 * Item-click listener that opens the clicked entry of a fixed item list through
 * ListTypeListener.openItemAt.
 */
package com.lorletia.iflashbuy.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lorletia.iflashbuy.entity.Item;

import java.util.List;

public class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;
    private List<Item> items;

    public ListViewOnItemClickListener(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a null or empty list is skipped; position indexes the list directly, so the list
        // must be in the same order as the adapter.
        if (items != null && items.size() > 0)
            ListTypeListener.openItemAt(context, items.get(position), position);
    }

}
