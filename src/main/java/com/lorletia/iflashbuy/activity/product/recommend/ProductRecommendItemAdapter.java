/*
 * Shows one page of recommended products in a grid. setItems keeps at most the first six entries
 * and redraws. getCount and getItem read that slice, and getView fills a reused row holder with
 * the product's image, name and price. A null list leaves the grid empty.
 */
package com.lorletia.iflashbuy.activity.product.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.product.ProductRecommend;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class ProductRecommendItemAdapter extends BaseAdapter {

    private List<ProductRecommend> products = new ArrayList<>();
    private Context context;

    public ProductRecommendItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ProductRecommend> datas){
        if(datas != null){
            // Lists longer than six are cut with subList, which is a view over the caller's list.
            // For example, 9 items keep indices 0 to 5.
            if(datas.size() > 6){
                products = datas.subList(0,6);
            }else{
                products = datas;
            }
        }else{
            // A null list is stored as null rather than as an empty list. getCount and getItem
            // check for it and report zero rows and a null item.
            products = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(products != null){
            return products.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // A position past the end returns null instead of throwing, and getView then leaves that
        // row unfilled.
        if(products != null && products.size() > i){
            return products.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RecommendHolder holder;
        // A recycled row is reused only if it carries a holder tag. Otherwise a fresh row is
        // inflated and its three views are cached in the tag.
        if(view != null && view.getTag() != null){
            holder = (RecommendHolder)view.getTag();
        }else{
            holder = new RecommendHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_item_product_recommend,null);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_p_icon);
            holder.nameView = (TextView) view.findViewById(R.id.tv_p_name);
            holder.priceView = (TextView) view.findViewById(R.id.tv_p_price);
            view.setTag(holder);
        }
        ProductRecommend recommend = (ProductRecommend) getItem(i);
        if(recommend != null){
            // The image is requested center-cropped as a 108dp square, converted to pixels for
            // this device.
            int length = CommonUtils.dpToPx(context,108);
            ImageLoaderUtil.INS.loadImageCenterCrop(context,holder.iconView,recommend.getImageUrl(),length,length);
            holder.nameView.setText(recommend.getName());
            holder.priceView.setText("￥"+recommend.getPrice());
        }
        return view;
    }

    public static class RecommendHolder{
        ImageView iconView;
        TextView nameView;
        TextView priceView;
    }
}
