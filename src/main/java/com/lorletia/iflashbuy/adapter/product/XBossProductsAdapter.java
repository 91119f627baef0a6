/*
 * Renders ProductItem rows in a single product layout, with the list supplied through bindData
 * before use. getView inflates each row once and keeps its child views in a ProductViewHolder tag
 * for reuse. It then binds the image, a "new" marker, the name, the struck-through list price, and
 * the promotional price or placeholder text. It also fills a support-count badge and attaches a
 * click listener built from the context and the name given at construction.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.component.product.ProductComponent;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class XBossProductsAdapter extends SGBaseAdapter {
    private List<ProductItem> list;
    private LayoutInflater inflater;
    private Context context;
    private String name;

    public XBossProductsAdapter(Context context, String name) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.name = name;
    }

    public int getCount() {
        // Reads list directly, so bindData must run first.
        return list.size();
    }

    public Object getItem(int position) {
        // Returns null for positions at or past the end of the list.
        return position < list.size() ? list.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public void bindData(Object o) {
        // Accepts any List; the reference is stored as given.
        this.list = (List<ProductItem>) o;
    }

    public View getView(int position, View v, ViewGroup arg2) {
        ProductViewHolder viewHolder = null;
        final ProductItem item = this.list.get(position);
        // With only one layout, any non-null recycled view can be reused through its tag.
        if (v == null) {
            viewHolder = new ProductViewHolder();
            v = this.inflater.inflate(R.layout.list_item_product_xboss, null);
            viewHolder.txtName = (TextView) v.findViewById(R.id.txt_name);
            viewHolder.logo = (SGImageView) v.findViewById(R.id.imgv_logo);
            viewHolder.imgvNew = (ImageView) v.findViewById(R.id.imgv_new);
            viewHolder.txtPprice = (TextView) v.findViewById(R.id.txt_pprice);
            viewHolder.txtPrice = (TextView) v.findViewById(R.id.txt_price);
            viewHolder.txtSupportNum = (TextView) v.findViewById(R.id.txt_supportNum);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) v.getTag();
        }
        viewHolder.logo.LoadImage(item.getImage());
        // Only "Y", in any letter case, shows the marker; both branches set visibility so a
        // recycled row never keeps the previous item's state.
        if (item.getNewFlag().equalsIgnoreCase("Y")) {
            viewHolder.imgvNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgvNew.setVisibility(View.GONE);
        }
        viewHolder.txtName.setText(item.getName());
        viewHolder.txtPrice.setText("¥" + item.getPrice());
        // setFlags leaves strike-through as the only paint flag, so anti-aliasing is re-enabled on
        // the next line.
        viewHolder.txtPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.txtPrice.getPaint().setAntiAlias(true);
        // TextUtils.isEmpty treats null and "" alike, and both fall back to the fixed placeholder
        // text.
        if (!TextUtils.isEmpty(item.getPprice())) {
            viewHolder.txtPprice.setText("¥" + item.getPprice());
        } else {
            viewHolder.txtPprice.setText("暂无报价");
        }
        // The badge is filled from the support count and then hidden.
        ProductComponent.setBadgeCount(item.getSupportNum(), viewHolder.txtSupportNum);
        viewHolder.txtSupportNum.setVisibility(View.GONE);
        // A new listener per bind ties the click to this position's item.
        v.setOnClickListener(new ItemOnClickListener(this.context, item, this.name));
        return v;
    }

    protected static class ProductViewHolder {
        public SGImageView logo;
        public TextView txtName;
        public TextView txtSupportNum;
        public ImageView imgvNew;
        public TextView txtPrice;
        public TextView txtPprice;
    }
}
