/*
 * Fills a horizontal layout with one icon per service-fee code taken from a pipe-separated string,
 * or hides the layout when the string is null or empty.
 */
package com.lorletia.iflashbuy.component.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletia.module.mashanghua.R;

public class ProductFeeComponent {

    /**
     * 根据服务的标记 设置view
     *
     * @param context
     * @param feeLayout
     * @param serviceFee
     */
    public static void getFeeViews(Context context, LinearLayout feeLayout, String serviceFee) {
        Context mContext = context;
        if (!TextUtils.isEmpty(serviceFee)) {
            feeLayout.setVisibility(View.VISIBLE);
            // Old icons are removed first so repeated calls on the same layout do not stack.
            feeLayout.removeAllViews();
            // Example: "1|3" gives two tokens and two icons; an empty token, as in "1||3", falls
            // through to the last branch.
            String[] feeTypes = serviceFee.split("\\|");
            int len = feeTypes.length;
            // One layout-params object is shared by all icons, giving each the same gap on its
            // right.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            lParams.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dim3), 0);
            for (int i = 0; i < len; i++) {
                ImageView img = new ImageView(mContext);
                img.setLayoutParams(lParams);
                if (feeTypes[i].equals("1")) {
                    img.setBackgroundResource(R.drawable.ic_fee_jm_v3);
                } else if (feeTypes[i].equals("2")) {
                    img.setBackgroundResource(R.drawable.ic_fee_dz_v3);
                } else if (feeTypes[i].equals("3")) {
                    img.setBackgroundResource(R.drawable.ic_fee_by_v3);
                } else {
                    img.setImageResource(R.drawable.ic_fee_vip_v3);
                }

                feeLayout.addView(img);
            }
        } else {
            feeLayout.removeAllViews();
            feeLayout.setVisibility(View.GONE);
        }

    }

}
