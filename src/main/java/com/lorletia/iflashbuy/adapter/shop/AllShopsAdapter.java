/*
 * Lists shops in a list grouped by letter and implements SectionIndexer. A section index is the
 * character code of the first character of an item's letter, in upper case. A row shows its letter
 * header only when it is the first position whose letter has that code. Items must therefore be
 * sorted by letter for each header to appear once. getView sets an empty letter to "#" before it
 * works out sections.
 */
package com.lorletia.iflashbuy.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class AllShopsAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<Item> items = null;

    public AllShopsAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param items
     */
    public void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must not be null, including after setItems.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans linearly and returns the first position whose upper-cased first letter equals
        // sectionIndex, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getLetter().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // For example, the letter "b" becomes 'B', which is 66. An empty or null letter throws
        // here, so getView replaces an empty letter first.
        return items.get(position).getLetter().toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final Item item = items.get(position);
        if (TextUtils.isEmpty(item.getLetter())) {
            // Changes the shared Item itself, so the "#" stays on it after this bind.
            item.setLetter("#");
        }
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_shops_all, null);
            holder.letter = (TextView) convertView.findViewById(R.id.txt_letters);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any failure while working out the section, such as a later item whose letter was never
        // filled, hides the header and does not crash the row.
        try {
            int section = getSectionForPosition(position);
            // For letters A, A, B, positions 0 and 2 show headers and position 1 hides its header.
            if (position == getPositionForSection(section)) {
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(item.getLetter());
            } else {
                holder.letter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.letter.setVisibility(View.GONE);
        }

        holder.letter.setClickable(true);
        holder.name.setText(item.getName());
        return convertView;
    }

    final static class ViewHolder {
        TextView letter;
        TextView name;
    }

    @Override
    public Object[] getSections() {
        // No section labels are given, only the two position mappings above.
        return null;
    }

}
