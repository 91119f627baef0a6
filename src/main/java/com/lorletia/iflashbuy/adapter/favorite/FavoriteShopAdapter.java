/*
 * Lists favorited shops as rows with a round image, a name and a check icon, and supports
 * selecting several rows for removal. Selection lives on each CollectionInfo's local check flag,
 * so selectAll, deselectAll, the icon toggle and getSelectedIds all read or write the same items.
 * setCheckMode switches between mode 1, where check icons show, and mode 0, which hides them and
 * clears every flag. After each toggle the owning fragment is told whether all rows are checked.
 * removeByIds drops the items matching ids such as those getSelectedIds returns. setItems does not
 * refresh, so a notifyDataSetChanged or a mode change must follow it.
 */
package com.lorletia.iflashbuy.adapter.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.mine.FavoriteShopsFragment;
import com.lorletia.iflashbuy.entity.collection.CollectionInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的门店
 */
public class FavoriteShopAdapter extends BaseAdapter {
    protected static class HomeViewHolder {
        public ImageView image;
        public TextView nameText;
        public ImageView checkIcon;
    }

    private Context context;
    private List<CollectionInfo> items;
    /**
     * Starts at 0, so check icons stay hidden until setCheckMode(1).
     */
    private int checkMode;
    private int type;
    private FavoriteShopsFragment fragment;
    public FavoriteShopAdapter(Context context, int type, FavoriteShopsFragment fragment) {
        this.context = context;
        this.type = type;
        this.fragment = fragment;
    }

    /**
     * Ids are turned into strings by concatenation, the same form removeByIds compares against.
     */
    public List<String> getSelectedIds() {
        List<String> selectedIds = new ArrayList<>();
        if(items != null){
            for (CollectionInfo collectionInfo : items) {
                if(collectionInfo.isLocalCheck()){
                    selectedIds.add(collectionInfo.getId() + "");
                }
            }
        }
        return selectedIds;
    }

    public int getCheckMode() {
        return this.checkMode;
    }

    public void selectAll() {
        if(items != null){
            for (CollectionInfo collectionInfo : items) {
                collectionInfo.setLocalCheck(true);
            }
            notifyDataSetChanged();
        }
    }

    public void deselectAll() {
        if(items != null){
            for (CollectionInfo collectionInfo : items) {
                collectionInfo.setLocalCheck(false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if(items!=null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing, and getView then leaves
        // that row's views unbound.
        if(items.size() > 0 && position < getCount()){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HomeViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new HomeViewHolder();
            v = LayoutInflater.from(context).inflate(
                    R.layout.list_item_shop_favorite, parent, false);
            holder.checkIcon = (ImageView) v.findViewById(R.id.iv_check);
            holder.image = (ImageView) v.findViewById(R.id.imgv_item_image);
            holder.nameText = (TextView) v.findViewById(R.id.txt_msg);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (HomeViewHolder) v.getTag();
        }
        final CollectionInfo item = (CollectionInfo) getItem(position);
        if (item != null) {
            if(item.isLocalCheck()){
                holder.checkIcon.setImageResource(R.drawable.store_check);
            }else{
                holder.checkIcon.setImageResource(R.drawable.store_uncheck);
            }
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the item and redraws only this icon, without a full list
                    // refresh.
                    boolean check = !item.isLocalCheck();
                    item.setLocalCheck(check);
                    if(check){//选中
                        holder.checkIcon.setImageResource(R.drawable.store_check);
                    }else{
                        holder.checkIcon.setImageResource(R.drawable.store_uncheck);
                    }
                    // The fragment is told after every toggle so it can reflect whether every row
                    // is now checked.
                    if (isAllChecked()){
                        fragment.showCheckedState();
                    }else{
                        fragment.showUncheckedState();
                    }

                }
            });
            // The image is requested as a 50 dp circle, converted to pixels for the loader.
            int size = CommonUtils.dpToPx(context, 50.0F);
            ImageLoaderUtil.INS.loadCircleImage(context, item.getImageUrl(), holder.image, size, size);

            holder.nameText.setText(item.getEntityName());

            if(checkMode == 1){
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                holder.checkIcon.setVisibility(View.GONE);
            }
        }

        // A row click opens the shop by its entity id in either check mode; only the icon handles
        // selection.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openShopInfoWithResource(context, item.getEntityId(),
                        "", "", "", "", false);
            }
        });

        return v;
    }

    public void setItems(Object item) {
        this.items = (List<CollectionInfo>) item;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
        // Mode 0 clears all flags, so a later return to mode 1 starts with nothing selected; any
        // other value keeps the flags.
        if(checkMode == 0){
            if(items != null){
                for (CollectionInfo collectionInfo : items) {
                    collectionInfo.setLocalCheck(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void removeByIds(List<String> ids) {
        List<CollectionInfo> removeList = new ArrayList<>();
        if(items != null){
            for (CollectionInfo collectionInfo : items) {
                for (String id : ids) {
                    // Matching is by string equality: an id of "7" removes an item whose id
                    // concatenates to "7". Matches are gathered first and removed after the loop,
                    // so the list is not changed while it is being iterated.
                    if(TextUtils.equals(id, "" + collectionInfo.getId())){
                        removeList.add(collectionInfo);
                    }
                }
            }

            items.removeAll(removeList);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns true for an empty list, since no item can clear the flag; a single unchecked item
     * makes the result false.
     */
    public boolean isAllChecked(){
        boolean ischecked = true;
        for (CollectionInfo collectionInfo : items) {
            if(!collectionInfo.isLocalCheck()){
                ischecked = false;
            }
        }
        return ischecked;
    }
}
