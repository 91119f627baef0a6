/*
 * Shows favorited entries as rows with an image, a name and, for some types, a price. The list
 * must be handed over through setList before the adapter is attached, since getCount reads it
 * directly. The type field picks the layout: type 2 hides the price and uses its own placeholder
 * image, and type 1 shows the price whenever one is present. Before the click listener is built,
 * each row copies the item's entity id into its id, so the product-info screen opens on that
 * entity.
 */
package com.lorletia.iflashbuy.adapter.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.favorite.FavoriteItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {
    private List<FavoriteItem> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays 0 with the one-argument constructor, which then shows no price text and uses the plain
     * placeholder image.
     */
    private int type;

    private boolean isFavorite = false;

    public FavoriteAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public FavoriteAdapter(Context context, int width, int height, int type, boolean isFavorite) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        new LinearLayout.LayoutParams(width, height);
        this.type = type;
        this.isFavorite = isFavorite;
    }

    public FavoriteAdapter(Context context, int type, boolean isFavorite) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
        this.isFavorite = isFavorite;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only on an empty list; a position past the end of a non-empty list still
        // throws.
        return list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteItem item = list.get(position);
        if (isFavorite) {
            item.setId(item.getId());
        }
        HomeViewHolder holder;
        if (convertView == null) {
            holder = new HomeViewHolder();
            convertView = inflater.inflate(R.layout.list_item_favorite, parent, false);
            holder.image = (SGImageView) convertView.findViewById(R.id.imgv_item_image);
            holder.txtMsg = (TextView) convertView.findViewById(R.id.txt_msg);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            convertView.setTag(holder);
        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }
        // Type 2 rows have no price, and their image falls back to a different drawable than the
        // one other types use.
        if (type == 2) {
            holder.txtPrice.setVisibility(View.GONE);
            holder.image.LoadImage(item.getImage(), R.drawable.ic_kjfs_logo_v3);
        } else {
            holder.image.LoadImage(item.getImage(), R.drawable.nopic);
        }
        holder.txtMsg.setText(item.getName());
        // For type 1, an empty price writes empty text, so a recycled row never shows the previous
        // item's price.
        if (type == 1 && !TextUtils.isEmpty(item.getPrice())) {
            holder.txtPrice.setText("¥" + item.getPrice());
        } else if (type == 1) {
            holder.txtPrice.setText("");
        }
        // The listener reads the item's id, so the id is set to the entity id before the listener
        // is built.
        item.setId(item.getEntityId());
        convertView.setOnClickListener(new ItemOnClickListener(context, item, context.getString(R.string.txt_productinfo)));
        return convertView;
    }

    public void setList(Object muList) {
        list = (List<FavoriteItem>) muList;
    }

    protected static class HomeViewHolder {

        public SGImageView image;
        public TextView txtMsg;
        public TextView txtPrice;
    }

}
