/*
 * Supplies an AdapterView with entry tiles, each showing a round image and a name from one
 * OverSeaHomeBanner. The list is kept by reference, not copied, so changes the caller makes to it
 * appear on the next getView. getView reuses a row when it carries an EntryItemHolder tag and
 * inflates a new one otherwise.
 */
package com.lorletia.iflashbuy.entity.oversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeBanner;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class OverSeaEntryAdapter extends BaseAdapter {
    private List<OverSeaHomeBanner> entryDataList;
    private Context context;

    public OverSeaEntryAdapter(Context context, List<OverSeaHomeBanner> list) {
        this.context = context;
        entryDataList = list;
    }

    public int getCount() {
        return entryDataList != null ? entryDataList.size() : 0;
    }

    /**
     * Returns null for a null list or for a position at or past the end, for example position 3 of
     * a three-entry list.
     */
    public Object getItem(int position) {
        return entryDataList != null && position < entryDataList.size() ? entryDataList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EntryItemHolder entryItemHolder;
        // A view without a tag is treated as not built here and is inflated fresh. The tag then
        // keeps the found views, so later calls skip findViewById.
        if (convertView == null || convertView.getTag() == null) {
            entryItemHolder = new EntryItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_entry, null);
            entryItemHolder.entryImageView = (ImageView) convertView.findViewById(R.id.siv_logo);
            entryItemHolder.entryNameView = (TextView) convertView.findViewById(R.id.tv_entry_name);
            convertView.setTag(entryItemHolder);
        } else {
            entryItemHolder = (EntryItemHolder) convertView.getTag();
        }
        OverSeaHomeBanner homePageBanner = (OverSeaHomeBanner) getItem(position);
        // When the item is null, a reused row keeps the image and name it showed before.
        if (homePageBanner != null) {
            int w = CommonUtils.dpToPx(context, 42.0F);
            int h = w;
            ImageLoaderUtil.INS.loadCircleImage(context, homePageBanner.getImageUrl(), entryItemHolder.entryImageView, w, h);
            entryItemHolder.entryNameView.setText(homePageBanner.getName());
        }
        return convertView;
    }


    public static class EntryItemHolder {
        ImageView entryImageView;
        TextView entryNameView;
    }
}
