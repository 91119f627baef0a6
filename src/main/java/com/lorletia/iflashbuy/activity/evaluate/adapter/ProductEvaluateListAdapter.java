/*
 * Lists users' evaluations of a product: avatar, name, sku, date and comment, plus the store reply
 * when there is one. Each holder finds its views once in its constructor, and bind only fills them
 * from the bean at the row's position. The data arrives as page entries: setItems replaces the
 * list and appendItems adds more at the end.
 */
package com.lorletia.iflashbuy.activity.evaluate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.evaluate.ProductInfoEvaluateBean;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class ProductEvaluateListAdapter extends RecyclerView.Adapter<ProductEvaluateListAdapter.ViewHolder> {

    /**
     * Starts empty, so the list shows no rows until setItems or appendItems supplies entries.
     */
    private List<ProductInfoEvaluateBean.PageBean.DataBean> beans = new ArrayList<>();

    /**
     * An empty page is ignored without a refresh; a non-empty one is appended and every row is
     * refreshed.
     */
    public void appendItems(List<ProductInfoEvaluateBean.PageBean.DataBean> data) {
        if (data.size() != 0) {
            this.beans.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The size is never negative, so this always returns beans.size().
        return beans.size() > 0 ? beans.size() : 0;
    }

    /**
     * Unlike the other adapters, an empty list keeps the current rows and only triggers a refresh;
     * e.g. with 5 rows shown, setItems(empty) still shows 5.
     */
    public void setItems(List<ProductInfoEvaluateBean.PageBean.DataBean> beans) {
        if (beans.size() != 0) {
            this.beans.clear();
            this.beans.addAll(beans);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_list, null));
    }

    @Override
    public void onBindViewHolder(ProductEvaluateListAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per holder and reused on every later bind.
         */
        private final ImageView logoView;
        private final TextView nameView;
        private final TextView skuView;
        private final TextView dateView;
        private final TextView userEvaluateView;
        private final TextView storeEvaluateView;
        private final LinearLayout storeEvaluateLayout;

        public ViewHolder(View inflate) {
            super(inflate);
            logoView = itemView.findViewById(R.id.civ_logo);
            nameView = itemView.findViewById(R.id.tv_name);
            skuView = itemView.findViewById(R.id.tv_sku);
            dateView = itemView.findViewById(R.id.tv_date);
            userEvaluateView = itemView.findViewById(R.id.tv_user_evaluate);
            storeEvaluateView = itemView.findViewById(R.id.tv_store_evaluate);
            storeEvaluateLayout = itemView.findViewById(R.id.ll_store_evaluate);
        }

        void bind(int position) {
            // The context comes from the item's root view; the avatar is requested as a 36dp
            // square converted to pixels.
            ImageLoaderUtil.INS.loadHeadImage(itemView.getRootView().getContext(), beans.get(position).getCommentHeadImg(),
                    logoView, (int) ScreenUtils.dpToPx(itemView.getRootView().getContext(), 36),
                    (int) ScreenUtils.dpToPx(itemView.getRootView().getContext(), 36));
            nameView.setText(beans.get(position).getCommentMemberName());
            skuView.setText(beans.get(position).getSkuName());
            dateView.setText(beans.get(position).getCreateTime());
            userEvaluateView.setText(beans.get(position).getCommentText());
            // Both branches set visibility, because a recycled holder may have hidden the reply
            // layout for an earlier row that had no reply.
            if (beans.get(position).getCommentStoreText() != null && !beans.get(position).getCommentStoreText().isEmpty()) {
                storeEvaluateLayout.setVisibility(View.VISIBLE);
                storeEvaluateView.setText(beans.get(position).getCommentStoreText());
            } else {
                storeEvaluateLayout.setVisibility(View.GONE);
            }
        }
    }
}
