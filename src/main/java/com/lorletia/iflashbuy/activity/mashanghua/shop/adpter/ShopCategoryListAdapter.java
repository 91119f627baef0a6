/*
 * Lists shop categories by name and opens a product list for a category's related ids when its row
 * is tapped. setItems copies the given entries into the adapter's own list and refreshes all rows.
 * Each CategoryViewHolder binds one name and a click handler that goes through navigateToCategory
 * to NavigationUtils.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListResSubEntity;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryListAdapter extends RecyclerView.Adapter<ShopCategoryListAdapter.CategoryViewHolder> {

    private List<ShopMainListResSubEntity> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shop_main_category_item_view, parent, false));
    }

    public void setItems(List<ShopMainListResSubEntity> items) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter. A null argument makes addAll throw.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(position);
    }

    private void navigateToCategory(Context context, String ids, String title) {
        // A category with null or empty related ids does nothing when tapped.
        if (ids == null || TextUtils.isEmpty(ids)) return;
        NavigationUtils.openHomeProductListByIds(context,"",ids,title);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final LinearLayout categoryLayout;

        CategoryViewHolder(View itemView) {
            super(itemView);
            categoryLayout = (LinearLayout) itemView.findViewById(R.id.ll_category);
            nameView = (TextView) itemView.findViewById(R.id.tv_category_name);
        }

        public void bind(int position) {
            nameView.setText(items.get(position).getName());
            categoryLayout.setOnClickListener(v -> {
                // The entry is read again at click time through the position captured in bind, so
                // the tap uses whatever the list holds at that index when it happens.
                navigateToCategory(v.getContext(), items.get(position).getRelateIds(),items.get(position).getName());
            });
        }
    }
}
