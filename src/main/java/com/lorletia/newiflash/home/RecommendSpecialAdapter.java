/*
 * Shows featured product pictures as square image cells sized so that four fit across the screen
 * width. Each cell is a plain ImageView built in code with 5dp padding on every side. Binding
 * loads the item's picture with Glide and falls back to the nopic drawable on error.
 */
package com.lorletia.newiflash.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendSpecialItem;

import java.util.List;

/**
 * 精选页推荐的特色商品
 */
public class RecommendSpecialAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<HomePageRecommendSpecialItem> items;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView image;

        public Holder(View itemView) {
            super(itemView);
        }
    }

    public RecommendSpecialAdapter(Context context, List<HomePageRecommendSpecialItem> data) {
        this.context = context;
        // The list is stored as passed, not copied; a null list gives zero items.
        this.items = data;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; the ImageView is the whole cell and also serves as holder.image.
        ImageView view = new ImageView(context);
        Holder holder = new Holder(view);
        int textPadding = ScreenUtils.dpToPxInt(context, 5.0F);
        view.setPadding(textPadding, textPadding, textPadding, textPadding);

        // Cell width is the screen width minus four paddings, divided by four. For example, on a
        // 1080px screen where 5dp is 15px, (1080 - 60) / 4 = 255px, used for both width and
        // height.
        int width = (ScreenUtils.getScreenWidth(context) - textPadding * 4) / 4;
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        holder.image = view;

        return holder;
    }

    public void bindHolder(Holder holder, int position) {
        HomePageRecommendSpecialItem item = items.get(position);

        Glide.with(context).load(item.getProductPic()).error(R.drawable.nopic).into(holder.image);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
