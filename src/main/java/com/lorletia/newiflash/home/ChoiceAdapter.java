/*
 * Adapts a list of choice products to RecyclerView cells, each with a picture and, for real
 * products, a title and price. The constructor works on a clone of the given list. Depending on
 * the display mode, it may cut the clone to six entries and append a see-more placeholder with id
 * -1. Binding chooses a built-in icon or a Glide-loaded picture by item id, and a click passes the
 * cell's item to the registered listener.
 */
package com.lorletia.newiflash.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.homeitem.HomePageChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter {

    /**
     * 最多显示的数目
     */
    private static final int MAX_VISIBLE_ITEMS = 6;

    private Context context;
    private List<HomePageChoiceItem> items;

    /**
     * 是否显示查看更多按钮
     */
    boolean showSeeMore = false;
    /**
     * 显示模式
     */
    private int displayMode = 1;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     *
     * @param showSeeMore   是否显示查看更多
     * @param displayMode 显示模式
     */
    public ChoiceAdapter(Context context, List<HomePageChoiceItem> data, boolean showSeeMore, int displayMode) {
        this.context = context;
        this.showSeeMore = showSeeMore;
        this.displayMode = displayMode;

        if (data != null) {
            // The data is cast to ArrayList before cloning, so callers must pass an ArrayList.
            // Truncation and the appended placeholder then change only the copy, never the
            // caller's list.
            ArrayList<HomePageChoiceItem> items = (ArrayList<HomePageChoiceItem>) ((ArrayList) data).clone();
            int count = data == null ? 0 : data.size();

            if (displayMode == 1) {

                // Example: nine items give the first six plus see-more (seven cells), exactly six
                // give six plus see-more, and five are shown unchanged.
                if (count >= MAX_VISIBLE_ITEMS) {
                    appendSeeMore(items);
                } else {
                    this.items = items;
                }

            } else if (displayMode == 2) {

                if (showSeeMore) {
                    appendSeeMore(items);
                } else {
                    this.items = items;
                }

            } else {
                this.items = items;
            }

        } else {
            // With null data, getItemCount returns 0, so bindHolder is never called.
            this.items = null;
        }

    }

    /**
     * 添加“查看更多”
     * @param items
     */
    private void appendSeeMore(List<HomePageChoiceItem> items) {
        if (items.size() > MAX_VISIBLE_ITEMS) {
            // subList is a view of the clone, so the add below inserts the placeholder into the
            // clone right after its sixth item.
            this.items = items.subList(0, MAX_VISIBLE_ITEMS);
        } else {
            this.items = items;
        }
        // Id -1 marks the placeholder; bindHolder gives it the see-more icon and hides title and
        // price because its id is not positive.
        HomePageChoiceItem item = new HomePageChoiceItem(-1, "", "", 0.0F);
        this.items.add(item);
    }

    public interface ItemClick {
        void onItemClick(HomePageChoiceItem item);
    }

    private ItemClick itemClickListener;

    public void setItemClickListener(ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }

        View container;

        ImageView logoImage;

        TextView descText;

        TextView priceText;

    }

    public Holder createHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_page_choice_product, parent, false);
        Holder holder = new Holder(view);

        holder.container = view.findViewById(R.id.item);
        holder.logoImage = (ImageView) view.findViewById(R.id.iv_logo);
        holder.descText = (TextView) view.findViewById(R.id.tv_product_desc);
        holder.priceText = (TextView) view.findViewById(R.id.tv_product_price);

        return holder;
    }

    public void bindHolder(Holder holder, int position) {
        final HomePageChoiceItem item = items.get(position);

        // load product image.
        if (item.getId() == -1) {  // 系统自行定义的“查看更多”
            holder.logoImage.setImageResource(R.mipmap.ic_home_page_see_more);

        } else if (item.getId() == -2) { // 系统自行定义的“进入品牌馆”
            // The constructor never creates an id -2 item, so this brand entry icon shows only for
            // such items in the passed list.
            holder.logoImage.setImageResource(R.mipmap.ic_product_info_enterbrand);

        } else {
            Glide.with(context)
                    .load(item.getProductPic())
                    .error(R.drawable.nopic)
                    .into(holder.logoImage);
        }

        // load description.
        if (item.getId() > 0) {
            // Only positive ids show title and price; ids of 0 or below, including both
            // placeholders, show just the image.
            holder.descText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);

            holder.descText.setText(item.getProductTitle());
            holder.priceText.setText("¥ " + item.getPriceString());

        } else {
            holder.descText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
        }

        // click listener.
        holder.container.setTag(item);
        // The item is stored as the view tag, so onClick reads the item this cell currently shows;
        // a click is ignored when no listener is set.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                HomePageChoiceItem item = (HomePageChoiceItem) v.getTag();

                if (itemClickListener != null && item != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever the list shifts.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
