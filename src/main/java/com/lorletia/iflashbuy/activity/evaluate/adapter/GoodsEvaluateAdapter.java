/*
 * Lists the goods of one order, one row per item, showing name, sku, count, price and image, with
 * a button that opens the evaluation screen for that item. The adapter keeps its own copy of the
 * items, filled by the constructor and replaced wholesale by setItems. The order code fixed at
 * construction is handed to every row's button. Rows look up their child views on every bind
 * instead of caching them in the holder.
 */
package com.lorletia.iflashbuy.activity.evaluate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.order.OrderItemInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvaluateAdapter extends RecyclerView.Adapter<GoodsEvaluateAdapter.ViewHolder> {

    /**
     * The adapter's own list; addAll copies the elements in, so later changes to the caller's list
     * do not reach the adapter until setItems is called.
     */
    private final List<OrderItemInfo> items = new ArrayList<>();
    private final Context context;
    private final String orderCode;

    public GoodsEvaluateAdapter(Context context, String orderCode, List<OrderItemInfo> items) {
        this.orderCode = orderCode;
        this.context = context;
        // The list passed in must not be null, because ArrayList.addAll throws
        // NullPointerException on null.
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears and then copies, then refreshes every row; passing an empty list empties the adapter.
     */
    public void setItems(List<OrderItemInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's root layout params are not applied at
        // inflation time.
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


        /**
         * Finds each child view again on every bind, then fills it from the item at this position.
         */
        void bind(int position) {
            TextView evaluate, name, size, price, num;
            ImageView logo;

            evaluate = itemView.findViewById(R.id.tv_evaluate);
            name = itemView.findViewById(R.id.tv_goods_desc);
            size = itemView.findViewById(R.id.tv_goods_size);
            price = itemView.findViewById(R.id.tv_goods_price);
            num = itemView.findViewById(R.id.tv_goods_count);
            logo = itemView.findViewById(R.id.iv_goods);
            name.setText(items.get(position).getProductName());
            size.setText(items.get(position).getProductSku());
            // The quantity fills the txt_sku_count format string; the leading + is unary and
            // leaves the value unchanged.
            num.setText(String.format(context.getString(R.string.txt_sku_count), + items.get(position).getQuantity()));
            // The price gets a ￥ prefix, e.g. a unit price of 12.5 becomes "￥12.5", before being
            // passed to buildSizedText with 10.
            price.setText(SpannableUtil.buildSizedText(itemView.getContext(),
                    String.format("￥%s", items.get(position).getUnitPrice()), 10));
            ImageLoaderUtil.INS.loadImage(context, items.get(position).getProductImages(),
                    logo, (int) ScreenUtils.dpToPx(context, 70), (int) ScreenUtils.dpToPx(context, 70));


            evaluate.setText(R.string.txt_goods_evaluate);
            // The listener captures the position and item given to this bind; it opens the
            // evaluation screen for a result with the adapter's order code.
            evaluate.setOnClickListener(v -> IntentUtils.openGoodsEvaluateForResult(context, orderCode ,items.get(position)));
        }
    }
}
