/*
 * Shows a product list as a single row made of a title, a banner image and a grid, with
 * CategoryGridViewAdapter filling the grid. bindData replaces the list, addList appends to it, and
 * setListBanner sets the banner URL. Each change shows up on the next getView, which builds a new
 * grid adapter over the same list.
 */
package com.lorletia.iflashbuy.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.widget.SGGridView;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends SGBaseAdapter {
    private ArrayList<ProductItem> list;
    private int width;
    private int height;
    private Context context;
    private LayoutInflater inflater;
    private String imageBagUrl;
    LinearLayout.LayoutParams params;


    public CategoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        width = ScreenUtils.getScreenWidth(context);
        // The banner keeps a fixed aspect ratio, e.g. width 1080 gives height (int)(1080 /
        // 1.75369) = 615.
        height = (int) (width / 1.75369);
        params = new LinearLayout.LayoutParams(width, height);
    }

    @Override
    public void bindData(Object data) {
        // Unchecked cast: data must be an ArrayList<ProductItem>, and the reference is kept, not
        // copied.
        list = (ArrayList<ProductItem>) data;
    }


    /**
     * 加载更多
     *
     */

    public void addList (List<ProductItem> list) {
        // Creating the list lazily lets addList run before bindData. Passing a null list makes
        // addAll throw.
        if (this.list == null) {
            this.list = new ArrayList<ProductItem>();
        }
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        // Any bound list, even an empty one, yields exactly one row, because the products live in
        // the inner grid.
        return list == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer 1 rather than a product.
        return list == null ? null : 1;
    }

    @Override
    public long getItemId(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_category, null);
            vh.gridView = (SGGridView) convertView.findViewById(R.id.gvw_product);
            vh.ivBgRecommend = (SGImageView) convertView.findViewById(R.id.iv_bg_recommend);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            // Every row shares the same params instance, sized in the constructor.
            vh.ivBgRecommend.setLayoutParams(params);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The banner is loaded only after setListBanner has supplied a URL.
        if (imageBagUrl != null) {
            vh.ivBgRecommend.loadImage(imageBagUrl,width,height);
        }
        vh.tvTitle.setText("潮品推荐");

        if (vh.gridView != null) {
            // A new grid adapter is built on each bind over the same list reference, so items
            // added by addList appear after the next getView.
            CategoryGridViewAdapter gridViewAdapter = new CategoryGridViewAdapter(context, list);
            vh.gridView.setAdapter(gridViewAdapter);

        }


        return convertView;
    }

    public void setListBanner(String imageBagUrl) {
        this.imageBagUrl = imageBagUrl;
    }


    public static class ViewHolder {
        GridView gridView;
        SGImageView ivBgRecommend;
        TextView tvTitle;


    }






}
