/*
 * Shows the coupons offered for a product in a ListView, with a label that reflects each coupon's
 * receive status. Tapping a row whose status is 0 passes that coupon to the listener supplied by
 * the caller. Rows in any other status ignore taps. The list is replaced through bindData or
 * extended through addCoupons, and both redraw the list.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.widget.dialog.ProductCouponDialog;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class ProductCouponAdapter extends SGBaseAdapter
{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CouponInfo> coupons;
    private List<CouponInfo> loadedCoupons = new ArrayList<>();
    /**
     * Told about a coupon only when a status-0 row is tapped; may be null.
     */
    private ProductCouponDialog.OnCouponListener listener;

    public ProductCouponAdapter(Context context, ProductCouponDialog.OnCouponListener listener)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position)
    {
        return coupons == null ? null : coupons.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_product_coupon, null);
            holder.layout = convertView.findViewById(R.id.ll_coupon);
            holder.leftArea = convertView.findViewById(R.id.rl_coupon_left);
            holder.rightArea = convertView.findViewById(R.id.rl_coupon_right);
            holder.value = (TextView) convertView.findViewById(R.id.tv_coupon_value);
            holder.conditionValue = (TextView) convertView.findViewById(R.id.tv_coupon_condition_value);
            holder.name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.condition = (TextView) convertView.findViewById(R.id.tv_coupon_condition);
            holder.time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.checkText = (TextView) convertView.findViewById(R.id.tv_check);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponInfo coupon = (CouponInfo) getItem(position);
        holder.value.setText("" + coupon.getCouponValue());
        holder.name.setText(coupon.getCouponName());
        holder.condition.setText("适用商品：" + coupon.getScopeStr());
        holder.conditionValue.setText(coupon.getCondition());
        holder.time.setText("有效期：" + coupon.getFormateEffectiveEtime());

        // Every row uses the shop background, whatever the coupon's scope or sponsor.
        holder.leftArea.setBackgroundResource(R.drawable.ic_coupon_left_shop);

        // Status 1 and status 2 get grey labels on a grey background; any other status gets the
        // green "点击领取" label with a green border.
        if(coupon.getReceiveStatus() == 1){
            holder.checkText.setText("已领取");
            holder.checkText.setTextColor(Color.parseColor("#CCCCCC"));
            holder.checkText.setBackgroundResource(R.drawable.bg_round_f5f5f5_9);
        } else if(coupon.getReceiveStatus() == 2){
            holder.checkText.setText("已抢光");
            holder.checkText.setTextColor(Color.parseColor("#CCCCCC"));
            holder.checkText.setBackgroundResource(R.drawable.bg_round_f5f5f5_9);
        }else {
            holder.checkText.setText("点击领取");
            holder.checkText.setTextColor(context.getResources().getColor(R.color.color_theme_green));
            holder.checkText.setBackgroundResource(R.drawable.border_01b252_9);
        }
        // The tag carries the current coupon, so the reused listener acts on the row now shown.
        holder.layout.setTag(coupon);
        holder.layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CouponInfo coupon = (CouponInfo) v.getTag();
                // Only status 0 reaches the listener, so taps on received or sold-out rows do
                // nothing.
                if (coupon.getReceiveStatus() == 0) {
                    if(listener!=null)
                        listener.onCouponSelected(coupon);
                }

            }
        });

        return convertView;
    }

    @Override
    public void bindData(Object data)
    {
        // Replaces the list and redraws; the data must be an ArrayList of CouponInfo or the cast
        // fails.
        coupons = (ArrayList<CouponInfo>) data;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of coupons, creating the list first when nothing was bound yet.
     */
    public void addCoupons(List<CouponInfo> coupons)
    {
        if (this.coupons == null)
        {
            this.coupons = new ArrayList<>();
        }
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    public static class ViewHolder
    {
        View layout;
        View leftArea;
        View rightArea;
        TextView value;
        TextView name;
        TextView condition;
        TextView conditionValue;
        TextView time;
        TextView checkText;
    }
}
