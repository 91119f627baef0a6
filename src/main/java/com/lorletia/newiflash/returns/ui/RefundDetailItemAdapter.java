/*
 * RecyclerView adapter that shows RefundDetailItem entries as rows of the view_refund_goods
 * layout, each with an image, name, SKU and quantity. updateItems replaces the adapter's own list
 * and triggers a full rebind. onCreateViewHolder builds a RefundItemHolder, whose bind reads the
 * item at the given position from that same list.
 */
package com.lorletia.newiflash.returns.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.entity.RefundDetailItem;

import java.util.ArrayList;
import java.util.List;

public class RefundDetailItemAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter; updateItems copies elements in, so later changes to the caller's list
     * are not seen here.
     */
    private List<RefundDetailItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns RefundItemHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RefundItemHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RefundItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_refund_goods,parent,false));
    }

    /**
     * An empty list leaves the current rows in place yet still notifies; a null list throws on
     * size().
     */
    public void updateItems(List<RefundDetailItem> items) {
        if (items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    class RefundItemHolder extends RecyclerView.ViewHolder{

        private final ImageView goodsImageView;
        private final TextView goodsNameView;
        private final TextView specificationView;
        private final TextView quantityView;

        RefundItemHolder(View itemView) {
            super(itemView);
            goodsImageView = (ImageView) itemView.findViewById(R.id.iv_goods);
            goodsNameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            specificationView = (TextView) itemView.findViewById(R.id.tv_specification);
            quantityView = (TextView) itemView.findViewById(R.id.tv_quantity);
        }

        public void bind(int position) {
            // The same value is passed as both width and height, so the image is requested as a
            // square.
            int space = CommonUtils.dpToPx(itemView.getContext(), 70.0F);
            ImageLoaderUtil.INS.loadImage(itemView.getContext(),goodsImageView,items.get(position).getProductImages(),space,space);
            goodsNameView.setText(items.get(position).getProductName());
            specificationView.setText(items.get(position).getProductSku());
            // Prefixes the quantity with a multiplication sign, e.g. 3 becomes ×3.
            quantityView.setText(String.format("×%d",items.get(position).getQuantity()));
        }
    }
}
