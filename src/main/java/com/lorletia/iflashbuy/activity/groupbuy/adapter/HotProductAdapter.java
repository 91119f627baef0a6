/*
 * Shows a ranked list of GroupBuyEntity products in a RecyclerView. setItems swaps in a new list,
 * and onBindViewHolder hands each position to HotProductVH.bind. bind fills in the image, name,
 * activity price, struck-through platform price, group count and participant number, then picks a
 * ranking badge from the position. The nested holder reads the adapter's items list directly, so
 * binding and clicks always see whatever list setItems last stored.
 */
package com.lorletia.iflashbuy.activity.groupbuy.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.groupbuy.GroupBuyEntity;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class HotProductAdapter extends RecyclerView.Adapter<HotProductAdapter.HotProductVH> {
    /**
     * Owned by the adapter and never null. setItems copies entries into it rather than keeping the
     * caller's list.
     */
    private List<GroupBuyEntity> items = new ArrayList<>();

    public HotProductAdapter() {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<GroupBuyEntity> list) {
        // An empty list is ignored, so the previous items stay on screen. A null list would throw
        // at size().
        if (list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public HotProductVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        HotProductVH hotProductVH = new HotProductVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hot_product_item_layout, viewGroup, false));

        return hotProductVH;
    }

    @Override
    public void onBindViewHolder(HotProductVH hotProductVH, int position) {
        hotProductVH.bind(position);
    }


    /**
     * An inner, non-static class so that bind can reach the adapter's items list. Its views are
     * looked up once in the constructor and reused on every bind.
     */
    class HotProductVH extends RecyclerView.ViewHolder {
        private TextView tagView;
        private TextView nameView;
        private TextView priceView;
        private TextView originalPriceView;
        private TextView groupCountView;
        private TextView numberView;
        private ImageView productImageView;
        private RelativeLayout itemLayout;

        HotProductVH(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
            originalPriceView = itemView.findViewById(R.id.tv_original_price);
            groupCountView = itemView.findViewById(R.id.tv_group_count);
            numberView = itemView.findViewById(R.id.tv_number);
            productImageView = itemView.findViewById(R.id.iv_product);
            itemLayout = itemView.findViewById(R.id.rl_hot_item);
        }

        public void bind(final int position) {
            // Asks the loader for a 140dp by 140dp image, converted to pixels for this context.
            ImageLoaderUtil.INS.loadImage(itemView.getContext(),items.get(position).getImages(),productImageView,ScreenUtils.dpToPxInt(itemView.getContext(), 140f),ScreenUtils.dpToPxInt(itemView.getContext(), 140f));

            nameView.setText(items.get(position).getProductName());
            priceView.setText(SpannableUtil.buildSizedText(itemView.getContext(), "¥"+items.get(position).getActivityPrice(),10f));
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing. Running
            // it on every bind keeps a recycled view struck through.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG); //设置中间横线 ;
            originalPriceView.setText(SpannableUtil.buildSizedText(itemView.getContext(), "¥"+items.get(position).getPlatformPrice(),8f));
            groupCountView.setText(String.format(itemView.getContext().getResources().getString(R.string.group_buy_count_format), items.get(position).getGroupNum()));
            numberView.setText(items.get(position).getAboutParticipateNumber());
            // Only the first three positions get their own badge; position 3 and every later one
            // share the fourth drawable.
            switch (position) {
                case 0:
                    tagView.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.ic_tag_first));
                    break;
                case 1:
                    tagView.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.ic_tag_second));
                    break;
                case 2:
                    tagView.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.ic_tag_thirdly));
                    break;
                default:
                    tagView.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.ic_tag_four));
                    break;
            }
            // The badge number is one-based. For example, position 0 is shown as rank 1 and
            // position 4 as rank 5.
            tagView.setText(String.format(itemView.getContext().getResources().getString(R.string.group_buy_ranking), position + 1));
            // The lambda captures the bound position and reads the item again at click time.
            // setItems calls notifyDataSetChanged, so rows rebind before a stale position could be
            // clicked.
            itemLayout.setOnClickListener(view -> NavigationUtils.openItemById(itemView.getContext(), String.valueOf(items.get(position).getProductId())));
        }
    }
}
