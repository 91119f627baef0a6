/*
 * Backs the activity's grid with three row kinds chosen by position. Position 0 is a single row
 * holding a nested horizontal list of hot products, position 1 is a static title row, and each
 * later position shows one recommended product. Both product lists are owned here and are replaced
 * or extended through the public setters, which notify the RecyclerView. A recommended row at
 * position p reads recommendProducts at index p - 2.
 */
package com.lorletia.iflashbuy.activity.groupbuy.adapter;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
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

public class GroupBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both lists start empty, so before any data arrives the item count is 2 and only the hot row
     * and the title row show.
     */
    private List<GroupBuyEntity> hotProducts = new ArrayList<>(), recommendProducts = new ArrayList<>();
    /**
     * These view types also equal the fixed positions of the first two rows, and setHotProducts
     * relies on TYPE_HOT being 0.
     */
    private static final int  TYPE_HOT = 0, TYPE_RECOMMEND_TXT = 1, TYPE_RECOMMEND = 2;

    /**
     * notifyDataSetChanged rebinds every row, including the hot row, not just the appended items.
     */
    public void appendRecommendProducts(List<GroupBuyEntity> data){
        recommendProducts.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // The hot row and the title row come first. For example, 6 recommended products give 8
        // items.
        return 2+recommendProducts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The title holder has no data, so it is left unbound.
        if(viewHolder instanceof HotViewHolder){
            ((HotViewHolder) viewHolder).bind();
        }else if(viewHolder instanceof RecommendViewHolder){
            ((RecommendViewHolder) viewHolder).bind(i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if(i == TYPE_HOT){
            return new HotViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.group_buy_hot_item, viewGroup, false));
        }else if(i == TYPE_RECOMMEND_TXT){
            return new RecommendTxtHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.group_buy_recommend_item, viewGroup, false));
        }
        return new RecommendViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recom_product_item_layout, viewGroup, false));
    }

    class HotViewHolder extends RecyclerView.ViewHolder{
        private final RecyclerView recyclerView;
        private HotProductAdapter hotAdapter;

        HotViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
        }

        public void bind() {
            // The nested list is set up only once per holder. Later binds just hand the current
            // hotProducts to the existing hotAdapter.
            if(recyclerView.getAdapter() == null){
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new RightSpacesItemDecoration(ScreenUtils.dpToPxRounded(itemView.getContext(), 10.0F)));
                hotAdapter = new HotProductAdapter();
                recyclerView.setAdapter(hotAdapter);
            }
            hotAdapter.setItems(hotProducts);
        }
    }

    class RecommendTxtHolder extends RecyclerView.ViewHolder{

        RecommendTxtHolder(View view) {
            super(view);
        }
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout itemLayout;
        private TextView nameView, priceView, originalPriceView, groupCountView, numberView;
        private ImageView productImage;

        RecommendViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            priceView = view.findViewById(R.id.tv_price);
            originalPriceView = view.findViewById(R.id.tv_original_price);
            groupCountView = view.findViewById(R.id.tv_group_count);
            numberView = view.findViewById(R.id.tv_number);
            productImage = view.findViewById(R.id.iv_product);
            itemLayout = view.findViewById(R.id.rl_recommend_item);
        }

        public void bind(int position) {
            // This skips the two header rows. For example, position 5 shows recommendProducts
            // index 3.
            int index = position-2;
            // This is half of the screen width after 36dp is removed for spacing. At a density
            // where 36dp is 108px, a 1080px screen gives (1080 - 108) / 2 = 486px square images.
            int width = (ScreenUtils.getScreenWidth(itemView.getContext())-ScreenUtils.dpToPxRounded(itemView.getContext(), 36.0F))/2;
            ImageLoaderUtil.INS.loadImage(itemView.getContext(), recommendProducts.get(index).getImages(),
                    productImage, width, width);
            nameView.setText(recommendProducts.get(index).getProductName());
            priceView.setText(SpannableUtil.buildSizedText(itemView.getContext(), "¥"+recommendProducts.get(index).getActivityPrice(), 10.0F));
            // setFlags replaces all the paint flags with strike-through plus anti-alias each time
            // the row binds.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPriceView.setText(SpannableUtil.buildSizedText(itemView.getContext(), "¥"+recommendProducts.get(index).getPlatformPrice(), 8.0F));
            groupCountView.setText(String.format(itemView.getContext().getResources().getString(R.string.group_buy_count_format),
                    recommendProducts.get(index).getGroupNum()));
            numberView.setText(recommendProducts.get(index).getAboutParticipateNumber());
            // The listener captures the index from this bind, and the next bind of this holder
            // replaces it.
            itemLayout.setOnClickListener((v)->{
                NavigationUtils.openItemById(itemView.getContext(), String.valueOf(recommendProducts.get(index).getProductId()));
            });
        }
    }

    public void setHotProducts(List<GroupBuyEntity> list){
        hotProducts.clear();
        hotProducts.addAll(list);
        // Only position 0 is rebound, and the recommended rows stay untouched.
        notifyItemChanged(TYPE_HOT);
    }

    public void setRecommendProducts(List<GroupBuyEntity> list){
        recommendProducts.clear();
        recommendProducts.addAll(list);
        // The recommend rows and their count may change, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) return TYPE_HOT;
        if(position == 1) return TYPE_RECOMMEND_TXT;
        return TYPE_RECOMMEND;
    }
}
