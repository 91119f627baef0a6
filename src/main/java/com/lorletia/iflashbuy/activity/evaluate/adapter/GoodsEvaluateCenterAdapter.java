/*
 * Shows product rows for evaluation in one of two modes fixed at construction. In mode 1 each
 * row's button opens the evaluation viewer with the bean's order code and item id. In any other
 * mode the button opens the evaluation form, using an OrderItemInfo built from the bean. The list
 * starts empty and is either replaced by setItems or extended at the end by appendItems. Child
 * views are found again on every bind.
 */
package com.lorletia.iflashbuy.activity.evaluate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.evaluate.ProductEvaluateBean;
import com.lorletia.iflashbuy.entity.order.OrderItemInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvaluateCenterAdapter extends RecyclerView.Adapter<GoodsEvaluateCenterAdapter.ViewHolder> {

    /**
     * Starts empty; setItems replaces its contents and appendItems adds to them, so it always
     * holds exactly what those calls supplied.
     */
    private List<ProductEvaluateBean> beans = new ArrayList<>();
    private final Context context;
    /**
     * Only the value 1 is treated specially; every other value takes the "write an evaluation"
     * branch in bind.
     */
    private final int mode;


    public GoodsEvaluateCenterAdapter(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Copies the new beans into the adapter's list after clearing it; an empty list empties the
     * adapter.
     */
    public void setItems(List<ProductEvaluateBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * An empty batch is ignored without a refresh; a non-empty one is added at the end and every
     * row is refreshed.
     */
    public void appendItems(List<ProductEvaluateBean> beans) {
        if (beans.size() != 0) {
            this.beans.addAll(beans);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_evaluate, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View inflate) {

            super(inflate);
        }


        void bind(int position) {
            ImageView logo;
            TextView evaluate, name, size, price, num;

            evaluate = itemView.findViewById(R.id.tv_evaluate);
            name = itemView.findViewById(R.id.tv_goods_desc);
            size = itemView.findViewById(R.id.tv_goods_size);
            price = itemView.findViewById(R.id.tv_goods_price);
            num = itemView.findViewById(R.id.tv_goods_count);
            logo = itemView.findViewById(R.id.iv_goods);
            name.setText(beans.get(position).getProductName());
            size.setText(beans.get(position).getProductSku());
            num.setText(String.format(context.getString(R.string.txt_sku_count), beans.get(position).getQuantity()));
            // Unlike GoodsEvaluateAdapter, the unit price here is a String, put after ￥ exactly as
            // received.
            price.setText(SpannableUtil.buildSizedText(itemView.getContext(),
                    String.format("￥%s",beans.get(position).getUnitprice()), 10));
            ImageLoaderUtil.INS.loadImage(context, beans.get(position).getProductImages(),
                    logo, (int) ScreenUtils.dpToPx(context, 70), (int) ScreenUtils.dpToPx(context, 70));

            // mode 1 lists items that already have an evaluation
            if (mode == 1) {
                evaluate.setText(R.string.txt_see_evaluate);
                evaluate.setOnClickListener(v -> IntentUtils.openSeeEvaluateActivity(context, beans.get(position).getOrderCode(),
                        beans.get(position).getOrderitemId()));
            } else {
                evaluate.setText(R.string.txt_goods_evaluate);
                // A fresh OrderItemInfo is built on each bind from the fields the evaluation form
                // receives; the order code is not stored on it but passed alongside.
                OrderItemInfo item = new OrderItemInfo();
                item.setOrderitemId(beans.get(position).getOrderitemId());
                item.setProductSku(beans.get(position).getProductSku());
                item.setProductImages(beans.get(position).getProductImages());
                item.setProductName(beans.get(position).getProductName());
                item.setQuantity(beans.get(position).getQuantity());
                // The price string is parsed here, during binding: "12.50" becomes 12.5, a null
                // throws NullPointerException and non-numeric text throws NumberFormatException.
                item.setUnitPrice(Double.parseDouble(beans.get(position).getUnitprice()));
                // The listener captures the item built in this bind, so a tap sends the values
                // copied at bind time.
                evaluate.setOnClickListener(v -> IntentUtils.openGoodsEvaluateActivity(context, beans.get(position).getOrderCode(), item));
            }

        }
    }
}
