/*
 * Shows section beans as 100dp image tiles followed by one more tile, laid out like
 * HomeGoodsSpecialAdapter but with beans instead of products. setData stores the parent bean used
 * by the more tile and replaces the list when it is non-empty. Each tile tap and the more tap
 * navigate by type with id, related ids, link, related type and title, all tagged SpecialImage.
 * The more tile reads the parent bean, so that bean must be set before it is tapped.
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

/**
 * Home 主页 自定义界面 的 图片专题 adapter
 */
public class HomeImageSpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HomeBaseTypeBean> items = new ArrayList<>();
    /**
     * View type of the image tiles; the last slot uses 1.
     */
    private static int normalViewType = 0;
    private HomeBaseTypeBean typeBean;

    @Override
    public int getItemCount() {
        // The extra slot is the more tile, which is present even when there are no beans.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with three beans positions 0 to 2 are images and position 3 is the more
        // tile.
        if (position == items.size()) {
            return 1;
        }
        return normalViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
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
                            .inflate(R.layout.item_image_special_normal,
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

    public void setData(List<HomeBaseTypeBean> typeBeans, HomeBaseTypeBean typeBean) {
        this.typeBean = typeBean;
        // An empty list leaves the old beans, but the parent bean is still replaced before the
        // redraw.
        if (typeBeans.size() != 0) {
            items.clear();
            items.addAll(typeBeans);
        }
        notifyDataSetChanged();
    }

    class MoreHolder extends RecyclerView.ViewHolder {

        MoreHolder(View itemView) {
            super(itemView);
        }

        private void bindClick() {
            ImageView iv = itemView.findViewById(R.id.iv_more);
            // typeBean is read at tap time, so a later setData changes where this tile leads.
            iv.setOnClickListener(v -> NavigationUtils.navigateByType(
                    itemView.getContext(),
                    typeBean.getId() + "",
                    typeBean.getRelateIds() + "",
                    typeBean.getLinkUrl(),
                    typeBean.getRelateType() + "",
                    typeBean.getTitle(),"SpecialImage"));
        }
    }

    private class NormalHolder extends RecyclerView.ViewHolder {
        NormalHolder(View itemView) {
            super(itemView);
        }

        private void bind(int position) {
            HomeBaseTypeBean type = items.get(position);
            ImageView iv = itemView.findViewById(R.id.iv_normal);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            // Only the width is set, to 100dp, and the height comes from the layout. The image is
            // requested square at that width.
            int width = (int) ScreenUtils.dpToPx(itemView.getContext(), 100.0F);
            params.width = width;
            ImageLoaderUtil.INS.loadImage(itemView.getContext(),
                    iv, type.getImage(), width, width);
            // Captures the bean of this bind, and the holder's listener is replaced on each
            // rebind.
            iv.setOnClickListener(v -> NavigationUtils.navigateByType(
                    itemView.getContext(),
                    type.getId() + "",
                    type.getRelateIds() + "",
                    type.getLinkUrl(),
                    type.getRelateType() + "",
                    type.getTitle(),"SpecialImage")
            );
        }
    }

}
