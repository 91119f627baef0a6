package com.lorletia.iflashbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

/**
 * “左图 + 名称 + 说明”一行的视图（布局 v_list_item_image_text），供几个列表 Adapter 共用
 */
public class ImageTextHolder {

    public final View itemView;
    private final ImageView imageView;
    private final TextView nameView;
    private final TextView descView;

    private ImageTextHolder(View itemView) {
        this.itemView = itemView;
        imageView = itemView.findViewById(R.id.v_imgv_item_image);
        nameView = itemView.findViewById(R.id.v_txt_item_name);
        descView = itemView.findViewById(R.id.v_txt_item_desc);
        itemView.setTag(this);
    }

    /**
     * 复用 convertView 的 holder，没有时新建
     */
    public static ImageTextHolder get(View convertView, ViewGroup parent) {
        if (convertView != null && convertView.getTag() instanceof ImageTextHolder) {
            return (ImageTextHolder) convertView.getTag();
        }
        return new ImageTextHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v_list_item_image_text, parent, false));
    }

    /**
     * 填入图片地址（空则不显示图片）、名称和说明（空则不显示）
     */
    public View bind(Context context, String imageUrl, CharSequence name, CharSequence desc) {
        if (imageUrl == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            int size = CommonUtils.dpToPx(context, 48);
            ImageLoaderUtil.INS.loadImageStrategy(context, imageUrl, R.drawable.nopic, imageView, size, size);
        }
        nameView.setText(name);
        descView.setText(desc);
        descView.setVisibility(desc == null || desc.length() == 0 ? View.GONE : View.VISIBLE);
        return itemView;
    }
}
