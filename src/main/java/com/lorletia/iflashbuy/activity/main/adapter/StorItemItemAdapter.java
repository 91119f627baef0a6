/*
 * Fills a grid of item images for ListTypeListener, each one third of the screen width and square.
 * The show flag, fixed at construction, decides for every row whether the name area is visible.
 * Tapping a tile passes its Item to ListTypeListener.openItem.
 */
package com.lorletia.iflashbuy.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorletia.iflashbuy.entity.index_v665.Item;
import com.lorletia.iflashbuy.listener.ListTypeListener;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class StorItemItemAdapter extends BaseAdapter {


    private Context context;

    /**
     * Overwritten by the constructor argument, which may be null. getCount treats null as empty.
     */
    private List<Item> items = new ArrayList<Item>();

    private RelativeLayout.LayoutParams params = null;

    private int width;// 图片的宽度

    private int height;//图片的高度

    /**
     * Unboxed in getView, so passing null to the constructor makes getView throw.
     */
    private final Boolean show;


    public StorItemItemAdapter(Context context, List<Item> items, Boolean show) {
        this.context = context;
        this.items = items;
        this.show = show;
        // Dividing by 1 keeps the tile square: on a 1080px screen, width and height are both 360.
        width = ScreenUtils.getScreenWidth(context) / 3;
        height = width / 1;
        params = new RelativeLayout.LayoutParams(width, height);
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getView is only reached when getCount > 0, so items is non-null here.
        final Item item = items.get(position);

        ViewHolder vh;
        if (convertView == null) {

            vh = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bigstorl, null, false);
            vh.imgvLogo = (SGImageView) convertView.findViewById(R.id.imgv_logo);
            vh.llytName = (LinearLayout) convertView.findViewById(R.id.llyt_name);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility, so a recycled view never keeps a stale state.
        if (show) {
            vh.llytName.setVisibility(View.VISIBLE);
        } else {
            vh.llytName.setVisibility(View.GONE);
        }

        if (item != null) {
            if (vh.imgvLogo != null) {
                vh.imgvLogo.setLayoutParams(params);
                // Width and height are equal, so passing height twice requests a square image
                // matching params.
                vh.imgvLogo.loadImage(item.getImage(), height, height);
            }



        }

        // Rebound on every call, so a recycled view opens the item at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ListTypeListener.openItem(context, item);

            }
        });
        return convertView;
    }

    private class ViewHolder {
        SGImageView imgvLogo;
        LinearLayout llytName;
    }
}
