/*
 * Renders a list of ProductItem rows in one of two layouts, chosen by the isTwo flag, with the
 * data supplied through bindData before the adapter is used. getView inflates a row, or reuses a
 * recycled one, and caches its child views in a ViewHolder stored as the row's tag. The holder
 * also records which layout it was built for, so a row from the other mode is not reused. Each
 * bind fills in the HTML-formatted name, the sale price, a struck-through market price
 * (single-column only), a square image, fee tags and, optionally, a click handler. Calling
 * setIsTwo switches the mode for later getView calls.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.component.product.ProductComponent;
import com.lorletia.iflashbuy.component.product.ProductFeeComponent;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class XBossProductListAdapter extends SGBaseAdapter {
    private List<ProductItem> list;
    private LayoutInflater inflater;
    private String name;
    private Activity activity;
    /**
     * Both flags default to true; the four-argument constructor is the only way to turn the click
     * handler off.
     */
    private boolean isTwo = true;
    private boolean isListener = true;

    public XBossProductListAdapter(Activity activity, boolean isTwo, String name) {
        this.inflater = LayoutInflater.from(activity);
        this.name = name;
        this.activity = activity;
        this.isTwo = isTwo;
    }

    /**
     * Same as the three-argument constructor, but it also controls whether rows get a click
     * listener in getView.
     */
    public XBossProductListAdapter(Activity activity, boolean isTwo, String name, boolean isListener) {
        this.inflater = LayoutInflater.from(activity);
        this.name = name;
        this.activity = activity;
        this.isTwo = isTwo;
        this.isListener = isListener;
    }

    public int getCount() {
        // Reads list directly, so bindData must have run before the adapter is queried.
        return list.size();
    }

    public Object getItem(int position) {
        // Returns null for a position at or beyond the list size; a negative position still
        // reaches list.get.
        return position < list.size() ? list.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public void bindData(Object o) {
        // The cast checks for ArrayList at runtime, so another List implementation fails here with
        // ClassCastException.
        this.list = (ArrayList<ProductItem>) o;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ProductItem item = this.list.get(position);
        // A recycled row is reused only if its holder was built for the current mode. Example:
        // after setIsTwo(false), a row tagged isTwo=true fails this check and
        // list_item_product_one is inflated instead.
        if (convertView == null || ((ViewHolder) convertView.getTag()).isTwo != isTwo) {
            viewHolder = new ViewHolder();
            viewHolder.isTwo = isTwo;
            if (isTwo) {
                convertView = this.inflater.inflate(R.layout.list_item_product_two_xboss, null);
            } else {
                convertView = this.inflater.inflate(R.layout.list_item_product_one, null);
            }
            viewHolder.name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.logo = (SGImageView) convertView.findViewById(R.id.imgv_logo);
            viewHolder.llytFee = (LinearLayout) convertView.findViewById(R.id.llyt_fee);
            viewHolder.mprice = (TextView) convertView.findViewById(R.id.txt_mprice);
            viewHolder.txtSupportNum = (TextView) convertView.findViewById(R.id.txt_supportNum);
            // The paint stays with the view, so bold is set once at inflation rather than on every
            // bind.
            viewHolder.price.getPaint().setFakeBoldText(true);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(Html.fromHtml(item.getName()));
        viewHolder.price.setText("¥" + item.getPprice());
        if (isTwo) {
            // The two-column layout never shows the market price.
            viewHolder.mprice.setVisibility(View.GONE);
        } else {
            // A null or empty market price hides the view, so a recycled row does not keep the
            // previous item's value.
            if (item.getMprice() == null || "".equals(item.getMprice())) {
                viewHolder.mprice.setVisibility(View.GONE);
            } else {
                viewHolder.mprice.setVisibility(View.VISIBLE);
                viewHolder.mprice.setText("¥" + item.getMprice());
                // setFlags replaces every paint flag with strike-through alone, which is why
                // anti-aliasing is turned back on right after.
                viewHolder.mprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.mprice.getPaint().setAntiAlias(true);
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The logo is a square half the screen width; on a 1080-pixel-wide display it is 540 by
        // 540.
        layoutParams.height = layoutParams.width = this.activity.getResources().getDisplayMetrics().widthPixels / 2;
        viewHolder.logo.setLayoutParams(layoutParams);
        viewHolder.logo.LoadImage(item.getImage());
        // The badge text is set from the support count, and the view is then hidden.
        ProductComponent.setBadgeCount(item.getSupportNum(), viewHolder.txtSupportNum);
        viewHolder.txtSupportNum.setVisibility(View.GONE);
        ProductFeeComponent.getFeeViews(this.activity, viewHolder.llytFee, item.getFeetag());
        if (isListener){//添加点击跳转
            // A fresh listener is attached on every bind so it carries this position's item and
            // the name given at construction.
            convertView.setOnClickListener(new ItemOnClickListener(this.activity, item, name));
        }
        return convertView;
    }

    /**
     * Holds the child views looked up at inflation, plus the layout mode the row was built for,
     * which getView compares on reuse.
     */
    protected static class ViewHolder {
        private SGImageView logo;
        private TextView name;
        private TextView price;
        private TextView mprice;
        public TextView txtSupportNum;
        private LinearLayout llytFee;
        private boolean isTwo;
    }

    /**
     * Only changes the flag; rows switch layout as getView is next called for them and finds the
     * mode mismatch.
     */
    public void setIsTwo(boolean isTwo) {
        this.isTwo = isTwo;
    }
}
