/*
 * Shows a row of product tiles followed by one trailing more tile. setData replaces the products,
 * stores the section bean and source, and redraws. Each product tile loads its image at 100dp,
 * shows name and price, and opens the product page on tap. The more tile sits at position
 * products.size() with view type 1. Its tap navigates with the section bean and source, so setData
 * must have run with a non-null bean before it is tapped.
 */
package com.lorletia.newiflash.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.HomeBaseProductBean;
import com.lorletia.newiflash.home.entity.HomeBaseTypeBean;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeGoodsSpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private HomeBaseTypeBean typeBean;
    /**
     * View type for product tiles; the more tile uses 1.
     */
    private static int normalViewType = 0;

    private List<HomeBaseProductBean> products = new ArrayList<>();
    private String source;

    @Override
    public int getItemCount() {
        // One extra slot holds the more tile, so an empty product list still yields a count of 1.
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last slot is the more tile, for example position 4 with four products.
        if (position == products.size()) {
            return 1;
        }
        return normalViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are dispatched by class, which matches the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof NormalHolder) {
            ((NormalHolder) holder).bind(position);
        } else if (holder instanceof MoreHolder) {
            ((MoreHolder) holder).bindClick();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == normalViewType) {
            return new NormalHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_goods_special_normal,
                                    parent,
                                    false));
        } else {
            return new MoreHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_image_special_more,
                                    parent,
                                    false));
        }
    }

    void setData(List<HomeBaseProductBean> productBeans, HomeBaseTypeBean typeBean,
                 String source) {
        this.typeBean = typeBean;
        this.source = source;
        // An empty list keeps the previous products, while the bean and source are still replaced
        // and the view redrawn.
        if (productBeans.size() != 0) {
            products.clear();
            products.addAll(productBeans);
        }
        notifyDataSetChanged();
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        NormalHolder(View itemView) {
            super(itemView);
        }

        private void bind(int position) {
            HomeBaseProductBean product = products.get(position);
            LinearLayout productLayout = itemView.findViewById(R.id.ll_product);
            ImageView iv = itemView.findViewById(R.id.iv_normal);
            TextView desc = itemView.findViewById(R.id.tv_goods_desc);
            TextView price = itemView.findViewById(R.id.tv_goods_price);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            // Image width is fixed at 100dp, and the image is requested square at that size.
            int width = (int) ScreenUtils.dpToPx(itemView.getContext(), 100.0F);
            params.width = width;
            ImageLoaderUtil.INS.loadImage(itemView.getContext(),
                    iv, product.getImages(), width, width);
            desc.setText(product.getProductName());
            // The price is prefixed with the full-width yen sign and passed to SpannableUtil with
            // a size of 10.
            price.setText(
                    SpannableUtil.buildSizedText(itemView.getContext(), "\uffe5" + product.getPrice(),
                            10.0F));
            // The lambda captures the product of this bind, and rebinding the holder replaces the
            // listener.
            productLayout.setOnClickListener(v -> NavigationUtils.openItemBasic(
                    itemView.getContext(),
                    String.valueOf(product.getId()),
                    product.getImages(),
                    product.getProductName()
            ));
        }
    }

    public class MoreHolder extends RecyclerView.ViewHolder {
        MoreHolder(View itemView) {
            super(itemView);
        }

        private void bindClick() {
            ImageView iv = itemView.findViewById(R.id.iv_more);
            // typeBean and source are read when tapped, so the latest setData values are used.
            iv.setOnClickListener(v -> NavigationUtils.navigateByType(
                    itemView.getContext(),
                    typeBean.getId() + "",
                    typeBean.getRelateIds(),
                    typeBean.getLinkUrl(),
                    typeBean.getRelateType() + "",
                    source,"SpecialGoods"));
        }
    }


}
