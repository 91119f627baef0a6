/*
 * Fills the cells of a two-column product grid for one activity floor. Each cell has an
 * HTML-rendered name, the market price, a half-screen-width square image and fee tags. Items with
 * seat flag -1 are the placeholders added by PlatformActivityAdapter: they get no currency sign
 * and no click. The product list is passed in the constructor and replaces the field's initial
 * empty list.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.component.product.ProductFeeComponent;
import com.lorletia.iflashbuy.entity.product.PlatformProductsResult;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class PlatformProductListAdapter extends SGBaseAdapter {

    private List<PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean.ProductBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context activity;

    public PlatformProductListAdapter(Context activity, List<PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean.ProductBean> list) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        // Holds the caller's list itself, including any placeholder already appended to it.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindData(Object list) {
        // The cast requires an ArrayList; no refresh is triggered.
        this.list = (ArrayList<PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean.ProductBean>) list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean.ProductBean item = list.get(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_product_two_home, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.tvYuan = (TextView)convertView.findViewById(R.id.tv_yuan);
            viewHolder.price = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.logo = (SGImageView) convertView.findViewById(R.id.imgv_logo);
            viewHolder.llytFee = (LinearLayout) convertView.findViewById(R.id.llyt_fee);
            viewHolder.price.getPaint().setFakeBoldText(true);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // placeholder cells (seat flag -1) show no currency sign and are not clickable
        if (-1 == item.getSeatFlag()) {
            viewHolder.tvYuan.setText("");
        } else {
            viewHolder.tvYuan.setText("¥");
        }

        viewHolder.name.setText(Html.fromHtml(item.getName()));

        // Shows the market price field.
        viewHolder.price.setText(item.getMprice());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both sides are half the screen width, so two cells fill a row; for example, 1080 px
        // gives 540 by 540.
        params.width = params.height = activity.getResources().getDisplayMetrics().widthPixels / 2;
        viewHolder.logo.setLayoutParams(params);

        if (!TextUtils.isEmpty(item.getImage())) {
            // Loading is skipped when there is no image URL.
            viewHolder.logo.LoadImage(item.getImage());
        }

        // Builds the fee tag views into llytFee from the item's fee tag.
        ProductFeeComponent.getFeeViews(activity, viewHolder.llytFee, item.getFeeTag());

        // Placeholders have their listener cleared. A real item sets its own listener on every bind,
        // replacing the one left on a recycled row.
        if (item.getSeatFlag() != -1){
            convertView.setOnClickListener(new ItemOnClickListener(activity, item));
        } else {
            convertView.setOnClickListener(null);
            // Android's setOnClickListener makes the view clickable even when given null, so
            // clickable has to be turned off again afterwards.
            convertView.setClickable(false);
        }
        return convertView;
    }


    protected static class ViewHolder {
        private SGImageView logo;
        private TextView name,tvYuan;
        private TextView price;
        private LinearLayout llytFee;
    }
}
