/*
 * Supplies the cells of a store's product thumbnails, and SearchStoreResultAdapter uses it as the
 * adapter of each result row's grid. Each cell makes its image square, a third of the screen width
 * after a fixed margin, and loads the product image at that size. It then shows the price after
 * the currency string and opens the product through ItemOnClickListener when tapped.
 */
package com.lorletia.iflashbuy.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class SearchStoreProductsAdapter extends BaseAdapter {

    private Context context;
    private List<ProductItem> products;

    public SearchStoreProductsAdapter(Context context, List<ProductItem> data) {
        this.context = context;
        this.products = data;
    }

    /**
     * Replaces the whole list and redraws, so the caller keeps ownership of the list it passes.
     */
    public void setProducts(List<ProductItem> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductItem item = products.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_store_product_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The logo must sit in a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.logo.getLayoutParams();
        // Subtracts 52dp of margins and takes a third. For example, at 1080 px wide and density 3
        // the result is (1080 - 156) / 3 = 308 px.
        int width = (int) ((double) (context.getResources().getDisplayMetrics().widthPixels - 52 * context.getResources().getDisplayMetrics().density) / 3.0);
        layoutParams.height = width;
        layoutParams.width = width;
        holder.logo.setLayoutParams(layoutParams);
        // Passes the same computed size to the loader, so the request matches the view's size.
        ImageLoaderUtil.INS.loadImageStrategy(context, item.getImage(), R.drawable.nopic, holder.logo, width, width);
        holder.price.setText(context.getString(R.string.app_yuan) + item.getPrice());
        // A new listener is set on every bind so that a recycled cell opens its current product.
        convertView.setOnClickListener(new ItemOnClickListener(context, item));
        return convertView;
    }

    static class ViewHolder {
        ImageView logo;
        TextView price;
    }

}
