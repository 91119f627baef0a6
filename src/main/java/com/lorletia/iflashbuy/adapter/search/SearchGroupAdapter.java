/*
 * Lists the search groups as labels with icons and highlights the label equal to selected. The
 * highlighted label uses the theme green colour and a pressed icon, and the others use dark grey
 * and a normal icon. The icon is picked by position: position 0 gets the product icon and every
 * other position the shop icon. selected must not be null, because equals is called on it for
 * every row.
 */
package com.lorletia.iflashbuy.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

import java.util.List;

public class SearchGroupAdapter extends BaseAdapter {
    private Context context;
    private List<String> groups;

    private String selected;

    public SearchGroupAdapter(Context context, List<String> groups, String selected) {
        super();
        this.context = context;
        this.groups = groups;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView== null){
            // Inflated with a null parent, so layout attributes that depend on a parent are not
            // applied to the row root.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_group_list_item, null);
            ViewHolder holder = new ViewHolder();
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.txt_search_group_list_item);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_search_group_list_item);
        }
        // The holder is read back from the tag for both new and recycled rows. The new case works
        // because setTag stored the same object before its fields were filled.
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // Matching is by string equality, so every group whose label equals selected is
        // highlighted.
        if (selected.equals(groups.get(position))){
            holder.title.setTextColor(context.getResources().getColor(R.color.color_theme_green));
            // The icon depends on the row position, not on the label text.
            if (position == 0){
                holder.icon.setImageResource(R.drawable.icon_search_product_pressed);
            }else {
                holder.icon.setImageResource(R.drawable.icon_search_shop_pressed);
            }
        }else {
            holder.title.setTextColor(context.getResources().getColor(R.color.color_333333));
            if (position == 0){
                holder.icon.setImageResource(R.drawable.icon_search_product);
            }else {
                holder.icon.setImageResource(R.drawable.icon_search_shop);
            }
        }
        holder.title.setText(groups.get(position));
        return convertView;
    }

    static class ViewHolder{
        TextView title;
        ImageView icon;
    }
}
