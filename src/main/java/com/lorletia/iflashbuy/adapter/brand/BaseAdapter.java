/*
 * RecyclerView adapter base that orders rows as store rows (one per brand product), then normal
 * rows, then one footer always last. Subclasses supply getDataCount and the holder create and bind
 * hooks, and this class picks the view type and dispatches. The footer shows an end-of-list tip
 * only when hasMore is false and brands exist. The context used for its toast is captured in
 * onCreateViewHolder.
 */
package com.lorletia.iflashbuy.adapter.brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.entity.oversea.bean.BrandProductBean;
import com.lorletia.iflashbuy.entity.oversea.bean.SingleProductBean;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public so subclasses can read and replace these lists.
     */
    public List<SingleProductBean> singleProducts = new ArrayList<>();
    public List<BrandProductBean> brandProducts = new ArrayList<>();
    private Context context;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private int TYPE_NORMAL = 0;
    private int TYPE_FOOT = 1;
    private int TYPE_STORE = 2;
    /**
     * Starts true so the footer tip is hidden until appendBrands says otherwise.
     */
    private boolean hasMore = true;

    /**
     * A null list still updates hasMore and refreshes the view.
     */
    public void appendBrands(List<BrandProductBean> brandProduct, boolean hasMore) {
        if (brandProduct != null) {
            brandProducts.addAll(brandProduct);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void clearData() {
        singleProducts.clear();
        brandProducts.clear();
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder createNormalHolder(ViewGroup parent, int viewType);

    public abstract void bindNormalHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createStoreHolder(ViewGroup parent, int viewType);

    public abstract void bindStoreHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getDataCount();

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so zero data gives just the footer.
        return getDataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Footer is checked first. With getDataCount 5 and 2 brand products, positions 0–1 are
        // store rows, 2–4 are normal rows, and 5 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOT;
        }
        if (position < brandProducts.size()) {
            return TYPE_STORE;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootHolder) {
            FootHolder footHolder = (FootHolder) holder;
            // Reset to hidden on every bind because holders are recycled.
            footHolder.tipsView.setVisibility(View.GONE);
            if (!hasMore && brandProducts.size() > 0) {
                // Toast and tip appear each time the footer binds in this state.
                Toast.makeText(context, "无更多数据了喔~", Toast.LENGTH_SHORT).show();
                footHolder.tipsView.setVisibility(View.VISIBLE);
                footHolder.tipsView.setText("我是有底线的");
            }
        } else if (holder instanceof BrandAdapter.StoreHolder) {
            bindStoreHolder(holder, position);
        } else if (holder instanceof BrandAdapter.NormalHolder) {
            bindNormalHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the footer toast in onBindViewHolder.
        context = parent.getContext();
        if (viewType == TYPE_STORE) {
            return createStoreHolder(parent, viewType);
        } else if (viewType == TYPE_NORMAL) {
            return createNormalHolder(parent, viewType);

        } else {
            return new FootHolder(LayoutInflater.from(context).inflate(R.layout.layout_footview, parent, false));
        }
    }

    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tipsView;

        public FootHolder(View itemView) {
            super(itemView);
            tipsView = (TextView) itemView.findViewById(R.id.tips);
        }
    }
}
