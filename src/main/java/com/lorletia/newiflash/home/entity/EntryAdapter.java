/*
 * Adapts a list of EntryData into rows of logo and name for an Android list or grid. getCount and
 * getItem read the list passed to the constructor, and a null list counts as empty. getView
 * inflates a row only when no tagged view can be reused, caches the two child views in an
 * EntryItemHolder tag, and then fills them from the entry at that position.
 */
package com.lorletia.newiflash.home.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.home.entity.homeitem.data.EntryData;

import java.util.List;

public class EntryAdapter extends BaseAdapter{
    private Context context;
    private List<EntryData> entryDataList;

    public EntryAdapter(Context context, List<EntryData> entryDataList) {
        this.context = context;
        this.entryDataList = entryDataList;
    }

    @Override
    public int getCount() {
        if (entryDataList != null) {
            return entryDataList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position at or past the end of the list, or when there is no list;
        // getView then skips binding for that position.
        if (entryDataList != null && position < entryDataList.size()) {
            return entryDataList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its slot rather than its entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EntryItemHolder entryItemHolder;

        // A recycled view with no tag carries no holder, so it is treated like a missing view and
        // replaced by a fresh inflation.
        if (convertView == null || convertView.getTag() == null) {
            entryItemHolder = new EntryItemHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_entry, null);
            entryItemHolder.entryImageView = (ImageView) convertView.findViewById(R.id.siv_logo);
            entryItemHolder.entryNameView = (TextView) convertView.findViewById(R.id.tv_entry_name);

            convertView.setTag(entryItemHolder);
        }
        else {
            entryItemHolder = (EntryItemHolder) convertView.getTag();
        }

        EntryData entryData = (EntryData) getItem(position);
        // With a null entry the row is left untouched, so a reused view keeps the image and name
        // of whatever row it showed before.
        if (entryData != null) {
            // The same pixel size is passed as both width and height, so the circular logo is
            // loaded as a square.
            int entryLogoSize = CommonUtils.dpToPx(context, 42.0F);
            ImageLoaderUtil.INS.loadCircleImage(context, entryData.getImageUrl(), entryItemHolder.entryImageView, entryLogoSize, entryLogoSize);
            entryItemHolder.entryNameView.setText(entryData.getEntryName());
        }

        return convertView;
    }

    /**
     * Holds the row's child views so binding needs no findViewById once the row has been created.
     */
    public static class EntryItemHolder {
        ImageView entryImageView;
        TextView entryNameView;
    }
}
