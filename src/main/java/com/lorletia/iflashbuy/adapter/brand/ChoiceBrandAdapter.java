/*
 * Adapts a list of product items into brand-group grid or list cells. A caller hands over an
 * ArrayList of ProductItem through bindData before the list is shown, and getView reuses inflated
 * rows through a ViewHolder. The isTwo flag picks two-column mode, where the struck-through market
 * price is hidden. The isListener flag decides whether tapping a cell opens the item through
 * ItemOnClickListener, which also receives the name given to the constructor.
 */
package com.lorletia.iflashbuy.adapter.brand;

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
import com.lorletia.iflashbuy.component.product.ProductFeeComponent;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌团
 */
public class ChoiceBrandAdapter extends SGBaseAdapter {
    // 是否为两列显示
    private boolean isTwo = true;
    /**
     * Stays null until bindData is called, so getCount and getView need bindData to run first.
     */
    private List<ProductItem> list;
    private LayoutInflater inflater;
    private String name;
    private Activity activity;

    /**
     * Defaults to true, so the three-argument constructor always attaches the click listener.
     */
    private boolean isListener = true;

    public ChoiceBrandAdapter(Activity activity, boolean isTwo, String name) {
        this.inflater = LayoutInflater.from(activity);
        this.name = name;
        this.activity = activity;
        this.isTwo = isTwo;
    }

    public ChoiceBrandAdapter(Activity activity, boolean isTwo, String name, boolean isListener) {
        this.inflater = LayoutInflater.from(activity);
        this.name = name;
        this.activity = activity;
        this.isTwo = isTwo;
        this.isListener = isListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindData(Object data) {
        // The cast needs the bound object to be an ArrayList of ProductItem, or a
        // ClassCastException follows.
        list = (ArrayList<ProductItem>) data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductItem item = list.get(position);
        ViewHolder holer = null;
        if (convertView == null) {
            holer = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_choice_brand, null);
            holer.name = (TextView) convertView.findViewById(R.id.txt_name);
            holer.price = (TextView) convertView.findViewById(R.id.txt_price);
            holer.logo = (SGImageView) convertView.findViewById(R.id.imgv_logo);
            holer.llytFee = (LinearLayout) convertView.findViewById(R.id.llyt_fee);
            holer.mprice = (TextView) convertView.findViewById(R.id.txt_mprice);
            // Set only at inflation, because the paint stays with the recycled TextView.
            holer.price.getPaint().setFakeBoldText(true);
            convertView.setTag(holer);
        } else {
            holer = (ViewHolder) convertView.getTag();
        }
        holer.name.setText(Html.fromHtml(item.getName()));
        holer.price.setText("¥" + item.getPprice());

        if (isTwo) {
            holer.mprice.setVisibility(View.GONE);
        } else {
            // A null or empty market price hides the view, so a recycled row never keeps the
            // previous item's price.
            if (item.getMprice() == null || "".equals(item.getMprice())) {
                holer.mprice.setVisibility(View.GONE);
            } else {
                holer.mprice.setVisibility(View.VISIBLE);
                holer.mprice.setText("¥" + item.getMprice());
                //加入中划线操作
                holer.mprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces every paint flag with strike-through alone, which clears
                // anti-aliasing; this call adds it back, so it must come after setFlags.
                holer.mprice.getPaint().setAntiAlias(true);//抗锯齿
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Makes the logo a square half the screen wide, e.g. 1080 px wide gives a 540 by 540
        // image.
        params.width = params.height = activity.getResources().getDisplayMetrics().widthPixels / 2;
        holer.logo.setLayoutParams(params);
        holer.logo.LoadImage(item.getImage());
        // Builds the fee tags of this item inside llytFee.
        ProductFeeComponent.getFeeViews(activity, holer.llytFee, item.getFeetag());

        // Skipped when the four-argument constructor passed false, leaving the cell without a
        // click handler.
        if (isListener)
            convertView.setOnClickListener(new ItemOnClickListener(activity, item, name));
        return convertView;
    }

    protected static class ViewHolder {
        private TextView name;
        private TextView price;
        private TextView mprice;
        private LinearLayout llytFee;
        private SGImageView logo;
    }

    /**
     * @param isTwo the isTwo to set
     */
    public void setIsTwo(boolean isTwo) {
        this.isTwo = isTwo;
    }

}
