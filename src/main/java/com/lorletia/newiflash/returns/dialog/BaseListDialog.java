/*
 * Shows a bottom-anchored, full-width dialog with a description line, a close icon and a
 * single-choice list. onCreateDialog builds the window, finds the views and creates the
 * ListAdapter, so setItems, setDescription and setListHeight only take effect once it has run.
 * Subclasses therefore call super.onCreateDialog first and then fill these in. Tapping a row
 * passes its position to the ListClickListener and closes the dialog. Callers map that position
 * back to a BaseItem through getItem or getBaseItem.
 */
package com.lorletia.newiflash.returns.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

import java.util.List;

public class BaseListDialog extends DialogFragment{
    /**
     * The list view, adapter and description view are all null until onCreateDialog assigns them.
     */
    protected ListView listView;
    protected ListAdapter adapter;
    private TextView descView;
    protected ListClickListener clickListener;

    public void setClickListener(ListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does nothing before onCreateDialog, because the adapter does not exist yet; the items are
     * dropped rather than kept for later.
     */
    protected void setItems(List<BaseItem> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /**
     * Returns null before the adapter exists, or when position is outside the current list.
     */
    public BaseItem getItem(int position) {
        if (adapter != null) {
            return (BaseItem) adapter.getItem(position);
        }
        return null;
    }

    /**
     * Returns an empty string before the adapter exists; otherwise reads the name of the item at
     * position.
     */
    public String getItemName(int position) {
        if (adapter != null) {
            BaseItem item = (BaseItem) adapter.getItem(position);
            return item.itemName;
        }

        return "";
    }


    /**
     * Height is in pixels and is written straight into the list's existing layout params.
     */
    protected void setListHeight(int height) {
        if (listView != null) {
            listView.getLayoutParams().height = height;
        }
    }

    /**
     * Relies on onCreateDialog having already assigned descView.
     */
    protected void setDescription(String description) {
        descView.setText(description);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list_choose);

        // A tap outside the dialog dismisses it, as does the close icon wired up below.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //设置进出动画
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_anim;
        //设置相对位置
        WindowManager.LayoutParams params = window.getAttributes();
        // Pins the window to the bottom edge at full screen width, fully opaque.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1f;
        window.setAttributes(params);

        descView = dialog.findViewById(R.id.tv_choose_desc);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State-loss tolerant dismissal avoids an exception if the host has already saved
                // its state.
                dismissAllowingStateLoss();
            }
        });

        listView = dialog.findViewById(R.id.ls_logistics_brand);

        adapter = new ListAdapter(getContext());
        listView.setAdapter(adapter);
        // The listener is told first and the dialog closes afterwards; it receives only the row
        // position, not the item.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (clickListener != null) {
                    clickListener.onItemSelected(position);
                }
                dismissAllowingStateLoss();
            }
        });

        return dialog;
    }

    /**
     * Adapts a list of BaseItem to rows that show only itemName; a null list is treated as empty,
     * giving zero rows.
     */
    public static class ListAdapter extends BaseAdapter {
        private List<BaseItem> items;
        private Context context;

        public ListAdapter(Context ctx) {
            context = ctx;
        }

        public void setItems(List<BaseItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Bounds-checked, so a negative or too-large position yields null rather than an
            // exception.
            return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; BaseItem.itemId is not used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;

            // A recycled row without a Holder tag is treated like a new one and inflated afresh.
            if (convertView == null || convertView.getTag() == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_logistics_name, null);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            BaseItem item = (BaseItem) getItem(position);
            if (item != null) {
                holder.nameView.setText(item.itemName);
            }

            return convertView;
        }
    }

    public BaseItem getBaseItem(int position) {
        if (adapter != null) {
            return (BaseItem) adapter.getItem(position);
        }
        return null;
    }

    /**
     * Caches the name view per row so getView does not repeat findViewById on recycled rows.
     */
    public static class Holder {
        TextView nameView;
    }
}
