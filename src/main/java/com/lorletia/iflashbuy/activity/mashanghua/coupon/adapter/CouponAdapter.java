/*
 * Renders CouponInfo rows for one coupon state, chosen in the constructor. bindData swaps in a
 * whole list, and addCoupons appends a page and refreshes. getView recycles rows through a
 * ViewHolder and sets every part again on each bind, because a recycled row keeps the look of its
 * last coupon. Coupon type decides how the value is shown, scope and sponsor decide the tag and
 * the left artwork, and status 3 or 4 overrides that artwork. Tapping the arrow navigates
 * according to scope, and tapping the row opens a CouponDialog.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.coupon.CouponInfo;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.dialog.CouponDialog;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券 Adapter
 */
public class CouponAdapter extends SGBaseAdapter
{

    private LayoutInflater inflater;
    private ArrayList<CouponInfo> coupons;
    private Context context;
    /**
     * The constructor overwrites this default. A status other than 1, 3 or 4 leaves the right
     * artwork and the arrow as they were on a recycled row.
     */
    private int status = 1;

    /**
     * @param status  1 未使用   3 已使用   4 已过期
     */
    public CouponAdapter(Context context, int status)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.status = status;
    }

    @Override
    public void bindData(Object obj)
    {
        // Unchecked cast: obj must be an ArrayList of CouponInfo, or null, which makes getCount
        // return 0. The list is kept by reference, and the view is not refreshed here.
        coupons = (ArrayList<CouponInfo>) obj;
    }

    @Override
    public int getCount()
    {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Callers must stay inside getCount. getView casts the result and uses it without a null
        // check.
        return coupons == null ? null : coupons.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        // A row is inflated only when the ListView offers no recycled view. The view lookups are
        // cached in the holder, which is stored as the view tag.
        if (view == null)
        {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_coupon, null);
            holder.leftContainer = view.findViewById(R.id.rl_coupon_left);
            holder.rightContainer = view.findViewById(R.id.rl_coupon_right);
            holder.valueLeft = view.findViewById(R.id.tv_coupon_value_left);
            holder.valueRight = view.findViewById(R.id.tv_coupon_value);
            holder.conditionValue = view.findViewById(R.id.tv_coupon_condition_value);
            holder.nameView = view.findViewById(R.id.tv_coupon_name);
            holder.conditionView = view.findViewById(R.id.tv_coupon_condition);
            holder.timeView = view.findViewById(R.id.tv_coupon_time);
            holder.arrowRight = view.findViewById(R.id.iv_coupon_right);
            holder.tagView = view.findViewById(R.id.tv_coupon_tag);
            holder.allContainer = view.findViewById(R.id.ll_all);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }
        final CouponInfo coupon = (CouponInfo) getItem(i);
        // Type 2 puts the large number on the left and the discount character on the right. For
        // example, value 8 shows "8" at 36dip, then "折" at 20dip. Other types show "¥" at 20dip,
        // then "8" at 36dip. Both branches set both sizes, so a recycled row never keeps the sizes
        // of the other layout.
        if (coupon.getCouponType() == 2)
        {
            holder.valueLeft.setText(coupon.getCouponValue() + "");
            holder.valueRight.setText("折");

            holder.valueLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            holder.valueRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else
        {
            holder.valueLeft.setText("¥");
            holder.valueRight.setText(coupon.getCouponValue() + "");

            holder.valueRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            holder.valueLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        holder.nameView.setText(coupon.getCouponName());
        holder.conditionView.setText("适用商品：" + coupon.getScopeStr());
        holder.conditionValue.setText(coupon.getCondition());
        holder.timeView.setText("有效期至：" + coupon.getEffectiveEtime());
        // The tag first gets the default style. The scope branches below overwrite it, and
        // statuses 3 and 4 set it back.
        holder.tagView.setBackgroundResource(R.drawable.shape_btn_eeeeee);
        holder.tagView.setTextColor(context.getResources().getColor(R.color.color_coupon_default));

        // Only scope 1 with sponsor 1 gets the platform tag and artwork. Every other combination,
        // scope 3 included, gets the store style.
        if (coupon.getScope() == 1 && coupon.getSponsor() == 1)
        {
            // 平台优惠券
            holder.tagView.setVisibility(View.VISIBLE);
            holder.leftContainer.setBackgroundResource(R.drawable.ic_coupon_left);
            holder.tagView.setBackgroundResource(R.drawable.shape_btn_fdf0e3);
            holder.tagView.setTextColor(context.getResources().getColor(R.color.color_coupon_platform));
            holder.tagView.setText(R.string.txt_coupon_tag_platform);
        } else
        {
            // 店铺优惠券
            holder.tagView.setVisibility(View.VISIBLE);
            holder.leftContainer.setBackgroundResource(R.drawable.ic_coupon_left_shop);
            holder.tagView.setBackgroundResource(R.drawable.shape_btn_ffe8e8);
            holder.tagView.setTextColor(context.getResources().getColor(R.color.color_coupon_store));
            holder.tagView.setText(R.string.txt_coupon_tag_store);
        }

        // Scope 3 keeps the store artwork but hides the tag with INVISIBLE, so the tag still takes
        // up its space.
        if (coupon.getScope() == 3)
        {
            // 全部商品
            holder.tagView.setVisibility(View.INVISIBLE);
        }
        // 未使用的优惠券
        if (this.status == 1)
        {
            // Only status 1 shows the navigation arrow. The left artwork stays as the platform or
            // store choice made above.
            holder.rightContainer.setBackgroundResource(R.drawable.ic_coupon_right);
            holder.arrowRight.setVisibility(View.VISIBLE);
        } else if (this.status == 3)
        {
            // 已使用的优惠券
            holder.leftContainer.setBackgroundResource(R.drawable.ic_coupon_left_used);
            holder.rightContainer.setBackgroundResource(R.drawable.ic_coupon_right_used);
            holder.arrowRight.setVisibility(View.GONE);
            holder.tagView.setBackgroundResource(R.drawable.shape_btn_eeeeee);
            holder.tagView.setTextColor(context.getResources().getColor(R.color.color_coupon_default));
        } else if (this.status == 4)
        {
            // 已过期的优惠券
            holder.leftContainer.setBackgroundResource(R.drawable.ic_coupon_left_expired);
            holder.rightContainer.setBackgroundResource(R.drawable.ic_coupon_right_expired);
            holder.arrowRight.setVisibility(View.GONE);
            holder.tagView.setBackgroundResource(R.drawable.shape_btn_eeeeee);
            holder.tagView.setTextColor(context.getResources().getColor(R.color.color_coupon_default));
        }
        // The coupon is stored as the arrow's tag, so the listener reads the coupon of the row's
        // latest bind.
        holder.arrowRight.setTag(coupon);
        holder.arrowRight.setOnClickListener(v -> {
            CouponInfo couponInfo = (CouponInfo) v.getTag();
            // Only scope is checked here, not sponsor. So any scope 1 coupon goes to
            // IntentUtils.openHomeScannerClearTask, and other scopes pass the coupon id as a
            // string to NavigationUtils.openCouponProducts.
            if (couponInfo.getScope() == 1)
            {
                // 全部平台优惠券跳转到首页
                IntentUtils.openHomeScannerClearTask(context);
            } else
            {
                // 店铺以及部分商品优惠券跳转到店铺页面
                NavigationUtils.openCouponProducts(context, couponInfo.getCouponId() + "", "");
            }
        });

        // The listener is replaced on every bind and captures that bind's coupon, so a recycled
        // row opens the dialog for the coupon it now shows.
        holder.allContainer.setOnClickListener(v -> {
            // 跳转到详情
            CouponDialog couponDialog = new CouponDialog(context, coupon);
            couponDialog.show();
        });
        return view;
    }

    /**
     * 追加数据
     */
    public void addCoupons(List<CouponInfo> coupons)
    {
        // On the first append a null list is created, so addCoupons works before any bindData. The
        // list passed in must not be null, since addAll throws on null.
        if (this.coupons == null)
        {
            this.coupons = new ArrayList<>();
        }
        this.coupons.addAll(coupons);
        // Unlike bindData, appending refreshes the view itself.
        notifyDataSetChanged();
    }

    /**
     * Plain holder cached in each row's tag. Its fields are filled once, when the row is inflated.
     */
    public static class ViewHolder
    {
        TextView tagView;
        View leftContainer;
        View rightContainer;
        // 优惠券价值
        TextView valueLeft;
        TextView valueRight;
        // 优惠券使用条件
        TextView conditionValue;
        // 优惠券名称
        TextView nameView;
        // 优惠券适用商品范围
        TextView conditionView;
        // 优惠券有效期
        TextView timeView;
        // 优惠券 ->
        TextView arrowRight;
        LinearLayout allContainer;
    }
}
