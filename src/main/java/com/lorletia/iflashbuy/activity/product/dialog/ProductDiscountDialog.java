/*
 * Shows a dialog listing a product's fee or discount entries. onCreate binds the close and confirm
 * controls, both of which dismiss the dialog, then initData inflates one row per ProductFee with
 * its type text and description. The divider is hidden on the last row.
 */
package com.lorletia.iflashbuy.activity.product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.product.ProductFee;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 商品详情优惠卷
 */
public class ProductDiscountDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private List<ProductFee> productFees;
    private LinearLayout ll_discount;//满减容器
    private ImageView iv_scanner_close;//关闭
    private Button btn_detrmine;//确定


    public ProductDiscountDialog(Context context, List<ProductFee> productFees) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
        this.productFees = productFees;
    }

    /**
     * Does nothing for a null or empty list; otherwise it clears the container first, so rows are
     * not added twice.
     */
    private void initData() {
        if (productFees != null && productFees.size() > 0) {
            ll_discount.removeAllViews();
            for (ProductFee productFee : productFees) {

                // Inflating with a null parent means the row's own root layout params are not
                // applied; addView gives the row the container's defaults.
                View view = LayoutInflater.from(context).inflate(R.layout.item_product_discount, null);
                ll_discount.addView(view);
                TextView tv_by_discount = view.findViewById(R.id.tv_by_discount);
                TextView tv_by_discount_desc = view.findViewById(R.id.tv_by_discount_desc);
                tv_by_discount.setText(productFee.getTypeStr());
                tv_by_discount_desc.setText(productFee.getDesc());

                // 获取子View的个数判断是否等于满减list的length
                int chindCount = ll_discount.getChildCount();
                // The child count reaches the list size only after the final row is added, so only
                // that row loses its divider; for example, with three fees the count is 3 on the
                // third row.
                if (chindCount == productFees.size()) {
                    View item_discount_line = view.findViewById(R.id.item_discount_line);
                    item_discount_line.setVisibility(View.GONE);
                }


            }
        }

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_scanner_close || view.getId() == R.id.btn_detrmine) {
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_produt_discount);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        iv_scanner_close = (ImageView) findViewById(R.id.iv_scanner_close);
        btn_detrmine = (Button) findViewById(R.id.btn_detrmine);
        iv_scanner_close.setOnClickListener(this);
        btn_detrmine.setOnClickListener(this);
        initData();

    }


    /**
     * 重新设置cancelable
     *
     * @param flag
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }


}
