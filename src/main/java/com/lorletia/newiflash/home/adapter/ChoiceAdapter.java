/*
 * Shows a list of choice items as product tiles, each with an image and, for real products, a
 * title and price. The constructor takes a shallow clone of the given list. Depending on listMode
 * and limited, it cuts the clone to MAX_ITEMS and appends a see-more entry with id -1. Binding
 * picks the image from the id: -1 gets the see-more icon, -2 a brand icon, and any other id the
 * product picture. Taps go through the view's tag to the listener from setItemClickListener, which
 * is read at click time.
 */
package com.lorletia.newiflash.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.homeitem.HomePageChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.Holder> {

    /**
     * Receives the tapped item, including the see-more and brand entries with negative ids.
     */
    public interface ItemClick {
        void onItemClick(HomePageChoiceItem item);
    }
    private List<HomePageChoiceItem> items;
    private Context context;
    private ItemClick itemClickListener;
    private static final int MAX_ITEMS=6;
    boolean limited=false;
    /**
     * A value of 1 appends the see-more entry when at least MAX_ITEMS items arrive, and 2 appends
     * it only when limited is true; any other value shows the clone unchanged.
     */
    private int listMode=1;

    public ChoiceAdapter(Context context, List<HomePageChoiceItem> items, boolean limited, int listMode) {
        this.context = context;
        this.limited=limited;
        this.listMode=listMode;
        int size=0;
        if (items != null) {
            // The argument must be an ArrayList, since it is cast before cloning, and later
            // appends go into the clone rather than the caller's list. A null argument leaves
            // items null, which getItemCount reports as zero.
            this.items = (List<HomePageChoiceItem>) ((ArrayList<HomePageChoiceItem>)items).clone();
            size = items.size();
            if(listMode==1){
                // In mode 1 exactly six items keep all six and gain see-more, giving seven; five
                // items get nothing added.
                if(size>=MAX_ITEMS){
                    reSetList(this.items);
                }
            }else if(listMode==2){
                if (limited) reSetList(this.items);
            }
        }
    }
    private void reSetList(List<HomePageChoiceItem> items){
        // For nine items this keeps a view of the first six, and the add below inserts the
        // see-more entry into the clone through that view, so the adapter shows seven.
        if(items.size()>MAX_ITEMS){
            this.items = items.subList(0,MAX_ITEMS);
        }else {
            this.items=items;
        }
        // trailing "see more" entry
        HomePageChoiceItem homePageChoiceItem =new HomePageChoiceItem(-1, "", "", 0.0F);
        this.items.add(homePageChoiceItem);
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItemClickListener(ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ChoiceAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_page_choice_product, parent, false);
        Holder holder = new Holder(itemView);
        holder.container = itemView.findViewById(R.id.item);
        holder.logo = (ImageView) itemView.findViewById(R.id.iv_logo);
        holder.descText = (TextView) itemView.findViewById(R.id.tv_product_desc);
        holder.priceText = (TextView) itemView.findViewById(R.id.tv_product_price);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChoiceAdapter.Holder holder, int position) {
        HomePageChoiceItem item = items.get(position);
        if (item.getId() == -1) {
            holder.logo.setImageResource(R.mipmap.ic_home_page_see_more);
        }else if(item.getId() == -2){
            holder.logo.setImageResource(R.mipmap.ic_product_info_enterbrand);
        } else {
            int size = CommonUtils.dpToPx(context, 100.0F);
            ImageLoaderUtil.INS.loadImage(context, holder.logo, item.getProductPic(), size, size);
        }

        // Zero and negative ids hide both texts, so see-more and brand tiles show only their icon.
        if(item.getId() > 0){
            holder.descText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.descText.setText(item.getProductTitle());
            holder.priceText.setText("¥ "+item.getPriceString());
        }else{
            holder.descText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
        }

        // The item rides on the view's tag, so a click reads the entry of the latest bind even
        // after the holder is recycled.
        holder.container.setTag(item);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageChoiceItem clickedItem = (HomePageChoiceItem) v.getTag();
                if(itemClickListener != null && clickedItem != null)
                    itemClickListener.onItemClick(clickedItem);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class Holder extends RecyclerView.ViewHolder {
        View container;
        ImageView logo;
        TextView descText;
        TextView priceText;
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
