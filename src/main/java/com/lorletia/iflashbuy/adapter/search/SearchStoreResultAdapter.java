/*
 * Builds the rows of store search results. Each row shows the store's image and name and, when the
 * store has products, a single-row GridView backed by a new SearchStoreProductsAdapter. The grid's
 * width is set from the product count, so the cells line up at the same size the inner adapter
 * gives its images. Tapping a row opens that store's page through IntentUtils with the store's
 * entId. setResults must be called before the list asks for a count, because results starts out
 * null.
 */
package com.lorletia.iflashbuy.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.entity.search.SearchResultItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class SearchStoreResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays null until setResults is called, and getCount fails on it until then.
     */
    private List<SearchResultItem> results;


    public SearchStoreResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchResultItem result = results.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_store_result_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image_store);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name_store);
            holder.goodsGrid = (GridView) convertView.findViewById(R.id.gv_goods);
            holder.divider = convertView.findViewById(R.id.view_line);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<ProductItem> productItems = result.getProductList();
        // A store with no product list, or an empty one, hides both the grid and its divider line,
        // so recycled rows do not show old products.
        if (productItems == null || productItems.size() == 0) {
            holder.goodsGrid.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.goodsGrid.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            // One column per product keeps all products on a single row.
            holder.goodsGrid.setNumColumns(productItems.size());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.goodsGrid.getLayoutParams();
            // The cell width is a third of the screen after 80dp of margins. At 1080 px and
            // density 3 this is (1080 - 240) / 3 = 280 px.
            int width = (int) ((double) (context.getResources().getDisplayMetrics().widthPixels - 80 * context.getResources().getDisplayMetrics().density) / 3.0);
            // The grid width is n cells plus (n - 1) gaps of 9dp. For 3 products at density 3 that
            // is 3 * 280 + 2 * 27 = 894 px.
            layoutParams.width = (int) (width * productItems.size() + (productItems.size() - 1) * 9 * context.getResources().getDisplayMetrics().density);
            holder.goodsGrid.setLayoutParams(layoutParams);
            // A fresh inner adapter is built on every bind, so a recycled row never keeps another
            // store's products.
            SearchStoreProductsAdapter adapter = new SearchStoreProductsAdapter(context, productItems);
            holder.goodsGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // The store image is requested at a 70dp square.
        int size70 = CommonUtils.dpToPx(context, 70.0F);
        ImageLoaderUtil.INS.loadImageStrategy(context, result.getImage(), R.drawable.nopic, holder.image, size70, size70);
        holder.name.setText(result.getName());
        // A new listener is set on each bind so the click uses the entId of the result now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openShopInfoWithResource(context, result.getEntId(), "", "", "", "", false);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        GridView goodsGrid;
        View divider;
    }

    /**
     * Replaces the whole result list and redraws every row.
     */
    public void setResults(List<SearchResultItem> results) {
        this.results = results;
        notifyDataSetChanged();
    }

}
