/*
 * Supplies the rows of a search-suggestion list. bindData takes a List of Item, and getView shows
 * each item's name with the first occurrence of its keyword coloured grey. bindData must run
 * before getCount, getItem or getView, because items stays null until then. Row views are recycled
 * through a holder kept as the view's tag.
 */
package com.lorletia.iflashbuy.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class SearchAutoAdapter extends SGBaseAdapter {

    private LayoutInflater inflater;
    private List<Item> items;
    private Context context;

    public SearchAutoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void bindData(Object data) {
        // The cast only checks that data is a List, so a wrong element type fails later, when
        // getView reads an Item.
        items = (List<Item>) data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null, while a non-empty list still needs position to be in range.
        if (items.size() > 0)
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeViewHolder holder = null;
        final Item item = items.get(position);
        if (convertView == null) {
            holder = new HomeViewHolder();
            convertView = inflater.inflate(R.layout.list_item_search, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_item_msg);
            convertView.setTag(holder);
        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }
        // The keyword is highlighted only when it is non-empty and occurs in the name, and the
        // name must not be null for indexOf to run.
        if (!TextUtils.isEmpty(item.getKeyword()) && item.getName().indexOf(item.getKeyword()) >= 0) {
            final SpannableString string = new SpannableString(item.getName());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
            int startIndex = item.getName().indexOf(item.getKeyword());
            // For example, with name "red apple" and keyword "red", startIndex is 0 and 0+3 < 9,
            // so endIndex is 3 and "red" turns grey.
            int endIndex = startIndex + item.getKeyword().length() < item.getName().length() ? startIndex + item.getKeyword().length() : item.getName().length();
            string.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textView.setText(string);
        } else {
            holder.textView.setText(item.getName());
        }
        return convertView;
    }

    /**
     * Caches the row's only text view so a recycled row skips findViewById.
     */
    protected static class HomeViewHolder {
        public TextView textView;
    }

}
