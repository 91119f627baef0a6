/*
 * Shows products available for promotion. Each row has an image, a "new" badge shown when newFlag
 * is "Y", the name, a ¥ price and the commission in red HTML. A button's label depends on the
 * item's flag. The button builds a Share from the item and opens the share screen, while a row tap
 * opens the item through ItemOnClickListener together with the adapter's name. bindData must be
 * called before use.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.component.share.ShareUtil;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.product.ProductItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class PopularizeProductsAdapter extends SGBaseAdapter {
    private LayoutInflater inflater;
    private List<ProductItem> list;
    /**
     * Passed to ItemOnClickListener alongside each item.
     */
    private String name;
    private Context context;

    public PopularizeProductsAdapter(Context context, String name) {
        this.inflater = LayoutInflater.from(context);
        this.name = name;
        this.context = context;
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
        this.list = (ArrayList<ProductItem>) list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductItem item = list.get(position);
        ProductViewHolder productViewHolder = null;

        if (convertView == null) {
            productViewHolder = new ProductViewHolder();
            convertView = inflater.inflate(R.layout.list_item_product_popularize,
                    null);
            productViewHolder.txtName = (TextView) convertView
                    .findViewById(R.id.txt_name);
            productViewHolder.logo = (SGImageView) convertView
                    .findViewById(R.id.imgv_logo);
            productViewHolder.imgvNew = (ImageView) convertView
                    .findViewById(R.id.imgv_new);
            productViewHolder.txtCommission = (TextView) convertView.findViewById(R.id.txt_commission);
            productViewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            productViewHolder.btnPopularize = (Button) convertView.findViewById(R.id.btn_popularize);


            convertView.setTag(productViewHolder);
        } else {
            productViewHolder = (ProductViewHolder) convertView.getTag();
        }

        // Loads by URL only, with no size given.
        productViewHolder.logo.LoadImage(item.getImage());

        // Case-insensitive match on "Y"; a null newFlag throws NullPointerException.
        if(item.getNewFlag().equalsIgnoreCase("Y")){
            productViewHolder.imgvNew.setVisibility(View.VISIBLE);
        }else{
            productViewHolder.imgvNew.setVisibility(View.GONE);
        }

        // A flag of "N" (case-insensitive) gets the first-time promote label; any other value gets
        // the continue-promoting label. A null flag throws.
        if(item.getFlag().equalsIgnoreCase("N")){
            productViewHolder.btnPopularize.setText("推广");
        }else{
            productViewHolder.btnPopularize.setText("继续推广");
        }

        productViewHolder.txtName.setText(item.getName());
        // The purchase price is prefixed with the yuan sign.
        productViewHolder.txtPrice.setText("¥" + item.getPprice());
        // The HTML font tag colors only the commission amount red after the label.
        productViewHolder.txtCommission.setText(Html.fromHtml("佣金:<font color='#d4162f'>¥" + item.getCommision() + "</font>"));
        // A new listener on each bind captures this row's final item, so recycled buttons share
        // the current product.
        productViewHolder.btnPopularize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share shareShanlb = ShareUtil.createShare(context, item);
                IntentUtils.openShareActivity(context,shareShanlb);
            }
        });
        // Row taps pass the adapter's name along with the item.
        convertView.setOnClickListener(new ItemOnClickListener(context, item,
                name));
        return convertView;
    }

    protected static class ProductViewHolder {

        public SGImageView logo;
        public TextView txtName;
        public TextView txtPrice;
        public TextView txtCommission;
        public Button btnPopularize;
        public ImageView imgvNew;


    }

}
