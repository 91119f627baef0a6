/*
 * Lists RefundProduct items as checkable rows showing image, name and SKU, and lets the user
 * toggle each product's check flag. Taps write straight into the RefundProduct objects and update
 * only the tapped icon, so getCheckedProducts can later collect the selection from the same
 * objects. setProducts does not call notifyDataSetChanged, so the caller must refresh the list
 * after replacing the products. Each bind sets up the quantity editor with the product's range and
 * then hides it.
 */
package com.lorletia.newiflash.returns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.widget.QuantityEditView;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.entity.RefundProduct;

import java.util.ArrayList;
import java.util.List;

public class RefundEditAdapter extends BaseAdapter {

    private Context context;
    private List<RefundProduct> products;

    public RefundEditAdapter(Context context) {
        this.context = context;
        // Starts empty so getCount and getCheckedProducts work before setProducts is called.
        products = new ArrayList<>();
    }

    public void setProducts(List<RefundProduct> products) {
        this.products = products;
    }

    /**
     * Builds a new list of the checked products in list order. It is empty when none are checked
     * and null only after setProducts(null).
     */
    public ArrayList<RefundProduct> getCheckedProducts() {
        if (products != null) {
            ArrayList<RefundProduct> checked = new ArrayList<>();
            for (RefundProduct product : products) {
                if (product.isCheck()) {
                    checked.add(product);
                }
            }

            return checked;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, and the row then gets only its divider set.
        if (products != null && products.size() > position) {
            return products.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundEditHolder holder;

        if (convertView != null && convertView.getTag() != null) {
            holder = (RefundEditHolder) convertView.getTag();
        } else {
            holder = new RefundEditHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_refund_edit_goods,
                    null);
            holder.productImage = (ImageView) convertView.findViewById(R.id.iv_good);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_good_name);
            holder.skuText = (TextView) convertView.findViewById(R.id.tv_good_info);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_good_price);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.quantityView = convertView.findViewById(R.id.view_quantity);
            convertView.setTag(holder);
        }

        final RefundProduct product = (RefundProduct) getItem(position);
        if (product != null) {
            // Shows the selected count with a range from 1 up to the product's quantity; the
            // listener below writes changes back to the product's select count.
            holder.quantityView.setQuantity(product.getSelectCount(), 1, product.getQuantity());
            holder.quantityView.setQuantityChangeListener(new QuantityEditView
                    .QuantityChangeListener() {
                @Override
                public void onQuantityChanged(int value) {
                    product.setSelectCount(value);
                }

                @Override
                public void onValueClick() {

                }
            });

            // Product images are requested at 70dp square.
            int imgPixel = CommonUtils.dpToPx(context, 70.0F);
            ImageLoaderUtil.INS.loadImage(context, product.getProductImages(), holder
                    .productImage, imgPixel, imgPixel);

            // Both branches set the icon because a recycled row may still show the previous
            // product's state.
            if (product.isCheck()) {
                holder.checkIcon.setImageResource(R.drawable.store_check);
            } else {
                holder.checkIcon.setImageResource(R.drawable.store_uncheck);
            }
            // Captures the holder for the click handler; the listener is replaced on every bind,
            // so the icon it updates always belongs to the product bound last.
            final RefundEditHolder finalHolder = holder;
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the product's own flag, so the selection survives scrolling and is
                    // what getCheckedProducts reads; the icon is then set directly here instead of
                    // through notifyDataSetChanged.
                    if (product.isCheck()) {
                        product.setCheck(false);
                    } else {
                        product.setCheck(true);
                    }
                    if (product.isCheck()) {
                        finalHolder.checkIcon.setImageResource(R.drawable.store_check);
                    } else {
                        finalHolder.checkIcon.setImageResource(R.drawable.store_uncheck);
                    }
                }
            });

            holder.nameText.setText(product.getProductName());
            holder.skuText.setText(product.getProductSku());
            // Price text is cleared on every bind, so no price from a reused row stays visible.
            holder.priceText.setText("");

            // The quantity view is hidden after being set up, so the selected count cannot be
            // changed from this row.
            holder.quantityView.setVisibility(View.GONE);
        }

        // The last row hides its divider line; every other row shows it.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views between recycles.
     */
    public static class RefundEditHolder {
        public ImageView productImage;
        public TextView nameText;
        public TextView skuText;
        public TextView priceText;
        public View lineView;
        public QuantityEditView quantityView;
        public ImageView checkIcon;
    }
}
