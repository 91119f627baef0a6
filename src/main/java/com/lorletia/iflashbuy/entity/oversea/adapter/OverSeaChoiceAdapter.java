/*
 * Feeds a RecyclerView with product tiles built from a list of OverSeaProductItem. The constructor
 * copies the caller's list and, depending on type and paging, may cut it to six entries and append
 * a placeholder with id -1; after that the list is not changed. onCreateViewHolder caches a tile's
 * views in a Holder, and onBindViewHolder picks an image by id and forwards taps to the ItemClick
 * passed to setItemClick.
 */
package com.lorletia.iflashbuy.entity.oversea.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.oversea.home.OverSeaProductItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class OverSeaChoiceAdapter  extends RecyclerView.Adapter<OverSeaChoiceAdapter.Holder>{

    private List<OverSeaProductItem> homePageChoiceItemList;
    private Context mContext;
    /**
     * Upper bound on the real products kept when reSetList cuts the list. The placeholder comes on
     * top, so at most seven rows show.
     */
    private static final int SHOP_MAX = 6;
    private ItemClick itemClick;
    boolean paging = false;
    private int type = 1;

    /**
     * The list must be an ArrayList or null, since it is cast to ArrayList before cloning. With
     * type 1, a list of six or more is cut and given a placeholder, so 10 items become the first 6
     * plus the placeholder (7 rows), while 5 items stay 5 rows. With type 2 the cut happens only
     * when paging is true, whatever the size; any other type keeps the full copy.
     */
    public OverSeaChoiceAdapter(Context mContext, List<OverSeaProductItem> homePageChoiceItemList, boolean paging, int type) {
        super();
        this.mContext = mContext;
        this.paging = paging;
        this.type = type;
        List<OverSeaProductItem> copyList = null;
        if (homePageChoiceItemList != null) {
            // ArrayList.clone makes a shallow copy, so appending the placeholder changes this copy
            // and not the caller's list, while the items themselves stay shared.
            copyList = (ArrayList<OverSeaProductItem>) ((ArrayList<OverSeaProductItem>) homePageChoiceItemList).clone();
        }
        int proSize = 0;
        if (homePageChoiceItemList != null) {
            proSize = homePageChoiceItemList.size();
        }
        if (copyList == null) {
            this.homePageChoiceItemList = null;
        } else if (type == 1) {
            if (proSize >= SHOP_MAX) {
                reSetList(copyList);
            } else {
                this.homePageChoiceItemList = copyList;
            }
        } else if (type == 2) {
            if (paging) {
                reSetList(copyList);
            } else {
                this.homePageChoiceItemList = copyList;
            }
        } else {
            this.homePageChoiceItemList = copyList;
        }
    }

    /**
     * subList is a view onto the copy, so the add below inserts into the copy at index 6 and the
     * view grows with it. A shorter list, as with type 2 and paging, just gets the placeholder at
     * its end, so 3 items become 4 rows.
     */
    private void reSetList(List<OverSeaProductItem> homePageChoiceItemList) {
        if (homePageChoiceItemList.size() > SHOP_MAX) {
            this.homePageChoiceItemList = homePageChoiceItemList.subList(0, SHOP_MAX);
        } else {
            this.homePageChoiceItemList = homePageChoiceItemList;
        }
        OverSeaProductItem item = new OverSeaProductItem(-1, "", "", "", "", "", "", false);
        this.homePageChoiceItemList.add(item);
    }

    public int getItemCount() {
        return homePageChoiceItemList == null ? 0 : homePageChoiceItemList.size();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {


        final OverSeaProductItem item = homePageChoiceItemList.get(position);
        // Id -1 is the placeholder and -2 another special tile, each with a fixed local image. Any
        // other id, including 0, loads item.getImages() at a square size converted from 100
        // through CommonUtils.dpToPx.
        if (item.getId() == -1) {
            holder.imageView.setImageResource(R.mipmap.ic_home_page_see_more);
        } else if (item.getId() == -2) {

            holder.imageView.setImageResource(R.mipmap.ic_product_info_enterbrand);
        } else {
            int w = CommonUtils.dpToPx(mContext, 100.0F);
            int h = w;
            ImageLoaderUtil.INS.loadImage(mContext, holder.imageView, item.getImages(), w, h);
        }
        // Text shows only for positive ids. Visibility is set in both branches because a recycled
        // holder keeps the state of the item it showed before.
        if (item.getId() > 0) {
            holder.productDesc.setVisibility(View.VISIBLE);
            holder.productPrice.setVisibility(View.VISIBLE);
            holder.productDesc.setText(item.getProductName());
            holder.productPrice.setText("¥ " + item.getPrice());
        } else {
            holder.productDesc.setVisibility(View.GONE);
            holder.productPrice.setVisibility(View.GONE);
        }

        // The item travels in the view's tag and is read back on click, so the listener acts on
        // the item bound last. Taps do nothing until setItemClick has been called.
        holder.item.setTag(item);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OverSeaProductItem item = (OverSeaProductItem) view.getTag();
                if (itemClick != null && item != null) {
                    itemClick.itemOnClick(item);
                }
            }
        });

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_page_choice_product, viewGroup, false);
        Holder holder = new Holder(view);
        holder.item = view.findViewById(R.id.item);
        holder.imageView = (ImageView) view.findViewById(R.id.iv_logo);
        holder.productDesc = (TextView) view.findViewById(R.id.tv_product_desc);
        holder.productPrice = (TextView) view.findViewById(R.id.tv_product_price);
        return holder;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    static class Holder extends RecyclerView.ViewHolder {
        View item;
        TextView productDesc;
        TextView productPrice;
        ImageView imageView;

        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClick {
        public void itemOnClick(OverSeaProductItem item);
    }
}
