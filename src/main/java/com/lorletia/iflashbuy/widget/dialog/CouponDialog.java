/*
 * Displays the details of one CouponInfo: its value, name, scope text, validity dates and a
 * platform or store tag. The constructor keeps the coupon. onCreate inflates the layout, initViews
 * looks up the views, and bindData copies the coupon fields into them, so bindData must run after
 * initViews.
 */
package com.lorletia.iflashbuy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.utils.SpannableUtil;
import com.lorletia.module.mashanghua.R;

public class CouponDialog extends Dialog {
    private Context context;
    private final CouponInfo couponInfo;
    private TextView priceView;
    private TextView tagView;
    private TextView nameView;
    private TextView dateView;
    private TextView applicationView;

    public CouponDialog(@NonNull Context context, CouponInfo couponInfo) {
        super(context, R.style.Scanner_Dialog);
        this.context = context;
        this.couponInfo = couponInfo;
    }

    private void initViews(){
        findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dismiss());
        priceView = findViewById(R.id.tv_price);
        tagView = findViewById(R.id.tv_tag);
        nameView = findViewById(R.id.tv_name);
        dateView = findViewById(R.id.tv_date);
        applicationView = findViewById(R.id.tv_application);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bg_coupon);
        initViews();
        bindData();
    }

    private void bindData() {
        // The price text is "¥" followed by the coupon value, passed to
        // SpannableUtil.buildSizedText with a size of 10.
        priceView.setText(SpannableUtil.buildSizedText(context,String.format("¥%s", couponInfo.getCouponValue()),10.0F));
        nameView.setText(couponInfo.getCouponName());
        // Comma-separated scope entries are shown one per line, so "A,B" becomes two lines.
        applicationView.setText(couponInfo.getScopeDetailStr().replaceAll(",", "\n"));

        // The range is shown as start, 至, end only when both ends are present. If either end is
        // empty, the field is cleared.
        if (TextUtils.isEmpty(couponInfo.getEffectiveStime()) || TextUtils.isEmpty(couponInfo.getEffectiveEtime())) {
            dateView.setText("");
        } else {
            dateView.setText(couponInfo.getEffectiveStime() + "至" + couponInfo.getEffectiveEtime());
        }
        // The platform tag and colours appear only for scope 1 with sponsor 1. Every other
        // combination gets the store tag.
        if (couponInfo.getScope() == 1 && couponInfo.getSponsor() == 1) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(R.string.txt_coupon_tag_platform);
            tagView.setBackgroundResource(R.drawable.shape_btn_fdf0e3);
            tagView.setTextColor(context.getResources().getColor(R.color.color_coupon_platform));
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(R.string.txt_coupon_tag_store);
            tagView.setBackgroundResource(R.drawable.shape_btn_ffe8e8);
            tagView.setTextColor(context.getResources().getColor(R.color.color_coupon_store));
        }
        // Scope 3 overrides the choice above and hides the tag while keeping its space, since it
        // uses INVISIBLE rather than GONE.
        if (couponInfo.getScope() == 3) {
            tagView.setVisibility(View.INVISIBLE);
        }
    }

}
