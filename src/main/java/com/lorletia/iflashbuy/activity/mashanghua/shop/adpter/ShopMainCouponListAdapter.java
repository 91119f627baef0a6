/*
 * Shows shop coupons and lets the user claim them, in one of two layouts chosen by couponStyle.
 * addCoupons appends entries and refreshes the list. onBindViewHolder fills the views from the
 * first res entry of each coupon, shows the claimed or sold-out mark through updateCouponState,
 * and wires the claim button. A claim goes to the GetCouponListener set by the caller, and its
 * success callback sets the coupon's status to "1" and rebinds that row.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.custom.listener.GetCouponListener;
import com.lorletia.iflashbuy.activity.custom.listener.GetCouponSucListener;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListResSubEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListSubEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainSubResEntiy;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class ShopMainCouponListAdapter extends RecyclerView.Adapter<ShopMainCouponListAdapter.CouponHolder> {
    private GetCouponListener getCouponListener;
    private GetCouponSucListener getCouponSucListener;
    private List<ShopMainListResSubEntity> coupons = new ArrayList<>();
    /**
     * 1 picks the single-coupon layout and also fills the name and expiry fields; any other value
     * picks the list layout. The value is read in onCreateViewHolder, so setCouponStyle must be
     * called before rows are created.
     */
    private int couponStyle = 1;

    public ShopMainCouponListAdapter() {
        // getItemId returns the position, so each row's id is its index.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public void addCoupons(List<ShopMainListResSubEntity> coupons) {
        // An empty list is ignored without a refresh, and a null list throws here.
        if (coupons.size() > 0) {
            this.coupons.addAll(coupons);
            notifyDataSetChanged();
        }
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (couponStyle == 1) {
            View singleCouponCV = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shop_main_coupon_single_item_view, parent, false);
            return new CouponHolder(singleCouponCV);
        } else {
            View multiCouponCV = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shop_main_list_coupon_item_view, parent, false);
            return new CouponHolder(multiCouponCV);
        }
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        View itemView = holder.itemView;

        final ShopMainListResSubEntity couponEntity = coupons.get(position);
        // Only the first res entry is shown. A coupon whose res list is empty makes get(0) throw.
        ShopMainSubResEntiy res = couponEntity.getRes().get(0);

        if(couponStyle == 1) {
            TextView couponNameTV = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            TextView couponEffectiveTimeTV = (TextView) itemView.findViewById(R.id.tv_coupon_effective_etime);
            couponNameTV.setText(res.getCouponName());
            couponEffectiveTimeTV.setText("有效期至：" + res.getEffectiveEtime());
        }
        TextView couponValueTV = (TextView) itemView.findViewById(R.id.tv_coupon_value);
        TextView couponConditionTV = (TextView) itemView.findViewById(R.id.tv_coupon_condition);
        TextView couponGetTV = (TextView) itemView.findViewById(R.id.tv_coupon_get);
        ImageView couponEmptyIV = (ImageView) itemView.findViewById(R.id.iv_coupon_empty);
        couponValueTV.setText(res.getCouponValue());
        // For example, a condition of 100 gives 满100元使用 with style 1 and 满100使用 with any other
        // style.
        couponConditionTV.setText("满" + res.getCouponCondition() + (couponStyle == 1?"元":"") +"使用");
        updateCouponState(position, itemView, couponEmptyIV, couponEntity);

        couponGetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = couponEntity.getStatus();
                // A null status makes the switch throw. Values other than "0", "1" and "2" do
                // nothing.
                switch (status) {
                    case "0" /*领取*/:{
                        if (getCouponListener != null) {
                            getCouponListener.requestCoupon(couponEntity.getRelateIds(), new GetCouponSucListener() {
                                @Override
                                public void onCouponGetSuccess() {
                                    // Updates the entity held in the list, then notifyItemChanged
                                    // rebinds this row so that updateCouponState shows the claimed
                                    // mark. The position is the one captured at bind time.
                                    couponEntity.setStatus("1");
                                    notifyItemChanged(position);
                                }
                            });
                        }
                        break;
                    }
                    case "1":{
                        ToastUtils.showToast(v.getContext(), "你已经领取完了，别贪心哟！" );
                        break;
                    }
                    case "2":{
                        ToastUtils.showToast(v.getContext(), "该优惠券已被抢光，看看其它的吧！" );
                        break;
                    }
                }
            }
        });
    }

    private void updateCouponState(int position, View itemView, ImageView couponEmptyIV,
                                   ShopMainListSubEntity couponEntity){
        String status = couponEntity.getStatus();
        // "0" hides the mark, and "1" and "2" show the claimed or sold-out image. Any other status
        // leaves the view as the last bind set it.
        switch (status){
            case "0" /*未领取*/:{
                couponEmptyIV.setVisibility(View.GONE);
                break;
            }
            case "1" /*已领取*/:{
                couponEmptyIV.setImageResource(R.drawable.custom_list_coupon_has_get);
                couponEmptyIV.setVisibility(View.VISIBLE);
                break;
            }
            case "2" /*已被抢*/:{
                couponEmptyIV.setImageResource(R.drawable.custom_list_coupon_empty);
                couponEmptyIV.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public void setGetCouponListener(GetCouponListener getCouponListener) {
        this.getCouponListener = getCouponListener;
    }

    class CouponHolder extends RecyclerView.ViewHolder {

        CouponHolder(View itemView) {
            super(itemView);
        }
    }

    public void setCouponStyle(int couponStyle) {
        this.couponStyle = couponStyle;
    }

    @Override
    public long getItemId(int position) {
        // addCoupons only appends, so rows that already exist keep their position-based ids.
        return position;
    }
}
