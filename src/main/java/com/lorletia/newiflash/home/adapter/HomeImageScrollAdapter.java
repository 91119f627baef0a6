/*
 * Shows each section bean as a 100dp-wide image tile, with no trailing more tile. setData replaces
 * the beans and redraws. A tap navigates with the tapped bean's id, related ids, link, related
 * type and title, tagged ImageScroll.
 */
package com.lorletia.newiflash.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.HomeBaseTypeBean;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeImageScrollAdapter extends RecyclerView.Adapter<HomeImageScrollAdapter.ScrollHolder> {
    private List<HomeBaseTypeBean> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<HomeBaseTypeBean> typeBeans) {
        // An empty list keeps the previous beans but still triggers a redraw.
        if (typeBeans.size() != 0) {
            items.clear();
            items.addAll(typeBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public ScrollHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new ScrollHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.item_image_special_normal,
                                parent,
                                false));
    }

    @Override
    public void onBindViewHolder(ScrollHolder holder, int position) {
        holder.bind(position);

    }

    class ScrollHolder extends RecyclerView.ViewHolder {
        ScrollHolder(View itemView) {
            super(itemView);
        }

        /**
         * Views are looked up on every bind rather than cached in the holder.
         */
        private void bind(int position) {
            HomeBaseTypeBean type = items.get(position);
            ImageView iv = itemView.findViewById(R.id.iv_normal);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            // The width is written into the image's existing layout params, and the image is
            // requested square at 100dp.
            int width = (int) ScreenUtils.dpToPx(itemView.getContext(), 100.0F);
            params.width = width;
            ImageLoaderUtil.INS.loadImage(itemView.getContext(),
                    iv, type.getImage(), width, width);
            // Related ids and type are turned into strings, and the bean's title fills the slot
            // where HomeGoodsSpecialAdapter passes its source.
            iv.setOnClickListener(v -> NavigationUtils.navigateByType(
                    itemView.getContext(),
                    type.getId() + "",
                    type.getRelateIds() + "",
                    type.getLinkUrl(),
                    type.getRelateType() + "",
                    type.getTitle(),
                    "ImageScroll")
            );
        }
    }

}
