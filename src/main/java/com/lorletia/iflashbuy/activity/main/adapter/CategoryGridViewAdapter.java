/*
 * Fills a grid of product tiles, each showing an image, a name and a price. Tapping a tile opens
 * that product's detail. All tile images share one square size, computed once from the screen
 * width.
 */
package com.lorletia.iflashbuy.activity.main.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {

    private List<ProductItem> list;
    private Context mContext;
    private final RelativeLayout.LayoutParams params;


    public CategoryGridViewAdapter(Context mContext, ArrayList<ProductItem> list) {
        this.list = list;
        this.mContext = mContext;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Half the screen width minus 45dp. For example, at 1080px wide, if 45dp converts to
        // 135px, each tile is 540 - 135 = 405px square.
        int w = displayMetrics.widthPixels / 2 - ScreenUtils.dpToPxInt(mContext, 45f);
        params.width = w;
        params.height = w;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called with a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the null check below. This is safe only because getCount returns 0 when the
        // list is null.
        final ProductItem productItem = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_good_quality_sorting_item, null, false);
            viewHolder.ivGoodQualitySorting = (ImageView) convertView.findViewById(R.id.iv_good_quality_sorting);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tPrice = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
           viewHolder = (ViewHolder) convertView.getTag();
        }
         if (list != null) {
             // Loads at the precomputed square size and applies the shared params to the recycled
             // image view.
             ImageLoaderUtil.INS.loadImage(mContext,viewHolder.ivGoodQualitySorting,list.get(position).getImage(),params.width,params.height);
             viewHolder.ivGoodQualitySorting.setLayoutParams(params);
             viewHolder.tvName.setText(list.get(position).getName());
             // The price is turned into a double before CommonUtils.setPriceText formats it into
             // the price view.
             double price = Double.valueOf(list.get(position).getPrice());
             CommonUtils.setPriceText(viewHolder.tPrice,price,13,11,true);
         }
        // The listener is replaced on every bind, so a recycled view opens the product of its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                IntentUtils.openProductInfoFlash(mContext,productItem,false);
            }
        });
        return convertView;
    }


    private static class ViewHolder {
        ImageView ivGoodQualitySorting;
        TextView tvName;
        TextView tPrice;
    }


}
