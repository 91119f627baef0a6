/*
 * Binds a list of recommended products to RecyclerView rows that show an 80dp image and the
 * product name. Each bound row is tagged with its product. One click handler reads that tag back
 * and passes the product to the ItemClick callback set through setItemClick.
 */
package com.lorletia.iflashbuy.activity.product.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.product.ProductRecommend;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ReCommendHolder> {

    private List<ProductRecommend> products;
    private Context context;
    private ItemClick itemClick;

    public RecommendAdapter(Context context, List<ProductRecommend> datas){
        this.context = context;
        // Keeps a reference to the caller's list. Later changes to that list appear once the
        // adapter is notified.
        this.products = datas;
    }

    @Override
    public ReCommendHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_recommend,viewGroup,false);
        ReCommendHolder holder = new ReCommendHolder(view);
        // ReCommendHolder declares its own itemView field, which hides the one in
        // RecyclerView.ViewHolder. It is set to the same row view here so that tags and clicks
        // land on the row root.
        holder.itemView = view;
        holder.logoView = (ImageView) view.findViewById(R.id.iv_logo);
        holder.descView = (TextView) view.findViewById(R.id.tv_product_desc);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReCommendHolder holder, int i) {
        ProductRecommend recommend = products.get(i);
        int length = CommonUtils.dpToPx(context,80);
        ImageLoaderUtil.INS.loadImage(context,recommend.getImageUrl(),holder.logoView,length,length);
        holder.descView.setText(recommend.getName());
        // The tag is refreshed on every bind, so a recycled row reports the product at its current
        // position, not the one it showed before.
        holder.itemView.setTag(recommend);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductRecommend product = (ProductRecommend) view.getTag();
                // itemClick is read only when a tap happens, so it may be set after rows are
                // bound. A tap with no callback set does nothing.
                if(itemClick != null && product != null){
                    itemClick.onItemClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick{
        void onItemClick(ProductRecommend productRecommend);
    }

    static class ReCommendHolder extends RecyclerView.ViewHolder{
        View itemView;
        ImageView logoView;
        TextView descView;
        public ReCommendHolder(View view) {
            super(view);
        }
    }
}
