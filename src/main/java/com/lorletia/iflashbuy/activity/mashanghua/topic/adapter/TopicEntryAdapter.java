/*
 * Feeds the shortcut grid of the topic page, with each cell showing a circular image and a page
 * name from one TopicSubInfo in the list given at construction. The list is held by reference and
 * read on each getView call, and holders cached on the cell's tag save repeated view lookups.
 */
package com.lorletia.iflashbuy.activity.mashanghua.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.topic.TopicSubInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class TopicEntryAdapter extends BaseAdapter {
    private Context context;
    private List<TopicSubInfo> items;

    public TopicEntryAdapter(Context context, List<TopicSubInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields null, and getView then keeps the recycled cell's old
        // content.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        EntryItemHolder holder = null;
        // A cell without a holder tag is inflated fresh; otherwise the holder from its first
        // inflate is reused.
        if (view == null || view.getTag() == null) {
            holder = new EntryItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_topic_entry, null);
            holder.logo = view.findViewById(R.id.siv_logo);
            holder.name = view.findViewById(R.id.tv_entry_name);
            view.setTag(holder);
        } else {
            holder = (EntryItemHolder) view.getTag();
        }

        TopicSubInfo info = (TopicSubInfo) getItem(position);
        if (info != null) {
            // The image is requested as a 42 dp square converted to pixels, with the same value
            // for width and height.
            int leng= CommonUtils.dpToPx(context,42.0F);
            ImageLoaderUtil.INS.loadCircleImage(context, info.getFirstPageImg(), holder.logo,leng,leng);
            holder.name.setText(info.getActivityPageName());
        }

        return view;
    }

    public static class EntryItemHolder {
        ImageView logo;
        TextView name;
    }
}
