/*
 * Shows a list of products. Each row has an HTML-rendered name, a bold price, a square image half
 * the screen width, a support-count badge and fee tags. Tapping a row opens the product detail
 * screen through IntentUtils. The Activity is used both for screen metrics and for navigation.
 * bindData must supply an ArrayList before getCount is called.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.app.Activity;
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
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceBrandProductListAdapter extends SGBaseAdapter {
    private LayoutInflater inflater;
    private List<ProductItem> list;
    private String name;
    private Activity activity;

    public ChoiceBrandProductListAdapter(Activity activity, String name) {
        this.inflater = LayoutInflater.from(activity);
        this.name = name;
        this.activity = activity;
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
    public void bindData(Object list) {
        // The cast requires an ArrayList, and any other List type throws ClassCastException. No
        // refresh is triggered.
        this.list = (ArrayList<ProductItem>) list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductItem item = list.get(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root's layout_ attributes from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.list_item_choice_data, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.logo = (SGImageView) convertView.findViewById(R.id.imgv_logo);
            viewHolder.llytFee = (LinearLayout) convertView.findViewById(R.id.llyt_fee);
            viewHolder.txtSupportNum = (TextView) convertView.findViewById(R.id.txt_supportNum);
            // Fake bold is set once at inflation and stays with the recycled view.
            viewHolder.price.getPaint().setFakeBoldText(true);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Html.fromHtml renders any markup in the product name.
        viewHolder.name.setText(Html.fromHtml(item.getName()));

        viewHolder.price.setText(item.getPrice());

        // New params are built on every bind.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width and height are both half the screen width; for example, 1080 px gives a 540 px
        // square.
        params.width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        params.height = activity.getResources().getDisplayMetrics().widthPixels / 2;
        viewHolder.logo.setLayoutParams(params);

        // Requests the image at the same half-width size as the view.
        int spec = activity.getResources().getDisplayMetrics().widthPixels / 2 ;
        viewHolder.logo.loadImage(item.getImage(), spec, spec);
        // Fills the badge from the support count.
        ProductComponent.setBadgeCount(item.getSupportNum(), viewHolder.txtSupportNum);
        // Builds the fee tag views into llytFee from the item's fee tag.
        ProductFeeComponent.getFeeViews(activity, viewHolder.llytFee, item.getFeetag());
        //添加点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the product detail screen for this row's item, passing false as the flag.
                IntentUtils.openProductInfoFlash(activity, item,false);

            }
        });
        return convertView;
    }

    protected static class ViewHolder {
        private SGImageView logo;
        private TextView name;
        private TextView price;
        private LinearLayout llytFee;
        public TextView txtSupportNum;
    }

}
